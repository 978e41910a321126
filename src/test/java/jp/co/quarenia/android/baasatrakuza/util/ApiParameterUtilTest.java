/*
 * Checks how search and sort conditions become form fields. Each search condition gives one field
 * named after its column, and its value is the values and the type joined by the ∀ character. Each
 * sort condition gives a numbered sort_no and a sort_type. Conditions with no column are dropped,
 * and a subclass of either condition is refused with status 9021.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;

import org.junit.Test;

public class ApiParameterUtilTest {

	private static RKZSearchCondition search(String type, String column, String... values) {
		return new RKZSearchCondition(type, column, Arrays.asList(values));
	}

	@Test
	public void searchConditionsBecomeValueAndType() throws Exception {
		// LIKE_BOTH keeps only the first value, BETWEEN_INCLUDE joins two values with a comma even
		// when the first is empty, IN joins every value, and a one-value BETWEEN_EXCLUDE or a null
		// column gives no field.
		Map<String, String> params = ApiParameterUtil.getSearchConditionParams(Arrays.asList(
				search(RKZSearchCondition.LIKE_BOTH, "name", "ab", "ignored"),
				search(RKZSearchCondition.BETWEEN_INCLUDE, "price", "", "20"),
				search(RKZSearchCondition.BETWEEN_EXCLUDE, "age", "10"),
				search(RKZSearchCondition.IN, "area", "a", "b", "c"),
				search(RKZSearchCondition.EQUAL, null, "x")));
		assertEquals("ab\u2200like_both", params.get("contents[search_condition][name]"));
		assertEquals(",20\u2200between_include", params.get("contents[search_condition][price]"));
		assertFalse(params.containsKey("contents[search_condition][age]"));
		assertEquals("a,b,c\u2200in", params.get("contents[search_condition][area]"));
		assertEquals(3, params.size());
	}

	@Test
	public void sortConditionsAreNumberedAndDefaultToAscending() throws Exception {
		// A null column is skipped without using up a number, so b gets 2, and a null type falls
		// back to 0001 while DESC sends 0002.
		Map<String, String> params = ApiParameterUtil.getSortConditionParams(Arrays.asList(
				new RKZSortCondition(RKZSortCondition.DESC, "a"),
				new RKZSortCondition(RKZSortCondition.DESC, null),
				new RKZSortCondition(null, "b")));
		assertEquals("1", params.get("contents[order_condition][a][sort_no]"));
		assertEquals("0002", params.get("contents[order_condition][a][sort_type]"));
		assertEquals("2", params.get("contents[order_condition][b][sort_no]"));
		assertEquals("0001", params.get("contents[order_condition][b][sort_type]"));
		assertEquals(4, params.size());
	}

	@Test
	public void foreignConditionTypesAreRefusedWith9021() {
		try {
			// An empty anonymous subclass is refused, so the check looks at the exact class rather
			// than at the values.
			ApiParameterUtil.getSearchConditionParams(Collections.singletonList(
					new RKZSearchCondition(RKZSearchCondition.EQUAL, "a", Arrays.asList("x")) { }));
			fail();
		} catch (RKZResponseStatus status) {
			assertEquals("9021", status.getStatusCode());
		}
		try {
			ApiParameterUtil.getSortConditionParams(Collections.singletonList(new RKZSortCondition(null, "a") { }));
			fail();
		} catch (RKZResponseStatus status) {
			assertEquals("9021", status.getStatusCode());
		}
	}
}
