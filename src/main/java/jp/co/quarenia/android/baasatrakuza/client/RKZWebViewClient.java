/*
 * Lets a WebView load http and https pages itself and hands the URL for any other scheme to the
 * listener, stopping the load.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.quarenia.android.baasatrakuza.listener.OnRKZWebViewSchemeListener;

/**
 * 会員画面のWebViewClient。画面はweb_view_redirect=1を受け取ると、http(s)以外のスキームのURLを
 * 開いて終わり、そのURLはリスナーへ渡されます。
 */
public class RKZWebViewClient extends WebViewClient {

	/**
	 * May be null, in which case every URL loads normally.
	 */
	private OnRKZWebViewSchemeListener onRKZWebViewSchemeListener;

	public RKZWebViewClient(OnRKZWebViewSchemeListener onRKZWebViewSchemeListener) {
		this.onRKZWebViewSchemeListener = onRKZWebViewSchemeListener;
	}

	public OnRKZWebViewSchemeListener getOnRKZWebViewSchemeListener() {
		return onRKZWebViewSchemeListener;
	}

	/**
	 * Without a listener, or for an http(s) URL, the page loads as usual (false).
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// For a URL without a scheme this is null; equalsIgnoreCase(null) is false, so such a URL
		// goes to the listener.
		String scheme = Uri.parse(url).getScheme();
		if (onRKZWebViewSchemeListener == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			return false;
		}
		onRKZWebViewSchemeListener.onRKZWebViewScheme(view, url);
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}
}
