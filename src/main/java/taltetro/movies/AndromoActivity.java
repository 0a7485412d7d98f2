package taltetro.movies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens: applies the screen's theme, sets its content and shows the Up arrow
 * when the screen's parent is reachable; Up opens getParentActivityIntent().
 */
public abstract class AndromoActivity extends Activity {
    public abstract int getThemeResId();

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so every view inflated
        // afterwards uses it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView();
        // The Up arrow shows only when isParentReachable() is true; onOptionsItemSelected handles
        // home either way.
        getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // CLEAR_TOP brings back an existing parent instead of stacking a new copy, and
            // finish() drops this screen.
            startActivity(getParentActivityIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A screen's parent is reachable when the screen's class is one of those its
     * getParentClassNamesArray() lists.
     */
    public static class ReachabilityChecker {
        public boolean isReachable(AndromoActivity activity, String style) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }
}
