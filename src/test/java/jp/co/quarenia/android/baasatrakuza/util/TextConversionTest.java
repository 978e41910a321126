/*
 * Checks the text helpers that read backend values. CalendarUtil parses dash-and-colon date text
 * by position and checks its layout. StringUtil reads the backend's numbers and flags. LocaleUtil
 * turns locales into language tags and back.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class TextConversionTest {

	@Test
	public void getCalendarReadsEachFieldAtItsOffset() {
		Calendar full = CalendarUtil.getCalendar("2026-12-17 10:20:30");
		assertEquals(2026, full.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, full.get(Calendar.MONTH));
		assertEquals(17, full.get(Calendar.DAY_OF_MONTH));
		assertEquals(10, full.get(Calendar.HOUR_OF_DAY));
		assertEquals(20, full.get(Calendar.MINUTE));
		assertEquals(30, full.get(Calendar.SECOND));

		// Text that stops after the month still parses, and the missing fields take their lowest
		// values, day 1 and hour 0.
		Calendar month = CalendarUtil.getCalendar("2026-03");
		assertEquals(Calendar.MARCH, month.get(Calendar.MONTH));
		assertEquals(1, month.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, month.get(Calendar.HOUR_OF_DAY));

		// The text null, a text too short for a year and month, and letters inside a field all
		// give null instead of throwing.
		assertNull(CalendarUtil.getCalendar("null"));
		assertNull(CalendarUtil.getCalendar("202"));
		assertNull(CalendarUtil.getCalendar("2026-ab-01"));
	}

	@Test
	public void isSecondTextChecksTheLayoutOnly() {
		assertTrue(CalendarUtil.isSecondText("2026-12-17 10:20:30"));
		// Only the layout is checked, so out-of-range digits and a fraction after the seconds
		// pass, while other separators, a T, or missing seconds fail.
		assertTrue(CalendarUtil.isSecondText("2026-99-99 99:99:99.123"));
		assertFalse(CalendarUtil.isSecondText("2026/12/17 10:20:30"));
		assertFalse(CalendarUtil.isSecondText("2026-12-17T10:20:30"));
		assertFalse(CalendarUtil.isSecondText("2026-12-17 10:20"));
		assertFalse(CalendarUtil.isSecondText(null));
	}

	@Test
	public void stringUtilParsesTheBackEndsText() {
		// The text null counts as empty, but blank text does not.
		assertTrue(StringUtil.isEmpty("null"));
		assertFalse(StringUtil.isEmpty(" "));
		// Only "1" reads as true, empty text gives null rather than false, and false is written
		// back as "0".
		assertTrue(StringUtil.parseBoolean("1"));
		assertFalse(StringUtil.parseBoolean("true"));
		assertNull(StringUtil.parseBoolean(""));
		assertEquals("0", StringUtil.parseString(Boolean.FALSE));
		assertEquals(Integer.valueOf(-4), StringUtil.parseInteger("-4"));
		// A decimal is not cut down to an integer but gives null.
		assertNull(StringUtil.parseInteger("4.5"));
		assertEquals(Double.valueOf(4.5), StringUtil.parseDouble("4.5"));
		assertNull(StringUtil.parseDouble("x"));
	}

	@Test
	public void localeTextKeepsTheCountryForChineseOnly() {
		// Chinese keeps its country, so Taiwan gives zh-TW, while Japan drops it to ja, and null
		// or empty input falls back to the default locale.
		assertEquals("zh-TW", LocaleUtil.toString(Locale.TAIWAN));
		assertEquals("ja", LocaleUtil.toString(Locale.JAPAN));
		assertEquals(LocaleUtil.toString(Locale.getDefault()), LocaleUtil.toString(null));
		assertEquals(Locale.TAIWAN, LocaleUtil.toLocale("zh-TW"));
		assertEquals(new Locale("ja"), LocaleUtil.toLocale("ja"));
		assertEquals(Locale.getDefault(), LocaleUtil.toLocale(""));
	}
}
