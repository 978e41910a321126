/*
 * Receives a model change code and when it expires.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 機種変更コードの登録結果を受け取ります。
 */
public interface OnRegistModelChangeCodeListener {
	/**
	 * Used by registModelChangeCode; limitDate is the code's expiry.
	 */
	void onRegistModelChangeCode(String modelChangeCode, Calendar limitDate, RKZResponseStatus status);
}
