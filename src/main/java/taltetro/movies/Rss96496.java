/*
 * Shows one RSS feed as a grid with pull-to-refresh, on top of RSSActivityBase. Fixed values come
 * from overrides: the feed address and title from string resources, plus the theme style, grid and
 * decoration numbers, and the adapter. onCreate wires the swipe_container view so that a pull
 * calls loadContent(true). The start and stop refresh hooks set that view's spinner, but only
 * while the view exists. The item binding utilities and the reachability checker live in static
 * fields, so all instances of this class share them.
 */
package taltetro.movies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss96496 extends RSSActivityBase {
        /**
         * Null before onCreate, and null whenever rss_main has no swipe_container; every use below
         * is guarded against that.
         */
        private SwipeRefreshLayout swipeRefresh;
        private boolean swipeEnabled = true;

        /**
         * This field is not final and is visible to the package. getPageType is final and just
         * returns it, so this field is the one place where the page type can vary.
         */
        int pageType =
        RSSActivityBase.PageTypes.RSS;

        @Override
        protected final int getPageType() {
        return pageType;
        }

        @Override
        protected final String getFeedUrl() {
        return getString(R.string.Rss96496_rss_feed_url);
        }

        @Override
        protected final boolean isSwipeEnabled() {
        return swipeEnabled;
        }

        @Override
        protected RecyclerView.Adapter createAdapter() {
        // The activity is passed in three times, together with the swipe flag, which is always
        // true here, and the fixed ratio string "16:9".
        return new ContentAdapter(this, this, this,
        swipeEnabled,
        "16:9");
        }

        @Override
        protected final String getFeedType() {
        return "RSS";
        }

        @Override
        protected final String getActivityTitle() {
        return getString(R.string.Rss96496_activity_title);
        }

        @Override
        protected final void stopRefreshing() {
        // Without this guard, a stop request that arrives before onCreate, or with no container in
        // the layout, would throw a NullPointerException.
        if (swipeRefresh != null) {
        swipeRefresh.setRefreshing(false);
        }
        }

        @Override
        protected final void startRefreshing() {
        if (swipeRefresh != null) {
        swipeRefresh.setRefreshing(true);
        }
        }

        @Override
        protected float getDecorationSize() {
        return 4.0F;
        }

        @Override
        protected int getDecorationType() {
        return 1;
        }

        @Override
        protected boolean getHandleCustomWindowColor() {
        return false;
        }

        private static DefaultItemBindingUtils bindingUtils;

        @Override
        public ItemBindingUtils getItemBindingUtils() {
        // The object is created on the first request; because the field is static, one object
        // serves every instance of this class.
        if (bindingUtils == null) {
            bindingUtils = new DefaultItemBindingUtils();
        }
        return bindingUtils;
        }

        @Override
        protected int getLayoutColumns() {
        return 4;
        }

        @Override
        protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
        }

        @Override
        protected float getLayoutMaxSpanSize() {
        return 0.0F;
        }

        @Override
        protected int getLayoutMaxSpansLandscape() {
        return 5;
        }

        @Override
        protected int getLayoutMaxSpansPortrait() {
        return 4;
        }

        @Override
        protected float getLayoutMinSpanSize() {
        return 180.0F;
        }

        @Override
        protected int getLayoutMinSpans() {
        return 4;
        }

        @Override
        protected int getLayoutStyle() {
        return 0;
        }

        @Override
        public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
        }

        @Override
        protected final Class<?> getParentActivityClass() {
        return
        RSSClassicContentActivity
        .class;
        }

        @Override
        protected final Intent createParentIntent() {
        return IntentFactory.create(this, Rss96496.class);
        }

        private static AndromoActivity.ReachabilityChecker reachability = new AndromoActivity.ReachabilityChecker();

        @Override
        protected boolean isParentReachable() {
        // Passes this activity and the fixed key "material" to the shared static checker.
        return reachability.isReachable(this, "material");
        }

        @Override
        public final int getThemeResId() {
        return R.style.ActivityTheme_Rss96496;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss96496_activity_title);

        // This lookup runs after super.onCreate, so it succeeds only if the layout was set during
        // that call.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public final void onRefresh() {
        Rss96496.this.loadContent(true);
        }
        });
        }
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflating first lets the superclass work on a menu that already holds the RSS list
        // items.
        inflater.inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
        }

        @Override
        protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        }

        @Override
        protected void onResume() {
        super.onResume();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        }

        @Override
        protected void setContentView() {
        // The rss_main layout set here must contain swipe_container, or onCreate never wires
        // pull-to-refresh.
        setContentView(R.layout.rss_main);
        }
        }
