/*
 * Initializes the SDK against the server in up to two requests on the thread that runs run(). The
 * first sends the license key and, on status "1001", stores the returned base URL, basic-auth
 * settings, license key and beacon password in Preference. If the reply also has tenant_info, the
 * tenant id, security key and event number come from it. Otherwise setSystemInfo makes a second
 * request for those three values. Each branch ends by posting one onInitialize call through
 * HANDLER, with true only on paths that stored tenant data.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class InitializeConnection extends RKZBaseConnection {
	private String tenantKey;
	/**
	 * Must be non-null, because the posted runnables call it without a check.
	 */
	private OnInitializeListener listener;
	
	InitializeConnection(Context context, String tenantKey, OnInitializeListener listener) {
		super(context, null, null, true);
		this.tenantKey = tenantKey;
		this.listener = listener;
	}
	
	/**
	 * Anonymous BaseData used only for its isNoData helper in run; getInstanceList is not called
	 * here and returns null.
	 */
	private BaseData baseData = new BaseData() {
		@Override
		public List<BaseData> getInstanceList(String responseJSON) throws RKZResponseStatus {
			return null;
		}
	};
	
	/**
	 * Left empty, because results reach listener only through the runnables posted from run and
	 * setSystemInfo.
	 */
	@Override
	protected void callBack(String responseJSON, final RKZResponseStatus status) {
		
	}

	// RAKUZA初期化
	@Override
	public void run() {
		// ネットワーク処理
		Map<String, Object> params = new HashMap<String, Object>();
		
		// Parameters for the license-key lookup; the fixed tenant_id and none_tenant_info_flg
		// values are sent as written.
		params.put("tenant_id", "88888");
		params.put("action", "get_application_info");
		params.put("contents[sdk_license_key]", tenantKey);
		params.put("contents[none_tenant_info_flg]", "0");

		// execute() takes no arguments, so the parameters are handed over through this field and
		// must be set before it runs.
		this.params = params;

		// ネットワーク処理結果
		Object[] tenantAuthInfoList = execute();
		// execute() yields the body at index 0 and the status at index 1. A null body becomes the
		// text "null", which the JSON parser rejects, so it ends in 5011.
		final String responseJSON = String.valueOf(tenantAuthInfoList[0]);
		final RKZResponseStatus rKZResponseStatus = (RKZResponseStatus)tenantAuthInfoList[1];
		if (rKZResponseStatus.isSuccess()) {
			JSONObject jSONObject;
			try {
				jSONObject = new JSONObject(responseJSON);
				final String status = jSONObject.optString("status");
				// "1001" is the only status treated as success; any other status is passed to
				// listener with the server's message.
				if (status.equals("1001")) {
					JSONObject secondJSONObject = jSONObject.optJSONObject("contents");
					// A missing or empty contents object fails with code 9012 and returns before
					// anything is stored.
					if (secondJSONObject == null || secondJSONObject.length() == 0) {
						HANDLER.post(new Runnable() {
							public void run() {
								listener.onInitialize(false, 
										new RKZResponseStatus("9012", "\u30c6\u30ca\u30f3\u30c8\u8a8d\u8a3c\u30ad\u30fc\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002"));
							}
						});
						return;
					}
					// All six settings are written before tenant_base_url is checked, so an empty
					// URL still leaves "api_control/" stored as the base URL. Each setter commits
					// on its own.
					Preference pref = Preference.getInstance();
					pref.setTenantBaseUrl(context, secondJSONObject.optString("tenant_base_url") + "api_control/");
					pref.setBasicAuthId(context, secondJSONObject.optString("basic_auth_id"));
					pref.setBasicAuthPassword(context, secondJSONObject.optString("basic_auth_password"));
					pref.setUseBasicAuth(context, StringUtil.parseBoolean(secondJSONObject.optString("use_basic_auth")));
					pref.setSdkLicenseKey(context, secondJSONObject.optString("sdk_license_key"));
					pref.setBeaconetsAuthPassword(context, secondJSONObject.optString("beaconets_auth_password"));
					if (StringUtil.isEmpty(secondJSONObject.optString("tenant_base_url"))) {
						HANDLER.post(new Runnable() {
							@Override
							public void run() {
								listener.onInitialize(false, 
										new RKZResponseStatus("5011", "\u521d\u671f\u5316\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"));
							}
						});
					} else {
						// With tenant_info present, tenant_id is taken from contents but the
						// security key and event number come from tenant_info. Success is reported
						// without checking them for empty.
						if(!baseData.isNoData(secondJSONObject,"tenant_info")){
							JSONObject thirdJSONObject = secondJSONObject.optJSONObject("tenant_info");
							pref.setTenantId(context, secondJSONObject.optString("tenant_id"));
							pref.setTenantSecurityKey(context, thirdJSONObject.optString("tenant_security_key"));
							pref.setRegistEventNo(context, thirdJSONObject.optString("regist_event_no"));
							HANDLER.post(new Runnable() {
								@Override
								public void run() {
									listener.onInitialize(true, new RKZResponseStatus(status, getMessage(jSONObject.toString())));
								}
							});
						}else{
							// Without tenant_info, the second request runs synchronously on this
							// same thread and posts the final result itself.
							setSystemInfo();
						}
					}
				} else {
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							listener.onInitialize(false, new RKZResponseStatus(status, getMessage(responseJSON)));
						}
					});
				}
			} catch (final JSONException jE) {
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						// リスナーに通知
						listener.onInitialize(false, 
								new RKZResponseStatus("5011", jE.getMessage()));
					}
				});
			}
		} else {
			// A failed status from execute() is forwarded to listener unchanged.
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					// リスナーに通知
					listener.onInitialize(false, 
							rKZResponseStatus);
				}
			});
		}
	}
	
	// RAKUZAシステム情報取得
	private void setSystemInfo() {
		// The inherited flag is cleared before the second execute(); the constructor passed true
		// as the last base-class argument.
		isTenantAuthorize = false;
		// ネットワーク処理
		Map<String, Object> params = new HashMap<String, Object>();
		
		// This map replaces the first one and sends only the action, so no license key or
		// tenant_id goes with it.
		params.put("action", "get_system_info");
		
		this.params = params;
		
		// 接続
		Object[] tenantAuthInfoList = execute();
		final String responseJSON = String.valueOf(tenantAuthInfoList[0]);
		final RKZResponseStatus rKZResponseStatus = (RKZResponseStatus)tenantAuthInfoList[1];
		if (rKZResponseStatus.isSuccess()) {
			JSONObject jSONObject;
			try {
				jSONObject = new JSONObject(responseJSON);
				final String status = jSONObject.optString("status");
				if (status.equals("1001")) {
					// A reply without contents ends in the JSONException branch below with 5011.
					JSONObject secondJSONObject = jSONObject.getJSONObject("contents");
					Preference pref = Preference.getInstance();
					pref.setTenantId(context, secondJSONObject.optString("tenant_id"));
					pref.setTenantSecurityKey(context, secondJSONObject.optString("tenant_security_key"));
					pref.setRegistEventNo(context, secondJSONObject.optString("regist_event_no"));
					// The values are re-read from Preference after storing, so a field missing
					// from contents (optString gives "") or any empty value fails with 5011.
					if (StringUtil.isEmpty(pref.getTenantId(context))
							|| StringUtil.isEmpty(pref.getTenantSecurityKey(context))
							|| StringUtil.isEmpty(pref.getRegistEventNo(context))) {
						HANDLER.post(new Runnable() {
							@Override
							public void run() {
								// リスナーに通知
								listener.onInitialize(false, 
										new RKZResponseStatus("5011", "\u521d\u671f\u5316\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"));
							}
						});
					} else {
						// Success reports the server's status with the message extracted from the
						// raw response.
						HANDLER.post(new Runnable() {
							@Override
							public void run() {
								// リスナーに通知
								listener.onInitialize(true, new RKZResponseStatus(status, getMessage(responseJSON)));
								}
						});
					}
				} else {
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							// リスナーに通知
							listener.onInitialize(false, new RKZResponseStatus(status, getMessage(responseJSON)));
						}
					});
				}
			} catch (final JSONException jE) {
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						// リスナーに通知
						listener.onInitialize(false, 
								new RKZResponseStatus("5011", jE.getMessage()));
					}
				});
			}
		} else {
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					// リスナーに通知
					listener.onInitialize(false, 
							rKZResponseStatus);
				}
			});
		}
	}
}
