/*
 * Fetches the server's current date and passes it to an OnGetCalendarListener. The request runs
 * through the base connection against the tenant URL with the stored credentials. callBack then
 * reads contents.system_date on the Handler's thread, so the listener gets either a parsed
 * Calendar or null with a failure status.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCalendarListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 時刻確認接続
 */
class RKZGetCalendarConnection extends RKZBaseConnection {

    /** イベントリスナ */
    private OnGetCalendarListener listener;

    /**
     * 時刻確認接続
     *
     * @param context
     * @param params
     * @param baseData
     * @param listener
     */
    RKZGetCalendarConnection(Context context, Map<String, Object> params,
                             BaseData baseData, OnGetCalendarListener listener) {
        // false selects the tenant base URL and the stored Basic auth credentials.
        super(context, params, baseData, false);
        this.listener = listener;
    }

    /**
     * 時刻確認接続
     *
     * @param context
     * @param path
     * @param params
     * @param baseData
     * @param listener
     */
    RKZGetCalendarConnection(Context context, String path, Map<String, Object> params,
                             BaseData baseData, OnGetCalendarListener listener) {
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
        // Posting moves the parsing and the listener call onto the thread that built this
        // connection.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (status.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJSON);
                        JSONObject secondJsonObject = jsonObject.optJSONObject("contents");
                        // The date text is converted by CalendarUtil; its handling of odd formats
                        // is decided there.
                        String stringCalendar = secondJsonObject.optString("system_date");
                        Calendar date = CalendarUtil.getCalendar(stringCalendar);
                        listener.onGetCalendar(date, status);
                    } catch (JSONException jE) {
                        // A body that is not valid JSON is reported as code 5011 with the parser's
                        // message and a null date, even though the HTTP exchange succeeded.
                        listener.onGetCalendar(null,
                                new RKZResponseStatus("5011", jE.getMessage()));
                    }
                } else {
                    listener.onGetCalendar(null, status);
                }
            }
        });
    }
}
