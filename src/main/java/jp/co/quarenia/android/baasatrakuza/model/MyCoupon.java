/*
 * Builds MyCoupon objects from a coupon list response and lets a caller attach the matching Coupon
 * afterwards. getInstanceList walks contents.data and hands each array element as text to
 * getInstance. getInstance copies the flat fields into a fresh MyCoupon and converts the dates,
 * the used flag and the quantity through CalendarUtil and StringUtil. Parsing never fills the
 * coupon field. A caller links it later by running setCoupon(List) on each result.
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
 * RKZのクーポンを表します。
 *
 */
public class MyCoupon extends BaseData {

	private String code;
	private String coupon_name;
	private Calendar get_date;
	private Calendar use_date;
	private Boolean used_flg;
	private String user_id;
	/**
	 * Filled from the response key article_cd; setCoupon(List) matches Coupon codes against this
	 * value.
	 */
	private String coupon_cd;
	private Integer quantity;
    /**
     * getInstance leaves this null; only the two setCoupon methods set it.
     */
    private Coupon coupon;

	/**
	 * 入力されたJSON形式文字列からクーポンを生成して返却します。
     * 入力された文字列はレスポンスクーポンリスト形式が前提となります。
	 *
	 * @param json JSON形式の文字列
	 * @return クーポンのインスタンスリスト
	 * @throws RKZResponseStatus
	 */
    @Override
    public List<BaseData> getInstanceList (String json) throws RKZResponseStatus{
        // This method never touches the receiver's own fields and returns only new MyCoupon
        // objects, so any instance, even an empty one, can be used to call it.
        try {
            JSONObject rootJsonObject = new JSONObject(json);

            // contentsデータチェック
            if (isNoData(rootJsonObject, "contents")) {
                // A missing contents is an error with status 5011, while a contents object without
                // data below yields an empty list.
                throw new RKZResponseStatus("5011", "SDK\u30a8\u30e9\u30fc");
            }

            JSONObject contentsJsonObject = rootJsonObject.optJSONObject("contents");

            List<BaseData> returnList;
            if (isNoData(contentsJsonObject, "data")) {
                returnList = new ArrayList<>();
            } else {
                JSONArray dataJsonArray = contentsJsonObject.optJSONArray("data");
                returnList = new ArrayList<>();

                for (int i = 0; i < dataJsonArray.length(); i++) {
                    // optString turns each element back into JSON text, which getInstance parses
                    // again; an element that is not an object fails that parse with a
                    // JSONException, caught below.
                    returnList.add(getInstance(dataJsonArray.optString(i)));
                }
            }
            return returnList;

        } catch (JSONException jE) {
            // Every JSON failure, including one raised in getInstance, leaves as RKZResponseStatus
            // 5011 carrying the parser's message.
            throw new RKZResponseStatus("5011", jE.getMessage());
        }
    }

    /**
     * RKZクーポンをインスタンス化して返却します。
     *
     * @param json JSON形式の文字列
     * @return クーポンで利用可能なインスタンス
     * @throws JSONException
     */
	private MyCoupon getInstance(String json) throws JSONException {

		try {
			MyCoupon returnModel = new MyCoupon();

			JSONObject jsonObject = new JSONObject(json);
			// optString returns an empty string, not null, for a missing key, so absent text
			// fields arrive as "".
			returnModel.code = jsonObject.optString("contact_no");
			returnModel.coupon_name = jsonObject.optString("article_cd_name");
			returnModel.get_date = CalendarUtil.getCalendar(jsonObject.optString("get_date"));
			returnModel.use_date = CalendarUtil.getCalendar(jsonObject.optString("use_date"));
			returnModel.used_flg = StringUtil.parseBoolean(jsonObject.optString("used_flg"));
			returnModel.user_id = jsonObject.optString("user_id");
			returnModel.coupon_cd = jsonObject.optString("article_cd");
			returnModel.quantity = StringUtil.parseInteger(jsonObject.optString("quantity"));

			return returnModel;

		} catch (JSONException jE) {
			// Rethrowing hands the exception to getInstanceList, which wraps it.
			throw jE;
		}
	}

	/**
	 * クーポンコードを返却します。
	 * @return クーポンコード
	 */
	public String getCode() {
		return code;
	}

	/**
	 * クーポンコードを設定します。
	 * @param code クーポンコード
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * クーポン名を返却します。
	 * @return クーポン名
	 */
	public String getCouponName() {
		return coupon_name;
	}

	/**
	 * クーポン名を設定します。
	 * @param couponName クーポン名
	 */
	public void setCouponName(String couponName) {
		this.coupon_name = couponName;
	}

	/**
	 * 取得日を返却します。
	 * @return 取得日
	 */
	public Calendar getGetDate() {
		return get_date;
	}

	/**
	 * 取得日を設定します。
	 * @param getDate 取得日
	 */
	public void setGetDate(Calendar getDate) {
		this.get_date = getDate;
	}

	/**
	 * 使用日を返却します。
	 * @return 使用日
	 */
	public Calendar getUseDate() {
		return use_date;
	}

	/**
	 * 使用日を設定します。
	 * @param useDate 使用日
	 */
	public void setUseDate(Calendar useDate) {
		this.use_date = useDate;
	}

	/**
	 * 使用済みフラグを返却します。
	 * @return 使用済みフラグ
	 */
	public Boolean isUsedFlg() {
		return used_flg;
	}

	/**
	 * 使用済みフラグを設定します。
	 * @param usedFlg 使用済みフラグ
	 */
	public void setUsedFlg(Boolean usedFlg) {
		this.used_flg = usedFlg;
	}

	/**
	 * ユーザーIDを返却します。
	 * @return ユーザーID
	 */
	public String getUserId() {
		return user_id;
	}

	/**
	 * ユーザーIDを設定します。
	 * @param userId ユーザーID
	 */
	public void setUserId(String userId) {
		this.user_id = userId;
	}

	/**
	 * クーポンコードを返却します。
	 * @return クーポンコード
	 */
	public String getCouponCd() {
		return coupon_cd;
	}

	/**
	 * クーポンコードを設定します。
	 * @param couponCd クーポンコード
	 */
	public void setCouponCd(String couponCd) {
		this.coupon_cd = couponCd;
	}

	/**
	 * クーポンの数量を返却します。
	 * @return クーポンの数量
	 */
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * クーポンの数量を設定します。
	 * @param quantity クーポンの数量
	 */
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

   /**
     * クーポンを返却します。
     *
     * @return クーポン
     */
    public Coupon getCoupon() {
        return coupon;
    }

    /**
     * クーポンを設定します。
     * @param coupon クーポン
     */
    public void setCoupon(Coupon coupon) {

        this.coupon = coupon;
    }

    /**
     * クーポンリストからクーポンコードが一致するクーポンを設定します。
     * @param coupons クーポンリスト
     */
    public void setCoupon(List<Coupon> coupons) {
        // Scans in list order and stops at the first coupon whose code equals coupon_cd. With no
        // match, or an empty list, the earlier coupon value is kept. Example: for coupon_cd "A1"
        // and codes "B2", "A1", "A1", the second entry is linked.
        for (Coupon coupon : coupons) {
            // String.equals is case-sensitive, and coupon_cd is "" when the response had no
            // article_cd.
            if (coupon.getCode().equals(coupon_cd)) {
                setCoupon(coupon);
                break;
            }
        }
    }
}
