/*
 * Turns the builder's collected fields into one entries row when an item element closes: fills
 * gaps from encoded, updated, media links, embedded images or the channel image, derives a
 * plain-text summary, and either queues the insert in the builder's batch or inserts it at once
 * through the ContentResolver.
 */
package taltetro.movies;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.saxpath.parser.rules.Rule;
import com.saxpath.parser.rules.RuleAdapter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class ItemInsertRule extends RuleAdapter {
    FeedParser feedParser;

	ItemInsertRule(FeedParser feedParser, Rule.Type type, String path, String... attributeNames) {
		super(type, path, attributeNames);
		this.feedParser = feedParser;
	}

	@Override
	public final void onTag(boolean start, Object o) {
		FeedItemBuilder state = (FeedItemBuilder) o;
		// An opening item tag starts a new item; the closing one stores it.
		if (start) { state.reset(); return; }
		
		// shouldSave is set back to true on each item open; false skips this item.
		if (!state.shouldSave) {return;}
		
		ContentValues values = new ContentValues();
		
		if ((state.description == null || state.description.equals(""))) {
			if (state.encoded != null && !state.encoded.equals("")) {
				state.description = state.encoded;
			}
		}

		if ((state.content == null || state.content.equals(""))) {
			if (state.encoded != null && !state.encoded.equals("")) {
				state.content = state.encoded;
			} 
		}
		
		// A pubDate still equal to defaultDate means none was parsed; updated is used then if
		// present, and hasDate records whether either date was found.
		if (state.pubDate.equals(state.defaultDate)) {
			if (state.updated != null && !state.updated.equals("")) {
				state.pubDate = state.updated;
				state.hasDate = true;
			} else state.hasDate=false;
		} else state.hasDate=true;
		
		// Thumb fallback order is mediaLink, then the first img in description, content and
		// encoded, and finally channelImage; each step runs only while thumb is still empty.
		if (state.useMediaFallback) {
			if ((state.thumb == null) || (state.thumb.equals("")))
			{ state.thumb = state.mediaLink; }
		}
		
		if (state.useMediaFallback) {
			if ((state.thumb == null) || (state.thumb.equals(""))) {
			if (!state.extractThumb(state.description)) {
				if (!state.extractThumb(state.content)) {
					if (!state.extractThumb(state.encoded)) {
						state.thumb=state.channelImage;
					}
				}
			}
			}
		}

		if (state.resizeImages) {
			// E.g. thumb ".../192x/a.jpg" makes mediaLink ".../736x/a.jpg" and appends "..." to a
			// non-empty title; thumb itself is unchanged.
			if (state.thumb.contains("/192x/"))  {
				String url = state.thumb.replace("/192x/", "/736x/");
				if (url != null && !url.equals("")) {
					state.mediaLink = url;
					if (state.title != null && !state.title.equals("")) {
						state.title += "...";
					}
				}
			}
		}
		
		values.put("title", state.title);
		values.put("guid", state.guid);
		values.put("link", state.link);
		values.put("media_link", state.mediaLink);
		values.put("description", state.description);
		values.put("content", state.content);
		values.put("channel_id", state.channelId);
		values.put("pubdate", state.pubDate);
		values.put("updated", state.updated);
		values.put("thumb",state.thumb);

		// The summary is the visible text of description, or of content when description is empty,
		// cut to its first 300 characters.
		String result = state.description;
		if ((result == null) || (result.equals("")))
		{
			result = state.content;
		}

		Document parsedHtml = Jsoup.parse(result);
		if (parsedHtml == null) {
			parsedHtml = Jsoup.parseBodyFragment(result);
		}
		if (parsedHtml != null) {
			result = parsedHtml.body().text();
		}

		if (result.length() > 300) {
			result = result.substring(0, 300);
		}
		values.put("summary", result);
		values.put("has_date", state.hasDate);
		values.put("last_update", state.defaultDate);
		
		// Queue only while this thread's batch flag is true; otherwise the insert goes straight to
		// the resolver.
		if ((state.batchActive.get() != null) && (state.batchActive.get())) {
			state.operations.add(ContentProviderOperation.newInsert(MovieContract.EntriesContract.ENTRIES_URI).withValues(values).build());
			return;
		}

		state.resolver.insert(MovieContract.EntriesContract.ENTRIES_URI, values);
	}
}
