/*
 * Converts between Locale objects and short language tags. Chinese locales that have a country
 * keep it in zh-TW form, and every other locale is reduced to its language code.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import java.util.Locale;

public class LocaleUtil {

	private LocaleUtil() {
	}

	public static String getUser(Locale locale) {
		String localestr = locale.getLanguage();
		if (locale.getLanguage().equals("zh") && !StringUtil.isEmpty(locale.getCountry())) {
			localestr = locale.getLanguage() + "-" + locale.getCountry();
		}

		return	localestr;
	}
		

	/**
	 * Same as getUser, except that a null locale falls back to the default one.
	 */
	public static String toString(Locale locale) {
		Locale targetLocale ;
		if (locale == null) {
			targetLocale = Locale.getDefault();
		} else {
			targetLocale = locale;
		}
		String localeStr = targetLocale.getLanguage();
		if (targetLocale.getLanguage().equals("zh") && !StringUtil.isEmpty(targetLocale.getCountry())) {
			localeStr = targetLocale.getLanguage() + "-" + targetLocale.getCountry();
		}
		return localeStr;
	}

	/**
	 * Splits on -, so zh-TW gives language zh and country TW, and any parts after the second are
	 * ignored. Empty or "null" text gives the default locale.
	 */
	public static Locale toLocale(String localeStr) {
		Locale locale = Locale.getDefault();
		if (!StringUtil.isEmpty(localeStr)) {
			String[] langList = localeStr.split("-");
			if (langList.length > 1) {
				locale = new Locale(langList[0], langList[1]);
			} else {
				locale = new Locale(localeStr);
			}
		}
		return locale;
	}
}
