/*
 * Builds StampRallySpot objects from a response whose "contents" holds a "stamp_rally_spots"
 * array, following the same parse-then-convert path as StampRally. getInstanceList checks the
 * envelope and writes each element back out as text for getInstance. getInstance reads the fixed
 * keys into fields, converts an optional nested "spot" object through Spot, then hands the element
 * to the inherited attribute methods. JSON failures become RKZResponseStatus with code 5011.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampRallySpot extends AttributesModel {

	private static final String DEFAULT_ERROR_KEY = "5011";
	private static final String DEFAULT_ERROR_MESSAGE = "SDKエラー";

	private String code;
	private String stamp_rally_cd;
	/**
	 * Filled from the "stamp_rally_cd_name" key.
	 */
	private String stamp_rally_name;
	private String name;
	private Integer sort_no;
	private Boolean not_use_flg;
	/**
	 * Stays null when the element has no "spot" key or its value is not a JSON object, since
	 * optJSONObject returns null in both cases.
	 */
	private Spot spot;

	/**
	 * Like StampRally.getInstanceList, it works as a factory and leaves its receiver untouched.
	 */
	@Override
	public List<BaseData> getInstanceList(String response) throws RKZResponseStatus {

		try {

			JSONObject rootJSONObject = new JSONObject(response);
			if (isNoData(rootJSONObject, "contents")) {

				throw new RKZResponseStatus(DEFAULT_ERROR_KEY, DEFAULT_ERROR_MESSAGE);
			}

			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
			List<BaseData> data = null;
			// No "stamp_rally_spots" gives an empty list, while a missing "contents" throws above.
			if (isNoData(secondJSONObject, "stamp_rally_spots")) {

				data = new ArrayList<BaseData>();

			} else {

				JSONArray jsonArray = secondJSONObject.optJSONArray("stamp_rally_spots");
				data = new ArrayList<BaseData>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element becomes JSON text and is parsed again by getInstance; a
					// non-object element fails there and aborts the list.
					data.add(getInstance(jsonArray.optString(i)));
				}

			}

			return data;

		} catch (JSONException jE) {
			throw new RKZResponseStatus(DEFAULT_ERROR_KEY, jE.getMessage());
		}
	}

	private StampRallySpot getInstance(String response) throws RKZResponseStatus {

		StampRallySpot returnModel = new StampRallySpot();

		try {

			JSONObject jsonObject = new JSONObject(response);

			returnModel.code = removeKeyFromJSON(jsonObject, "code");
			returnModel.stamp_rally_cd = removeKeyFromJSON(jsonObject, "stamp_rally_cd");
			returnModel.stamp_rally_name = removeKeyFromJSON(jsonObject, "stamp_rally_cd_name");
			returnModel.name = removeKeyFromJSON(jsonObject, "name");
			returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));
			returnModel.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));

			// spot is read with optJSONObject, not removeKeyFromJSON, so setAttributesByJSON below
			// receives jsonObject without any removeKeyFromJSON call for "spot"; the key is also
			// listed in initUnnecessaryItems.
			JSONObject spotJSONObject = jsonObject.optJSONObject("spot");

			if (spotJSONObject != null) {

				// The new Spot only serves as the receiver for getInstance, whose returned object
				// replaces it. The nested object is passed as its JSON text.
				Spot spotInfo = new Spot();
				spotInfo = spotInfo.getInstance(spotJSONObject.toString());
				returnModel.spot = spotInfo;
			}

			returnModel.setAttributesByJSON(jsonObject);
			returnModel.removeUnnecessaryItemsFromAttributes();
			return returnModel;

		} catch (JSONException e) {

			throw new RKZResponseStatus(DEFAULT_ERROR_KEY, e.getMessage());
		}

	}

	/**
	 * Matches the keys getInstance reads, including "spot", which it reads separately.
	 */
	@Override
	protected void initFixationItems() {

		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("stamp_rally_cd");
		fixationItems.add("stamp_rally_cd_name");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("spot");
	}

	/**
	 * Two of these keys, stamp_rally_cd_name and spot, are also in fixationItems.
	 */
	@Override
	protected void initUnnecessaryItems() {

		unnecessaryItems = new ArrayList<String>();
		unnecessaryItems.add("stamp_rally_cd_name");
		unnecessaryItems.add("stamp_rally_spot_cd");
		unnecessaryItems.add("stamp_rally_spot_cd_name");
		unnecessaryItems.add("spot");
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStampRallyCd() {
		return stamp_rally_cd;
	}

	public void setStampRallyCd(String stamp_rally_cd) {
		this.stamp_rally_cd = stamp_rally_cd;
	}

	public String getStampRallyName() {
		return stamp_rally_name;
	}

	public void setStampRallyName(String stamp_rally_name) {
		this.stamp_rally_name = stamp_rally_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSortNo() {
		return sort_no;
	}

	public void setSortNo(Integer sort_no) {
		this.sort_no = sort_no;
	}

	public Boolean getNotUseFlg() {
		return not_use_flg;
	}

	public void setNotUseFlg(Boolean not_use_flg) {
		this.not_use_flg = not_use_flg;
	}

	public Spot getSpot() {
		return spot;
	}

	public void setSpot(Spot spot) {
		this.spot = spot;
	}

}
