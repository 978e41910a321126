package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * スポットモデル
 */
public class Spot extends AttributesModel {

	/** コード */
	private String code;
	/** 名称 */
	private String name;
	/** 短縮名称 */
	private String short_name;
	/** ビーコン */
	private List<String> beacon;
	/** ビーコンが反応する範囲 iPhone */
	private Integer beacon_range_for_iphone;
	/** ビーコンが反応する範囲 Android */
	private Integer beacon_range_for_android;
	/** 表示順 */
	private Integer sort_no;
	/** 使用不可フラグ */
	private Boolean not_use_flg;
	/** 緯度 */
	private String latitude;
	/** 経度 */
	private String longitude;
	/** ピクセル位置X */
	private String pixel_position_x;
	/** ピクセル位置Y */
	private String pixel_position_y;

	/**
	 * スポットモデルのリストを生成して返却する
	 * @param pResJson スポット取得リクエストによるレスポンス
	 * @return スポットモデルのリスト
	 */
	@Override
	public List<BaseData> getInstanceList(String pResJson) throws RKZResponseStatus {
		// A missing contents block is SDK error 5011, and an absent data entry gives an empty
		// list. getInstance already wraps element parse errors as 5011, so the catch here only
		// sees failures on the root response.
		try {
			JSONObject rootJSONObject = new JSONObject(pResJson);
			if(isNoData(rootJSONObject, "contents")){
				throw new RKZResponseStatus("5011", "SDKエラー");
			}
			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

			if(isNoData(secondJSONObject, "data")){
				return new ArrayList<BaseData>();
			}
			JSONArray jsonArray = secondJSONObject.optJSONArray("data");

			List<BaseData> data = new ArrayList<BaseData>();
			for(int i = 0; i < jsonArray.length(); i++) {
				data.add(getInstance(jsonArray.optString(i)));
			}
			return data;
		}catch(JSONException jE) {
			throw new RKZResponseStatus("5011", jE.getMessage());
		}
	}

	/**
	 * JSONに従ってスポットモデルのインスタンスを生成して返却する
	 * @param str JSONテキスト
	 * @return スポットモデルのインスタンス
	 * @throws RKZResponseStatus
	 */
	public Spot getInstance(String str) throws RKZResponseStatus{
		Spot returnModel = new Spot();
		try {
			JSONObject jsonObject = new JSONObject(str);

			returnModel.code = removeKeyFromJSON(jsonObject, "code");
			returnModel.name = removeKeyFromJSON(jsonObject, "name");
			returnModel.short_name = removeKeyFromJSON(jsonObject, "short_name");
			// beacon is always a fresh non-null list, which stays empty when the value is missing
			// or empty. Comma splitting keeps surrounding spaces and drops trailing empty parts,
			// so "b1,b2," gives ["b1", "b2"].
			returnModel.beacon = new ArrayList<String>();
			String beaconIdValue = removeKeyFromJSON(jsonObject, "beacon");
			if(!StringUtil.isEmpty(beaconIdValue)){
				String[] beaconIdArray = beaconIdValue.split(",");
				for(String beaconId  : beaconIdArray){
					returnModel.beacon.add(beaconId);
				}
			}
			returnModel.beacon_range_for_iphone = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "beacon_range_for_iphone"));
			returnModel.beacon_range_for_android = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "beacon_range_for_android"));
			returnModel.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));
			returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));
			// 緯度と経度は「∀」区切りの1項目で返される
			String latLongValue = removeKeyFromJSON(jsonObject, "latitude_longitude");
			if(!StringUtil.isEmpty(latLongValue)){
				// For example, "35.68∀139.76" gives latitude "35.68" and longitude "139.76". With
				// fewer than two parts both stay null, and parts after the second are ignored. The
				// values stay text and are not checked as numbers.
				String[] latLongArray = latLongValue.split("∀");
				if(latLongArray.length >= 2){
					returnModel.latitude = latLongArray[0];
					returnModel.longitude = latLongArray[1];
				}
			}
			returnModel.pixel_position_x = removeKeyFromJSON(jsonObject, "pixel_position_x");
			returnModel.pixel_position_y = removeKeyFromJSON(jsonObject, "pixel_position_y");

			// Runs after every fixed key has been read through removeKeyFromJSON, so new fixed
			// fields belong above this call. The cleanup that follows must come after it.
			returnModel.setAttributesByJSON(jsonObject);
			returnModel.removeUnnecessaryItemsFromAttributes();

			return returnModel;
		} catch(JSONException jE) {
			throw new RKZResponseStatus("5011", jE.getMessage());
		}
	}
	/**
	 * 固定項目のセットアップ
	 */
	@Override
	protected void initFixationItems() {
		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("short_name");
		fixationItems.add("beacon");
		fixationItems.add("beacon_range_for_iphone");
		fixationItems.add("beacon_range_for_android");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("latitude");
		fixationItems.add("longitude");
		fixationItems.add("pixel_position_x");
		fixationItems.add("pixel_position_y");
	}
	/**
	 * unnecessaryItemsに登録する除外項目に関して、継承クラスで記述します。
	 */
	@Override
	protected void initUnnecessaryItems() {
		unnecessaryItems = new ArrayList<String>();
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
	 * 短縮名称を取得します。
	 * @return 短縮名称
	 */
	public String getShortName() {
		return short_name;
	}

	/**
	 * 短縮名称を設定します。
	 * @param short_name 短縮名称
	 */
	public void setShortName(String short_name) {
		this.short_name = short_name;
	}

	/**
	 * ビーコンを取得します。
	 * @return ビーコン
	 */
	public List<String> getBeacon() {
		return beacon;
	}

	/**
	 * ビーコンを設定します。
	 * @param beacon ビーコン
	 */
	public void setBeacon(List<String> beacon) {
		this.beacon = beacon;
	}

	/**
	 * ビーコンが反応する範囲を取得します。
	 * @return ビーコンが反応する範囲 iPhone
	 */
	public Integer getBeaconRangeForIphone() {
		// Null when no iPhone range was parsed from the response.
		return beacon_range_for_iphone;
	}

	/**
	 * ビーコンが反応する範囲を設定します。
	 * @param beaconRange ビーコンが反応する範囲 iPhone
	 */
	public void setBeaconRangeForIphone(int beaconRange) {
		this.beacon_range_for_iphone = beaconRange;
	}


	/**
	 * ビーコンが反応する範囲を取得します。
	 * @return ビーコンが反応する範囲 Android
	 */
	public Integer getBeaconRangeForAndroid() {
		// Null when no Android range was parsed from the response, as for the iPhone getter.
		return beacon_range_for_android;
	}

	/**
	 * ビーコンが反応する範囲を設定します。
	 * @param beaconRange ビーコンが反応する範囲 Android
	 */
	public void setBeaconRangeForAndroid(int beaconRange) {
		this.beacon_range_for_android = beaconRange;
	}

	/**
	 * ビーコンが反応する範囲を設定します。
	 * @param beaconRange ビーコンが反応する範囲 iPhone
	 */
	public void setBeaconRangeForIphone(Integer beaconRange) {
		// This Integer overload accepts null, unlike the int overload above. A null stored here
		// makes getBeaconRangeForIphone return null.
		this.beacon_range_for_iphone = beaconRange;
	}
	/**
	 * ビーコンが反応する範囲を設定します。
	 * @param beaconRange ビーコンが反応する範囲 Android
	 */
	public void setBeaconRangeForAndroid(Integer beaconRange) {
		// Accepts null as well, and a null stored here makes getBeaconRangeForAndroid return null.
		this.beacon_range_for_android = beaconRange;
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
	 * @param sort_no ソート順
	 */
	public void setSortNo(Integer sort_no) {
		this.sort_no = sort_no;
	}

	/**
	 * 使用不可フラグを取得します。
	 * @return 使用不可フラグ
	 */
	public Boolean getNotUseFlg() {
		return not_use_flg;
	}

	/**
	 * 使用不可フラグを設定します。
	 * @param not_use_flg 使用不可フラグ
	 */
	public void setNotUseFlg(Boolean not_use_flg) {
		this.not_use_flg = not_use_flg;
	}

	/**
	 * 緯度を取得します。
	 * @return 緯度
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * 緯度を設定します。
	 * @param latitude 緯度
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * 経度を取得します。
	 * @return 経度
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * 経度を設定します。
	 * @param longitude 経度
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * ピクセル位置Xを取得します。
	 * @return ピクセル位置X
	 */
	public String getpixelPositionX() {
		return pixel_position_x;
	}

	/**
	 * ピクセル位置Xを設定します。
	 * @param pixelPositionX ピクセル位置X
	 */
	public void setpixelPositionX(String pixelPositionX) {
		this.pixel_position_x = pixelPositionX;
	}

	/**
	 * ピクセル位置Yを取得します。
	 * @return ピクセル位置Y
	 */
	public String getpixelPositionY() {
		return pixel_position_y;
	}

	/**
	 * ピクセル位置Yを設定します。
	 * @param pixelPositionY ピクセル位置Y
	 */
	public void setpixelPositionY(String pixelPositionY) {
		this.pixel_position_y = pixelPositionY;
	}
}
