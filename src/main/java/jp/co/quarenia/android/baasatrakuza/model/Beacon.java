/*
 * Parses a beacon list response into Beacon records. getInstanceList checks contents, then parses
 * every element of contents.data with getInstance. getInstance moves known keys into typed fields
 * and leaves the rest as attributes. Missing contents is an error, while missing or empty data
 * yields an empty list.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Beacon extends AttributesModel {

    private String code;
    private String name;
    private String short_name;
    private String beacon_id;
    private String beacon_type_cd;
    private Integer major;
    private Integer minor;
    private Boolean not_use_flg;
    private Integer sort_no;

    @Override
    public List<BaseData> getInstanceList(String responseJSON) throws RKZResponseStatus {
        try {
            JSONObject jsonObject = new JSONObject(responseJSON);
            // Absent, null or empty contents is treated as an SDK error with code 5011.
            if (isNoData(jsonObject, "contents")) {
                throw new RKZResponseStatus("5011", "SDKエラー");
            }
            jsonObject = jsonObject.optJSONObject("contents");
            List<BaseData> list;
            // An empty or absent data entry is a valid result and returns an empty list instead of
            // an error.
            if (isNoData(jsonObject, "data")) {
                list = new ArrayList<>();
            } else {
                JSONArray array = jsonObject.optJSONArray("data");
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is taken as JSON text and parsed again by getInstance; a parse
                    // failure there ends the loop and surfaces as code 5011.
                    list.add(getInstance(array.optString(i)));
                }
            }
            return list;
        } catch (JSONException e) {
            throw new RKZResponseStatus("5011", e.getMessage());
        }
    }

    private Beacon getInstance(String jsonString) throws JSONException {
        try {
            Beacon result = new Beacon();
            JSONObject jsonObject = new JSONObject(jsonString);
            result.code = removeKeyFromJSON(jsonObject, "code");
            result.name = removeKeyFromJSON(jsonObject, "name");
            result.short_name = removeKeyFromJSON(jsonObject, "short_name");
            result.beacon_id = removeKeyFromJSON(jsonObject, "beacon_id");
            result.beacon_type_cd = removeKeyFromJSON(jsonObject, "beacon_type_cd");
            // major, minor and sort_no arrive as text from removeKeyFromJSON and are converted by
            // StringUtil.parseInteger.
            result.major = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "major"));
            result.minor = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "minor"));
            result.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));
            result.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));
            // This runs after the fixed keys are removed, so attributes hold only the remaining
            // keys. The empty unnecessaryItems list then makes the next call do nothing.
            result.setAttributesByJSON(jsonObject);
            result.removeUnnecessaryItemsFromAttributes();
            return result;
        } catch (JSONException e) {
            throw e;
        }
    }

    /**
     * These nine keys match the ones getInstance already removes. After a parse,
     * removeFixationItemsFromAttributes finds none of them unless they were added later through
     * setAttributesValue.
     */
    @Override
    protected void initFixationItems() {
        fixationItems = new ArrayList<>();
        fixationItems.add("code");
        fixationItems.add("name");
        fixationItems.add("short_name");
        fixationItems.add("beacon_id");
        fixationItems.add("beacon_type_cd");
        fixationItems.add("major");
        fixationItems.add("minor");
        fixationItems.add("not_use_flg");
        fixationItems.add("sort_no");
    }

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

    public String getBeaconId() {
        return beacon_id;
    }

    public void setBeaconId(String beaconId) {
        this.beacon_id = beaconId;
    }

    public String getBeaconTypeCd() {
        return beacon_type_cd;
    }

    public void setBeaconTypeCd(String beaconTypeCd) {
        this.beacon_type_cd = beaconTypeCd;
    }

    public Integer getMajor() {
        return major;
    }

    /**
     * Takes a primitive int, which is autoboxed into the Integer field, so null cannot be set
     * here; setMinor below works the same way.
     */
    public void setMajor(int major) {
        this.major = major;
    }

    public Integer getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public Boolean isNotUseFlg() {
        return not_use_flg;
    }

    public void setNotUseFlg(Boolean notUseFlg) {
        this.not_use_flg = notUseFlg;
    }

    public Integer getSortNo() {
        return sort_no;
    }

    public void setSortNo(Integer sortNo) {
        this.sort_no = sortNo;
    }
}
