/*
 * Sends one multipart POST to the server on its own thread and hands the raw reply and a parsed
 * status to a subclass. run() calls execute(), which picks the endpoint, sets the Basic auth,
 * Accept-Language and User-Agent headers, writes each entry of params as a text or file part, and
 * reads the whole body into one string. The status code and message are read from the body's
 * "status", "message" and "contents.detail_message" keys. Subclasses implement callBack to turn
 * the body into a result; the subclasses here post that work through HANDLER, so the listener runs
 * on the thread that created the connection.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.RKZUploadFile;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RKZBaseConnection class.
 */
abstract class RKZBaseConnection extends Thread {

    /** タイムアウト値:30秒 */
    private final int TIME_OUT_MILLIS = 30000;

    protected Context context;

    /**
     * Request parameters: each key becomes a form-part name, and values are sent as text via
     * String.valueOf unless they are RKZUploadFile instances. Parts are written in the map's
     * iteration order.
     */
    protected Map<String, Object> params;

    protected BaseData baseData;

    /**
     * When true, the request goes to the authorization URL with the fixed default credentials;
     * when false, it goes to the stored tenant base URL with the stored credentials.
     */
    protected boolean isTenantAuthorize;

    /**
     * Appended to the tenant base URL with no separator, so the base or the path must supply any
     * slash. It is ignored when isTenantAuthorize is set, and null leaves the base URL unchanged.
     */
    protected String path;

    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor, so a
     * connection must be built on a thread that has a Looper, and posted callbacks run on that
     * thread.
     */
    protected final Handler HANDLER = new Handler();

    RKZBaseConnection(Context context, Map<String, Object> params,
                      BaseData baseData, boolean isTenantAuthorize) {
        this.context = context;
        this.params = params;
        this.baseData = baseData;
        this.isTenantAuthorize = isTenantAuthorize;
    }

    /**
     * Same as the other constructor but also stores the path to append to the tenant base URL.
     */
    RKZBaseConnection(Context context, String path, Map<String, Object> params, BaseData baseData,
                      boolean isTenantAuthorize) {
        this(context, params, baseData, isTenantAuthorize);
        this.path = path;
    }

    /**
     * Runs on the thread started for this connection, so the blocking network work in execute()
     * stays off the caller's thread.
     */
    @Override
    public void run() {

        Object[] returnObjects = execute();

        // String.valueOf turns a null body into the text "null", which is what callBack receives
        // after an exception or a failed upload.
        callBack(String.valueOf(returnObjects[0]), (RKZResponseStatus) returnObjects[1]);
    }

    /**
     * APIクライアントを実行する
     */
    protected Object[] execute() {
        // Slot 0 holds the body string, or null on failure. Slot 1 holds the RKZResponseStatus.
        Object[] returnObjects = new Object[2];
        String responseJSON = "";
        RKZResponseStatus returnRKZResponseStatus;
        Preference pref = Preference.getInstance();
        try {
            URL url;
            if (this.isTenantAuthorize) {
                url = new URL(getAuthorizationURL());
            } else {
                String sURL = pref.getTenantBaseUrl(this.context);
                if (this.path != null) {
                    sURL = String.format("%s%s", sURL, this.path);
                }
                url = new URL(sURL);
            }
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("POST");
            uc.setDoOutput(true);
            // Thirty seconds applies only to establishing the connection.
            uc.setConnectTimeout(TIME_OUT_MILLIS);
            String basicAuthId = "BASIC_AUTH_ID_PLACEHOLDER";
            String basicAuthPassword = "BASIC_AUTH_PASSWORD_PLACEHOLDER";
            if (!this.isTenantAuthorize) {
                // APIアクセス時ID/PWセット
                basicAuthId = pref.getBasicAuthId(this.context);
                basicAuthPassword = pref.getBasicAuthPassword(this.context);
            }
            // Two arguments are passed, so getBasicAuthHeaderParam uses them rather than reading
            // preferences. The header is added only when encoding produced a non-empty value.
            String basicAuthHeaderParam = getBasicAuthHeaderParam(this.context, basicAuthId, basicAuthPassword);
            if (!StringUtil.isEmpty(basicAuthHeaderParam)) {
                uc.setRequestProperty("Authorization", "Basic " + basicAuthHeaderParam);
            }
            // The boundary "*****" must match the separators written by getMultipartParam,
            // setBinaryToOutputStream and the closing line below.
            uc.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");

            // ロケール取得
            Locale locale = pref.getLocale(this.context);
            String localestr = locale.getLanguage();
            // Only Chinese keeps its region, since it distinguishes scripts: zh + TW gives
            // "zh-TW", while ja + JP gives "ja".
            if (locale.getLanguage().equals("zh") && !StringUtil.isEmpty(locale.getCountry())) {
                localestr = locale.getLanguage() + "-" + locale.getCountry();
            }
            uc.setRequestProperty("Accept-Language", localestr);
            uc.setRequestProperty("User-Agent", getUserAgent(localestr));

            DataOutputStream os = new DataOutputStream(uc.getOutputStream());

            // Set API parameter
            for (String key : params.keySet()) {
                Object val = params.get(key);
                // A file part that fails to write ends the request at once with code 5011 and a
                // null body, and the response is never read.
                if (val instanceof RKZUploadFile) {
                    try {
                        setBinaryToOutputStream(key, (RKZUploadFile) val, os);
                    } catch (IOException iOE) {
                        returnObjects[0] = null;
                        returnObjects[1] = new RKZResponseStatus("5011",
                                "\u30a2\u30c3\u30d7\u30ed\u30fc\u30c9\u30d5\u30a1\u30a4\u30eb\u306e\u6dfb\u4ed8\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
                        return returnObjects;
                    }
                } else {
                    os.write(getMultipartParam(key, String.valueOf(val)).getBytes());
                }
            }
            // The closing boundary ends the multipart body and must follow every part.
            os.writeBytes("--*****--\r\n");

            // Get API response.
            InputStream is = uc.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String lineText;
            // readLine drops line terminators, so a body spread over several lines is joined
            // without newlines. This is harmless for JSON.
            while ((lineText = reader.readLine()) != null) {
                responseJSON += lineText;
            }
            reader.close();
            os.close();
            String  statusCode = getStatusCode(responseJSON);
            // A body that is not JSON or has no "status" key becomes code 5011 with a fixed SDK
            // error message.
            if (!StringUtil.isEmpty(statusCode)) {
                returnRKZResponseStatus = new RKZResponseStatus(statusCode, getMessage(responseJSON));
            } else {
                returnRKZResponseStatus = new RKZResponseStatus("5011", "SDKエラー");
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL, an I/O error or an HTTP error status, yields a null
            // body and code "011" carrying the exception message, which may itself be null.
            responseJSON = null;
            returnRKZResponseStatus = new RKZResponseStatus("011", e.getMessage());
        }
        returnObjects[0] = responseJSON;
        returnObjects[1] = returnRKZResponseStatus;
        return returnObjects;
    }

    /**
     * ステータスコード取得
     *
     * @param json
     * @return
     */
    private String getStatusCode(String json) {
        // Returns null for an empty body, invalid JSON or a missing "status" key. optString turns
        // a numeric status such as 1001 into "1001".
        String statusCode = null;
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("status")) {
                    statusCode = jsonObject.optString("status");
                }
            } catch (JSONException jE) {}
        }
        return statusCode;
    }

    /**
     * メッセージ取得
     *
     * @param json
     * @return
     */
    protected String getMessage(String json) {
        // Example: {"message":"NG","contents":{"detail_message":"bad id"}} gives "NG : bad id",
        // and a body with only the detail gives " : bad id". A body with neither key gives "",
        // while an empty body or invalid JSON gives null.
        String message = "";
        if (StringUtil.isEmpty(json)) {
            message = null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("message")) {
                    message = message + jsonObject.optString("message");
                }
                if (jsonObject.has("contents")) {
                    JSONObject secondJsonObject = jsonObject.optJSONObject("contents");
                    if (secondJsonObject != null && secondJsonObject.has("detail_message")) {
                        String detailMessage = secondJsonObject.optString("detail_message");
                        if (!StringUtil.isEmpty(detailMessage)) {
                            message = message + " : " + detailMessage;
                        }
                    }
                }
            } catch (JSONException jE) {
                message = null;
            }
        }
        return message;
    }

    /**
     * コールバック
     *
     * @param responseJSON
     * @param status
     */
    protected abstract void callBack(String responseJSON, RKZResponseStatus status);

    /**
     * ベーシック認証情報文字列取得
     *
     * @param context
     * @param authParams
     * @return
     */
    private String getBasicAuthHeaderParam(final Context context, String... authParams) {
        Preference pref = Preference.getInstance();
        String id = null;
        String password = null;
        // Exactly two arguments are taken as id and password; any other count falls back to the
        // stored preferences.
        if (authParams != null && authParams.length == 2) {
            id = authParams[0];
            password = authParams[1];
        } else {
            id = pref.getBasicAuthId(context);
            password = pref.getBasicAuthPassword(context);
        }
        final byte[] basicByteArray = (id + ":" + password).getBytes();
        String returnText = null;
        try {
            // NO_WRAP keeps the Base64 text on one line with no trailing newline, as a header
            // value needs. If the encoding is unsupported, null is returned and no Authorization
            // header is sent.
            returnText = new String(Base64.encode(basicByteArray, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return returnText;
    }

    /**
     * マルチパートパラメータ生成
     *
     * @param key
     * @param value
     * @return
     */
    private String getMultipartParam(String key, String value) {
        // For key "name" and value "abc" the result is "--*****\r\nContent-Disposition: form-data;
        // name=\"name\"; charset=UTF-8\r\n\r\nabc\r\n".
        String returnText = "";
        returnText += "--*****\r\n";
        returnText += "Content-Disposition: form-data; name=\"" + key + "\"; charset=UTF-8\r\n";
        returnText += "\r\n";
        returnText += value;
        return returnText + "\r\n";
    }

    /**
     * バイナリ情報OutputStream設定
     *
     * @param key
     * @param uploadFile
     * @param os
     */
    private void setBinaryToOutputStream(String key, RKZUploadFile uploadFile, DataOutputStream os) throws IOException {
        // If the file, its bytes or its MIME type is missing, no part is written and nothing is
        // reported. An empty file name is replaced with a fixed name.
        if (uploadFile != null && uploadFile.getUploadFile() != null && uploadFile.getMimeType() != null) {
            String fileName = uploadFile.getFileName();
            if (StringUtil.isEmpty(fileName)) {
                fileName = "__uploadFileName";
            }
            try {
                os.writeBytes("--*****\r\n");
                os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"
                        + "Content-Type: " + uploadFile.getMimeType() + "\r\n");
                os.writeBytes("\r\n");
                os.write(uploadFile.getUploadFile(), 0, uploadFile.getUploadFile().length);
                os.writeBytes("\r\n");
            } catch (IOException iOE) {
                throw iOE;
            }
        }
    }

    /**
     * ユーザエージェント取得
     *
     * @param localeString
     * @return
     */
    protected String getUserAgent(String localeString) {
        // Builds "<sdk>/<version> (<locale>) <app name>/<versionName> (AndroidSDK/<API
        // level>,<model>)". A missing app_name resource or package info leaves that piece empty.
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("BaaS@rakuzaSDK/");
        userAgent.append(Define.BAAS_VERSION);
        userAgent.append(" ");
        userAgent.append("(");
        userAgent.append(localeString);
        userAgent.append(")");
        String appName = "";
        int id = this.context.getResources().getIdentifier("app_name", "string", this.context.getPackageName());
        if (id != 0) {
            appName = this.context.getResources().getString(id);
        }
        String versionName = "";
        try {
            versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nNFE) {
        }
        userAgent.append(" ");
        userAgent.append(appName);
        userAgent.append("/");
        userAgent.append(versionName);
        userAgent.append(" ");
        userAgent.append("(");
        userAgent.append("AndroidSDK/");
        userAgent.append(Build.VERSION.SDK_INT);
        userAgent.append(",");
        userAgent.append(Build.MODEL);
        userAgent.append(")");
        return userAgent.toString();
    }

    /**
     * 認証URL取得
     *
     * @return
     */
    private String getAuthorizationURL() {
        // Starts from the default base. A static BuildConfig field "Product" equal to "debug" in
        // any case switches to the dev base, and a non-empty static "AuthorizationURL" field
        // overrides both. Reflection failures leave the current value.
        String strURL = "https://auth.service.example/apps/baas-auth/";
        Class<?> clazz = getBuildConfigClass(this.context.getPackageName());
        if (null != clazz) {
            try {
                Field field = clazz.getDeclaredField("Product");
                Object obj = field.get(null);
                String mode = String.valueOf(obj);
                if (!StringUtil.isEmpty(mode) && mode.toUpperCase().equals("DEBUG")) {
                    strURL = "https://auth.service.example/dev/baas-auth/";
                }
            } catch (Exception e) {
            }
            try {
                Field field1 = clazz.getDeclaredField("AuthorizationURL");
                Object obj1 = field1.get(null);
                String _url = String.valueOf(obj1);
                if (!StringUtil.isEmpty(_url)) {
                    strURL = _url;
                }
            } catch (Exception e) {
            }
        }
        // Adds exactly one slash before the suffix: ".../baas-auth" and ".../baas-auth/" both give
        // ".../baas-auth/api_control/".
        strURL = strURL.substring(strURL.length() - 1).equals("/") ?
                String.format("%sapi_control/", strURL) :
                String.format("%s/api_control/", strURL);

        return strURL;
    }

    /**
     * Tries package prefixes from longest to shortest: for "com.a.b" it looks for
     * com.a.b.BuildConfig, then com.a.BuildConfig, then com.BuildConfig, and returns the first
     * class found. If none is found it logs the last prefix tried and returns null.
     */
    private Class<?> getBuildConfigClass(String packageName) {
        Class clazz = null;
        List<String> packageSubs = Arrays.asList(packageName.split("\\."));
        for (int i = 0; i < packageSubs.size(); i++) {
            packageName = TextUtils.join(".", packageSubs.subList(0, packageSubs.size() - i));
            try {
                clazz = Class.forName(packageName + ".BuildConfig");
                return clazz;
            } catch (Exception e) {
            }
        }
        Log.e("baasatrakuza", String.format("(%s) BuildConfig not found.", packageName));

        return clazz;
    }
}
