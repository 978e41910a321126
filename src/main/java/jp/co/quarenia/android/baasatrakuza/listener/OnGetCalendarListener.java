/*
 * Receives a back-end date and time as a Calendar.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 日時の取得結果を受け取ります。
 */
public interface OnGetCalendarListener {
	/**
	 * Used by getSystemDate; check status before using calendar.
	 */
	void onGetCalendar(Calendar calendar, RKZResponseStatus status);
}
