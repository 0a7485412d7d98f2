package taltetro.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import feedserver.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {
    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();
    private FeedServer server;
    private File feed;

    @Before
    public void serveFeeds() throws Exception {
        // The constructor points the http.proxyHost and http.proxyPort properties at this server,
        // so the screen's requests reach it. Stopping it after each test means every test gets its
        // own server and port.
        server = new FeedServer(feeds.getRoot());
        // The server answers with the file named after the requested host plus ".xml", and with
        // 404 when that file is missing. Each test writes the file through serve before opening
        // the screen.
        feed = new File(feeds.getRoot(), "www.comingsoon.net.xml");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Item i gets the link /i and the day 09 minus i. With two titles that is 09 and 08 Dec, so
     * the order given is newest first.
     */
    private void serve(String... titles) throws Exception {
        StringBuilder xml = new StringBuilder("<rss version=\"2.0\"><channel>");
        for (int i = 0; i < titles.length; i++) {
            xml.append("<item><title>").append(titles[i]).append("</title><link>http://www.comingsoon.net/").append(i)
                    .append("</link><description>About ").append(titles[i]).append("</description><pubDate>Tue, 0")
                    .append(9 - i).append(" Dec 2026 12:00:00 GMT</pubDate></item>");
        }
        // Overwriting the one file changes what the next request gets, without restarting the
        // server.
        Files.write(feed.toPath(), xml.append("</channel></rss>").toString().getBytes("UTF-8"));
    }

    private static RSSActivityBase openComingSoon() throws Exception {
        return ScreenDriver.openFeed(new Intent(RuntimeEnvironment.getApplication(), Rss96496.class));
    }

    @Test
    public void showsTheItemsOfItsFeedNewestFirst() throws Exception {
        serve("Glass Harbor", "Red Desert");
        RSSActivityBase screen = openComingSoon();
        assertEquals(Arrays.asList("Glass Harbor", "Red Desert"), ScreenDriver.titles(screen));
        View cell = ScreenDriver.grid(screen).getChildAt(0);
        assertEquals("About Glass Harbor", ((TextView) cell.findViewById(R.id.summary)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.date).getVisibility());
    }

    @Test
    public void pullingDownShowsTheChangedFeed() throws Exception {
        serve("Glass Harbor");
        final RSSActivityBase screen = openComingSoon();
        // Written after the screen has loaded, so only a refresh can show the new newest item.
        serve("Snowbound", "Glass Harbor");
        final SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // All four events share one down and event time. Only the action and the y position
        // change, a drag from 10 down to 400.
        long time = SystemClock.uptimeMillis();
        for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 },
                { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, step[0], 50, step[1], 0));
        }
        // await idles the main looper for up to 10 seconds until refreshing ends.
        ScreenDriver.await(() -> !swipe.isRefreshing());
        assertEquals(Arrays.asList("Snowbound", "Glass Harbor"), ScreenDriver.titles(screen));
    }

    @Test
    public void failedRefreshKeepsTheRows() throws Exception {
        serve("Glass Harbor", "Red Desert");
        RSSActivityBase screen = openComingSoon();
        final SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // First the server has no feed (HTTP 404), then it serves a broken one.
        feed.delete();
        for (int attempt = 0; attempt < 2; attempt++) {
            shadowOf(screen).clickMenuItem(R.id.refresh);
            // The spinner must show at once, before the load ends.
            assertTrue(swipe.isRefreshing());
            ScreenDriver.await(() -> !swipe.isRefreshing());
            assertEquals(Arrays.asList("Glass Harbor", "Red Desert"), ScreenDriver.titles(screen));
            // Written after the check, so the second pass fetches this truncated XML.
            Files.write(feed.toPath(), "<rss><channel><item><title>Broken".getBytes("UTF-8"));
        }
    }
}
