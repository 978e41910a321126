/*
 * Opens the member profile-edit page in a WebView. It posts action 0001, the user's access token,
 * the stored tenant security key and a redirect flag to "<base>/members/profile", where the stored
 * tenant base URL has "api_control/" removed.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.util.LocaleUtil;

class EditUserRKZWebView extends WebView {
	public EditUserRKZWebView(Context context) {
		super(context);
	}
	
	EditUserRKZWebView(Context context, User user, RKZWebViewClient webViewClient) {
		super(context);
		Preference preference = Preference.getInstance();
		
		// パラメータ設定
		StringBuffer data = new StringBuffer();
		// 画面遷移ID追加
		data.append("pixim_member_init_action=0001");
		// ユーザトークン追加
		data.append("&user_access_token="+user.getUserAccessToken());
		// テナントセキュリティーキー追加
		data.append("&tenant_security_key="+preference.getTenantSecurityKey(context));
		// OnRKZWebViewSchemeListenerが設定されている場合はweb_view_redirect=1、そうでない場合はweb_view_redirect=0とする。
		if (webViewClient == null) {
			// A null client is replaced so the listener check below can run. web_view_redirect is
			// then 1 only when the client returns a scheme listener.
			webViewClient = new RKZWebViewClient(null);
		}
		if (webViewClient.getOnRKZWebViewSchemeListener() != null) {
			data.append("&web_view_redirect="+Define.FLG_ON);
		} else {
			data.append("&web_view_redirect="+Define.FLG_OFF);
		}
		// The client, JavaScript and the user agent are all set before postUrl, which starts the
		// load as the constructor's last step.
		setWebViewClient(webViewClient);

		// URL設定
		String url = (preference.getTenantBaseUrl(context)+"members/profile").replace("api_control/", "");

		getSettings().setJavaScriptEnabled(true);

		String defUserAgent = getSettings().getUserAgentString();
		Locale locale = preference.getLocale(context);
		Log.d("BaaSAtRakuza", defUserAgent);
		// The default agent is logged, then extended with the SDK version and the string for the
		// stored locale.
		getSettings().setUserAgentString(defUserAgent+" BaaS@rakuzaSDK/"+Define.BAAS_VERSION+" ("+ LocaleUtil.getUser(locale) +")");

		// ネットワーク通信開始
		postUrl(url, data.toString().getBytes());
	}
}
