/*
 * Builds RKZObjectData objects from an object-list response, one per element of the contents.data
 * array, in array order. getInstanceList finds the array and passes each element's text to
 * getInstance. getInstance moves the fixed columns into fields and sends the rest, or a nested
 * attributes object when present, to the inherited attribute methods.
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

/**
 * オブジェクト情報モデル
 *
 */
public class RKZObjectData extends AttributesModel {
	/** オブジェクトID */
	private String object_id;
	/** コード */
	private String code;
	/** 名称 */
	private String name;
	/** 使用不可フラグ */
	private Boolean not_use_flg;
	/** 短縮名称 */
	private String short_name;
	/** 表示順 */
	private Integer sort_no;
	/** 作成日 */
	private Calendar sys_insert_date;
	/** 更新日 */
	private Calendar sys_update_date;

	/**
	 * 取得オブジェクト情報モデルのリストを生成して返却する
	 * @param pResJson 取得オブジェクト情報リクエストによるレスポンス
	 * @return 取得オブジェクト情報モデルのリスト
	 */
	@Override
	public List<BaseData> getInstanceList(String pResJson)
			throws RKZResponseStatus {
		// A missing contents block yields status 5011 and a missing data entry yields an empty
		// list. JSONExceptions from parsing or from getInstance also become 5011.
		try {
			JSONObject rootJSONObject = new JSONObject(pResJson);
			if(isNoData(rootJSONObject, "contents")){
				throw new RKZResponseStatus("5011", "SDKエラー");
			}
			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

			if(isNoData(secondJSONObject, "data")){
				return new ArrayList<BaseData>();
			}
			// getJSONArray throws JSONException when data is present but not an array, which ends
			// as 5011.
			JSONArray jsonArray = secondJSONObject.getJSONArray("data");

			List<BaseData> data = new ArrayList<BaseData>();
			for(int i = 0; i < jsonArray.length(); i++) {
				// An element that is not a JSON object fails when getInstance parses it, so the
				// whole call fails.
				data.add(getInstance(jsonArray.optString(i)));
			}
			return data;
		}catch(JSONException jE) {
			throw new RKZResponseStatus("5011", jE.getMessage());
		}
	}

	/**
	 * JSONに従ってObjectDataモデルのインスタンスを生成して返却する
	 * @param str JSONテキスト
	 * @return ObjectDataモデルのインスタンス
	 * @throws JSONException
	 */
	public RKZObjectData getInstance(String str) throws JSONException{
		RKZObjectData returnModel = new RKZObjectData();

		try {
			JSONObject jsonObject = new JSONObject(str);

			// String.valueOf on the removed value stores a missing key or a JSON null as the text
			// "null", not as a Java null. A numeric value such as 3 becomes "3".
			returnModel.object_id = String.valueOf(jsonObject.remove("object_id"));
			returnModel.code = String.valueOf(jsonObject.remove("code"));
			returnModel.name = String.valueOf(jsonObject.remove("name"));
			// not_use_flg and sort_no go through the same String.valueOf step before parsing, so
			// sort_no 12 is parsed from "12".
			returnModel.not_use_flg = StringUtil.parseBoolean(String.valueOf(jsonObject.remove("not_use_flg")));
			returnModel.short_name = String.valueOf(jsonObject.remove("short_name"));
			returnModel.sort_no = StringUtil.parseInteger(String.valueOf(jsonObject.remove("sort_no")));
			// The two dates use removeKeyFromJSON instead, and their text goes to
			// CalendarUtil.getCalendar.
			returnModel.sys_insert_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "sys_insert_date"));
			returnModel.sys_update_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "sys_update_date"));

			// When an attributes key is present, only its object feeds the attributes and any
			// other leftover top-level keys are ignored. A non-object attributes value makes
			// getJSONObject throw.
			if(jsonObject.has("attributes")){
				returnModel.setAttributesByJSON(jsonObject.getJSONObject("attributes"));
			}
			else{
				returnModel.setAttributesByJSON(jsonObject);
			}
			returnModel.removeUnnecessaryItemsFromAttributes();

			return returnModel;
		}catch(JSONException jE) {
			throw jE;
		}
	}

	/**
	 * 固定項目のセットアップ
	 */
	@Override
	protected void initFixationItems() {
		// Same names as the keys getInstance moves into fields.
		fixationItems = new ArrayList<String>();
		fixationItems.add("object_id");
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("not_use_flg");
		fixationItems.add("short_name");
		fixationItems.add("sort_no");
		fixationItems.add("sys_insert_date");
		fixationItems.add("sys_update_date");
	}
	/**
	 * unnecessaryItemsに登録する除外項目に関して、継承クラスで記述します。
	 */
	@Override
	protected void initUnnecessaryItems() {
		// Empty list, so no item names count as unnecessary for this model.
		unnecessaryItems = new ArrayList<String>();
	}

	/**
	 * オブジェクトIDを取得します。
	 * @return オブジェクトID
	 */
	public String getObjectId() {
		return object_id;
	}

	/**
	 * オブジェクトIDを設定します。
	 * @param objectId オブジェクトID
	 */
	public void setObjectId(String objectId) {
		this.object_id = objectId;
	}

	/**
	 * コードを取得します。
	 * @return コード
	 */
	public String getCode() {
		return code;
	}

	/**
	 * コードを設定します。
	 * @param code コード
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 名称を取得します。
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 名称を設定します。
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 使用不可フラグを取得します。
	 * @return 使用不可フラグ
	 */
	public Boolean isNotUseFlg() {
		return not_use_flg;
	}

	/**
	 * 使用不可フラグを設定します。
	 * @param notUseFlg 使用不可フラグ
	 */
	public void setNotUseFlg(Boolean notUseFlg) {
		this.not_use_flg = notUseFlg;
	}

	/**
	 * 短縮名称を取得します。
	 * @return 短縮名称
	 */
	public String getShortName() {
		return short_name;
	}

	/**
	 * 短縮名称を設定します。
	 * @param shortName 短縮名称
	 */
	public void setShortName(String shortName) {
		this.short_name = shortName;
	}

	/**
	 * ソート順を取得します。
	 * @return ソート順
	 */
	public Integer getSortNo() {
		return sort_no;
	}

	/**
	 * ソート順を設定します。
	 * @param sortNo ソート順
	 */
	public void setSortNo(Integer sortNo) {
		this.sort_no = sortNo;
	}

	/**
	 * 作成日を取得します。
	 * @return 作成日
	 */
	public Calendar getSysInsertDate() {
		return sys_insert_date;
	}

	/**
	 * 作成日を設定します。
	 * @param sys_insert_date 作成日
	 */
	public void getSysInsertDate(Calendar sys_insert_date) {
		// Takes a Calendar and stores it as the creation date; it shares the getter's name and
		// returns nothing.
		this.sys_insert_date = sys_insert_date;
	}
	/**
	 * 更新日を取得します。
	 * @return 更新日
	 */
	public Calendar getSysUpdateDate() {
		return sys_update_date;
	}

	/**
	 * 更新日を設定します。
	 * @param sys_update_date 更新日
	 */
	public void getSysUpdateDate(Calendar sys_update_date) {
		// Passing a Calendar to getSysUpdateDate stores it as the update date.
		this.sys_update_date = sys_update_date;
	}

}
