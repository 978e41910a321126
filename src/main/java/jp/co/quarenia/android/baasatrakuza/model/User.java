/*
 * Holds one user's profile as typed fields plus free attributes, built from a user JSON object.
 * getInstanceList goes into contents.user_info, which can be a single object or an array whose
 * first element is used, and passes it to the JSONObject constructor. The constructor reads the
 * eighteen key constants into fields, converting dates through CalendarUtil and points through
 * StringUtil. It then fills attributes from a nested "attributes" object if there is one, or else
 * from the user object itself. Every JSONException is reported as RKZResponseStatus 5011 with the
 * fixed message "SDKエラー".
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

public class User extends AttributesModel {

	/**
	 * Public key names for the user JSON. The constructor reads with them, and initFixationItems
	 * lists the same strings.
	 */
	public static final String USER_ID_KEY = "user_id";
	public static final String LOGIN_ID_KEY = "login_id";
	public static final String USER_FURIGANA_KEY = "user_furigana";
	public static final String USER_NAME_KEY = "user_name";
	public static final String USER_LAST_NAME_KEY = "user_last_name";
	public static final String USER_FIRST_NAME_KEY = "user_first_name";
	public static final String USER_LAST_FURIGANA_KEY = "user_last_furigana";
	public static final String USER_FIRST_FURIGANA_KEY = "user_first_furigana";
	public static final String SEX_CD_KEY = "sex_cd";
	public static final String BIRTH_DAY_KEY = "birth_day";
	public static final String STATE_CD_KEY = "state_cd";
	public static final String USER_NO_KEY = "user_no";
	public static final String JOIN_DTE_KEY = "join_dte";
	/**
	 * LAST_UPDATE_DTE_KEY is "update_date", not "last_update_dte"; both spellings appear in
	 * initUnnecessaryItems.
	 */
	public static final String LAST_UPDATE_DTE_KEY = "update_date";
	public static final String BUSINESS_CLASS_CD_KEY = "business_class_cd";
	public static final String POINT_KEY = "point";
	public static final String AGE_CONFIG_KEY = "age_config";
	public static final String USER_ACCESS_TOKEN_KEY = "user_access_token";

	private String user_id;
	private String login_id;
	private String user_name;
	private String user_last_name;
	private String user_first_name;
	private String user_furigana;
	private String user_last_furigana;
	private String user_first_furigana;
	private String sex_cd;
	private Calendar birth_day;
	private String state_cd;
	private String user_no;
	private Calendar join_dte;
	/**
	 * Filled from the "update_date" key through LAST_UPDATE_DTE_KEY.
	 */
	private Calendar last_update_dte;
	private String business_class_cd;
	private String age_config;
	/**
	 * Integer produced by StringUtil.parseInteger from the point string.
	 */
	private Integer point;
	/**
	 * Read from "user_access_token"; the same key is also listed in initUnnecessaryItems.
	 */
	private String user_access_token;

	/**
	 * Leaves every field null. getInstanceList reads nothing from its receiver, so an instance
	 * made this way can serve as its receiver.
	 */
	public User() {

	}

	/**
	 * Expects one user object of the kind found under contents.user_info; getInstanceList uses
	 * this constructor for its single result.
	 */
	public User(JSONObject userJSONObject) throws RKZResponseStatus {

		this();

		try {

			// デフォルトユーザの設定
			user_id = removeKeyFromJSON(userJSONObject, USER_ID_KEY);

			login_id = removeKeyFromJSON(userJSONObject, LOGIN_ID_KEY);
			user_name = removeKeyFromJSON(userJSONObject, USER_NAME_KEY);
			user_last_name = removeKeyFromJSON(userJSONObject, USER_LAST_NAME_KEY);
			user_first_name = removeKeyFromJSON(userJSONObject, USER_FIRST_NAME_KEY);
			user_furigana = removeKeyFromJSON(userJSONObject, USER_FURIGANA_KEY);
			user_last_furigana = removeKeyFromJSON(userJSONObject, USER_LAST_FURIGANA_KEY);
			user_first_furigana = removeKeyFromJSON(userJSONObject, USER_FIRST_FURIGANA_KEY);
			sex_cd = removeKeyFromJSON(userJSONObject, SEX_CD_KEY);
			// birth_day, join_dte and update_date go through CalendarUtil.getCalendar; the other
			// fixed keys are stored as returned, apart from point.
			birth_day = CalendarUtil.getCalendar(removeKeyFromJSON(userJSONObject, BIRTH_DAY_KEY));
			state_cd = removeKeyFromJSON(userJSONObject, STATE_CD_KEY);
			user_no = removeKeyFromJSON(userJSONObject, USER_NO_KEY);
			join_dte = CalendarUtil.getCalendar(removeKeyFromJSON(userJSONObject, JOIN_DTE_KEY));
			last_update_dte = CalendarUtil.getCalendar(removeKeyFromJSON(userJSONObject, LAST_UPDATE_DTE_KEY));
			business_class_cd = removeKeyFromJSON(userJSONObject, BUSINESS_CLASS_CD_KEY);
			age_config = removeKeyFromJSON(userJSONObject, AGE_CONFIG_KEY);
			point = StringUtil.parseInteger(removeKeyFromJSON(userJSONObject, POINT_KEY));

			user_access_token = removeKeyFromJSON(userJSONObject, USER_ACCESS_TOKEN_KEY);

			// With an "attributes" member, only that nested object supplies attributes, and the
			// rest of the user object is not passed on. Without it, the user object itself is used
			// after the fixed keys have been read. getJSONObject throws if "attributes" exists but
			// is not an object, which ends in the catch below.
			if (userJSONObject.has("attributes")) {
				// 自由項目の設定
				this.setAttributesByJSON(userJSONObject.getJSONObject("attributes"));

			} else {
				setAttributesByJSON(userJSONObject);
			}

			// Runs after either branch, whichever source supplied the attributes.
			this.removeUnnecessaryItemsFromAttributes();

		} catch (JSONException e) {

			// The JSONException's message is not passed on, so every failure here reports the same
			// 5011 text.
			throw new RKZResponseStatus("5011", "SDKエラー");
		}

	}

	@Override
	public List<BaseData> getInstanceList(String response) throws RKZResponseStatus {

		try {

			JSONObject jsonObject = new JSONObject(response);

			// Unlike the opt calls below, getJSONObject throws when "contents" is missing or is
			// not an object. That case becomes RKZResponseStatus, not an empty list.
			JSONObject secondJSONObject = jsonObject.getJSONObject("contents");
			JSONObject thirdJSONObject = secondJSONObject.optJSONObject("user_info");

			// user_info may arrive as an object or as an array. A missing or empty array returns
			// an empty list, and for a non-empty array only element 0 is used, so [{A},{B}] yields
			// a one-element list holding A.
			if (thirdJSONObject == null) {

				JSONArray thirdJSONArray = secondJSONObject.optJSONArray("user_info");

				if (thirdJSONArray == null) {

					return new ArrayList<BaseData>();
				}

				if (thirdJSONArray.length() == 0) {

					return new ArrayList<BaseData>();

				} else {

					thirdJSONObject = (JSONObject) thirdJSONArray.get(0);
				}
			}

			// The returned list holds at most one User.
			User returnModel = new User(thirdJSONObject);

			List<BaseData> data = new ArrayList<BaseData>();

			data.add(returnModel);

			return data;

		} catch (JSONException e) {

			throw new RKZResponseStatus("5011", "SDKエラー");
		}

	}

	/**
	 * Fills the inherited unnecessaryItems list. Several of these keys (birth_day, join_dte,
	 * update_date, user_access_token) are also fixed items the constructor reads into fields.
	 */
	@Override
	protected void initUnnecessaryItems() {

		unnecessaryItems = new ArrayList<String>();
		unnecessaryItems.add("birth_day");
		unnecessaryItems.add("close_follow_flg");
		unnecessaryItems.add("close_mail_flg");
		unnecessaryItems.add("close_post_flg");
		unnecessaryItems.add("close_tel_flg");
		unnecessaryItems.add("dissolution_dte");
		unnecessaryItems.add("dissolution_flg");
		unnecessaryItems.add("facebook_id");
		unnecessaryItems.add("google_user_id");
		unnecessaryItems.add("group_inquiry");
		unnecessaryItems.add("individual_group_cd");
		unnecessaryItems.add("individual_group_cd_name");
		unnecessaryItems.add("join_dte");
		unnecessaryItems.add("last_login_dte");
		unnecessaryItems.add("last_update_dte");
		unnecessaryItems.add("leave_dte");
		unnecessaryItems.add("leave_flg");
		unnecessaryItems.add("level_cd");
		unnecessaryItems.add("level_cd_name");
		unnecessaryItems.add("lock_dte");
		unnecessaryItems.add("lock_flg");
		unnecessaryItems.add("mail_check_flg");
		unnecessaryItems.add("new_contact_no");
		unnecessaryItems.add("onetime_pass_flg");
		unnecessaryItems.add("onetime_pass_limit");
		unnecessaryItems.add("onetime_password");
		unnecessaryItems.add("password_limit");
		unnecessaryItems.add("push_device_token");
		unnecessaryItems.add("smartphonesb_cd");
		unnecessaryItems.add("smartphonesb_cd_name");
		unnecessaryItems.add("tenant_name");
		unnecessaryItems.add("twitter_id");
		unnecessaryItems.add("update_date");
		unnecessaryItems.add("used_language");
		unnecessaryItems.add("used_language_name");
		unnecessaryItems.add("user_access_token");
		unnecessaryItems.add("user_high_class_cd");
		unnecessaryItems.add("user_high_class_cd_name");
		unnecessaryItems.add("user_image_url");
		unnecessaryItems.add("user_image_url_thumbnailurl");
		unnecessaryItems.add("user_image_url_url");
		unnecessaryItems.add("user_limit");
		unnecessaryItems.add("user_logo_url");
		unnecessaryItems.add("user_logo_url_thumbnailurl");
		unnecessaryItems.add("user_logo_url_url");
		unnecessaryItems.add("user_middle_class_cd");
		unnecessaryItems.add("user_middle_class_cd_name");
		unnecessaryItems.add("user_no_limit_flg");
		unnecessaryItems.add("user_reflesh_token");
		unnecessaryItems.add("user_status_cd");
		unnecessaryItems.add("user_status_cd_name");
		unnecessaryItems.add("user_type_cd");
		unnecessaryItems.add("user_type_cd_name");
		unnecessaryItems.add("yahoo_user_id");
		unnecessaryItems.add("zip_cd");
	}

	/**
	 * Lists the same eighteen keys the JSONObject constructor reads; a new field needs adding in
	 * both places.
	 */
	@Override
	protected void initFixationItems() {

		fixationItems = new ArrayList<String>();
		fixationItems.add("user_no");
		fixationItems.add("sex_cd");
		fixationItems.add("age_config");
		fixationItems.add("business_class_cd");
		fixationItems.add("state_cd");
		fixationItems.add("join_dte");
		fixationItems.add("login_id");
		fixationItems.add("user_name");
		fixationItems.add("user_first_name");
		fixationItems.add("user_last_name");
		fixationItems.add("user_furigana");
		fixationItems.add("user_first_furigana");
		fixationItems.add("user_last_furigana");
		fixationItems.add("birth_day");
		fixationItems.add("point");
		fixationItems.add("update_date");
		fixationItems.add("user_access_token");
		fixationItems.add("user_id");
	}

	public String getUserId() {

		return user_id;
	}

	public void setUserId(String userId) {

		this.user_id = userId;
	}

	public String getLoginId() {

		return login_id;
	}

	public void setLoginId(String loginId) {

		this.login_id = loginId;
	}

	public String getUserName() {

		return user_name;
	}

	public void setUserName(String userName) {

		this.user_name = userName;
	}

	public String getUserLastName() {

		return user_last_name;
	}

	public void setUserLastName(String userLastName) {

		this.user_last_name = userLastName;
	}

	public String getUserFirstName() {

		return user_first_name;
	}

	public void setUserFirstName(String userFirstName) {

		this.user_first_name = userFirstName;
	}

	public String getUserFurigana() {

		return user_furigana;
	}

	public void setUserFurigana(String userFurigana) {

		this.user_furigana = userFurigana;
	}

	public String getUserLastFurigana() {

		return user_last_furigana;
	}

	public void setUserLastFurigana(String userLastFurigana) {

		this.user_last_furigana = userLastFurigana;
	}

	public String getUserFirstFurigana() {

		return user_first_furigana;
	}

	public void setUserFirstFurigana(String userFirstFurigana) {

		this.user_first_furigana = userFirstFurigana;
	}

	public String getSexCd() {

		return sex_cd;
	}

	public void setSexCd(String sexCd) {

		this.sex_cd = sexCd;
	}

	public Calendar getBirthDay() {

		return birth_day;
	}

	public void setBirthDay(Calendar birthDay) {

		this.birth_day = birthDay;
	}

	public String getStateCd() {

		return state_cd;
	}

	public void setStateCd(String stateCd) {

		this.state_cd = stateCd;
	}

	public String getUserNo() {

		return user_no;
	}

	public void setUserNo(String userNo) {

		this.user_no = userNo;
	}

	public Calendar getJoinDte() {

		return join_dte;
	}

	public void setJoinDte(Calendar joinDte) {

		this.join_dte = joinDte;
	}

	/**
	 * Returns the date read from "update_date".
	 */
	public Calendar getLastUpdateDte() {

		return last_update_dte;
	}

	public void setLastUpdateDte(Calendar lastUpdateDte) {

		this.last_update_dte = lastUpdateDte;
	}

	public String getBusinessClassCd() {

		return business_class_cd;
	}

	public void setBusinessClassCd(String businessClassCd) {

		this.business_class_cd = businessClassCd;
	}

	public Integer getPoint() {

		return point;
	}

	public void setPoint(Integer point) {

		this.point = point;
	}

	public String getAgeConfig() {

		return age_config;
	}

	public void setAgeConfig(String ageConfig) {

		this.age_config = ageConfig;
	}

	/**
	 * Returns the token read from "user_access_token", or whatever setUserAccessToken stored
	 * later.
	 */
	public String getUserAccessToken() {

		return user_access_token;
	}

	public void setUserAccessToken(String userAccessToken) {

		this.user_access_token = userAccessToken;
	}
}
