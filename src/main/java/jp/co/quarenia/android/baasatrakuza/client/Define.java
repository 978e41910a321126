package jp.co.quarenia.android.baasatrakuza.client;

class Define {
	static final String FLG_ON = "1";
	static final String FLG_OFF = "0";
	/**
	 * The SDK version sent in the request and WebView user agents.
	 */
	static final String BAAS_VERSION = "2.1.0";
}
