package taltetro.movies;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DateFormat;

/**
 * Shows the item's title, summary and date, and loads its image through Glide with the item's
 * signature key and icon placeholder. An empty summary or date hides its view.
 */
public class DefaultItemBindingUtils implements ItemBindingUtils {
    @Override
    public void bind(FeedViewHolder holder, FeedItem item) {
        holder.title.setText(item.title);
        show(holder.summary, item.summary);
        // A null date yields null text, which hides the date view; other dates show in the
        // device's locale and zone.
        show(holder.date, item.date == null ? null : DateFormat.getDateTimeInstance().format(item.date));
        // A changed signature key makes Glide load the url again instead of reusing its cached
        // image.
        Glide.with(item.context).load(item.thumbnailUrl).signature(item.thumbnailKey)
                .placeholder(item.thumbnailIconResId).into(holder.image);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // Text is set even when hidden, so a recycled cell keeps nothing of its last item.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
