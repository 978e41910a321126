/*
 * String helpers that treat null, empty text and the literal text null alike as missing. They
 * convert between strings and Boolean, Integer or Double, using null for missing or unparsable
 * values.
 */
package jp.co.quarenia.android.baasatrakuza.util;

public class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String text) {
		return (text == null ||
				text.length() == 0 ||
				text.equals("null"));
	}

	/**
	 * Only "1" counts as true, so any other nonempty text, including true, gives false.
	 */
	public static Boolean parseBoolean(String text) {
		return (isEmpty(text) ? null : text.equals("1"));
	}

	/**
	 * Inverse of parseBoolean: true becomes 1 and false becomes 0.
	 */
	public static String parseString(Boolean value) {
		return (value == null ? null : (value ? "1" : "0"));
	}
	
	public static Integer parseInteger(String intValue) {
		Integer val = null;
		if (!isEmpty(intValue)) {
			try {
				val = Integer.parseInt(intValue);
			} catch (NumberFormatException e) {
			}
		}
		return val;
	}

	public static Double parseDouble(String doubleValue) {
		Double val = null;
		if (!isEmpty(doubleValue)) {
			try {
				val = Double.parseDouble(doubleValue);
			} catch (NumberFormatException e) {
			}
		}
		return val;
	}

	public static String parseString(Integer integer) {
		return (integer != null ? String.valueOf(integer) : null);
	}
	
}
