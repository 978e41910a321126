/*
 * Registers for a model-change code and passes the code and its expiry date to an
 * OnRegistModelChangeCodeListener. After the base connection's POST, callBack reads
 * contents.model_change_code and contents.limit_date on the Handler's thread, turning the date
 * text into a Calendar through CalendarUtil. On failure both values are null and the listener gets
 * the failing status.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZGetRegistModelChangeCodeConnection extends RKZBaseConnection {

    /** イベントリスナ */
    private OnRegistModelChangeCodeListener listener;

    RKZGetRegistModelChangeCodeConnection(Context context, Map<String, Object> params,
                                          BaseData baseData, OnRegistModelChangeCodeListener listener) {
        super(context, params, baseData, false);
        this.listener = listener;
    }

    RKZGetRegistModelChangeCodeConnection(Context context, String path, Map<String, Object> params,
                                          BaseData baseData, OnRegistModelChangeCodeListener listener) {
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

                       // optString gives "" if the code key is missing, so success does not
                       // guarantee a non-empty code.
                       String modelChangeCode = secondJsonObject.optString("model_change_code");

                       // The expiry text is converted by CalendarUtil; a missing key passes "" to
                       // it.
                       Calendar limitDate = CalendarUtil.getCalendar(secondJsonObject.optString("limit_date"));

                       listener.onRegistModelChangeCode(modelChangeCode, limitDate, status);
                   } catch (JSONException jE)  {
                       // Invalid JSON becomes code 5011 with the parser's message, and both the
                       // code and the date are null.
                       listener.onRegistModelChangeCode(null, null,
                               new RKZResponseStatus("5011", jE.getMessage()));
                   }
                } else {
                    listener.onRegistModelChangeCode(null, null, status);
                }
            }
        });
    }
}
