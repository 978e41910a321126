/*
 * Flattens lists of search and sort conditions into request parameter maps keyed like
 * contents[search_condition][column]. Each method first rejects the whole list if any element's
 * simple class name differs from its expected class, then fills a fresh HashMap. A null list
 * yields an empty map, and a repeated column overwrites its earlier entries.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;

public class ApiParameterUtil {

	private ApiParameterUtil() {
	}

	public static Map<String, String> getSearchConditionParams(List<RKZSearchCondition> searchConditions) throws RKZResponseStatus {
		Map<String, String> returnMap = new HashMap<String, String>();
		if (searchConditions != null) {
			for (RKZSearchCondition condition: searchConditions) {
				// Comparing simple names also rejects subclasses of the condition class.
				if (!condition.getClass().getSimpleName().equals(RKZSearchCondition.class.getSimpleName())) {
					throw new RKZResponseStatus(
						"9021",
						"\u30ea\u30b9\u30c8\u306bRKZApiSearchCondition\u3067\u306f\u306a\u3044\u578b\u304c\u5165\u3063\u3066\u3044\u308b\u305f\u3081\u3001\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"
					);
				}
			}
			for (RKZSearchCondition condition: searchConditions) {
				// A condition missing its column, values or type adds nothing.
				if (condition.getSearchColumn() == null ||
					condition.getSearchValue() == null ||
					condition.getSearchConditionType() == null) {
					continue;
				} else if (
					condition.getSearchConditionType().equals("equal") ||
					condition.getSearchConditionType().equals("not_equal") ||
					condition.getSearchConditionType().equals("like_before") ||
					condition.getSearchConditionType().equals("like_after") ||
					condition.getSearchConditionType().equals("like_both") ||
					condition.getSearchConditionType().equals("less_than_include") ||
					condition.getSearchConditionType().equals("greater_than_include")
				) {
					// Only the first value is sent, and an empty value list adds no entry.
					// Example: column age, values [20] and type equal give key
					// contents[search_condition][age] with value 20, then the separator, then
					// equal.
					if (condition.getSearchValue().size() > 0) {
						returnMap.put("contents[search_condition]["+condition.getSearchColumn()+"]", condition.getSearchValue().get(0) + "\u2200" + condition.getSearchConditionType());
					}
				} else {
					StringBuffer values = new StringBuffer();
					List<String> searchValue = condition.getSearchValue();
					if (condition.getSearchConditionType().equals("between_include") ||
						condition.getSearchConditionType().equals("between_exclude")) {
						// A range condition with fewer than two values is skipped, and any values
						// past the second are ignored.
						if (searchValue.size() < 2) {
							continue;
						}

						String searchFromValue = searchValue.get(0);
						// An empty or "null" bound becomes an empty string, so values [null, 20]
						// send ,20.
						if (StringUtil.isEmpty(searchFromValue)) {
							searchFromValue = "";
						}
						String searchToValue = searchValue.get(1);
						if (StringUtil.isEmpty(searchToValue)) {
							searchToValue = "";
						}
						values.append(searchFromValue + "," + searchToValue);
					} else {
						// Other types comma-join all values, so [a, b, c] becomes a,b,c. An empty
						// list sends only the separator and the type.
						for (int i=0;i<searchValue.size();i++) {
							if (i != searchValue.size()-1) {
								values.append(searchValue.get(i)+",");
							} else {
								values.append(searchValue.get(i));
							}
						}
					}
					returnMap.put("contents[search_condition]["+condition.getSearchColumn()+"]", values+"\u2200"+condition.getSearchConditionType());
				}
			}

		}

		return returnMap;
	}

	public static Map<String, String> getSortConditionParams(List<RKZSortCondition> sortConditions) throws RKZResponseStatus {
		Map<String, String> returnMap = new HashMap<String, String>();
		if (sortConditions != null) {
			for (RKZSortCondition condition: sortConditions) {
				if (!condition.getClass().getSimpleName().equals(RKZSortCondition.class.getSimpleName())) {
					throw new RKZResponseStatus(
							"9021",
							"\u30ea\u30b9\u30c8\u306bRKZApiSortCondition\u3067\u306f\u306a\u3044\u578b\u304c\u5165\u3063\u3066\u3044\u308b\u305f\u3081\u3001\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"
					);
				}
			}
			// sort_no counts up from 1 only over conditions that have a column, so columns A,
			// (none), B get 1 and 2.
			int sortNoIndex = 1;
			for (RKZSortCondition condition: sortConditions) {
				if (condition.getSortColumn() != null) {
					returnMap.put("contents[order_condition]["+condition.getSortColumn()+"][sort_no]", sortNoIndex++ + "");
					if (condition.getSortType() != null) {
						returnMap.put("contents[order_condition]["+condition.getSortColumn()+"][sort_type]", condition.getSortType());
					} else {
						// A null sort type falls back to RKZSortCondition.ASC.
						returnMap.put("contents[order_condition]["+condition.getSortColumn()+"][sort_type]", RKZSortCondition.ASC);
					}
				}
			}
		}

		return returnMap;
	}
}
