package taltetro.movies;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import feedserver.FeedServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): under Robolectric, with the feed-server stand-in of stubs/ behind
 * http.proxyHost, opens the launcher screen, then each feed screen from it, and prints what they
 * show. It asserts nothing; its name keeps it out of the default test set.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // This sets the proxy properties before the launcher opens, so every feed request in this
        // run reaches the files of stubs/feeds.
        FeedServer server = new FeedServer(new File("stubs/feeds"));
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView list = launcher.getListView();
        System.out.println("Launcher screen:");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
        for (int i = 0; i < list.getCount(); i++) {
            // getNextStartedActivity takes each started intent off the queue, so every click's own
            // intent is read.
            shadowOf(list).performItemClick(i);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            // openFeed waits at most 10 seconds for entries. An empty screen delays the run but
            // does not stop it.
            RSSActivityBase screen = ScreenDriver.openFeed(intent);
            System.out.println(screen.getTitle() + " (" + screen.getFeedUrl() + "):");
            for (String title : ScreenDriver.titles(screen)) {
                System.out.println("  " + title);
            }
        }
        server.stop();
    }
}
