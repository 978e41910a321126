/*
 * Unboxes a Boolean and an Integer, turning null into false and 0.
 */
package jp.co.quarenia.android.baasatrakuza.util;

public class PrimitiveUtil {
	
	private PrimitiveUtil() {
	}
	
	public static boolean isTrue(Boolean value) {
		return (value == null ? false : value);
	}
	
	public static int getInt(Integer intValue) {
		return (intValue == null ? 0 : intValue);
	}
}
