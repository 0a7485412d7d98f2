/*
 * Offers a chained builder for FeedItem. Each setter writes one field, or one related group of
 * fields, of a single item and returns the builder; build hands that item back. A setter that is
 * never called leaves Java's default in place: null, zero or false.
 */
package taltetro.movies;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * Builds FeedItems.
 */
final class FeedItemFactory {
    private FeedItemFactory() {
    }

    static final class FeedItemBuilder {
        /**
         * The item is created together with the builder, and build returns this same instance
         * rather than a copy. Setters called after build therefore change the item already
         * returned, so one builder yields one item.
         */
        private final FeedItem item = new FeedItem();

        FeedItemBuilder setTitle(CharSequence title) {
            item.title = title;
            return this;
        }

        FeedItemBuilder setSummary(String summary) {
            item.summary = summary;
            return this;
        }

        FeedItemBuilder setDate(Date date) {
            item.date = date;
            return this;
        }

        /**
         * Sets the three thumbnail fields together. DefaultItemBindingUtils loads the URL using
         * the key as Glide's signature and shows the icon until the image loads.
         */
        FeedItemBuilder setThumbnail(String url, Key key, int iconResId) {
            item.thumbnailUrl = url;
            item.thumbnailKey = key;
            item.thumbnailIconResId = iconResId;
            return this;
        }

        FeedItemBuilder setMediaImage(String url, Key key, int iconResId) {
            item.mediaImageUrl = url;
            item.mediaImageKey = key;
            item.mediaImageIconResId = iconResId;
            return this;
        }

        FeedItemBuilder setSelectionMode(boolean selectionMode) {
            item.selectionMode = selectionMode;
            return this;
        }

        FeedItemBuilder setExpanded(boolean expanded) {
            item.expanded = expanded;
            return this;
        }

        FeedItemBuilder setOptions(int options) {
            item.options = options;
            return this;
        }

        FeedItemBuilder setContext(Context context) {
            item.context = context;
            return this;
        }

        FeedItemBuilder setPosition(int position) {
            item.position = position;
            return this;
        }

        FeedItemBuilder setClickCallback(ItemClickCallback callback) {
            item.clickCallback = callback;
            return this;
        }

        FeedItemBuilder setLongClickCallback(ItemLongClickCallback callback) {
            item.longClickCallback = callback;
            return this;
        }

        FeedItemBuilder setAccentColor(int accentColor) {
            item.accentColor = accentColor;
            return this;
        }

        FeedItem build() {
            return item;
        }
    }
}
