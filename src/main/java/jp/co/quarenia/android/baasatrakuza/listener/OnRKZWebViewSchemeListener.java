/*
 * Called for URLs that are not http(s).
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import android.webkit.WebView;

/**
 * WebViewがhttp(s)以外のスキームのURLを開こうとしたときに呼ばれます。
 */
public interface OnRKZWebViewSchemeListener {
	/**
	 * The WebView does not load the URL after this call.
	 */
	void onRKZWebViewScheme(WebView webView, String url);
}
