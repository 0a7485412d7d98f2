/*
 * Builds the saxpath rule list that maps elements and attributes of RSS 2.0, RSS 1.0, Netscape RDF
 * and Atom feeds onto FeedItemBuilder fields. Each FeedSpec supplies an item path and a map from
 * field key to element path; addItemRules turns each path present into a text rule, adds an
 * ItemInsertRule on the item element, then appends the spec's extra rules and, if asked, the media
 * rules. Every rule casts its state argument to FeedItemBuilder, so the parser must run with a
 * builder as its state, and field keys are string literals because putValue compares them by
 * identity.
 */
package taltetro.movies;

import com.saxpath.parser.rules.Rule;
import com.saxpath.parser.rules.RuleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FeedParser {
	/**
	 * One feed format: subclasses give the item path and field paths and may add format-specific
	 * rules.
	 */
	abstract static class FeedSpec {
		public abstract String getItemPath();

		/**
		 * Keys read by addItemRules are title, guid, link, description, content, pubdate, updated,
		 * encoded and ITEM; a missing key simply adds no rule for that field.
		 */
		public abstract Map<String, String> getFieldPaths();

		/**
		 * Default adds nothing; RssSpec and AtomSpec override it.
		 */
		public void addExtraRules(ArrayList<Rule<FeedItemBuilder>> rules) {
		}

		/**
		 * Fallback rules for item images and media links; called only when addItemRules gets
		 * useMediaFallback, and updateMediaContent further adds the media:content rule.
		 */
		public void addMediaRules(ArrayList<Rule<FeedItemBuilder>> rules,
				boolean updateMediaContent) {
			final String itemPath = getItemPath();

			// Media RSS thumbnail url, registered for the namespace both with and without its
			// trailing slash.
			rules.add(new RuleAdapter(
					Rule.Type.ATTRIBUTE,
					itemPath + "/[http://search.yahoo.com/mrss/]thumbnail",
					"url") {
				@Override
				public final void onAttribute(int attrNum, String data, Object o) {
					FeedItemBuilder state = (FeedItemBuilder) o;
					state.putValue( "thumb", data);
				}
			});

			rules.add(new RuleAdapter(
					Rule.Type.ATTRIBUTE,
					itemPath + "/[http://search.yahoo.com/mrss]thumbnail",
					"url") {
				@Override
				public final void onAttribute(int attrNum, String data, Object o) {
					FeedItemBuilder state = (FeedItemBuilder) o;
					state.putValue( "thumb", data);
				}
			});

			// Thumbnail nested inside media:content.
			rules.add(new RuleAdapter(
					Rule.Type.ATTRIBUTE,
					itemPath
							+ "/[http://search.yahoo.com/mrss/]content/[http://search.yahoo.com/mrss/]thumbnail",
					"url") {
				@Override
				public final void onAttribute(int attrNum, String data, Object o) {
					FeedItemBuilder state = (FeedItemBuilder) o;
					state.putValue( "thumb", data);
				}
			});

			// The switch reads attrNum as the position in the attribute-name list, so type (0) is
			// stored for the url callback (1) to test, and length (2) is ignored. One rule
			// instance serves every matching element, so type and url keep their last values
			// between elements.
			rules.add(new RuleAdapter(
					Rule.Type.ATTRIBUTE,
					itemPath + "/enclosure", "type", "url", "length") {
				private String type = "";
				private String url = "";

				@Override
				public final void onAttribute(int attrNum, String data,
										Object o) {
					FeedItemBuilder state = (FeedItemBuilder) o;
					switch (attrNum) {
						case 0:
							type = data;
							break;
						case 1:
							url = data;
							if ((type != null) && (type.indexOf("image") != -1)) {
								state.putValue("thumb", url);
							}
							break;
					}
				}
			});

			if (updateMediaContent) {
				// Here url is index 0 and type index 1, so the url is stored first; an image type
				// always sets media_link, and sets thumb only if none is set yet.
				rules.add(new RuleAdapter(Rule.Type.ATTRIBUTE, itemPath
						+ "/[http://search.yahoo.com/mrss/]content", "url",
						"type") {
					private String url = "";
					private String type = "";

					@Override
					public final void onAttribute(int attrNum, String data, Object o) {
						FeedItemBuilder state = (FeedItemBuilder) o;
						switch (attrNum) {
							case 0:
								url = data;
								break;
							case 1:
								type = data;
								if ((type != null) && (type.indexOf("image") != -1)) {
									if ("".equals(state.thumb)) {
										state.putValue("thumb", url);
									}
									state.putValue( "media_link", url);
								}
						}
					}
				});

			}

			// Attribute order is type, rel, href, and both checks run when href arrives:
			// rel="enclosure" type="image/jpeg" sets media_link and thumb, while rel="alternate"
			// type="text/html" sets link; a later matching link overwrites an earlier one.
			rules.add(new RuleAdapter(Rule.Type.ATTRIBUTE, itemPath
					+ "/[http://www.w3.org/2005/Atom]link", "type", "rel",
					"href") {
				private String type = "";
				private String rel = "";
				private String href = "";

				@Override
				public final void onAttribute(int attrNum, String data, Object o) {
					FeedItemBuilder state = (FeedItemBuilder) o;
					switch (attrNum) {
						case 0:
							type = data;
							break;
						case 1:
							rel = data;
							break;
						case 2:
							href = data;
							if ((type != null) && (type.indexOf("image") != -1)) {
								if ((rel != null) && (rel.equals("enclosure"))) {
									state.putValue("media_link", href);
									state.putValue("thumb", href);
								}
							}
							if (((type == null) || (type.equals("text/html")))
									&& (rel == null || rel.equals("self") || rel
									.equals("alternate"))) {
								state.putValue( "link", data);
							}
					}

				}
			});

			// Item-level image element text, from its url child or its own text, goes to thumb.
			FeedParser.addTrimmedField(rules, "thumb",
					itemPath + "/image/url");
			FeedParser.addTrimmedField(rules, "thumb", itemPath + "/image");
		}
	}

	/**
	 * RDF 0.9 items; dc:date supplies pubdate, and no guid, content or encoded path is given.
	 */
	public static final class NetscapeRdfSpec extends FeedSpec {
		@Override
		public final Map<String, String> getFieldPaths() {
			Map<String, String> fieldPaths = new HashMap<>();

			fieldPaths.put("title",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://my.netscape.com/rdf/simple/0.9/]item/[http://my.netscape.com/rdf/simple/0.9/]title");

			fieldPaths.put("link",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://my.netscape.com/rdf/simple/0.9/]item/[http://my.netscape.com/rdf/simple/0.9/]link");

			fieldPaths.put("description",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://my.netscape.com/rdf/simple/0.9/]item/[http://my.netscape.com/rdf/simple/0.9/]description");

			fieldPaths.put("pubdate",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://my.netscape.com/rdf/simple/0.9/]item/[http://purl.org/dc/elements/1.1/]date");

			// ITEM is the element whose open and close tags drive ItemInsertRule.
			fieldPaths.put("ITEM",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://my.netscape.com/rdf/simple/0.9/]item");
			return fieldPaths;
		}

		@Override
		public final String getItemPath() {
			return "/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://my.netscape.com/rdf/simple/0.9/]item";
		}
	}

	/**
	 * RSS 1.0 items, adding content:encoded, which ItemInsertRule uses when description or content
	 * is empty.
	 */
	public static final class RdfSpec extends FeedSpec {
		@Override
		public final Map<String, String> getFieldPaths() {
			Map<String, String> fieldPaths = new HashMap<>();

			fieldPaths.put("title",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://purl.org/rss/1.0/]item/[http://purl.org/rss/1.0/]title");

			fieldPaths.put("link",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://purl.org/rss/1.0/]item/[http://purl.org/rss/1.0/]link");

			fieldPaths.put("description",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://purl.org/rss/1.0/]item/[http://purl.org/rss/1.0/]description");
			fieldPaths.put("encoded",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://purl.org/rss/1.0/]item/[http://purl.org/rss/1.0/modules/content/]encoded");

			fieldPaths.put("ITEM",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://purl.org/rss/1.0/]item");

			fieldPaths.put("pubdate",
					"/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://purl.org/rss/1.0/]item/[http://purl.org/dc/elements/1.1/]date");

			return fieldPaths;
		}

		@Override
		public final String getItemPath() {
			return "/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://purl.org/rss/1.0/]item";
		}
	}

	/**
	 * RSS 2.0 items; includeMedia adds a media:content rule that sets only media_link, independent
	 * of useMediaFallback.
	 */
	public static final class RssSpec extends FeedSpec{
		private boolean includeMedia = false;

		public RssSpec(boolean includeMedia) {
			this.includeMedia = includeMedia;
		}

		@Override
		public final Map<String, String> getFieldPaths() {
			Map<String, String> fieldPaths = new HashMap<>();

			fieldPaths.put("title", "/rss/channel/item/title");
			fieldPaths.put("link", "/rss/channel/item/link");
			fieldPaths.put("guid", "/rss/channel/item/guid");
			fieldPaths.put("description", "/rss/channel/item/description");

			fieldPaths.put("pubdate", "/rss/channel/item/pubDate");

			fieldPaths.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");

			fieldPaths.put("ITEM", "/rss/channel/item");

			return fieldPaths;
		}

		@Override
		public final void addExtraRules(ArrayList<Rule<FeedItemBuilder>> rules) {
			// The channel image url fills channelImage, the last thumb fallback in ItemInsertRule.
			addTrimmedField(rules, "channel_image", "/rss/channel/image/url");
			if (includeMedia) {
				rules.add(new RuleAdapter(
						Rule.Type.ATTRIBUTE,
						"/rss/channel/item/[http://search.yahoo.com/mrss/]content",
						"url", "type") {
					private String url = "";
					private String type = "";

					@Override
					public final void onAttribute(int attrNum, String data,
											Object o) {
						FeedItemBuilder state = (FeedItemBuilder) o;
						// url (0) is kept so the type callback (1) can decide; thumb is not
						// touched by this rule.
						switch (attrNum) {
							case 0:
								url = data;
								break;
							case 1:
								type = data;
								if ((type != null) && (type.indexOf("image") != -1)) {
									state.putValue("media_link", url);
								}
						}
					}
				});

			}

		}

		@Override
		public final String getItemPath() {
			// addMediaRules prefixes its relative paths with this, e.g.
			// "/rss/channel/item/enclosure".
			return "/rss/channel/item";
		}
	}

	/**
	 * Atom entries; the link path reads the feedburner origLink text, while link elements are
	 * handled by an attribute rule in addExtraRules.
	 */
	public static final class AtomSpec extends FeedSpec {
		@Override
		public final Map<String, String> getFieldPaths() {
			Map<String, String> fieldPaths = new HashMap<>();

			fieldPaths.put("title",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]title");
			fieldPaths.put("link",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://rssnamespace.org/feedburner/ext/1.0]origLink");
			fieldPaths.put("guid",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]id");

			fieldPaths.put("description",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]summary");

			fieldPaths.put("content",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]content");

			fieldPaths.put("pubdate", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]published");
			// updated is stored too and replaces pubDate in ItemInsertRule when no published date
			// was parsed.
			fieldPaths.put("updated", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]updated");

			fieldPaths.put("ITEM", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry");
			return fieldPaths;
		}

		@Override
		public final void addExtraRules(ArrayList<Rule<FeedItemBuilder>> rules) {

			// XHTML content and summary arrive as text of nested div, a and p elements; each piece
			// is appended to content or description by putValue.
			FeedParser.addTrimmedField(
					rules,
					"content",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]content/[http://www.w3.org/1999/xhtml]div");
			FeedParser.addTrimmedField(
					rules,
					"content",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]content/[http://www.w3.org/1999/xhtml]div/[http://www.w3.org/1999/xhtml]a");
			FeedParser.addTrimmedField(
					rules,
					"content",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]content/[http://www.w3.org/1999/xhtml]div/[http://www.w3.org/1999/xhtml]p");
			FeedParser.addTrimmedField(
					rules,
					"content",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]content/[http://www.w3.org/1999/xhtml]div/[http://www.w3.org/1999/xhtml]p/[http://www.w3.org/1999/xhtml]a");
			FeedParser.addTrimmedField(
					rules,
					"description",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]summary/[http://www.w3.org/1999/xhtml]div");
			FeedParser.addTrimmedField(
					rules,
					"description",
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]summary/[http://www.w3.org/1999/xhtml]div/[http://www.w3.org/1999/xhtml]a");
			// Feed icon text becomes channelImage.
			FeedParser
					.addTrimmedField(
							rules,
							"channel_image",
							"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]icon");

			// Entry-level xml:base is appended to the per-item baseUrl, which resolves relative
			// link and media_link values given after it.
			rules.add(new RuleAdapter(
					Rule.Type.ATTRIBUTE,
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry",
					"base") {
				@Override
				public final void onAttribute(int attrNum, String data, Object o) {
					FeedItemBuilder state = (FeedItemBuilder) o;
					if ((attrNum == 0) && (data != null))
						state.putValue( "xmlbase", data);
				}
			});
			// Feed-level xml:base becomes feedBase, kept for the whole feed and prefixed to each
			// entry's xml:base.
			rules.add(new RuleAdapter(
					Rule.Type.ATTRIBUTE,
					"/[http://www.w3.org/2005/Atom]feed", "base") {
				@Override
				public final void onAttribute(int attrNum, String data, Object o) {
					FeedItemBuilder state = (FeedItemBuilder) o;
					if ((attrNum == 0) && (data != null))
						state.putValue("feed_xmlbase", data);
				}
			});
			// Attribute order here is rel, type, href; the link check runs before the enclosure
			// check, and both only when href arrives.
			rules.add(new RuleAdapter(
					Rule.Type.ATTRIBUTE,
					"/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]link",
					"rel", "type", "href") {
				private String href = "";
				private String rel = "";
				private String type = "";

				@Override
				public final void onAttribute(int attrNum, String data,
										Object o) {
					FeedItemBuilder state = (FeedItemBuilder) o;
					switch (attrNum) {
						case 0:
							rel = data;
							break;
						case 1:
							type = data;
							break;
						case 2:
							href = data;
							if (((type == null) || (type.equals("text/html")))
									&& (rel == null || rel.equals("self") || rel
									.equals("alternate"))) {
								state.putValue("link", data);
							}

							if ((type != null) && (type.indexOf("image") != -1)) {
								if ((rel != null) && (rel.equals("enclosure"))) {
									state.putValue("media_link", href);
									state.putValue("thumb", href);
								}
							}
					}

				}
			});
		}

		@Override
		public final String getItemPath() {
			return "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry";
		}
	}

	/**
	 * Adds a trimmed text rule for each field path the spec gives, then the item rule, the spec's
	 * extras, and the media rules only if useMediaFallback; updateMediaContent only passes through
	 * to addMediaRules.
	 */
	public final void addItemRules(ArrayList<Rule<FeedItemBuilder>> rules, FeedSpec spec, boolean useMediaFallback,
								   boolean updateMediaContent) {
		Map<String, String> fieldPaths = spec.getFieldPaths();
		String title = fieldPaths.get("title");
		if (title != null) {
			FeedParser.addTrimmedField(rules, "title", title);
		}

		String guid = fieldPaths.get("guid");
		if (guid != null) {
			FeedParser.addTrimmedField(rules, "guid", guid);
		}

		String link = fieldPaths.get("link");
		if (link != null) {
			FeedParser.addTrimmedField(rules, "link", link);
		}

		String description = fieldPaths.get("description");
		if (description != null) {
			FeedParser.addTrimmedField(rules, "description", description);
		}

		String content = fieldPaths.get("content");
		if (content != null) {
			FeedParser.addTrimmedField(rules, "content", content);
		}

		String pubDate = fieldPaths.get("pubdate");
		if (pubDate != null) {
			FeedParser.addTrimmedField(rules, "pubdate", pubDate);
		}

		String updated = fieldPaths.get("updated");
		if (updated != null) {
			FeedParser.addTrimmedField(rules, "updated", updated);
		}

		String encoded = fieldPaths.get("encoded");
		if (encoded != null) {
			FeedParser.addTrimmedField(rules, "encoded", encoded);
		}

		String item = fieldPaths.get("ITEM");
		if (item != null) {
			// Opening the item element resets the builder and closing it stores the item, so a
			// spec without an ITEM path saves nothing.
			rules.add(new ItemInsertRule(this, Rule.Type.TAG, item));
		}

		spec.addExtraRules(rules);

		if (useMediaFallback) {
			spec.addMediaRules(rules, updateMediaContent);
		}
	}

	// Stores the element's text in the given field, without leading whitespace.
	public static void addTrimmedField(ArrayList<Rule<FeedItemBuilder>> rules, final String field,
										String tag) {
		// field must be a string literal such as "title", since putValue matches keys by identity
		// and literals are interned; an equal but distinct string would match no key.
		rules.add(new RuleAdapter(Rule.Type.CHARACTER, tag) {
			@Override
			public final void onText(String data, Object o) {
				((FeedItemBuilder) o).putValue(field,data.replaceAll("^\\s+", ""));
			}
		});
	}
}
