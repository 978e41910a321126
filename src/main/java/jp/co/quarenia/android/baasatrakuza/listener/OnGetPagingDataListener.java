/*
 * Receives one page of data with its limit, offset and total.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;

/**
 * ページング付きデータの取得結果を受け取ります。
 */
public interface OnGetPagingDataListener {
	/**
	 * On a refused condition list, pagingData is new and its data list is empty.
	 */
	void onGetPagingData(PagingData pagingData, RKZResponseStatus status);
}
