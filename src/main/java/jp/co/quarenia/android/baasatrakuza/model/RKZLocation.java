package jp.co.quarenia.android.baasatrakuza.model;

import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 緯度経度範囲情報モデル
 */
public class RKZLocation {
	/** 緯度 */
	private Double latitude;
	/** 経度 */
	private Double longitude;
	/** 範囲 */
	private Double range;

	/**
	 * 緯度経度範囲情報モデルのインスタンスを生成して返却します。
	 * @param str JSON形式のテキスト
	 * @return 緯度経度範囲情報モデルのインスタンス
	 * @throws JSONException
	 */
	public RKZLocation getInstance(String str) throws JSONException {
		// This instance method builds a new model. The parsed values go into the returned object,
		// not into the receiver.
		RKZLocation returnModel = new RKZLocation();

		returnModel.latitude = null;
		returnModel.longitude = null;
		returnModel.range = null;

		try {
			JSONObject jsonObject = new JSONObject(str);

			// isNull is true both for a missing key and for JSON null, and either case leaves that
			// value null. Numeric JSON values are read as text and converted with parseDouble.
			if(!jsonObject.isNull("latitude")){returnModel.latitude = StringUtil.parseDouble(jsonObject.getString("latitude"));}
			if(!jsonObject.isNull("longitude")) {returnModel.longitude = StringUtil.parseDouble(jsonObject.getString("longitude"));}
			if(!jsonObject.isNull("range")) { returnModel.range = StringUtil.parseDouble(jsonObject.getString("range"));}

			return returnModel;
		}catch(JSONException jE) {
			throw jE;
		}
	}

	/**
	 * 緯度を取得します。
	 * @return 緯度
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * 緯度を設定します。
	 * @param latitude 緯度
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * 経度を取得します。
	 * @return 経度
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * 経度を設定します。
	 * @param longitude 経度
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 範囲を取得します。
	 * @return 範囲
	 */
	public Double getRange() {
		return range;
	}

	/**
	 * 範囲を設定します。
	 * @param range 範囲
	 */
	public void setRange(Double range) {
		this.range = range;
	}
}
