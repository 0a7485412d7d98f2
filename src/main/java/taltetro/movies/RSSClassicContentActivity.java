package taltetro.movies;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows one feed entry: its title, date and content, the content's HTML as formatted text. Up
 * returns to the feed screen through the intent that the feed screen handed over.
 */
public class RSSClassicContentActivity extends AndromoActivity {
    /**
     * Column names double as extra keys; RSSActivityBase fills them from the entry's row.
     */
    static final String[] COLUMNS = { "title", "pubdate", "content", "description" };
    static final String EXTRA_PARENT_INTENT = "parent_intent";

    @Override
    public int getThemeResId() {
        return R.style.AppTheme;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_content);
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Read by ReachabilityChecker; Up stays enabled here regardless, since isParentReachable
        // is true.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public Intent getParentActivityIntent() {
        // Replaces the manifest lookup, so Up returns to the feed screen that opened this entry.
        return getIntent().getParcelableExtra(EXTRA_PARENT_INTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(Html.fromHtml(intent.getStringExtra("title")));
        // Stored as UTC text; unreadable text shows an empty date, and readable text shows in the
        // device's zone.
        Date date = DateParser.parse(intent.getStringExtra("pubdate"));
        ((TextView) findViewById(R.id.date)).setText(date == null ? "" : DateFormat.getDateTimeInstance().format(date));
        // Feeds without content carry the entry's text in its description.
        String content = intent.getStringExtra("content");
        ((TextView) findViewById(R.id.content)).setText(
                Html.fromHtml(TextUtils.isEmpty(content) ? intent.getStringExtra("description") : content));
    }
}
