/*
 * Turns stamp history responses into MyStampHistory objects. Each entry's known keys are mapped to
 * fields, and the rest go through the AttributesModel attribute handling. getInstanceList descends
 * from contents to data to contact_list and passes each list element as text to getInstance.
 * getInstance reads the six known keys through removeKeyFromJSON and converts contact_date with
 * CalendarUtil. Only after that does it hand the same object to setAttributesByJSON and
 * removeUnnecessaryItemsFromAttributes. initFixationItems names the same six keys.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RKZで利用するスタンプ履歴データを表します。
 *
 */
public class MyStampHistory extends AttributesModel {

    private String contact_class_cd;
    private String stamp_rally_cd;
    private String stamp_rally_name;
    private String stamp_rally_spot_cd;
    private String stamp_rally_spot_name;
    private Calendar contact_date;

    /**
     * 入力されたJSON形式文字列からRKZスタンプ履歴データを生成して返却します。
     * 入力された文字列はレスポンススタンプリストデータ形式が前提となります。
     *
     * @param json JSON形式の文字列
     * @return RKZスタンプ履歴データのインスタンスリスト
     * @throws RKZResponseStatus
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // Of the three levels, only a missing contents is an error; a missing data or contact_list
        // each yields an empty list.
        try {
            JSONObject rootJSONObject = new JSONObject(json);

            // contentsデータを取得
            if (isNoData(rootJSONObject, "contents")) {
                // Status 5011 is the same code used for JSON parse failures, so callers cannot
                // tell the two apart by code alone.
                throw new RKZResponseStatus("5011", "SDK\u30a8\u30e9\u30fc");
            }

            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
            List<BaseData> returnList;
            if (isNoData(secondJSONObject, "data")) {
                returnList = new ArrayList<>();
            } else {
                // Here data must be an object that holds contact_list, unlike the coupon and
                // read-history responses, where data itself is the array.
                JSONObject thirdJSONObject = secondJSONObject.optJSONObject("data");
                if (isNoData(thirdJSONObject, "contact_list")) {
                    returnList = new ArrayList<>();
                } else {
                    JSONArray jsonArray = thirdJSONObject.optJSONArray("contact_list");

                    returnList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString re-serialises each element and getInstance parses it again, so
                        // an element that is not a JSON object makes that parse fail.
                        returnList.add(getInstance(jsonArray.optString(i)));
                    }
                }
            }
            return returnList;
        } catch (JSONException jE) {
            // Catches parse failures of the root text and of the nested levels; failures inside
            // getInstance are already wrapped there.
            throw new RKZResponseStatus("5011", jE.getMessage());
        }
    }

    /**
     * RKZスタンプリストをインスタンス化して返却します。
     *
     * @param json JSON形式の文字列
     * @return スタンプ履歴のインスタンス
     * @throws RKZResponseStatus
     */
    private MyStampHistory getInstance(String json) throws RKZResponseStatus {
        MyStampHistory returnModel = new MyStampHistory();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Every known key is read through removeKeyFromJSON on the same jsonObject that
            // setAttributesByJSON receives below, so any new typed field must be read above that
            // call.
            returnModel.contact_class_cd = removeKeyFromJSON(jsonObject, "contact_class_cd");
            returnModel.stamp_rally_cd = removeKeyFromJSON(jsonObject, "stamp_rally_cd");
            // The response key is stamp_rally_cd_name, but the field drops the _cd; the same holds
            // for the spot name below.
            returnModel.stamp_rally_name = removeKeyFromJSON(jsonObject, "stamp_rally_cd_name");
            returnModel.stamp_rally_spot_cd = removeKeyFromJSON(jsonObject, "stamp_rally_spot_cd");
            returnModel.stamp_rally_spot_name = removeKeyFromJSON(jsonObject, "stamp_rally_spot_cd_name");
            // The date is read as text first and then converted, so a missing key reaches
            // CalendarUtil.getCalendar as whatever removeKeyFromJSON returns for it.
            returnModel.contact_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "contact_date"));
            // Keys outside the fixed list are kept as attributes.
            returnModel.setAttributesByJSON(jsonObject);
            // Called after setAttributesByJSON, so it works on the attributes just built from this
            // entry, using the list from initUnnecessaryItems.
            returnModel.removeUnnecessaryItemsFromAttributes();
        } catch (JSONException jE) {
            // Wrapping here makes a bad entry surface with the same 5011 status as a bad root
            // document.
            throw new RKZResponseStatus("5011", jE.getMessage());
        }

        return returnModel;
    }

    /**
     * レスポンスで必ず返却される項目キー名を定義します。
     */
    @Override
    protected void initFixationItems() {
        // These six keys match the ones getInstance reads into fields, including the _cd_name
        // spellings the response uses.
        fixationItems = new ArrayList<>();
        fixationItems.add("contact_class_cd");
        fixationItems.add("stamp_rally_cd");
        fixationItems.add("stamp_rally_cd_name");
        fixationItems.add("stamp_rally_spot_cd");
        fixationItems.add("stamp_rally_spot_cd_name");
        fixationItems.add("contact_date");
    }

    /**
     * 利用しない項目のキー名を定義します。
     */
    @Override
    protected void initUnnecessaryItems() {
        // An empty list: stamp history names no extra keys as unnecessary.
        unnecessaryItems = new ArrayList<>();
    }

    /**
     * 連絡区分コードを返却します。
     * @return 連絡区分コード
     */
    public String getContactClassCd() {
        return contact_class_cd;
    }

    /**
     * 連絡区分コードを設定します。
     * @param contact_class_cd 連絡区分コード
     */
    public void setContactClassCd(String contact_class_cd) {
        this.contact_class_cd = contact_class_cd;
    }

    /**
     * スタンプラリーコードを返却します。
     * @return スタンプラリーコード
     */
    public String getStampRallyCd() {
        return stamp_rally_cd;
    }

    /**
     * スタンプラリーコードを設定します。
     * @param stamp_rally_cd 設定するスタンプラリーコード
     */
    public void setStampRallyCd(String stamp_rally_cd) {
        this.stamp_rally_cd = stamp_rally_cd;
    }

    /**
     * スタンプラリー名を返却します。
     * @return スタンプラリー名
     */
    public String getStampRallyName() {
        return stamp_rally_name;
    }

    /**
     * スタンプラリー名を設定します。
     * @param stamp_rally_name 設定するスタンプラリー名
     */
    public void setStampRallyName(String stamp_rally_name) {
        this.stamp_rally_name = stamp_rally_name;
    }

    /**
     * スポットコードを返却します。
     * @return スポットコード
     */
    public String getStampRallySpotCd() {
        return stamp_rally_spot_cd;
    }

    /**
     * スポットコードを設定します。
     * @param stamp_rally_spot_cd 設定するスポットコード
     */
    public void setStampRallySpotCd(String stamp_rally_spot_cd) {
        this.stamp_rally_spot_cd = stamp_rally_spot_cd;
    }

    /**
     * スポット名を返却します。
     * @return スポット名
     */
    public String getStampRallySpotName() {
        return stamp_rally_spot_name;
    }

    /**
     * スポット名を設定します。
     * @param stamp_rally_spot_name 設定するスポット名
     */
    public void setStampRallySpotName(String stamp_rally_spot_name) {
        this.stamp_rally_spot_name = stamp_rally_spot_name;
    }

    /**
     * 連絡日を返却します。
     * @return 連絡日
     */
    public Calendar getContactDate() {
        return contact_date;
    }

    /**
     * 連絡日を設定します。
     * @param contact_date 設定する連絡日
     */
    public void setContactDate(Calendar contact_date) {
        this.contact_date = contact_date;
    }
}
