/*
 * Serves queries and writes for two SQLite tables through one helper. table() sends the "channels"
 * path to channels and every other first segment to entries, so entries and entrieslist share one
 * table. query adds an ordering only for entrieslist, insert returns the given URI with the new
 * row id appended, delete passes the selection straight through, and update is refused.
 */
package taltetro.movies;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * SQLite-backed provider of MovieContract's authority: channels (one row per feed url), entries
 * (the items of every channel) and entrieslist, the entries queried newest first for the grid.
 */
public final class RSSFeedProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1 of "rssfeed.db". onCreate runs only when the database does not yet exist.
        helper = new SQLiteOpenHelper(getContext(), "rssfeed.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)");
                db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                        + " title TEXT, guid TEXT, link TEXT, media_link TEXT, description TEXT, content TEXT,"
                        + " pubdate TEXT, updated TEXT, thumb TEXT, summary TEXT, has_date INTEGER, last_update TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0).equals("channels") ? "channels" : "entries";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().get(0).equals("entrieslist")) {
            // Any sort order from the caller is replaced. Stored dates use the "yyyy-MM-dd
            // HH:mm:ss" text form, which sorts as plain text in time order, so on the same day
            // "17:30:00" comes before "08:00:00".
            sortOrder = "pubdate DESC";
        }
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("entries are replaced, not updated");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
