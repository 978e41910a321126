/*
 * Turns a field-definition response into RKZFieldData objects, one per entry of
 * contents.field_list. getInstanceList walks the field_list keys and passes each value's text to
 * getInstance. getInstance fills the fixed properties, then hands the leftover JSON to the
 * inherited attribute methods. initFixationItems and initUnnecessaryItems override AttributesModel
 * hooks and supply the fixed item names and the unnecessary item names.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * フィールド情報モデル
 */
public class RKZFieldData extends AttributesModel {
	/** フィールド名 */
	private String field_name;
	/** ラベル */
	private String label_str;
	/** データ型ID */
	private String data_type_id;
	/** 表示タイプ */
	private String display_type;
	/** 必須フラグ */
	private Boolean is_required_flg;
	/** 入力最小 */
	private Double min_length;
	/** 入力最大 */
	private Double max_length;
	/** 読取専用フラグ */
	private String read_only_flg;
	/** ヘルプテキスト */
	private String help_txt;
	/** 表示順 */
	private Integer sort_no;
	/** 非表示フラグ */
	private Boolean not_visible_flg;

	/**
	 * 取得フィールド情報モデルのリストを生成して返却する
	 * @param pResJson 取得フィールド情報リクエストによるレスポンス
	 * @return 取得フィールド情報モデルのリスト
	 */
	@Override
	public List<BaseData> getInstanceList(String pResJson) throws RKZResponseStatus {
		// A missing contents block is an error with status 5011, but a missing field_list inside
		// it is a valid empty result. Any JSONException along the way, including one from
		// getInstance, also becomes 5011 with the parser's message.
		try {
			JSONObject rootJSONObject = new JSONObject(pResJson);
			if(isNoData(rootJSONObject, "contents")){
				throw new RKZResponseStatus("5011", "SDKエラー");
			}
			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

			if(isNoData(secondJSONObject, "field_list")) {
				return new ArrayList<BaseData>();
			}
			JSONObject jsonObject = secondJSONObject.optJSONObject("field_list");

			List<BaseData> data = new ArrayList<BaseData>();
			// Each key of field_list is a field name and its value is that field's definition. For
			// example, {"nickname":{"label_str":"Name","sort_no":"1"}} yields one model whose
			// getFieldName() is "nickname". The list follows the object's key iteration order;
			// nothing here sorts by sort_no.
			Iterator<String> it = jsonObject.keys();
			while(it.hasNext()){
				String fieldName = it.next();
				// getInstance parses the value's text again as a JSON object. A value that is not
				// an object raises JSONException, so the whole call fails with 5011 rather than
				// skipping that field.
				data.add(getInstance(jsonObject.getString(fieldName), fieldName));
			}
			return data;
		} catch (JSONException jE) {
			throw new RKZResponseStatus("5011", jE.getMessage());
		}
	}
	/**
	 * JSONに従ってFieldDataモデルのインスタンスを生成して返却する
	 * @param str JSONテキスト
	 * @param fieldName フィールド名
	 * @return FieldDataモデルのインスタンス
	 * @throws JSONException
	 */
	private RKZFieldData getInstance(String str, String fieldName) throws JSONException {
		try {
			// Each field gets a fresh instance, so the object getInstanceList was called on keeps
			// its own fields as they were.
			RKZFieldData returnModel = new RKZFieldData();
			JSONObject jsonObject = new JSONObject(str);

			// field_name comes from the field_list key, not from the value body, so a "field_name"
			// entry inside the body is neither read nor removed here.
			returnModel.field_name = fieldName;
			returnModel.label_str = removeKeyFromJSON(jsonObject, "label_str");
			returnModel.data_type_id = removeKeyFromJSON(jsonObject, "data_type_id");
			returnModel.display_type = removeKeyFromJSON(jsonObject, "display_type");
			returnModel.is_required_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "is_required_flg"));
			returnModel.min_length = StringUtil.parseDouble(removeKeyFromJSON(jsonObject, "min_length"));
			returnModel.max_length = StringUtil.parseDouble(removeKeyFromJSON(jsonObject, "max_length"));
			// read_only_flg is kept as raw text, unlike is_required_flg and not_visible_flg, which
			// become Boolean through StringUtil.parseBoolean.
			returnModel.read_only_flg = removeKeyFromJSON(jsonObject, "read_only_flg");
			returnModel.help_txt = removeKeyFromJSON(jsonObject, "help_txt");
			returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));
			returnModel.not_visible_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_visible_flg"));

			// Every fixed key has gone through removeKeyFromJSON before this call, and
			// removeUnnecessaryItemsFromAttributes runs only after the attributes are set.
			returnModel.setAttributesByJSON(jsonObject);
			returnModel.removeUnnecessaryItemsFromAttributes();

			return returnModel;
		} catch(JSONException jE) {
			throw jE;
		}
	}

	/**
	 * 固定項目のセットアップ
	 */
	@Override
	protected void initFixationItems() {
		// These names match the keys getInstance stores in fields, with field_name standing for
		// the field_list key.
		fixationItems = new ArrayList<String>();
		fixationItems.add("field_name");
		fixationItems.add("label_str");
		fixationItems.add("data_type_id");
		fixationItems.add("display_type");
		fixationItems.add("is_required_flg");
		fixationItems.add("min_length");
		fixationItems.add("max_length");
		fixationItems.add("read_only_flg");
		fixationItems.add("help_txt");
		fixationItems.add("sort_no");
		fixationItems.add("not_visible_flg");
	}
	/**
	 * unnecessaryItemsに登録する除外項目に関して、継承クラスで記述します。
	 */
	@Override
	protected void initUnnecessaryItems() {
		// Two names are listed here, while RKZObjectData's version lists none.
		unnecessaryItems = new ArrayList<String>();
		unnecessaryItems.add("system_visible_flg");
		unnecessaryItems.add("delete_flg");
	}

	/**
	 * フィールド名を取得します。
	 * @return フィールド名
	 */
	public String getFieldName() {
		return field_name;
	}

	/**
	 * フィールド名を設定します。
	 * @param uniqueKey フィールド名
	 */
	public void setFieldName(String uniqueKey) {
		this.field_name = uniqueKey;
	}

	/**
	 * ラベルを取得します。
	 * @return ラベル
	 */
	public String getLabelStr() {
		return label_str;
	}

	/**
	 * ラベルを設定します。
	 * @param label ラベル
	 */
	public void setLabelStr(String label) {
		this.label_str = label;
	}

	/**
	 * データ型IDを取得します。
	 * @return データ型ID
	 */
	public String getDataTypeId() {
		return data_type_id;
	}

	/**
	 * データ型IDを設定します。
	 * @param data_type_id データ型ID
	 */
	public void setDataTypeId(String data_type_id) {
		this.data_type_id = data_type_id;
	}

	/**
	 * 表示タイプを取得します。
	 * @return 表示タイプ
	 */
	public String getDisplayType() {
		return display_type;
	}

	/**
	 * 表示タイプを設定します。
	 * @param dataType 表示タイプ
	 */
	public void setDisplayType(String dataType) {
		this.display_type = dataType;
	}

	/**
	 * 必須区分を取得します。
	 * @return 必須区分
	 */
	public Boolean getIsRequiredFlg() {
		return is_required_flg;
	}

	/**
	 * 必須区分を設定します。
	 * @param required 必須区分
	 */
	public void setIsRequiredFlg(Boolean required) {
		this.is_required_flg = required;
	}

	/**
	 * 入力最小を取得します。
	 * @return 入力最小
	 */
	public Double getMinLength() {
		return min_length;
	}

	/**
	 * 入力最小を設定します。
	 * @param min 入力最小
	 */
	public void setMinLength(Double min) {
		this.min_length = min;
	}

	/**
	 * 入力最大を取得します。
	 * @return 入力最大
	 */
	public Double getMaxLength() {
		return max_length;
	}

	/**
	 * 入力最大を設定します。
	 * @param max 入力最大
	 */
	public void setMaxLength(Double max) {
		this.max_length = max;
	}

	/**
	 * 読込専用フラグを取得します。
	 * @return 読込専用フラグ
	 */
	public String getReadOnlyFlg() {
		// Returns the unparsed text of read_only_flg, not a Boolean.
		return read_only_flg;
	}

	/**
	 * 読込専用フラグを設定します。
	 * @param readOnly 読込専用フラグ
	 */
	public void setReadOnlyFlg(String readOnly) {
		this.read_only_flg = readOnly;
	}

	/**
	 * ヘルプテキストを取得します。
	 * @return ヘルプテキスト
	 */
	public String getHelpTxt() {
		return help_txt;
	}

	/**
	 * ヘルプテキストを設定します。
	 * @param placeholder ヘルプテキスト
	 */
	public void setHelpTxt(String placeholder) {
		this.help_txt = placeholder;
	}

	/**
	 * 表示順を取得します。
	 * @return 表示順
	 */
	public Integer getSortNo() {
		return sort_no;
	}

	/**
	 * 表示順を設定します。
	 * @param sort 表示順
	 */
	public void setSortNo(Integer sort) {
		this.sort_no = sort;
	}
	/**
	 * 非表示フラグを取得します。
	 * @return 非表示フラグ
	 */
	public Boolean getNotVisibleFlg() {
		return not_visible_flg;
	}

	/**
	 * 非表示フラグを設定します。
	 * @param not_visible_flg 非表示フラグ
	 */
	public void setNotVisibleFlg(Boolean not_visible_flg) {
		this.not_visible_flg = not_visible_flg;
	}
}
