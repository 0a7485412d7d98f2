package taltetro.movies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are stored in one sortable UTC text form; RSS (RFC 822) and Atom or Dublin Core (ISO 8601)
 * dates are normalized to it.
 */
final class DateUtils {
	/**
	 * Fixed width with the largest field first, so comparing the texts compares the times.
	 */
	static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

	// Tried in order, the most specific first, since a pattern also accepts a longer text.
	private static final String[] FEED_FORMATS = {
			"EEE, d MMM yyyy HH:mm:ss z", "d MMM yyyy HH:mm:ss z", "EEE, d MMM yyyy HH:mm z",
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd" };

	private DateUtils() {
	}

	/**
	 * A fresh format per call, as SimpleDateFormat is not thread-safe; Locale.US keeps English day
	 * and month names readable on any device.
	 */
	static SimpleDateFormat utcFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	static String now() {
		return utcFormat(STORED_FORMAT).format(new Date());
	}

	/** A date that no format reads is taken as now, so the result is never null. */
	static String normalizeDate(String date) {
		for (String pattern : FEED_FORMATS) {
			try {
				// For example, 18:30 at +0100 is stored as 17:30 of the same day.
				return utcFormat(STORED_FORMAT).format(utcFormat(pattern).parse(date.trim()));
			} catch (ParseException e) {
				// try the next format
			}
		}
		return now();
	}
}
