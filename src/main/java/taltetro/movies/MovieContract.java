/*
 * Holds the content URIs for the provider's entries, entry list and channels; each nested contract
 * inherits the _ID and _COUNT column names from BaseColumns.
 */
package taltetro.movies;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MovieContract {


    public static final class EntriesContract implements BaseColumns {
        public static final Uri ENTRIES_URI;
        public static final Uri ENTRIES_LIST_URI;

        static {
            // Both entry URIs share one authority and differ only in the final path segment.
            ENTRIES_URI = Uri.parse("content://taltetro.movies.provider.RSSFeed/entries");
            ENTRIES_LIST_URI = Uri.parse("content://taltetro.movies.provider.RSSFeed/entrieslist");
        }
    }

    public static final class ChannelsContract implements BaseColumns {
        public static final Uri CHANNELS_URI;

        static {
            CHANNELS_URI = Uri.parse("content://taltetro.movies.provider.RSSFeed/channels");
        }
    }
}
