/*
 * Links a feed screen to the provider and the network. onCreate sizes the grid and installs the
 * subclass's adapter. loadContent then works on a background thread: it finds or creates the
 * feed's channel row and, when needed, downloads the feed and parses it with feedRules into a
 * batch of provider operations. When that thread ends, onBatchDone runs on the UI thread, queries
 * the channel's entries newest first and swaps them into the adapter. The refresh menu item forces
 * a new download.
 */
package taltetro.movies;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.saxpath.parser.rules.Rule;
import com.saxpath.parser.rules.RuleParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Base of the feed screens: shows the stored entries of the screen's feed as a grid, downloads and
 * parses the feed into the provider when asked to, a tap opens an entry and a long press its link.
 */
public abstract class RSSActivityBase extends AndromoActivity implements ContentAdapter.OnItemClickListener,
        ContentAdapter.OnItemLongClickListener, BatchCallback {
    static final class PageTypes {
        static final int RSS = 0;
    }

    /**
     * Kept as CursorAdapterBase because onBatchDone needs swapCursor, so createAdapter must return
     * one or the cast in onCreate fails.
     */
    private CursorAdapterBase adapter;
    /**
     * Set by the loading thread once the channel row is found or made, and read by onBatchDone to
     * pick that channel's entries. If the lookup throws, it keeps its previous value.
     */
    private long channelId;

    protected abstract int getPageType();

    protected abstract String getFeedUrl();

    protected abstract boolean isSwipeEnabled();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract String getFeedType();

    protected abstract String getActivityTitle();

    protected abstract void stopRefreshing();

    protected abstract void startRefreshing();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    protected abstract Class<?> getParentActivityClass();

    protected abstract Intent createParentIntent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the theme and content view, so it must run before R.id.recycler is
        // looked up.
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        int maxSpans = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        // The column count is the screen width in dp divided by the minimum span size, truncated,
        // then capped by the orientation's maximum and raised to at least getLayoutMinSpans().
        // Example: 411 dp at 120 dp gives 3, a portrait maximum of 2 lowers it to 2, and a minimum
        // of 1 leaves it at 2.
        int spans = Math.min((int) (config.screenWidthDp / getLayoutMinSpanSize()), maxSpans);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, Math.max(getLayoutMinSpans(), spans)));
        adapter = (CursorAdapterBase) createAdapter();
        recycler.setAdapter(adapter);
        // The first load downloads only when the channel has no stored entries yet.
        loadContent(false);
    }

    /**
     * Downloads the feed when forced or when its channel has no entries yet, replacing the stored
     * entries in one batch; a failed download or parse keeps them. Either way onBatchDone() then
     * shows what is stored.
     */
    protected void loadContent(final boolean force) {
        startRefreshing();
        // The resolver, URL and swipe flag are read here on the UI thread and passed to the worker
        // thread as finals.
        final ContentResolver resolver = getContentResolver();
        final String url = getFeedUrl();
        final boolean media = isSwipeEnabled();
        new Thread() {
            @Override
            public void run() {
                try {
                    channelId = findChannel(resolver, url);
                    String[] channel = { String.valueOf(channelId) };
                    // This query only counts the channel's stored rows, so it asks for _id alone
                    // and closes the cursor at once.
                    Cursor entries = resolver.query(MovieContract.EntriesContract.ENTRIES_URI,
                            new String[] { "_id" }, "channel_id=?", channel, null);
                    boolean empty = entries.getCount() == 0;
                    entries.close();
                    if (force || empty) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // A reply other than 200 throws before any batch is started, so stored
                        // rows are not touched.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                        }
                        FeedItemBuilder builder = new FeedItemBuilder(resolver, channelId, media, false);
                        builder.startBatch();
                        // The channel's delete is queued right after startBatch and before
                        // parsing, so it leads the builder's operations.
                        builder.operations.add(ContentProviderOperation.newDelete(MovieContract.EntriesContract.ENTRIES_URI)
                                .withSelection("channel_id=?", channel).build());
                        try (InputStream in = connection.getInputStream()) {
                            RuleParser.parse(in, feedRules(media), builder);
                        }
                        // flush is reached only when parsing returns normally; an exception skips
                        // it.
                        builder.flush();
                    }
                } catch (Exception e) {
                    // Exceptions from the provider, the network and the parser are all caught
                    // here, so the UI callback below still runs and ends the refresh indicator.
                    e.printStackTrace();
                }
                // Adapter changes must happen on the UI thread, so onBatchDone is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBatchDone();
                    }
                });
            }
        }.start();
    }

    /** The rules for RSS 0.9, 1.0, 2.0 and Atom feeds. */
    static ArrayList<Rule<FeedItemBuilder>> feedRules(boolean media) {
        // Each spec adds its item rules to this one list, in the order listed, and the same media
        // flag fills both flags of addItemRules. FeedRulesTest parses with this same list.
        ArrayList<Rule<FeedItemBuilder>> rules = new ArrayList<>();
        FeedParser parser = new FeedParser();
        for (FeedParser.FeedSpec spec : new FeedParser.FeedSpec[] { new FeedParser.NetscapeRdfSpec(),
                new FeedParser.RdfSpec(), new FeedParser.RssSpec(media), new FeedParser.AtomSpec() }) {
            parser.addItemRules(rules, spec, media, media);
        }
        return rules;
    }

    private static long findChannel(ContentResolver resolver, String url) {
        Cursor cursor = resolver.query(MovieContract.ChannelsContract.CHANNELS_URI, new String[] { "_id" }, "url=?",
                new String[] { url }, null);
        // -1 means no row exists for this URL. A new channel row is then inserted, and its id is
        // taken from the returned URI.
        long id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        cursor.close();
        if (id == -1) {
            ContentValues values = new ContentValues();
            values.put("url", url);
            id = ContentUris.parseId(resolver.insert(MovieContract.ChannelsContract.CHANNELS_URI, values));
        }
        return id;
    }

    @Override
    public void onBatchDone() {
        // The entrieslist URI makes the provider sort by pubdate, newest first. swapCursor closes
        // the previous cursor.
        adapter.swapCursor(getContentResolver().query(MovieContract.EntriesContract.ENTRIES_LIST_URI, null,
                "channel_id=?", new String[] { String.valueOf(channelId) }, null));
        stopRefreshing();
    }

    @Override
    public void onItemClicked(Cursor cursor, int position) {
        Intent intent = new Intent(this, getParentActivityClass());
        // Copies title, pubdate, content and description as string extras, which the entry screen
        // reads, and adds the intent it opens for Up.
        for (String column : RSSClassicContentActivity.COLUMNS) {
            intent.putExtra(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
        }
        intent.putExtra(RSSClassicContentActivity.EXTRA_PARENT_INTENT, createParentIntent());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(Cursor cursor, int position) {
        // Opens the stored link in whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("link")))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            loadContent(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
