package taltetro.movies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Drives the app's screens under Robolectric as a user would, for the tests and the start. */
final class ScreenDriver {
    private ScreenDriver() {
    }

    /** Runs the main thread's messages until done, or for at most 10 seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give the 10 second cap. A timeout returns without failing, so the
        // caller's next assertion reports it.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Sleeping lets work on other threads progress, and idle then runs whatever it posted
            // to the main thread.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the screen that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The named class must be on the classpath; the unchecked cast is only as sound as the
        // caller's choice of T.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a feed screen and waits until its grid shows entries. */
    static RSSActivityBase openFeed(Intent intent) throws Exception {
        final RSSActivityBase screen = open(intent);
        await(() -> grid(screen).getChildCount() > 0);
        return screen;
    }

    static ViewGroup grid(Activity screen) {
        // The recycler's first child is the grid that holds the cells.
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.recycler)).getChildAt(0);
    }

    static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid(screen).getChildCount(); i++) {
            titles.add(((TextView) grid(screen).getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
