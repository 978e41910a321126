/*
 * Fetches a list of records and delivers them to an OnGetDataListListener on the Handler's thread.
 * The BaseData given at construction acts as the parser, turning the response body into instances
 * of its own type. On any failure the listener receives an empty list, never null, together with
 * the failing status.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * 一覧行取得
 */
class RKZGetDataListConnection extends RKZBaseConnection {

    /** イベントリスナ */
    private OnGetDataListListener listener;

    RKZGetDataListConnection(Context context, Map<String, Object> params,
                             BaseData baseData, OnGetDataListListener listener) {
        super(context, params, baseData, false);
        this.listener = listener;
    }

    RKZGetDataListConnection(Context context, String path, Map<String, Object> params,
                             BaseData baseData, OnGetDataListListener listener) {
        super(context, path, params, baseData, false);
        this.listener = listener;
    }

    /**
     * APIサーバ戻り値からJSONオブジェクト変換
     *
     * @param responseJSON
     * @param status
     */
    @Override
    protected void callBack(final String responseJSON, final RKZResponseStatus status) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (status.isSuccess()) {
                    try {
                        // getInstanceList may throw RKZResponseStatus, which is itself the failure
                        // status; that status is passed on in place of the successful one.
                        List<BaseData> list = baseData.getInstanceList(responseJSON);
                        listener.onGetDataList(list, status);
                    } catch (RKZResponseStatus responseStatus) {
                        listener.onGetDataList(new ArrayList<BaseData>(), responseStatus);
                    }
                } else {
                    // An empty list is passed so listeners can iterate without a null check.
                    listener.onGetDataList(new ArrayList<BaseData>(), status);
                }
            }
        });
    }
}
