/*
 * Collects one feed item's fields as parser rules call putValue, resolving relative links against
 * xml:base values, and holds the per-feed settings and batch state that ItemInsertRule reads when
 * an item closes. reset clears the item fields, while feedBase and channelImage last for the whole
 * feed. For batched writes, startBatch must run before parsing so inserts are queued, and flush
 * runs afterwards to apply them in one applyBatch call and go back to direct inserts.
 */
package taltetro.movies;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class FeedItemBuilder {
	/**
	 * Per-thread batch flag read by ItemInsertRule; an unset (null) value counts as off.
	 */
	final ThreadLocal<Boolean> batchActive;
	boolean resizeImages;
	boolean useMediaFallback;
	long channelId;
	ContentResolver resolver;
	/**
	 * Queued inserts; non-null only between startBatch and flush.
	 */
	ArrayList<ContentProviderOperation> operations;
	/**
	 * Taken once at construction; reset uses it as the placeholder pubDate, so an unchanged
	 * pubDate tells ItemInsertRule that no date was parsed.
	 */
	String defaultDate;
	String title;
	String guid;
	String link;
	String mediaLink;
	String description;
	String content;
	String pubDate;
	String updated;
	boolean hasDate;
	String encoded;
	String thumb;
	String channelImage;
	private String feedBase;
	private String baseUrl;
	boolean shouldSave;
	
	FeedItemBuilder(ContentResolver resolver, long channelId, boolean useMediaFallback, boolean resizeImages) {
		batchActive = new ThreadLocal<>();
		this.useMediaFallback = useMediaFallback;
		this.resolver = resolver;
		this.channelId = channelId;
		this.resizeImages = resizeImages;
		defaultDate = DateUtils.now();
		reset();
		feedBase = "";
		channelImage = "";
	}
	
	public final void startBatch() {
		this.operations = new ArrayList<>();
        batchActive.set(true);	
	}
	
	// Field names are the literal keys passed by the parser rules, so they are compared by identity.
	public final void putValue(String field, String data) {
		if (field == "title") {
			title = data;
			return;
		}
		if (field == "guid") {
			this.guid = data;
			return;
		}
		if (field == "link") {
			if (data.startsWith("/")) {
				data = data.substring(1);
			}
			if (data != null) {
				if ((!baseUrl.equals("")) && (data.indexOf("http://") == -1) && (data.indexOf("https://") == -1)) {
					link = (baseUrl + "/" + data);
				} else
					link = data;
			}
			link = link.replaceAll("\0", "");
			link = link.trim();
			return;
		}
		if (field == "media_link") {
			if (data.startsWith("/")) {
				data = data.substring(1);
			}
			if (data != null) {
				if ((!baseUrl.equals("")) && (data.indexOf("http://") == -1) && (data.indexOf("https://") == -1)) {
					mediaLink = (baseUrl + "/" + data);
				} else
					mediaLink = data;
			}
			mediaLink = mediaLink.replaceAll("\0", "");
			return;
		}
		if (field == "description") {
			// Text can arrive in several chunks or from several rules, so pieces are appended with
			// one space between them instead of overwriting.
			if (!this.description.equals("")) {
				this.description += " ";
			}
			this.description += data;
			return;
		}
		if (field == "content") {
			
			if (!this.content.equals("")) {
				this.content += " ";
			}
			this.content += data;
			
			return;
		}
		if (field == "pubdate") {
			hasDate = true;
			pubDate = DateUtils.normalizeDate(data);
			return;
		}
		if (field == "updated") {
			this.hasDate = true;
			updated = DateUtils.normalizeDate(data);
			return;
		}
		if (field == "thumb") {
			this.thumb = data;
			return;
		}
		if (field == "encoded") {
			encoded = data;
			return;
		}
		if (field == "xmlbase") {
			if (data.startsWith("/")) {
				data = data.substring(1);
			}
			if (data.endsWith("/")) {
				data = data.substring(0, data.length() - 1);
			}
			if (baseUrl.equals("")) {
				if (!feedBase.equals("")) {
					baseUrl = (feedBase + "/" + data);
				} else
					baseUrl = data;
			} else {
				baseUrl += "/" + data;
			}
			return;
		}
		if (field == "feed_xmlbase") {
			int slash = data.lastIndexOf("/");
			if ((slash != -1) && (!data.startsWith("//", slash - 1))) {
				int ext = data.indexOf(".", slash);
				if (ext != -1) {
					data = data.substring(0, slash);
				}
			}
			if (data.endsWith("/")) {
				data = data.substring(0, data.length() - 1);
			}
			feedBase = data;
			return;
		}
		
		if ((field == "channel_image"))
        	channelImage= data;
	}
	
	/**
	 * Sets thumb to the src of the first img in the HTML text, but only when no thumb is set yet;
	 * returns true only if this call left a non-empty thumb.
	 */
	final boolean extractThumb(String text) {
		if ((thumb != null) && (!thumb.equals("")))
		{
			return false;
		}

		Document parsedHtml = Jsoup.parse(text);
		if (parsedHtml == null) {
			parsedHtml = Jsoup.parseBodyFragment(text);
		}

		if (parsedHtml != null) {
			Element image = parsedHtml.select("img").first();
			if (image != null) {
				this.thumb = image.attr("src");
			}
		}
		
		if ((thumb != null) && (!thumb.equals("")))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Sends all queued operations to the RSSFeed provider authority in one batch; afterwards
	 * operations is null and the flag is off, so startBatch is needed before another batch.
	 */
	public final void flush() {
		try {
			this.resolver.applyBatch("taltetro.movies.provider.RSSFeed", this.operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		operations.clear();
		operations=null;
		batchActive.set(false);
	}
	
	/**
	 * Called by ItemInsertRule on each opening item tag; feedBase, channelImage and the
	 * constructor settings are left unchanged.
	 */
	public final void reset() {
		title="";
		guid="";
		link="";
		mediaLink="";
		thumb="";
		description="";
		content="";
		pubDate=this.defaultDate;
		updated="";
		encoded="";
		baseUrl="";
		shouldSave=true;
		this.hasDate=false;
	}
}
