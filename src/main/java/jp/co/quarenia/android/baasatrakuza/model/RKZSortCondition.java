package jp.co.quarenia.android.baasatrakuza.model;

/**
 * ソート情報モデル
 */
public class RKZSortCondition {
	/** 昇順 */
	public static final String ASC = "0001";
	/** 降順  */
	public static final String DESC = "0002";

	/** ソートタイプ */
	private String sort_type;
	/** ソートする列 */
	private String sort_column;

	/**
	 * ソート情報モデルのコンストラクタです。
	 * @param sortType ソートタイプ
	 * @param sortColumn ソートする列
	 */
	public RKZSortCondition(String sortType, String sortColumn){
		// sortType is meant to be ASC or DESC (codes 0001 and 0002), but any string is stored
		// without a check.
		this.sort_type = sortType;
		this.sort_column = sortColumn;
	}

	/**
	 * ソートタイプを返却します。
	 * @return ソートタイプ
	 */
	public String getSortType() {
		return sort_type;
	}

	/**
	 * ソートタイプを設定します。
	 * @param sortType ソートタイプ
	 */
	public void setSortType(String sortType) {
		this.sort_type = sortType;
	}

	/**
	 * ソートする列を返却します。
	 * @return ソートする列
	 */
	public String getSortColumn() {
		return sort_column;
	}

	/**
	 * ソートする列を設定します。
	 * @param sortColumn ソートする列
	 */
	public void setSortColumn(String sortColumn) {
		this.sort_column = sortColumn;
	}

}
