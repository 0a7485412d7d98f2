package taltetro.movies;

import java.text.ParseException;
import java.util.Date;

/**
 * Reads a date stored by DateUtils back into a Date.
 */
final class DateParser {
	private DateParser() {
	}

	/** Returns null for a text that is not in the stored form. */
	static Date parse(String date) {
		try {
			// Read as UTC, the zone DateUtils writes in, so the instant comes back unchanged.
			return DateUtils.utcFormat(DateUtils.STORED_FORMAT).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
