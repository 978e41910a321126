/*
 * Opens the member password-change page in a WebView by posting a form body to the stored tenant
 * base URL with "api_control/" cut out, so a stored "<base>/api_control/" becomes
 * "<base>/members/change_pw". The body carries screen action 0001, the given access token, the
 * stored tenant security key and a redirect flag.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.util.LocaleUtil;

class EditPasswordRKZWebView extends WebView {
	public EditPasswordRKZWebView(Context context) {
		super(context);
	}
	
	/**
	 * A null client is first swapped for one built with null, so the listener check and
	 * setWebViewClient always get an object. web_view_redirect is 1 only when that client returns
	 * a scheme listener.
	 */
	EditPasswordRKZWebView(Context context, String userAccessToken, RKZWebViewClient webViewClient) {
		super(context);
		Preference preference = Preference.getInstance();
		
		// パラメータ設定
		StringBuffer data = new StringBuffer();
		
		// 画面遷移ID追加
		data.append("pixim_member_init_action=0001");
		// ユーザトークン追加
		data.append("&user_access_token="+userAccessToken);
		// テナントセキュリティーキー追加
		data.append("&tenant_security_key="+preference.getTenantSecurityKey(context));
		// OnRKZWebViewSchemeListenerが設定されている場合はweb_view_redirect=1、そうでない場合はweb_view_redirect=0とする。
		if (webViewClient == null) {
			webViewClient = new RKZWebViewClient(null);
		}
		if (webViewClient.getOnRKZWebViewSchemeListener() != null) {
			data.append("&web_view_redirect="+Define.FLG_ON);
		} else {
			data.append("&web_view_redirect="+Define.FLG_OFF);
		}
		setWebViewClient(webViewClient);
		// URL設定
		String url = (preference.getTenantBaseUrl(context)+"members/change_pw").replace("api_control/", "");

		getSettings().setJavaScriptEnabled(true);

		String defUserAgent = getSettings().getUserAgentString();
		Locale locale = preference.getLocale(context);
		Log.d("BaaSAtRakuza", defUserAgent);
		// The default agent is logged, then extended with the SDK version and a string built from
		// the stored locale, all before postUrl starts the load.
		getSettings().setUserAgentString(defUserAgent+" BaaS@rakuzaSDK/"+Define.BAAS_VERSION+" ("+ LocaleUtil.getUser(locale) +")");

		// ネットワーク通信開始
		postUrl(url, data.toString().getBytes());
	}
}
