/*
 * Serves as the common root for response models: each subclass turns a response JSON string into a
 * list of records, and isNoData checks whether a key holds usable content.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseData {
    public abstract List<BaseData> getInstanceList(String responseJSON) throws RKZResponseStatus;

    /**
     * Returns true unless the key holds a non-empty array or object; e.g. [] or a plain string
     * gives true, while {"a":1} gives false.
     */
    public boolean isNoData(JSONObject jsonObject, String key) {
        boolean result = true;
        if (!jsonObject.isNull(key)) {
            do {
                JSONArray jsonArray = jsonObject.optJSONArray(key);
                if (jsonArray != null && jsonArray.length() != 0) {
                    break;
                }

                JSONObject obj = jsonObject.optJSONObject(key);
                if (obj != null && obj.length() != 0) {
                    break;
                }
                return result;
            } while (false);
            result = false;
        }
        return result;
    }
}
