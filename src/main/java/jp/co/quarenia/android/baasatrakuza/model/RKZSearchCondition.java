package jp.co.quarenia.android.baasatrakuza.model;

import java.util.List;

/**
 * 検索条件モデル
 */
public class RKZSearchCondition {
	/** と一致する */
	public static final String EQUAL = "equal";
	/** と一致しない */
	public static final String NOT_EQUAL = "not_equal";
	/** 範囲内（境界を含まない） */
	public static final String BETWEEN_EXCLUDE = "between_exclude";
	/** 範囲内（境界を含む） */
	public static final String BETWEEN_INCLUDE = "between_include";
	/** 以下 */
	public static final String LESS_THAN_INCLUDE = "less_than_include";
	/** 以上 */
	public static final String GREATER_THAN_INCLUDE = "greater_than_include";
	/** いずれかに一致 */
	public static final String IN = "in";
	/** いずれにも一致しない */
	public static final String NOT_IN = "not_in";
	/**
	 * Like the constants above, these are plain strings used as the condition type. They have no
	 * description here.
	 */
	public static final String LIKE_BEFORE = "like_before";
	public static final String LIKE_AFTER = "like_after";
	public static final String LIKE_BOTH = "like_both";
	public static final String LIKE_OR = "like_or";

	/** 条件タイプ */
	private String search_condition_type;
	/** 検索する列 */
	private String search_column;
	/** 検索値 */
	private List<String> search_value;

	/**
	 * 検索条件情報モデルのコンストラクタです。
	 * @param searchConditionType 条件タイプ
	 * @param searchColumn 検索する列
	 * @param searchValue 検索値
	 */
	public RKZSearchCondition(String searchConditionType, String searchColumn, List<String> searchValue){
		// The type is not checked against the constants above. The value list is stored as passed,
		// so later changes to the caller's list show through here.
		this.search_condition_type = searchConditionType;
		this.search_column = searchColumn;
		this.search_value = searchValue;
	}

	/**
	 * 条件タイプを返却します。
	 * @return 条件タイプ
	 */
	public String getSearchConditionType() {
		return search_condition_type;
	}

	/**
	 * 条件タイプを設定します。
	 * @param searchConditionType 条件タイプ
	 */
	public void setSearchConditionType(String searchConditionType) {
		this.search_condition_type = searchConditionType;
	}

	/**
	 * 検索する列を返却します。
	 * @return 検索する列
	 */
	public String getSearchColumn() {
		return search_column;
	}

	/**
	 * 検索する列を設定します。
	 * @param searchColumn 検索する列
	 */
	public void setSearchColumn(String searchColumn) {
		this.search_column = searchColumn;
	}


	/**
	 * 検索値を返却します。
	 * @return 検索値
	 */
	public List<String> getSearchValue() {
		return search_value;
	}

	/**
	 * 検索値を設定します。
	 * @param searchValue 検索値
	 */
	public void setSearchValue(List<String> searchValue) {
		this.search_value = searchValue;
	}

}
