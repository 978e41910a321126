/*
 * Receives a deletion count.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 削除件数の取得結果を受け取ります。
 */
public interface OnGetDeleteCntListener {
	/**
	 * Used by getDataDeleteCount; deleteCnt is a boxed Integer.
	 */
	void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus status);
}
