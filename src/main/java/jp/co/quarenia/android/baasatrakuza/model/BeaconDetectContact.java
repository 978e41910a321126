/*
 * Parses a beacon contact-history response into BeaconDetectContact records. getInstanceList walks
 * contents, then data, then data.contact_list, and getInstance reads each list element into typed
 * fields. The class extends BaseData directly rather than AttributesModel, so keys outside the
 * fixed set are dropped rather than kept, and the source JSON is read without removing any keys.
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

public class BeaconDetectContact extends BaseData {
    private String beacon_id;
    private String beacon_spot_cd;
    private String contact_class_cd;
    private String contact_class_cd_name;
    private String contact_method_class_cd;
    private String contact_method_class_cd_name;
    private String contact_no;
    /**
     * Holds the Calendar built by CalendarUtil from the contact_date text; setContactDate stores
     * the object it is given, not a copy.
     */
    private Calendar contact_date;
    private String remarks;
    /**
     * Boxed Integer; setRssi accepts null, so readers must allow for it.
     */
    private Integer rssi;
    private String target_tenant_id;
    private String user_id;

    @Override
    public List<BaseData> getInstanceList(String responseJSON) throws RKZResponseStatus {
        try {
            JSONObject jsonObject = new JSONObject(responseJSON);
            // A missing or empty contents or data object is an SDK error with code 5011, while an
            // empty or absent contact_list is a normal empty result.
            if (isNoData(jsonObject, "contents")) {
                throw new RKZResponseStatus("5011", "SDKエラー");
            }
            jsonObject = jsonObject.optJSONObject("contents");
            if (isNoData(jsonObject, "data")) {
                throw new RKZResponseStatus("5011", "SDKエラー");
            }
            jsonObject = jsonObject.optJSONObject("data");
            List<BaseData> list;
            if (isNoData(jsonObject, "contact_list")) {
                list = new ArrayList<>();
            } else {
                JSONArray array = jsonObject.optJSONArray("contact_list");
                list = new ArrayList<>();
                // Every element is turned into text with optString and parsed again in
                // getInstance; a parse failure there becomes code 5011 in the catch below.
                for (int i = 0; i < array.length(); i++) {
                    list.add(getInstance(array.optString(i)));
                }
            }
            return list;
        } catch (JSONException e) {
            throw new RKZResponseStatus("5011", e.getMessage());
        }
    }

    /**
     * Public, and it reads only the given JSON string, not this instance's state, so any instance,
     * e.g. one made with the default constructor, can produce a new record. String fields whose
     * keys are absent stay null.
     */
    public BeaconDetectContact getInstance(String jsonString) throws JSONException {
        try {
            BeaconDetectContact result = new BeaconDetectContact();
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString with a null fallback yields null for an absent key, and a present
            // non-string value comes back as text, e.g. a numeric beacon_id 12 becomes "12".
            result.beacon_id = jsonObject.optString("beacon_id", null);
            result.beacon_spot_cd = jsonObject.optString("beacon_spot_cd", null);
            result.contact_class_cd = jsonObject.optString("contact_class_cd", null);
            result.contact_class_cd_name = jsonObject.optString("contact_class_cd_name", null);
            result.contact_method_class_cd = jsonObject.optString("contact_method_class_cd", null);
            result.contact_method_class_cd_name = jsonObject.optString("contact_method_class_cd_name", null);
            result.contact_no = jsonObject.optString("contact_no", null);
            // contact_date here and rssi below are passed as text to CalendarUtil and StringUtil,
            // which convert them into their typed forms.
            result.contact_date = CalendarUtil.getCalendar(jsonObject.optString("contact_date", null));
            result.remarks = jsonObject.optString("remarks", null);
            result.rssi = StringUtil.parseInteger(jsonObject.optString("rssi", null));
            result.target_tenant_id = jsonObject.optString("target_tenant_id", null);
            result.user_id = jsonObject.optString("user_id", null);
            return result;
        } catch (JSONException e) {
            throw e;
        }
    }

    public String getBeaconId() {
        return beacon_id;
    }

    public void setBeaconId(String beaconId) {
        this.beacon_id = beaconId;
    }

    public String getBeaconSpotCd() {
        return beacon_spot_cd;
    }

    public void setBeaconSpotCd(String beaconSpotCd) {
        this.beacon_spot_cd = beaconSpotCd;
    }

    public String getContactClassCd() {
        return contact_class_cd;
    }

    public void setContactClassCd(String contactClassCd) {
        this.contact_class_cd = contactClassCd;
    }

    public String getContactClassCdName() {
        return contact_class_cd_name;
    }

    public void setContactClassCdName(String contactClassCdName) {
        this.contact_class_cd_name = contactClassCdName;
    }

    public String getContactMethodClassCd() {
        return contact_method_class_cd;
    }

    public void setContactMethodClassCd(String contactMethodClassCd) {
        this.contact_method_class_cd = contactMethodClassCd;
    }

    public String getContactMethodClassCdName() {
        return contact_method_class_cd_name;
    }

    public void setContactMethodClassCdName(String contactMethodClassCdName) {
        this.contact_method_class_cd_name = contactMethodClassCdName;
    }

    public String getContactNo() {
        return contact_no;
    }

    public void setContactNo(String contactNo) {
        this.contact_no = contactNo;
    }

    public Calendar getContactDate() {
        return contact_date;
    }

    public void setContactDate(Calendar contactDate) {
        this.contact_date = contactDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public String getTargetTenantId() {
        return target_tenant_id;
    }

    public void setTargetTenantId(String targetTenantId) {
        this.target_tenant_id = targetTenantId;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }
}
