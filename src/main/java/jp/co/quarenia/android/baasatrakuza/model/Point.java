package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ポイントモデル
 */
public class Point extends BaseData {
	/** ユーザID */
	private String user_id;
	/** ポイント */
	private Integer point;
	
	@Override
	public List<BaseData> getInstanceList(String pResJson) throws RKZResponseStatus {
		// Unlike the list models, a response without contents gives an empty list instead of an
		// error. At most one Point is ever returned.
		try {
			Point returnModel = new Point();

			JSONObject rootJSONObject = new JSONObject(pResJson);
			if(isNoData(rootJSONObject, "contents")){
				return new ArrayList<BaseData>();
			}
			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
			// A missing or non-numeric point makes parseInt throw NumberFormatException, which the
			// handler below turns into a 5011 status like a JSONException.
			returnModel.setPoint(Integer.parseInt(secondJSONObject.optString("point")));
			returnModel.setUserId(secondJSONObject.optString("user_id"));

			List<BaseData> returnList = new ArrayList<BaseData>();
			returnList.add(returnModel);
			return returnList;
		} catch (JSONException | NumberFormatException jE) {
			throw new RKZResponseStatus("5011", jE.getMessage());
		}
	}

	/**
	 * ユーザIDを取得します。
	 * @return ユーザID
	 */
	public String getUserId() {
		return user_id;
	}

	/**
	 * ユーザIDを設定します。
	 * @param userId ユーザID
	 */
	public void setUserId(String userId) {
		this.user_id = userId;
	}

	/**
	 * ポイントを取得します。
	 * @return ポイント
	 */
	public Integer getPoint() {
		return point;
	}

	/**
	 * ポイントを設定します。
	 * @param point ポイント
	 */
	public void setPoint(Integer point) {
		this.point = point;
	}
}
