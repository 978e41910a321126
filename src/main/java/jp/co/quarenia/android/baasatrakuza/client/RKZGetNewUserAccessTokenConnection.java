/*
 * Requests a new user access token and passes it as a string to an OnGetStringListener. No
 * BaseData is needed, since the token is read directly from contents.new_access_token in the JSON
 * body on the Handler's thread. Failures deliver a null token with the failing status.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStringListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZGetNewUserAccessTokenConnection extends RKZBaseConnection {

    /** イベントリスナ */
    private OnGetStringListener listener;

    RKZGetNewUserAccessTokenConnection(Context context, Map<String, Object> params,
                                       OnGetStringListener listener) {
        // null is passed for BaseData because this callBack parses the body itself.
        super(context, params, null, false);
        this.listener = listener;
    }

    RKZGetNewUserAccessTokenConnection(Context context, String path, Map<String, Object> params,
                                       OnGetStringListener listener) {
        super(context, path, params, null, false);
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

                        // optString yields "" rather than null when the token key is absent, so a
                        // successful status may come with an empty token.
                        listener.onGetString(
                                secondJsonObject.optString("new_access_token"),
                                status);
                    } catch (JSONException jE) {
                        // Invalid JSON is reported as code 5011 with a null token.
                        listener.onGetString(null,
                                new RKZResponseStatus("5011", jE.getMessage()));
                    }
                } else {
                    listener.onGetString(null, status);
                }
            }
        });
    }
}
