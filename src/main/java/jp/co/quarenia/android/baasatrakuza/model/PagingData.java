/*
 * Holds one page of a list API result: the limit and offset the caller asked for, the total from
 * contents.result_cnt, and the entries parsed by the BaseData subclass passed in. The same JSON
 * text is read twice, once here for the count and once by baseData.getInstanceList.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RKZデータ操作API(GET,list)にて利用するページング情報を表します。
 *
 */
public class PagingData {

	private Integer limit;
	private Integer offset;
	private Integer result_cnt;
	private List<BaseData> datas;

	/**
	 * インスタンスを生成します。
	 */
	public PagingData() {
		this.limit = 0;
		this.offset = 0;
		this.result_cnt = 0;
		this.datas = new ArrayList<>();
	}

	/**
	 * オフセットやページングを利用するAPI(GET,list)のレスポンスを持つインスタンスを生成します。
	 *
	 * @param limit 取得制限数
	 * @param offset 取得の始まり数
	 * @param json APIの返却値
	 * @param baseData 該当APIが取得するModel
	 */
	public PagingData(Integer limit, Integer offset, String json, BaseData baseData) throws RKZResponseStatus{
		this.limit = limit;
		// result_cnt is not preset here, so it stays null when contents has no result_cnt key.
		this.offset = offset;

		try{

			JSONObject rootJSONObject = new JSONObject(json);

			// contentsデータチェック
			if(baseData.isNoData(rootJSONObject, "contents")) {
				throw new RKZResponseStatus("5011", "SDK\u30a8\u30e9\u30fc");
			}

			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
			if (secondJSONObject.has("result_cnt")) {
				String result_cnt = secondJSONObject.getString("result_cnt");
				// "42" gives 42, and "null" in any letter case gives 0; non-numeric text makes new
				// Integer throw NumberFormatException, which the JSONException handler does not
				// catch.
				this.result_cnt = (result_cnt != null && !result_cnt.toLowerCase().equals("null")) ? new Integer(result_cnt) : 0;
			}

			// Parses json again from the root, and any RKZResponseStatus it throws leaves this
			// constructor unchanged.
			this.datas = baseData.getInstanceList(json);

		}catch (JSONException jE){
			throw new RKZResponseStatus("5011", jE.getMessage());
		}
	}

	/**
	 * 取得制限数を返却します。
	 * @return 取得制限数
	 */
	public Integer getLimit() {
		return limit;
	}

	/**
	 * 取得の始まり数を返却します。
	 * @return 取得の始まり数
	 */
	public Integer getOffset() {
		return offset;
	}

	/**
	 * 取得されたRKZデータの数を返却します。
	 * @return 取得されたRKZデータの数
	 */
	public Integer getResult_cnt() {
		return result_cnt;
	}

	/**
	 * 取得されたRKZデータを返却します。
	 * @return 取得されたRKZデータ
	 */
	public List<BaseData> getDatas() {
		return datas;
	}
}
