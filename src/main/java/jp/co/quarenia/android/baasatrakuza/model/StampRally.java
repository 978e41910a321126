/*
 * Turns a stamp-rally list response into StampRally objects. getInstanceList parses the root JSON
 * and checks for a "contents" object. It then hands each element of the "data" array, written back
 * out as text, to getInstance. getInstance reads the sixteen fixed keys into typed fields,
 * converting the dates through CalendarUtil and the sort number and flag through StringUtil. It
 * then passes the same JSONObject to the inherited attribute methods. initFixationItems and
 * initUnnecessaryItems fill the inherited key lists, and every JSON failure comes out as
 * RKZResponseStatus with code 5011.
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

public class StampRally extends AttributesModel {

	/**
	 * Error code used for every failure here. A missing "contents" block pairs it with
	 * DEFAULT_ERROR_MESSAGE, while a JSONException pairs it with the exception's own message.
	 */
	private static final String DEFAULT_ERROR_KEY = "5011";
	private static final String DEFAULT_ERROR_MESSAGE = "SDKエラー";

	private String code;
	private String name;
	private String short_name;
	private String stamp_rally_detail;
	/**
	 * Start and end are turned from JSON strings into Calendar values by CalendarUtil.getCalendar;
	 * they are not kept as text.
	 */
	private Calendar stamp_rally_start_date;
	private Calendar stamp_rally_end_date;
	private String complete_count_cd;
	private String complete_condition_cd;
	private String stamp_expiration_date_cd;
	/**
	 * The three *_name fields come from keys ending in "_cd_name" (for example
	 * complete_count_cd_name), not from keys that match the field names.
	 */
	private String complete_count_name;
	private String complete_condition_name;
	private String stamp_expiration_date_name;
	private Integer sort_no;
	private Boolean not_use_flg;
	private String stamp_rally_image;
	private String stamp_rally_image_url;

	/**
	 * Works as a factory: the receiver itself is not filled in, and a fresh StampRally is built
	 * for each array element. A missing "contents" block throws, but a "contents" block without
	 * "data" returns an empty list, so callers see an exception in one case and an empty result in
	 * the other. Example: contents {data:[{...},{...}]} returns a two-element list in array order.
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
			// Both branches start a new list; only the else branch adds to it.
			if (isNoData(secondJSONObject, "data")) {
				data = new ArrayList<BaseData>();
			} else {

				// optString turns each element back into JSON text, and getInstance parses that
				// text again. An element that is not an object fails that parse and ends as
				// RKZResponseStatus, which aborts the whole list.
				JSONArray jsonArray = secondJSONObject.optJSONArray("data");
				data = new ArrayList<BaseData>();
				for (int i = 0; i < jsonArray.length(); i++) {
					data.add(getInstance(jsonArray.optString(i)));
				}
			}

			return data;

		} catch (JSONException jE) {
			throw new RKZResponseStatus(DEFAULT_ERROR_KEY, jE.getMessage());
		}
	}

	/**
	 * Reads every fixed key through removeKeyFromJSON first, and only then passes the same
	 * jsonObject to setAttributesByJSON and removeUnnecessaryItemsFromAttributes. A new fixed key
	 * belongs above those two calls and in initFixationItems.
	 */
	private StampRally getInstance(String response) throws RKZResponseStatus {

		StampRally returnModel = new StampRally();

		try {

			JSONObject jsonObject = new JSONObject(response);

			returnModel.code = removeKeyFromJSON(jsonObject, "code");
			returnModel.name = removeKeyFromJSON(jsonObject, "name");
			returnModel.short_name = removeKeyFromJSON(jsonObject, "short_name");
			returnModel.complete_condition_cd = removeKeyFromJSON(jsonObject, "complete_condition_cd");
			returnModel.complete_count_cd = removeKeyFromJSON(jsonObject, "complete_count_cd");
			returnModel.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));
			returnModel.stamp_rally_detail = removeKeyFromJSON(jsonObject, "stamp_rally_detail");
			returnModel.stamp_rally_image = removeKeyFromJSON(jsonObject, "stamp_rally_image");
			returnModel.stamp_rally_image_url = removeKeyFromJSON(jsonObject, "stamp_rally_image_url");
			returnModel.complete_condition_name = removeKeyFromJSON(jsonObject, "complete_condition_cd_name");
			returnModel.complete_count_name = removeKeyFromJSON(jsonObject, "complete_count_cd_name");
			returnModel.stamp_expiration_date_name = removeKeyFromJSON(jsonObject, "stamp_expiration_date_cd_name");

			// Dates are converted from the strings returned by removeKeyFromJSON; the remaining
			// values are stored as returned, apart from sort_no and not_use_flg.
			returnModel.stamp_rally_start_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "stamp_rally_start_date"));
			returnModel.stamp_rally_end_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "stamp_rally_end_date"));
			returnModel.stamp_expiration_date_cd = removeKeyFromJSON(jsonObject, "stamp_expiration_date_cd");
			returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));

			returnModel.setAttributesByJSON(jsonObject);
			returnModel.removeUnnecessaryItemsFromAttributes();
			return returnModel;

		} catch (JSONException jE) {

			// The exception's message is carried into the status, so a malformed element is
			// reported with the parser's text.
			throw new RKZResponseStatus(DEFAULT_ERROR_KEY, jE.getMessage());
		}

	}

	/**
	 * Holds exactly the sixteen keys getInstance reads into fields, though in a different order. A
	 * key added to one place needs adding to the other.
	 */
	@Override
	protected void initFixationItems() {

		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("short_name");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("stamp_rally_detail");
		fixationItems.add("stamp_rally_image");
		fixationItems.add("stamp_rally_image_url");
		fixationItems.add("complete_count_cd");
		fixationItems.add("complete_count_cd_name");
		fixationItems.add("complete_condition_cd");
		fixationItems.add("complete_condition_cd_name");
		fixationItems.add("stamp_expiration_date_cd");
		fixationItems.add("stamp_expiration_date_cd_name");
		fixationItems.add("stamp_rally_start_date");
		fixationItems.add("stamp_rally_end_date");
	}

	/**
	 * Only label_1 is listed as unnecessary for stamp rallies.
	 */
	@Override
	protected void initUnnecessaryItems() {

		unnecessaryItems = new ArrayList<String>();
		unnecessaryItems.add("label_1");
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

	public void setShortName(String short_name) {
		this.short_name = short_name;
	}

	public String getStampRallyDetail() {
		return stamp_rally_detail;
	}

	public void setStampRallyDetail(String stamp_rally_detail) {
		this.stamp_rally_detail = stamp_rally_detail;
	}

	public String getStampRallyImage() {
		return stamp_rally_image;
	}

	public void setStampRallyImage(String stamp_rally_image) {
		this.stamp_rally_image = stamp_rally_image;
	}

	public String getStampRallyImageUrl() {
		return stamp_rally_image_url;
	}

	public void setStampRallyImageUrl(String stamp_rally_image_url) {
		this.stamp_rally_image_url = stamp_rally_image_url;
	}

	public Calendar getStampRallyStartDate() {
		return stamp_rally_start_date;
	}

	public void setStampRallyStartDate(Calendar stamp_rally_start_date) {
		this.stamp_rally_start_date = stamp_rally_start_date;
	}

	public Calendar getStampRallyEndDate() {
		return stamp_rally_end_date;
	}

	public void setStampRallyEndDate(Calendar stamp_rally_end_date) {
		this.stamp_rally_end_date = stamp_rally_end_date;
	}

	public String getCompleteCountCd() {
		return complete_count_cd;
	}

	public void setCompleteCountCd(String complete_count_cd) {
		this.complete_count_cd = complete_count_cd;
	}

	public String getCompleteConditionCd() {
		return complete_condition_cd;
	}

	public void setCompleteConditionCd(String complete_condition_cd) {
		this.complete_condition_cd = complete_condition_cd;
	}

	public String getStampExpirationDateCd() {
		return stamp_expiration_date_cd;
	}

	public void setStampExpirationDateCd(String stamp_expiration_date_cd) {
		this.stamp_expiration_date_cd = stamp_expiration_date_cd;
	}

	public String getCompleteCountName() {
		return complete_count_name;
	}

	public void setCompleteCountName(String complete_count_name) {
		this.complete_count_name = complete_count_name;
	}

	/**
	 * Returns the value read from "complete_condition_cd_name".
	 */
	public String getCompleteConditionName() {
		return complete_condition_name;
	}

	public void setCompleteConditionName(String complete_condition_name) {
		this.complete_condition_name = complete_condition_name;
	}

	public String getStampExpirationDateName() {
		return stamp_expiration_date_name;
	}

	public void setStampExpirationDateName(String stamp_expiration_date_name) {
		this.stamp_expiration_date_name = stamp_expiration_date_name;
	}

	/**
	 * Integer produced by StringUtil.parseInteger from the sort_no string.
	 */
	public Integer getSortNo() {
		return sort_no;
	}

	public void setSortNo(Integer sort_no) {
		this.sort_no = sort_no;
	}

	/**
	 * Boolean object, not boolean; it holds whatever StringUtil.parseBoolean returned for
	 * not_use_flg.
	 */
	public Boolean getNotUseFlg() {
		return not_use_flg;
	}

	public void setNotUseFlg(Boolean not_use_flg) {
		this.not_use_flg = not_use_flg;
	}

}
