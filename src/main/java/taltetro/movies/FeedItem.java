/*
 * Holds what one grid cell needs, filled field by field by the builder. This covers text and date,
 * two image sources that each have a URL, Glide key and placeholder icon, display flags, context
 * and position, and the tap and long-press callbacks.
 */
package taltetro.movies;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * What one grid cell shows, built by FeedItemFactory.FeedItemBuilder.
 */
public final class FeedItem {
    CharSequence title;
    String summary;
    Date date;
    String thumbnailUrl;
    Key thumbnailKey;
    int thumbnailIconResId;
    String mediaImageUrl;
    Key mediaImageKey;
    int mediaImageIconResId;
    boolean selectionMode;
    boolean expanded;
    int options;
    Context context;
    int position;
    ItemClickCallback clickCallback;
    ItemLongClickCallback longClickCallback;
    int accentColor;
}
