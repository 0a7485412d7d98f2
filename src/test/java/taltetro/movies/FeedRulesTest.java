/*
 * Runs real XML through RuleParser with RSSActivityBase.feedRules(true) and a FeedItemBuilder for
 * channel 7, then reads every stored entry row back in insertion order. The tests check how each
 * format fills the columns: dates converted to the stored UTC form, summaries, links resolved
 * against xml:base, and the fallbacks that pick a thumbnail.
 */
package taltetro.movies;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.saxpath.parser.rules.RuleParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows that the feed rules store, through the screens' rule list in media mode. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    /**
     * Unlike loadContent, nothing is deleted first and the query has no channel filter. Every call
     * within one test therefore adds to the rows seen by the next call, and ordering by _id keeps
     * document order.
     */
    private static List<ContentValues> store(String xml) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        RuleParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), RSSActivityBase.feedRules(true),
                new FeedItemBuilder(resolver, 7, true, false));
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = resolver.query(MovieContract.EntriesContract.ENTRIES_URI, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void rss2EncodedDatesSummaryAndThumbnailFallbacks() throws Exception {
        StringBuilder text = new StringBuilder();
        // "A long synopsis. " has 17 characters, so the loop stops at 24 copies, or 408
        // characters, which is longer than the 300 the summary keeps.
        while (text.length() < 400) {
            text.append("A long synopsis. ");
        }
        String encoded = "<p><img src=\"http://x.test/a.jpg\"/><b>" + text + "</b></p>";
        List<ContentValues> rows = store("<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
                + " xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><image><url>http://x.test/logo.png</url></image>"
                + "<item><title>Encoded</title><pubDate>Wed, 09 Dec 2026 18:30:00 +0100</pubDate>"
                + "<content:encoded><![CDATA[" + encoded + "]]></content:encoded></item>"
                + "<item><title>Media</title><description>Plain</description>"
                + "<media:content url=\"http://x.test/m.jpg\" type=\"image/jpeg\"/></item>"
                + "<item><title>Bare</title><description>No image</description></item></channel></rss>");
        assertEquals(3, rows.size());
        ContentValues first = rows.get(0);
        assertEquals(encoded, first.getAsString("description"));
        assertEquals(encoded, first.getAsString("content"));
        // The 18:30 time at +0100 becomes 17:30 in UTC, written in the stored "yyyy-MM-dd
        // HH:mm:ss" form.
        assertEquals("2026-12-09 17:30:00", first.getAsString("pubdate"));
        assertEquals(1, (int) first.getAsInteger("has_date"));
        // The thumbnail comes from the img inside the encoded content. The summary is that HTML's
        // text without tags, cut to 300 characters.
        assertEquals("http://x.test/a.jpg", first.getAsString("thumb"));
        assertEquals(text.substring(0, 300), first.getAsString("summary"));
        assertEquals(7, (long) first.getAsLong("channel_id"));

        ContentValues media = rows.get(1);
        assertEquals("http://x.test/m.jpg", media.getAsString("media_link"));
        // With no img in its text, this item's thumbnail falls back to its media:content URL.
        assertEquals("http://x.test/m.jpg", media.getAsString("thumb"));
        assertEquals(0, (int) media.getAsInteger("has_date"));
        // An item without a date gets has_date 0, and its pubdate is set to the same value as
        // last_update.
        assertEquals(media.getAsString("last_update"), media.getAsString("pubdate"));

        // The third item has neither an img nor media content, so it takes the channel's image
        // URL.
        assertEquals("http://x.test/logo.png", rows.get(2).getAsString("thumb"));
    }

    @Test
    public void atomBaseUpdatedAndContent() throws Exception {
        List<ContentValues> rows = store("<feed xmlns=\"http://www.w3.org/2005/Atom\" xml:base=\"http://x.test/index.xml\">"
                + "<entry xml:base=\"/movies/\"><title>Based</title><id>tag:x.test,1</id>"
                + "<link rel=\"alternate\" type=\"text/html\" href=\"red.html\"/>"
                + "<updated>2026-12-06T09:00:00+01:00</updated><summary>Short</summary></entry>"
                + "<entry xml:base=\"/movies/\"><title>Secure</title><link href=\"https://x.test/s.html\"/></entry>"
                + "<entry><title>Undated</title><link href=\"http://x.test/u.html\"/><content type=\"html\">"
                + "&lt;p&gt;Hi &lt;img src=\"http://x.test/c.png\"/&gt;&lt;/p&gt;</content></entry></feed>");
        ContentValues based = rows.get(0);
        assertEquals("http://x.test/movies/red.html", based.getAsString("link"));
        assertEquals("tag:x.test,1", based.getAsString("guid"));
        // 09:00 at +01:00 becomes 08:00 in UTC.
        assertEquals("2026-12-06 08:00:00", based.getAsString("pubdate"));
        assertEquals(1, (int) based.getAsInteger("has_date"));
        assertEquals("Short", based.getAsString("summary"));

        // An absolute href is kept as it is, whatever base applies.
        assertEquals("https://x.test/s.html", rows.get(1).getAsString("link"));

        ContentValues undated = rows.get(2);
        assertEquals("http://x.test/u.html", undated.getAsString("link"));
        assertEquals(0, (int) undated.getAsInteger("has_date"));
        // Once the XML escapes are read, the content is HTML, so its img supplies the thumbnail
        // and its trimmed text supplies the summary "Hi".
        assertEquals("http://x.test/c.png", undated.getAsString("thumb"));
        assertEquals("Hi", undated.getAsString("summary"));
    }

    @Test
    public void rdfFeedsOfRss09And10() throws Exception {
        // Both feeds share this prefix and differ only in the default namespace appended next, so
        // the namespace alone tells RSS 0.9 from RSS 1.0.
        String rdf = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns=\"http://";
        store(rdf + "my.netscape.com/rdf/simple/0.9/\"><item><title>Zero</title><link>http://x.test/0</link>"
                + "<description>Old format</description></item></rdf:RDF>");
        // The first call's row stays in the table, so this call returns both rows, with the 0.9
        // entry first.
        List<ContentValues> rows = store(rdf + "purl.org/rss/1.0/\"><item><title>One</title><link>http://x.test/1</link>"
                + "<description>New format</description><dc:date>2026-12-05T22:00:00Z</dc:date></item></rdf:RDF>");
        assertEquals("Zero", rows.get(0).getAsString("title"));
        assertEquals("http://x.test/0", rows.get(0).getAsString("link"));
        // The 0.9 description is kept as the summary.
        assertEquals("Old format", rows.get(0).getAsString("summary"));
        assertEquals("One", rows.get(1).getAsString("title"));
        assertEquals("New format", rows.get(1).getAsString("description"));
        // A "Z" offset is already UTC, so the time is unchanged.
        assertEquals("2026-12-05 22:00:00", rows.get(1).getAsString("pubdate"));
    }
}
