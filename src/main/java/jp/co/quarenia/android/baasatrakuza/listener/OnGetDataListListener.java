/*
 * Receives a parsed list of model objects.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * データ一覧の取得結果を受け取ります。
 */
public interface OnGetDataListListener {
	/**
	 * The elements have the model type given by the call; in the failure cases the tests cover,
	 * the list is empty.
	 */
	void onGetDataList(List<BaseData> dataList, RKZResponseStatus status);
}
