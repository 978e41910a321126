package jp.co.quarenia.android.baasatrakuza.core;

/**
 * 処理結果ステータス。モデルが投げ、接続がリスナーへ渡します。
 */
public class RKZResponseStatus extends Exception {

	/** ステータスコード */
	private String statusCode;

	/**
	 * @param statusCode バックエンドまたはSDKのステータスコード
	 * @param message メッセージ
	 */
	public RKZResponseStatus(String statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	/**
	 * ステータスコードを返却します。
	 * @return ステータスコード
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * The back end answers success with a code starting with "1" (1001 is plain success). The
	 * SDK's own codes (5011, 9011, 9012, 9021, "011") are failures.
	 * @return 成功の場合true
	 */
	public boolean isSuccess() {
		return statusCode != null && statusCode.startsWith("1");
	}
}
