/*
 * Opens a caller-supplied event page in a WebView. It posts action 0002, the user's access token,
 * the stored tenant security key and a redirect flag to eventUrl as given, unlike the member
 * pages, which derive their URL from the stored base.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.util.LocaleUtil;

/**
 * Rakuzaのイベントに参加する機能を提供するWebView
 * 
 */
class EventEntryRKZWebView extends WebView {
	public EventEntryRKZWebView(Context context) {
		super(context);
	}
	
	/**
	 * user must be non-null, since its token is read at once. web_view_redirect is 1 only when the
	 * client, possibly a substitute, holds a scheme listener.
	 */
	EventEntryRKZWebView(Context context, String eventUrl, User user, RKZWebViewClient webViewClient) {
		super(context);
		Preference preference = Preference.getInstance();
		
		// パラメータ設定
		StringBuffer data = new StringBuffer();
		// 画面遷移ID追加
		data.append("pixim_member_init_action=0002");
		// ユーザトークン追加
		data.append("&user_access_token="+user.getUserAccessToken());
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
		
		getSettings().setJavaScriptEnabled(true);

		String defUserAgent = getSettings().getUserAgentString();
		Locale locale = preference.getLocale(context);
		// Uses the same agent suffix as the other SDK WebViews, built from the stored locale, but
		// without logging the default agent first.
		getSettings().setUserAgentString(defUserAgent+" BaaS@rakuzaSDK/"+Define.BAAS_VERSION+" ("+ LocaleUtil.getUser(locale) +")");

		// ネットワーク通信開始
		postUrl(eventUrl, data.toString().getBytes());
	}
}
