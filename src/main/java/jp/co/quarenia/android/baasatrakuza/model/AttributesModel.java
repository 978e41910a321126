/*
 * Serves as the base for models that keep some response keys as typed fields and everything else
 * in a string-keyed map. A subclass strips its known keys with removeKeyFromJSON and then passes
 * the leftover JSONObject to setAttributesByJSON. That method converts it recursively into maps,
 * lists, scalars and upload-file objects. The two key lists that the subclass hooks fill at
 * construction tell the remove methods which entries to drop from the map afterwards.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class AttributesModel extends BaseData {
    /**
     * The map starts empty but becomes null if setAttributes is given null, so the methods below
     * guard against null.
     */
    protected Map<String, Object> attributes = new HashMap<>();
    protected transient List<String> fixationItems;
    protected transient List<String> unnecessaryItems;

    /**
     * The abstract hooks run inside this constructor, before any subclass constructor body or
     * field initializer, so overrides should only assign these inherited lists.
     */
    AttributesModel() {
        initFixationItems();
        initUnnecessaryItems();
    }

    /**
     * Returns the value as text, or null when the key is missing or holds JSON null. The key is
     * always deleted, so the later attribute conversion skips it. A non-string value comes back as
     * text, e.g. a numeric 5 becomes "5".
     */
    protected String removeKeyFromJSON(JSONObject jsonObject, String key) {
        String result;
        if (!jsonObject.isNull(key)) {
            result = jsonObject.optString(key, null);
        } else {
            result = null;
        }
        jsonObject.remove(key);
        return result;
    }

    protected void setAttributesByJSON(JSONObject jsonObject) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }

        attributes.putAll(convertToMap(jsonObject));
    }

    protected Map<String, Object> convertToMap(JSONObject jsonObject) {
        Map<String, Object> newAttributes = new HashMap<>();
        JSONArray names = jsonObject.names();
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                String key = names.optString(i);
                Object value = jsonObject.opt(key);
                if (value instanceof JSONArray) {
                    newAttributes.put(key, convertToList((JSONArray) value));
                } else if (value instanceof JSONObject) {
                    JSONObject jv = (JSONObject) value;
                    // An object tagged with __type__ __rkzUploadFileData__ becomes an
                    // RKZUploadFile whose bytes are Base64-decoded from upload_file. Any other
                    // object recurses into a nested map.
                    if (jv.has("__type__") && jv.opt("__type__").equals("__rkzUploadFileData__")) {
                        byte[] file = Base64.decode((String) jv.opt("upload_file"), Base64.DEFAULT);
                        String fileName = (String) jv.opt("file_name");
                        String mimeType = (String) jv.opt("mime_type");
                        RKZUploadFile uploadFile = new RKZUploadFile(file, fileName, mimeType);
                        newAttributes.put(key, uploadFile);
                    } else {
                        newAttributes.put(key, convertToMap(jv));
                    }
                } else {
                    // A scalar that is null, or whose text is NULL in any letter case, is stored
                    // as a real null; this covers the JSON null literal and the string "null".
                    if (value == null || "NULL".equals(value.toString().toUpperCase())) {
                        newAttributes.put(key, null);
                    } else {
                        newAttributes.put(key, value);
                    }
                }
            }
        }
        return newAttributes;
    }

    /**
     * Arrays are converted element by element. Unlike convertToMap, objects here never become
     * RKZUploadFile, and scalar nulls are kept as they come.
     */
    protected List<Object> convertToList(JSONArray jsonArray) {
        List<Object> newAttributes = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.opt(i);
            if (value instanceof JSONArray) {
                newAttributes.add(convertToList((JSONArray) value));
            } else if (value instanceof JSONObject) {
                newAttributes.add(convertToMap((JSONObject) value));
            } else {
                newAttributes.add(value);
            }
        }
        return newAttributes;
    }

    protected abstract void initFixationItems();

    protected abstract void initUnnecessaryItems();

    public void removeFixationItemsFromAttributes() {
        if (attributes == null) {
            attributes = new HashMap<>();
        } else {
            for (String fixationItem : fixationItems) {
                if (attributes.containsKey(fixationItem)) {
                    attributes.remove(fixationItem);
                }
            }
        }
    }

    public void removeUnnecessaryItemsFromAttributes() {
        if (attributes == null) {
            attributes = new HashMap<>();
        } else {
            for (String unnecessaryItem : unnecessaryItems) {
                if (attributes.containsKey(unnecessaryItem)) {
                    attributes.remove(unnecessaryItem);
                }
            }
        }
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }


    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object getAttributesValue(String key) {
        return attributes != null && attributes.containsKey(key) ? attributes.get(key) : null;
    }

    /**
     * Only String values are returned; any other type, e.g. an Integer 5, yields null rather than
     * its text.
     */
    public String getAttributesValueString(String key) {
        String ret = null;
        if (attributes != null && attributes.containsKey(key)) {
            Object obj = attributes.get(key);
            if (obj instanceof String) {
                ret = String.valueOf(obj);
            }
        }
        return ret;
    }

    public RKZUploadFile getAttributesValueRKZUploadFile(String key) {
        RKZUploadFile ret = null;
        if (attributes != null && attributes.containsKey(key)) {
            Object obj = attributes.get(key);
            if (obj instanceof RKZUploadFile) {
                ret = (RKZUploadFile) obj;
            }
        }
        return ret;
    }

    public void setAttributes(Map<String, Object> attributes) {

        this.attributes = attributes;
    }

    public void setAttributesValue(String key, Object value) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put(key, value);
    }

    public void removeArrributesValue(String key) {
        if (attributes != null) {
            attributes.remove(key);
        }
    }
}
