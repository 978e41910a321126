/*
 * Receives the outcome of init.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 初期化の結果を受け取ります。
 */
public interface OnInitializeListener {
	/**
	 * isSuccess is false on a refusal; status then holds the reason, such as 9012.
	 */
	void onInitialize(boolean isSuccess, RKZResponseStatus status);
}
