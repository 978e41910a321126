/*
 * Converts between timestamp text laid out as yyyy-MM-dd hh:mm:ss and Calendar objects, and shifts
 * calendars by field amounts. getCalendar reads each field from a fixed character position. It
 * never reads the separators, and when the text is shorter it fills the missing trailing fields
 * with defaults. isSecondText is the stricter check that the full layout is present. The three
 * formatters differ only in pattern, and each returns null for a null calendar.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarUtil {

	private CalendarUtil() {
	}

	/**
	 * Returns null for empty or "null" text, for text shorter than four characters, or when any
	 * field it reads is not numeric. Example: seven-character text whose month digits are 03 gives
	 * month index 2, day 1 and time 00:00:00.
	 */
	public static Calendar getCalendar(String dateText) {
		Calendar calendar = null;
		if (StringUtil.isEmpty(dateText)) {
			return null;
		}

		try {
			if (dateText.length() < "yyyy".length()) {
				return null;
			}

			int year = 1970;
			if (dateText.length() >= "yyyy".length()) {
				year = Integer.parseInt(dateText.substring(0, "yyyy".length()));
			}
			// Calendar months are zero-based, so January is 0
			int month = 0;
			if (dateText.length() >= "yyyy-MM".length()) {
				month = Integer.parseInt(dateText.substring("yyyy-".length(), "yyyy-MM".length()))-1;
			}
			int day = 1;
			if (dateText.length() >= "yyyy-MM-dd".length()) {
				day = Integer.parseInt(dateText.substring("yyyy-MM-".length(), "yyyy-MM-dd".length()));
			}
			int hour = 0;
			if (dateText.length() >= "yyyy-MM-dd hh".length()) {
				hour = Integer.parseInt(dateText.substring("yyyy-MM-dd ".length(), "yyyy-MM-dd hh".length()));
			}
			int minute = 0;
			if (dateText.length() >= "yyyy-MM-dd hh:mm".length()) {
				minute = Integer.parseInt(dateText.substring("yyyy-MM-dd hh:".length(), "yyyy-MM-dd hh:mm".length()));
			}
			int second = 0;
			if (dateText.length() >= "yyyy-MM-dd hh:mm:ss".length()) {
				second = Integer.parseInt(dateText.substring("yyyy-MM-dd hh:mm:".length(), "yyyy-MM-dd hh:mm:ss".length()));
			}

			// The instance from getInstance keeps the default time zone, and set replaces only the
			// date and time fields named here.
			calendar = Calendar.getInstance();

			calendar.set(year, month, day, hour, minute, second);
		} catch (NumberFormatException e) {
			calendar = null;
		}

		return calendar;
	}

	/**
	 * True only when the first 19 characters have digits, with the -, -, space, : and : separators
	 * in their yyyy-MM-dd hh:mm:ss places. Trailing characters are allowed, and field ranges are
	 * not checked, so a month of 13 still passes.
	 */
	public static boolean isSecondText(String dateText) {
		boolean isSecond = false;
		if (StringUtil.isEmpty(dateText)) {
			return isSecond;
		}

		try {
			if (dateText.length() >= "yyyy-MM-dd hh:mm:ss".length()) {
				String year = dateText.substring(0, 4);
				for (int i=0; i<4; i++) {
					if (!Character.isDigit(year.charAt(i))) {
						return isSecond;
					}
				}
				if (dateText.charAt("yyyy".length()) != '-') {
					return isSecond;
				}
				String month = dateText.substring("yyyy-".length(), "yyyy-mm".length());
				for (int i=0; i<2; i++) {
					if (!Character.isDigit(month.charAt(i))) {
						return isSecond;
					}
				}
				if (dateText.charAt("yyyy-MM".length()) != '-') {
					return isSecond;
				}
				String day = dateText.substring("yyyy-MM-".length(), "yyyy-MM-dd".length());
				for (int i=0; i<2; i++) {
					if (!Character.isDigit(day.charAt(i))) {
						return isSecond;
					}
				}
				if (dateText.charAt("yyyy-MM-dd".length()) != ' ') {
					return isSecond;
				}
				String hour = dateText.substring("yyyy-mm-dd ".length(), "yyyy-MM-dd hh".length());
				for (int i=0; i<2; i++) {
					if (!Character.isDigit(hour.charAt(i))) {
						return isSecond;
					}
				}
				if (dateText.charAt("yyyy-MM-dd hh".length()) != ':') {
					return isSecond;
				}
				String min = dateText.substring("yyyy-MM-dd hh:".length(), "yyyy-MM-dd hh:mm".length());
				for (int i=0; i<2; i++) {
					if (!Character.isDigit(min.charAt(i))) {
						return isSecond;
					}
				}
				if (dateText.charAt("yyyy-MM-dd hh:mm".length()) != ':') {
					return isSecond;
				}
				String sec = dateText.substring("yyyy-MM-dd hh:mm:".length(), "yyyy-MM-dd hh:mm:ss".length());
				for (int i=0; i<2; i++) {
					if (!Character.isDigit(sec.charAt(i))) {
						return isSecond;
					}
				}
			} else {
				return isSecond;
			}
			isSecond = true;
		} catch (NumberFormatException e) {
		}

		return isSecond;
	}

	/**
	 * The formatter comes from the default locale, so the calendar's instant is shown in the
	 * default time zone, not in the calendar's own zone.
	 */
	public static String getDateText(Calendar calendar) {
		String dateText;
		if (calendar == null) {
			dateText = null;
		} else {
			SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getInstance();
			sdf.applyPattern("yyyy-MM-dd");
			dateText = sdf.format(calendar.getTime());
		}

		return dateText;
	}

	/**
	 * Same as getDateText but adds 24-hour hours and minutes.
	 */
	public static String getMinuteText(Calendar calendar) {
		String dateText;
		if (calendar == null) {
			dateText = null;
		} else {
			SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getInstance();
			sdf.applyPattern("yyyy-MM-dd HH:mm");
			dateText = sdf.format(calendar.getTime());
		}

		return dateText;
	}

	/**
	 * Same as getMinuteText but adds seconds.
	 */
	public static String getSecondText(Calendar calendar){
		String dateText;
		if (calendar == null) {
			dateText = null;
		} else {
			SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
			sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
			dateText = sdf.format(calendar.getTime());
		}
		return dateText;
	}

	/**
	 * Adds each amount to the given calendar itself and returns that same instance, while null
	 * stays null. Negative amounts move backward. Units are added from seconds up to years. The
	 * order matters when the day of month does not exist in the target month, because adding
	 * months clamps the day to that month's last day.
	 */
	public static Calendar getFutureCalendar(Calendar calendar, int addYear, int addMonth, int addDay, int addHour, int addMinute, int addSecond){
			if (calendar != null) {
				calendar.add(Calendar.SECOND, addSecond);
				calendar.add(Calendar.MINUTE, addMinute);
				calendar.add(Calendar.HOUR_OF_DAY, addHour);
				calendar.add(Calendar.DAY_OF_MONTH, addDay);
				calendar.add(Calendar.MONTH, addMonth);
				calendar.add(Calendar.YEAR, addYear);
			}
			return calendar;
	}

}
