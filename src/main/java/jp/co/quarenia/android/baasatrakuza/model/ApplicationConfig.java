/*
 * Turns an API response into one application-settings record. getInstanceList unwraps
 * contents.data. getInstance copies each known key into a typed field and deletes it from the JSON
 * object, and the keys that remain become free-form attributes through the AttributesModel
 * helpers. initFixationItems builds the list of fixed keys that removeFixationItemsFromAttributes
 * later strips from those attributes. The getters and setters hand the typed fields over without
 * converting them.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationConfig extends AttributesModel {

    private String code;
    private String name;
    private String short_name;
    private String version_android;
    private String version_ios;
    private Calendar app_end_dte;
    private Boolean app_end_flg;
    private String app_end_message;
    private String app_store_url;
    private String google_play_store_url;
    private Integer sort_no;
    private Boolean not_use_flg;

    /**
     * Only the first element of the data array is parsed, so the returned list holds exactly one
     * record and any further elements are ignored. A missing or empty data entry raises code 9011.
     * Any JSON parse failure is rethrown as code 5011 with the parser's message.
     */
    @Override
    public List<BaseData> getInstanceList(String responseJSON) throws RKZResponseStatus {
        try {
            JSONObject jsonObject = new JSONObject(responseJSON).optJSONObject("contents");
            if (isNoData(jsonObject, "data")) {
                throw new RKZResponseStatus("9011", "API整合性エラー");
            }

            JSONArray array = jsonObject.optJSONArray("data");
            List<BaseData> list = new ArrayList<>();
            // optString(0) returns the element as JSON text, and getInstance parses that text
            // again into its own JSONObject.
            list.add(getInstance(array.optString(0)));
            return list;
        } catch (JSONException e) {
            throw new RKZResponseStatus("5011", e.getMessage());
        }
    }

    private ApplicationConfig getInstance(String jsonString) throws JSONException {
        ApplicationConfig result = new ApplicationConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            result.code = removeKeyFromJSON(jsonObject, "code");
            result.name = removeKeyFromJSON(jsonObject, "name");
            result.short_name = removeKeyFromJSON(jsonObject, "short_name");
            result.version_android = removeKeyFromJSON(jsonObject, "version_android");
            result.version_ios = removeKeyFromJSON(jsonObject, "version_ios");
            // The raw string goes to CalendarUtil for conversion, or null when the key is absent
            // or holds JSON null. The StringUtil parsers below receive their raw values the same
            // way.
            result.app_end_dte = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "app_end_dte"));
            result.app_end_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "app_end_flg"));
            result.app_end_message = removeKeyFromJSON(jsonObject, "app_end_message");
            result.app_store_url = removeKeyFromJSON(jsonObject, "app_store_url");
            result.google_play_store_url = removeKeyFromJSON(jsonObject, "google_play_store_url");
            result.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));
            result.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));
            // This must run after every removeKeyFromJSON call. The keys already copied into
            // fields have been deleted from jsonObject, so only the remaining keys land in
            // attributes. Moving this call earlier would duplicate each typed field inside the
            // attributes map.
            result.setAttributesByJSON(jsonObject);
            // With the empty list from initUnnecessaryItems, this call removes nothing for this
            // class.
            result.removeUnnecessaryItemsFromAttributes();
        } catch (JSONException e) {
            throw e;
        }
        return result;
    }

    /**
     * These keys count as fixed columns rather than attributes. The two update_notify_flg entries
     * have no field here, so getInstance leaves them in attributes and only
     * removeFixationItemsFromAttributes takes them out.
     */
    @Override
    protected void initFixationItems() {
        fixationItems = new ArrayList<>();
        fixationItems.add("code");
        fixationItems.add("name");
        fixationItems.add("short_name");
        fixationItems.add("update_notify_flg_android");
        fixationItems.add("version_android");
        fixationItems.add("update_notify_flg_ios");
        fixationItems.add("version_ios");
        fixationItems.add("app_end_dte");
        fixationItems.add("app_end_flg");
        fixationItems.add("app_store_url");
        fixationItems.add("google_play_store_url");
        fixationItems.add("sort_no");
        fixationItems.add("not_use_flg");
        fixationItems.add("app_end_message");
    }

    /**
     * No keys are excluded, so removeUnnecessaryItemsFromAttributes leaves attributes unchanged
     * for this type.
     */
    @Override
    protected void initUnnecessaryItems() {
        unnecessaryItems = new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return short_name;
    }

    public void setShortName(String shortName) {
        this.short_name = shortName;
    }

    public String getVersionAndroid() {
        return version_android;
    }

    public void setVersionAndroid(String versionAndroid) {
        this.version_android = versionAndroid;
    }

    public String getVersionIos() {
        return version_ios;
    }

    public void setVersionIos(String versionIos) {
        this.version_ios = versionIos;
    }

    public Calendar getAppEndDte() {
        return app_end_dte;
    }

    public void setAppEndDte(Calendar appEndDte) {
        this.app_end_dte = appEndDte;
    }

    /**
     * Returns the boxed value, which can be null because setAppEndFlg accepts null, so unboxing it
     * to boolean without a check would throw.
     */
    public Boolean isAppEndFlg() {
        return app_end_flg;
    }

    public void setAppEndFlg(Boolean appEndFlg) {
        this.app_end_flg = appEndFlg;
    }

    public String getAppEndMessage() {
        return app_end_message;
    }

    public void setAppEndMessage(String appEndMessage) {
        this.app_end_message = appEndMessage;
    }

    public String getAppStoreUrl() {
        return app_store_url;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.app_store_url = appStoreUrl;
    }

    public String getGooglePlayStoreUrl() {
        return google_play_store_url;
    }

    public void setGooglePlayStoreUrl(String googlePlayStoreUrl) {
        this.google_play_store_url = googlePlayStoreUrl;
    }

    public Integer getSortNo() {
        return sort_no;
    }

    public void setSortNo(Integer sortNo) {
        this.sort_no = sortNo;
    }

    public Boolean isNotUseFlg() {
        return not_use_flg;
    }

    public void setNotUseFlg(Boolean notUseFlg) {
        this.not_use_flg = notUseFlg;
    }
}
