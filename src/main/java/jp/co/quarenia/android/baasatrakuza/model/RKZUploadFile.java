package jp.co.quarenia.android.baasatrakuza.model;

/**
 * アップロードファイル。リクエストではファイルパートとして送信されます。
 */
public class RKZUploadFile {

	/** ファイルの内容 */
	private byte[] upload_file;
	/** ファイル名 */
	private String file_name;
	/** MIMEタイプ */
	private String mime_type;

	/**
	 * @param uploadFile ファイルの内容
	 * @param fileName ファイル名
	 * @param mimeType MIMEタイプ
	 */
	public RKZUploadFile(byte[] uploadFile, String fileName, String mimeType) {
		this.upload_file = uploadFile;
		this.file_name = fileName;
		this.mime_type = mimeType;
	}

	public byte[] getUploadFile() {
		return upload_file;
	}

	public String getFileName() {
		return file_name;
	}

	public String getMimeType() {
		return mime_type;
	}
}
