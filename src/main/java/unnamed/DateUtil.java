package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {

	private static final String MONTHS = "JanFebMarAprMayJunJulAugSepOctNovDec";

	/**
	 * Parse a created_at date of the form "EEE MMM dd HH:mm:ss Z yyyy", e.g.
	 * "Thu Dec 17 08:30:00 +0000 2026"
	 */
	public static Date parseDate(String text) {
		final String[] parts = new String[6];
		int start = 0;
		for (int i = 0; i < 6; i++) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			parts[i] = text.substring(start, end);
			start = end + 1;
		}
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.set(Calendar.YEAR, Integer.parseInt(parts[5]));
		calendar.set(Calendar.MONTH, MONTHS.indexOf(parts[1]) / 3);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[3].substring(0, 2)));
		calendar.set(Calendar.MINUTE, Integer.parseInt(parts[3].substring(3, 5)));
		calendar.set(Calendar.SECOND, Integer.parseInt(parts[3].substring(6, 8)));
		calendar.set(Calendar.MILLISECOND, 0);
		// The zone "+hhmm" or "-hhmm" is taken off to give GMT
		final String zone = parts[4];
		long offset = (Integer.parseInt(zone.substring(1, 3)) * 60 + Integer
				.parseInt(zone.substring(3, 5))) * 60 * 1000L;
		if (zone.charAt(0) == '-') {
			offset = -offset;
		}
		return new Date(calendar.getTime().getTime() - offset);
	}

	/**
	 * Turn a created_at date into a short "MM-dd HH:mm" in UTC+8, the zone of
	 * the screens' clock; "Thu Dec 17 08:30:00 +0000 2026" gives "12-17 16:30"
	 */
	public static String formatTime(String text) {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// UTC+8, like the clock of ScrollableScreen
		calendar.setTime(new Date(parseDate(text).getTime() + 8 * 3600 * 1000));
		final StringBuffer sb = new StringBuffer();
		appendTwoDigits(sb, calendar.get(Calendar.MONTH) + 1);
		sb.append('-');
		appendTwoDigits(sb, calendar.get(Calendar.DAY_OF_MONTH));
		sb.append(' ');
		appendTwoDigits(sb, calendar.get(Calendar.HOUR_OF_DAY));
		sb.append(':');
		appendTwoDigits(sb, calendar.get(Calendar.MINUTE));
		return sb.toString();
	}

	private static void appendTwoDigits(StringBuffer sb, int value) {
		if (value < 10) {
			sb.append('0');
		}
		sb.append(value);
	}
}
