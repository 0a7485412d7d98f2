/*
 * Turns feed rows from a cursor into FeedItem objects for a list, diffs successive cursors, and
 * forwards taps and long presses to the listeners given at construction. buildItem reads the
 * title, summary, publication date and, in media mode, a thumbnail or media link from named
 * columns. It passes them to a FeedItemFactory builder along with the adapter's selection,
 * expansion and accent settings. The adapter registers itself as the click and long-click callback
 * on each item, and each callback looks up the cursor row at the holder's adapter position before
 * calling out.
 */
package taltetro.movies;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;

import java.util.Date;

public final class ContentAdapter extends CursorAdapterBase implements ItemClickCallback, ItemLongClickCallback {
    protected static ColorDrawable placeholder = null;
    static Html.ImageGetter imageGetter = null;
    protected boolean selected;
    protected boolean mediaMode;
    /**
     * Unset by the constructor, so it starts false; when true in media mode, a non-empty media
     * link replaces the thumb column as thumbnail.
     */
    protected boolean preferMediaLink;
    /**
     * Theme primary color, used as the accent only while Defaults.customColor is 0.
     */
    private int accentColor;
    /**
     * Drawable resource passed alongside both the thumbnail and the media image of every item.
     */
    private int iconRes;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(Cursor cursor, int position);
    }

    public interface OnItemClickListener {
        void onItemClicked(Cursor cursor, int position);
    }

    static {
        // A fully transparent color, so inline title images take no visible space.
        placeholder = new ColorDrawable(Color.TRANSPARENT);
        // Inline images in titles are replaced by an empty drawable.
        imageGetter = new Html.ImageGetter() {
            @Override
            public final Drawable getDrawable(String source) {
                return ContentAdapter.placeholder;
            }
        };
    }

    /**
     * Fixes the row layout, turns diffing on and seeds the tint from Defaults.customColor; context
     * is only used to resolve colorPrimary, and either listener may be null, in which case that
     * gesture is ignored.
     */
    public ContentAdapter(Context context, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener, boolean mediaMode, String aspectRatio) {
        super(new LayoutConfig(R.layout.list_square_title_desc_date_02), aspectRatio);
        this.diffEnabled = true;
        this.tint.setColor(Defaults.customColor);
        this.itemClickListener = onItemClickListener;
        this.itemLongClickListener = onItemLongClickListener;
        this.mediaMode = mediaMode;
        this.selected = false;
        this.accentColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
        this.iconRes = R.drawable.ic_rss_feed_black_48dp;
    }

    /**
     * A publication date string s becomes StringSignature(s), so rows with different dates get
     * different image cache keys; null or empty yields the shared empty signature.
     */
    private static Key toCacheKey(String str) {
        return (str == null || str.equals("")) ? com.bumptech.glide.signature.EmptySignature.obtain() : new com.bumptech.glide.signature.StringSignature(str);
    }

    @Override
    protected final android.support.v7.util.DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldCount, int newCount) {
        // Move detection is off, so reordered rows are reported as removals and insertions.
        return android.support.v7.util.DiffUtil.calculateDiff(new FeedDiffCallback(oldCursor, newCursor, oldCount, newCount), false);
    }

    @Override
    public final FeedItem buildItem(Context context, Cursor cursor, int position) {
        String thumb = null;
        if (cursor == null) {
            return null;
        }
        String mediaLink = null;
        // Outside media mode thumb and mediaLink both stay null, so items get no image URLs.
        if (this.mediaMode) {
            mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            // The media link doubles as thumbnail only when preferred and present.
            if (!this.preferMediaLink || mediaLink == null || mediaLink.equals("")) {
                thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            } else {
                thumb = mediaLink;
            }
        }
        // The summary checks below compare against this parsed title's plain text, not the raw
        // HTML.
        Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), imageGetter, null);
        String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        // The equality check runs before trimming: title "<b>Hi</b>" renders "Hi", so summary "Hi"
        // is dropped but " Hi" survives and becomes "Hi".
        if (summary == null || summary.equals(title.toString()) || summary.equals("")) {
            summary = null;
        } else {
            summary = summary.replaceAll("^\\s+", "");
        }
        String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        Date date = null;
        // Date stays null for a missing or empty pubdate.
        if (!(pubDate == null || pubDate.equals(""))) {
            date = DateParser.parse(pubDate);
        }
        return new FeedItemFactory.FeedItemBuilder()
                .setTitle(title)
                .setSummary(summary)
                .setDate(date)
                .setThumbnail(thumb, toCacheKey(pubDate), this.iconRes)
                .setMediaImage(mediaLink, toCacheKey(pubDate), this.iconRes)
                .setSelectionMode(this.selectionMode)
                .setExpanded(this.expanded)
                .setOptions(this.itemConfig.options)
                .setContext(context)
                .setPosition(position)
                .setClickCallback(this)
                .setLongClickCallback(this)
                .setAccentColor(Defaults.customColor != 0 ? Defaults.customColor : this.accentColor)
                .build();
    }

    @Override
    public final boolean onItemLongClick(FeedViewHolder feedViewHolder) {
        // The position is read when the gesture happens, so it reflects inserts or removals made
        // after binding.
        int adapterPosition = feedViewHolder.getAdapterPosition();
        Cursor cursor = getCursorAt(adapterPosition);
        // Returns true only when a listener is set and has been notified.
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onItemLongClick(cursor, adapterPosition);
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(View view, FeedViewHolder feedViewHolder) {
        // Unlike the long-click path there is no result; with no listener the tap is silently
        // ignored.
        int adapterPosition = feedViewHolder.getAdapterPosition();
        Cursor cursor = getCursorAt(adapterPosition);
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClicked(cursor, adapterPosition);
        }
    }
}
