/*
 * Turns a back-end JSON response into a list of Coupon objects. Each coupon takes its code from
 * the "code" key and hands every other key to the inherited attribute handling. If isNoData flags
 * the contents node, or parsing fails, it throws status 5011. If it flags the data node, the list
 * comes back empty.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupon model. code is the one fixed key, and any other key from the response lands in
 * attributes.
 */
public class Coupon extends AttributesModel {

    private String code;

    @Override
    public List<BaseData> getInstanceList(String responseJSON) throws RKZResponseStatus {
        try {
            JSONObject jsonObject = new JSONObject(responseJSON);
            if (isNoData(jsonObject, "contents")) {
                throw new RKZResponseStatus("5011", "SDKエラー");
            }
            jsonObject = jsonObject.optJSONObject("contents");
            List<BaseData> list = new ArrayList<>();
            if (!isNoData(jsonObject, "data")) {
                JSONArray array = jsonObject.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is read back as a string with optString and then parsed
                    // again as its own object in getInstance.
                    list.add(getInstance(array.optString(i)));
                }
            }
            return list;
        } catch (JSONException e) {
            // Parse failures become status 5011 carrying the JSON library's message, so callers
            // only ever catch RKZResponseStatus.
            throw new RKZResponseStatus("5011", e.getMessage());
        }
    }

    private Coupon getInstance(String jsonString) throws JSONException {
        Coupon result = new Coupon();
        JSONObject jsonObject = new JSONObject(jsonString);
        result.code = removeKeyFromJSON(jsonObject, "code");
        // Must follow removeKeyFromJSON, because whatever remains becomes an attribute.
        result.setAttributesByJSON(jsonObject);
        result.removeUnnecessaryItemsFromAttributes();
        return result;
    }

    @Override
    protected void initFixationItems() {
        fixationItems = new ArrayList<>();
        // Lists "code" as the fixed item, the same key that getInstance takes out of the JSON.
        fixationItems.add("code");
    }

    @Override
    protected void initUnnecessaryItems() {
        unnecessaryItems = new ArrayList<>();
    }

    public String getCode() {
        return code;
    }
}
