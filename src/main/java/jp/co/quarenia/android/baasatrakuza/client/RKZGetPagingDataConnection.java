/*
 * Fetches one page of records and wraps it, with the paging window used for the request, in a
 * PagingData for an OnGetPagingDataListener. The limit and offset are read back from the same
 * params map that was sent, so the caller's map links the request to the result. Parsing is left
 * to PagingData with the given BaseData, and failures deliver an empty PagingData instead of null.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;

/**
 * データ取得
 */
class RKZGetPagingDataConnection extends RKZBaseConnection {

    /** イベントリスナ */
    private OnGetPagingDataListener listener;

    RKZGetPagingDataConnection(Context context, Map<String, Object> params,
                               BaseData baseData, OnGetPagingDataListener listener) {
        super(context, params, baseData, false);
        this.listener = listener;
    }

    RKZGetPagingDataConnection(Context context, String path, Map<String, Object> params,
                               BaseData baseData, OnGetPagingDataListener listener) {
        super(context, path, params, baseData, false);
        this.listener = listener;
    }

    /**
     * APIサーバ戻り値よりデータ取得
     *
     * @param responseJSON
     * @param status
     */
    @Override
    protected void callBack(final String responseJSON, final RKZResponseStatus status) {
        this.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (status.isSuccess()) {
                    try {
                        // Values under "contents[limit]" and "contents[offset]" must be Integer or
                        // absent; an absent key gives null, which is passed to PagingData as is.
                        Integer limit = (Integer) RKZGetPagingDataConnection.this.params.get("contents[limit]");
                        Integer offset = (Integer) RKZGetPagingDataConnection.this.params.get("contents[offset]");

                        PagingData pagingData = new PagingData(limit, offset, responseJSON, baseData);
                        listener.onGetPagingData(pagingData, status);
                    } catch (RKZResponseStatus responseStatus) {
                        // A parse failure reported as RKZResponseStatus yields an empty PagingData
                        // with that status in place of success.
                        PagingData pagingData = new PagingData();
                        listener.onGetPagingData(pagingData, responseStatus);
                    }
                } else {
                    listener.onGetPagingData(new PagingData(), status);
                }
            }
        });
    }
}
