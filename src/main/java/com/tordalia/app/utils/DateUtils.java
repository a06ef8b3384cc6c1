/*
 * Formats the current date and time and compares date texts. Every comparison parses both sides
 * with one pattern and returns false if either parse fails, so a malformed text never throws
 * ParseException out of the comparison.
 */
package com.tordalia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them: "yyyy-MM-dd", "yyyy-MM" and "yyyy-MM-dd HH:mm". Comparisons
 * take a precision: 0 compares days, 1 compares months.
 */
public class DateUtils {

	/**
	 * Indexed by precision, so only 0 and 1 are valid.
	 */
	private static final String[] PRECISION_FORMATS = { "yyyy-MM-dd", "yyyy-MM" };

	public static String formatNow(String format) {
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}

	public static String getCurrentTime(String format) {
		return formatNow(format);
	}

	public static String getCurrentDate(String format) {
		return formatNow(format);
	}

	public static long nowMillis() {
		return System.currentTimeMillis();
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** The current month, 0-based as Calendar counts it. */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** "yyyy-MM-dd" of a Calendar date (month 0-based). */
	public static String formatDate(int year, int month, int day) {
		// Adding 1 turns Calendar's 0-based month into the shown one, so month 0 and day 5 print
		// as "-01-05" after the year.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}

	/** "yyyy-MM-dd" of the day that is days away from today. */
	public static String getDate(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over into the next month or year, so 1 day after a month's last day
		// gives the first of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	/** The date a "yyyy-MM-dd..." text begins with; null when it has none. */
	public static Date parseDate(String text) {
		return parse(text, "yyyy-MM-dd");
	}

	/** Reads text (runs of spaces count as one) with format; null when it doesn't fit. */
	private static Date parse(String text, String format) {
		try {
			// Parsing reads only as far as the pattern needs, so at month precision "yyyy-MM"
			// ignores the day and compares first-of-month times. Collapsing runs of spaces lets a
			// double-spaced time match a single-space pattern.
			return new SimpleDateFormat(format, Locale.US).parse(text.trim().replaceAll("\\s+", " "));
		} catch (ParseException e) {
			return null;
		}
	}

	/** True when a lies after b at the precision; false when either is no date. */
	public static boolean isAfter(String a, String b, int precision) {
		Date first = parse(a, PRECISION_FORMATS[precision]);
		Date second = parse(b, PRECISION_FORMATS[precision]);
		return first != null && second != null && first.after(second);
	}

	/** True when a lies before b at the precision; false when either is no date. */
	public static boolean isEarlier(String a, String b, int precision) {
		Date first = parse(a, PRECISION_FORMATS[precision]);
		Date second = parse(b, PRECISION_FORMATS[precision]);
		return first != null && second != null && first.before(second);
	}

	/** True when the "yyyy-MM-dd HH:mm" time a is not before b; false when either is no time. */
	public static boolean isNotBefore(String a, String b) {
		Date first = parse(a, "yyyy-MM-dd HH:mm");
		Date second = parse(b, "yyyy-MM-dd HH:mm");
		// Equal times count as not before, so the result is true.
		return first != null && second != null && !first.before(second);
	}

	/** True when the "yyyy-MM-dd HH:mm" time lies more than minutes after millis. */
	public static boolean isLaterThan(String time, long millis, int minutes) {
		Date date = parse(time, "yyyy-MM-dd HH:mm");
		// Multiplying minutes by 60000 in long arithmetic gives milliseconds, so 30 minutes adds
		// 1800000 to millis.
		return date != null && date.getTime() > millis + minutes * 60000L;
	}
}
