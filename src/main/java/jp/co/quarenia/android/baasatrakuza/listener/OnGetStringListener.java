/*
 * Receives a single string result.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 文字列の取得結果を受け取ります。
 */
public interface OnGetStringListener {
	/**
	 * Used by getNewUserAccessToken to pass the new token.
	 */
	void onGetString(String text, RKZResponseStatus status);
}
