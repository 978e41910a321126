/*
 * Builds one form-parameter map per back-end call and hands it to a connection object, which sends
 * it and reports the outcome to a listener. Every map starts from getParams, which puts in the
 * tenant id read from Preference and the action name. Calls therefore rely on Preference already
 * holding the tenant settings; the test base fills them in as a successful init would. Request
 * values go under contents[...] keys, while a user access token goes at the top level. List calls
 * pass a new model object (Coupon, User, RKZObjectData and so on), which the connection uses to
 * parse the reply into objects of that type.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCalendarListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStringListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.Point;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.Spot;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

/**
 * SDKの入口。メインスレッドから呼び出し、結果は呼び出したスレッドのリスナーへ返却されます。
 */
public class RKZClient {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking. This is the only
	 * field; all settings live in Preference.
	 */
	private static final RKZClient instance = new RKZClient();

	/**
	 * Private, so getInstance is the only way to reach the client.
	 */
	private RKZClient() {
		// Do nothing.
	}

	public static RKZClient getInstance() {
		return instance;
	}

	// RAKUZA初期化
	public void init(Context context, String tenantKey, OnInitializeListener listener) {
		// The tests show init posting action get_application_info with the tenant key as
		// contents[sdk_license_key] to BuildConfig.AuthorizationURL plus api_control/. A 1001
		// reply with empty contents still fails with 9012, and a refusal such as 9001 reaches the
		// listener with the back end's own code and message.
		new InitializeConnection(context, tenantKey, listener).start();
	}

	public void setLocale(Context context, Locale locale) {
		// Only stores the locale; it takes effect from the next request as its Accept-Language
		// header. The test expects zh-TW for Locale.TAIWAN but the bare ja for Locale.JAPAN.
		Preference.getInstance().setLocale(context, locale);
	}

	public void setSdkLicenseKey(Context context, String sdkLicenseKey) {
		// Stored apart from the key that init saves, and getSdkLicenseKey prefers this hand-set
		// value once it exists.
		Preference.getInstance().setSdkLicenseKeyManuallySet(context, sdkLicenseKey);
	}

	public String getSdkLicenseKey(Context context) {
		// Returns the hand-set key if one was set, otherwise the one stored by init (test:
		// from-init, then by-hand).
		return Preference.getInstance().getEnabledSdkLicenseKey(context);
	}

	public void setBeaconetsAuthPassword(Context context, String beaconetsAuthPassword) {
		// Same rule as the licence key: a hand-set password wins over the one stored by init.
		Preference.getInstance().setBeaconetsAuthPasswordManuallySet(context, beaconetsAuthPassword);
	}

	public String getBeaconetsAuthPassword(Context context) {
		return Preference.getInstance().getEnabledBeaconetsAuthPassword(context);
	}

	public void getDataList(Context context, String objectId, List<RKZSearchCondition> searchConditions,
			List<RKZSortCondition> sortConditions, OnGetDataListListener listener) {
		// The caller names the object; rows come back as RKZObjectData. In the test, code and
		// sort_no become fields ("2" read as 2) and an unknown key such as color becomes an
		// attribute.
		getObjectList(context, objectId, searchConditions, sortConditions, new RKZObjectData(), listener);
	}

	public void getPaginateDataList(Context context, String objectId, Integer limit, Integer offset,
			List<RKZSearchCondition> searchConditions, List<RKZSortCondition> sortConditions,
			OnGetPagingDataListener listener) {
		// Limit and offset go in as given, boxed Integers. The returned PagingData carries them
		// back, beside the total count taken from result_cnt.
		Map<String, Object> params = getParams(context, "get_paginate_data_list");
		params.put("contents[object_id]", objectId);
		params.put("contents[limit]", limit);
		params.put("contents[offset]", offset);
		try {
			// Conditions are converted before any connection exists, so a refused list (9021)
			// stops here with no request sent.
			putConditions(params, searchConditions, sortConditions);
		} catch (RKZResponseStatus status) {
			// The listener runs inside this call, on the caller's thread, with a new PagingData
			// whose data list is empty.
			listener.onGetPagingData(new PagingData(), status);
			// Without this return, a request would still be started with a map whose conditions
			// were only partly filled in.
			return;
		}
		new RKZGetPagingDataConnection(context, params, new RKZObjectData(), listener).start();
	}

	public void getFieldDataList(Context context, String objectId, OnGetDataListListener listener) {
		// No conditions. The test shows each key of the reply's field_list becoming one
		// RKZFieldData, named by that key.
		Map<String, Object> params = getParams(context, "get_field_data_list");
		params.put("contents[object_id]", objectId);
		new RKZGetDataListConnection(context, params, new RKZFieldData(), listener).start();
	}

	public void getDataDeleteCount(Context context, String objectId, OnGetDeleteCntListener listener) {
		Map<String, Object> params = getParams(context, "get_data_delete_count");
		params.put("contents[object_id]", objectId);
		// Null model: the count is read from mst_delete_cnt directly (test: "3" becomes 3), not
		// parsed into model objects.
		new RKZGetDeleteCntConnection(context, params, null, listener).start();
	}

	public void getSystemDate(Context context, OnGetCalendarListener listener) {
		// Sends only tenant_id and action; the reply's system_date text is turned into a Calendar.
		new RKZGetCalendarConnection(context, getParams(context, "get_system_date"), null, listener).start();
	}

	// ユーザ登録
	public void registUser(Context context, User user, OnGetDataListListener listener) {
		// putContent drops null values, so only the User fields that are set are sent.
		Map<String, Object> params = getParams(context, "regist_user");
		// The event number stored in Preference goes with every registration, whatever the User
		// holds.
		putContent(params, "regist_event_no", Preference.getInstance().getRegistEventNo(context));
		putContent(params, User.USER_ID_KEY, user.getUserId());
		putContent(params, User.LOGIN_ID_KEY, user.getLoginId());
		putContent(params, User.USER_NAME_KEY, user.getUserName());
		putContent(params, User.USER_LAST_NAME_KEY, user.getUserLastName());
		putContent(params, User.USER_FIRST_NAME_KEY, user.getUserFirstName());
		putContent(params, User.USER_FURIGANA_KEY, user.getUserFurigana());
		putContent(params, User.USER_LAST_FURIGANA_KEY, user.getUserLastFurigana());
		putContent(params, User.USER_FIRST_FURIGANA_KEY, user.getUserFirstFurigana());
		putContent(params, User.SEX_CD_KEY, user.getSexCd());
		// Calendar fields are turned into text by CalendarUtil before sending; fields without a
		// date are then dropped by putContent, assuming getDateText yields null for them.
		putContent(params, User.BIRTH_DAY_KEY, CalendarUtil.getDateText(user.getBirthDay()));
		putContent(params, User.STATE_CD_KEY, user.getStateCd());
		putContent(params, User.USER_NO_KEY, user.getUserNo());
		putContent(params, User.JOIN_DTE_KEY, CalendarUtil.getDateText(user.getJoinDte()));
		putContent(params, User.LAST_UPDATE_DTE_KEY, CalendarUtil.getDateText(user.getLastUpdateDte()));
		putContent(params, User.BUSINESS_CLASS_CD_KEY, user.getBusinessClassCd());
		putContent(params, User.POINT_KEY, user.getPoint());
		putContent(params, User.AGE_CONFIG_KEY, user.getAgeConfig());
		putContent(params, User.USER_ACCESS_TOKEN_KEY, user.getUserAccessToken());
		// Attributes share the contents[...] namespace with the fixed fields and are put after
		// them. An attribute whose key equals a fixed key therefore replaces the fixed value; null
		// attribute values are skipped.
		if (user.getAttributes() != null) {
			// An RKZUploadFile value is written as a file part by RKZBaseConnection.
			for (Map.Entry<String, Object> attribute : user.getAttributes().entrySet()) {
				putContent(params, attribute.getKey(), attribute.getValue());
			}
		}
		// The reply is parsed into User objects for the listener.
		new RKZGetDataListConnection(context, params, new User(), listener).start();
	}

	public void getNewUserAccessToken(Context context, String userAccessToken, OnGetStringListener listener) {
		// The token is a top-level field beside tenant_id and action, not a contents entry.
		Map<String, Object> params = getUserParams(context, "get_new_user_access_token", userAccessToken);
		new RKZGetNewUserAccessTokenConnection(context, params, listener).start();
	}

	public void registModelChangeCode(Context context, String userAccessToken, OnRegistModelChangeCodeListener listener) {
		Map<String, Object> params = getUserParams(context, "regist_model_change_code", userAccessToken);
		// Null model: the listener gets the change code and its limit date, not a list.
		new RKZGetRegistModelChangeCodeConnection(context, params, null, listener).start();
	}

	public void getPoint(Context context, String userAccessToken, OnGetDataListListener listener) {
		// The user-scoped lists below all go through getUserDataList and differ only in action
		// name and model type.
		getUserDataList(context, "get_point", userAccessToken, new Point(), listener);
	}

	public void getNewsList(Context context, String userAccessToken, OnGetDataListListener listener) {
		getUserDataList(context, "get_news_list", userAccessToken, new News(), listener);
	}

	public void getNewsReadHistory(Context context, String userAccessToken, OnGetDataListListener listener) {
		getUserDataList(context, "get_news_read_history", userAccessToken, new NewsReadHistory(), listener);
	}

	public void getMyCouponList(Context context, String userAccessToken, OnGetDataListListener listener) {
		getUserDataList(context, "get_my_coupon_list", userAccessToken, new MyCoupon(), listener);
	}

	public void getMyStampHistory(Context context, String userAccessToken, OnGetDataListListener listener) {
		getUserDataList(context, "get_my_stamp_history", userAccessToken, new MyStampHistory(), listener);
	}

	public void getBeaconDetectContactList(Context context, String userAccessToken, OnGetDataListListener listener) {
		getUserDataList(context, "get_beacon_detect_contact_list", userAccessToken, new BeaconDetectContact(), listener);
	}

	public void getCouponList(Context context, List<RKZSearchCondition> searchConditions,
			List<RKZSortCondition> sortConditions, OnGetDataListListener listener) {
		// The object id is fixed for this built-in object, and the Coupon model keeps code as a
		// field and the rest as attributes.
		getObjectList(context, "coupon", searchConditions, sortConditions, new Coupon(), listener);
	}

	public void getBeaconList(Context context, List<RKZSearchCondition> searchConditions,
			List<RKZSortCondition> sortConditions, OnGetDataListListener listener) {
		getObjectList(context, "beacon", searchConditions, sortConditions, new Beacon(), listener);
	}

	public void getSpotList(Context context, List<RKZSearchCondition> searchConditions,
			List<RKZSortCondition> sortConditions, OnGetDataListListener listener) {
		getObjectList(context, "spot", searchConditions, sortConditions, new Spot(), listener);
	}

	public void getStampRallyList(Context context, List<RKZSearchCondition> searchConditions,
			List<RKZSortCondition> sortConditions, OnGetDataListListener listener) {
		getObjectList(context, "stamp_rally", searchConditions, sortConditions, new StampRally(), listener);
	}

	public void getStampRallySpotList(Context context, String stampRallyCd, OnGetDataListListener listener) {
		Map<String, Object> params = getParams(context, "get_stamp_rally_spot_list");
		// The stamp rally code is the only content; this call takes no search or sort conditions.
		params.put("contents[stamp_rally_cd]", stampRallyCd);
		new RKZGetDataListConnection(context, params, new StampRallySpot(), listener).start();
	}

	public void getApplicationConfig(Context context, OnGetDataListListener listener) {
		// Null conditions are accepted like empty ones; the tests send get_data_list with null
		// lists and get a request through.
		getObjectList(context, "application", null, null, new ApplicationConfig(), listener);
	}

	// 会員画面
	public WebView getEditUserWebView(Context context, User user, RKZWebViewClient webViewClient) {
		// Each screen is a WebView built with the caller's RKZWebViewClient, which decides what
		// happens to non-http links.
		return new EditUserRKZWebView(context, user, webViewClient);
	}

	public WebView getEditPasswordWebView(Context context, String userAccessToken, RKZWebViewClient webViewClient) {
		return new EditPasswordRKZWebView(context, userAccessToken, webViewClient);
	}

	public WebView getEventEntryWebView(Context context, String eventUrl, User user, RKZWebViewClient webViewClient) {
		return new EventEntryRKZWebView(context, eventUrl, user, webViewClient);
	}

	/**
	 * Every tenant API call sends the stored tenant id and its action.
	 */
	private Map<String, Object> getParams(Context context, String action) {
		// A new map for each call, so adding contents keys never leaks into another request.
		Map<String, Object> params = new HashMap<String, Object>();
		// Read on every call, so a changed tenant id applies from the next request.
		params.put("tenant_id", Preference.getInstance().getTenantId(context));
		params.put("action", action);
		return params;
	}

	private Map<String, Object> getUserParams(Context context, String action, String userAccessToken) {
		Map<String, Object> params = getParams(context, action);
		// Top-level key; a value already in the map under this key would be overwritten.
		params.put("user_access_token", userAccessToken);
		return params;
	}

	private void putContent(Map<String, Object> params, String name, Object value) {
		// Skipping nulls keeps unset fields off the form entirely instead of sending empty values.
		if (value != null) {
			// Example: name regist_event_no with value ev9 becomes the key
			// contents[regist_event_no].
			params.put("contents[" + name + "]", value);
		}
	}

	private void putConditions(Map<String, Object> params, List<RKZSearchCondition> searchConditions,
			List<RKZSortCondition> sortConditions) throws RKZResponseStatus {
		// Search keys go in first, then sort keys, and either step may throw. The tests expect an
		// EQUAL condition on name with Main to appear as contents[search_condition][name], and a
		// DESC sort on sort_no as [sort_no][sort_no]=1 and [sort_type]=0002 under
		// contents[order_condition].
		params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
		params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
	}

	/**
	 * get_data_list for one object. A refused condition list (9021) sends nothing and reaches the
	 * listener with an empty list.
	 */
	private void getObjectList(Context context, String objectId, List<RKZSearchCondition> searchConditions,
			List<RKZSortCondition> sortConditions, BaseData baseData, OnGetDataListListener listener) {
		Map<String, Object> params = getParams(context, "get_data_list");
		params.put("contents[object_id]", objectId);
		try {
			putConditions(params, searchConditions, sortConditions);
		} catch (RKZResponseStatus status) {
			// Called right away inside this method, before any connection exists, with a new empty
			// list rather than null.
			listener.onGetDataList(new ArrayList<BaseData>(), status);
			return;
		}
		new RKZGetDataListConnection(context, params, baseData, listener).start();
	}

	private void getUserDataList(Context context, String action, String userAccessToken, BaseData baseData,
			OnGetDataListListener listener) {
		// Only tenant_id, action and user_access_token are sent; the model decides how the reply
		// is read.
		new RKZGetDataListConnection(context, getUserParams(context, action, userAccessToken), baseData, listener).start();
	}
}
