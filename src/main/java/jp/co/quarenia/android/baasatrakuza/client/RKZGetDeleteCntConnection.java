/*
 * Asks the server for a deletion count and hands it to an OnGetDeleteCntListener. The shared base
 * connection performs the POST to the tenant URL. callBack then parses contents.mst_delete_cnt on
 * the Handler's thread and reports 0 together with a failing status whenever the request or the
 * parsing fails.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 削除件数取得
 */
public class RKZGetDeleteCntConnection extends RKZBaseConnection {

    /** イベントリスナ */
    private OnGetDeleteCntListener listener;

    RKZGetDeleteCntConnection(Context context, Map<String, Object> params,
                              BaseData baseData, OnGetDeleteCntListener listener) {
        // The BaseData is stored by the base class but not used by this callBack.
        super(context, params, baseData, false);
        this.listener = listener;
    }

    RKZGetDeleteCntConnection(Context context, String path, Map<String, Object> params,
                              BaseData baseData, OnGetDeleteCntListener listener) {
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
        super.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (status.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJSON);
                        JSONObject secondJsonObject = jsonObject.optJSONObject("contents");
                        // optInt returns 0 when the key is missing or not numeric, so a successful
                        // status can still arrive with a count of 0.
                        Integer deleteCnt = secondJsonObject.optInt("mst_delete_cnt");
                        listener.onGetDeleteCnt(deleteCnt, status);
                    } catch (JSONException jE) {
                        // Invalid JSON becomes code 5011 with the parser's message and a count of
                        // 0.
                        listener.onGetDeleteCnt(0,
                                new RKZResponseStatus("5011", jE.getMessage()));
                    }
                } else {
                    listener.onGetDeleteCnt(0, status);
                }
            }
        });
    }
}
