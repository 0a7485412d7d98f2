/*
 * Checks how the user moves between screens, against the fixed feed files in stubs/feeds. The
 * launcher must list five feed screens and start the one tapped. Up on a feed screen must start
 * MainActivity and finish. Tapping a row must open its entry, whose Up leads back to the feed, and
 * a long press must open the entry's link in a browser.
 */
package taltetro.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import feedserver.FeedServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private FeedServer server;

    @Before
    public void serveFeeds() throws Exception {
        // A relative path, resolved against the working directory. The expected titles and links
        // below come from the files in this folder.
        server = new FeedServer(new File("stubs/feeds"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static RSSActivityBase openInTheaters() throws Exception {
        // openFeed returns only once the grid has rows, or after 10 seconds.
        return ScreenDriver.openFeed(new Intent(RuntimeEnvironment.getApplication(), Rss96495.class));
    }

    @Test
    public void launcherListsTheFeedScreensAndOpensTheTappedOne() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView list = launcher.getListView();
        List<Object> titles = new ArrayList<>();
        // Reads the adapter's items rather than views, so layout does not matter.
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(list.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("In Theaters", "Coming Soon", "Trailers", "Box Office", "Movie Reviews"), titles);
        // Position 3 is the fourth row, Box Office, which must start Rss96498.
        shadowOf(list).performItemClick(3);
        // Robolectric records the started intent instead of running the activity.
        // getNextStartedActivity hands that intent back.
        assertEquals(Rss96498.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upArrowOfAFeedScreenReturnsToTheLauncher() throws Exception {
        RSSActivityBase screen = openInTheaters();
        assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the item id of the Up arrow.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen must also finish itself, not only start the launcher.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapOpensTheEntryWhoseUpReturnsToTheFeed() throws Exception {
        RSSActivityBase screen = openInTheaters();
        // Child 1 is the second row, whose feed item is Paper Planets.
        ScreenDriver.grid(screen).getChildAt(1).performClick();
        // Builds the entry screen from the recorded intent, so it gets the extras the feed screen
        // put in.
        RSSClassicContentActivity entry = ScreenDriver.open(shadowOf(screen).getNextStartedActivity());
        assertEquals("Paper Planets", ((TextView) entry.findViewById(R.id.title)).getText().toString());
        assertEquals("Two kids build a solar system in a garage.",
                ((TextView) entry.findViewById(R.id.content)).getText().toString());
        assertTrue(((TextView) entry.findViewById(R.id.date)).getText().toString().contains("2026"));
        shadowOf(entry).clickMenuItem(android.R.id.home);
        // Up from the entry must start the feed screen it came from.
        assertEquals(Rss96495.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOpensTheEntryLinkInTheBrowser() throws Exception {
        RSSActivityBase screen = openInTheaters();
        ScreenDriver.grid(screen).getChildAt(0).performLongClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link of the first item in the served feed.
        assertEquals(Uri.parse("http://www.rottentomatoes.com/m/the_last_lighthouse"), browser.getData());
    }
}
