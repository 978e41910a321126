/*
 * End-to-end tests of RKZClient against the mock back end. Each checks both the form fields sent
 * and what the listener receives, including the failure codes: 9012 and refusals from init, 4001
 * from the back end, 5011 for a reply without contents, 9021 for refused conditions, and 011 when
 * no server answers.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.solvolia.hansoku.BuildConfig;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;

import org.junit.Test;

public class RKZClientTest extends BackendTestCase {

	@Test
	public void initWithARefusedKeyReportsFailure() throws Exception {
		// init posts to this URL, not the tenant base URL; the request then arrives at
		// /auth/api_control/.
		BuildConfig.AuthorizationURL = server.url("/auth").toString();
		// A success status with empty contents still makes init fail, with 9012.
		answer("1001", "{}");
		Result<Boolean> empty = new Result<>();
		// The method reference fits OnInitializeListener because the boolean is boxed into
		// Result<Boolean>.
		client.init(context, "key-1", empty::set);
		assertFalse(empty.await().value);
		assertEquals("9012", empty.status.getStatusCode());
		Sent sent = sent();
		assertEquals("/auth/api_control/", sent.request.getPath());
		assertEquals("get_application_info", sent.field("action"));
		assertEquals("key-1", sent.field("contents[sdk_license_key]"));

		// The second round shows a refusal code and its message passed through unchanged.
		answer("9001", null);
		Result<Boolean> refused = new Result<>();
		client.init(context, "key-2", refused::set);
		assertFalse(refused.await().value);
		assertEquals("9001", refused.status.getStatusCode());
		assertEquals("msg", refused.status.getMessage());
	}

	@Test
	public void setLocaleSetsTheNextRequestsLanguage() throws Exception {
		client.setLocale(context, Locale.TAIWAN);
		answer("1001", "{\"system_date\":\"2026-12-17 10:20:30\"}");
		// The result is never awaited; sent() alone waits for the request to arrive.
		client.getSystemDate(context, new Result<Calendar>()::set);
		assertEquals("zh-TW", sent().request.getHeader("Accept-Language"));

		client.setLocale(context, Locale.JAPAN);
		answer("1001", "{\"system_date\":\"2026-12-17 10:20:30\"}");
		client.getSystemDate(context, new Result<Calendar>()::set);
		assertEquals("ja", sent().request.getHeader("Accept-Language"));
	}

	@Test
	public void handSetKeyAndPasswordTakePrecedence() {
		// Writes the values init would store, so the getters below first return those.
		Preference.getInstance().setSdkLicenseKey(context, "from-init");
		Preference.getInstance().setBeaconetsAuthPassword(context, "pw-init");
		assertEquals("from-init", client.getSdkLicenseKey(context));
		assertEquals("pw-init", client.getBeaconetsAuthPassword(context));
		client.setSdkLicenseKey(context, "by-hand");
		client.setBeaconetsAuthPassword(context, "pw-hand");
		assertEquals("by-hand", client.getSdkLicenseKey(context));
		assertEquals("pw-hand", client.getBeaconetsAuthPassword(context));
	}

	@Test
	public void getDataListSendsTheConditionsAndReadsObjects() throws Exception {
		// The reply mixes fixed keys (object_id, code, sort_no) with an unknown one (color) to
		// check that both are read.
		answer("1001", "{\"data\":[{\"object_id\":\"shop\",\"code\":\"s1\",\"name\":\"Main\",\"sort_no\":\"2\",\"color\":\"red\"}]}");
		Result<List<BaseData>> result = new Result<>();
		client.getDataList(context, "shop",
				Collections.singletonList(new RKZSearchCondition(RKZSearchCondition.EQUAL, "name", Collections.singletonList("Main"))),
				Collections.singletonList(new RKZSortCondition(RKZSortCondition.DESC, "sort_no")), result::set);
		result.await();
		assertTrue(result.status.isSuccess());
		// The listener must run on the main looper, not on the connection's thread.
		assertTrue(result.onMainThread);
		RKZObjectData data = (RKZObjectData) result.value.get(0);
		assertEquals("s1", data.getCode());
		assertEquals(Integer.valueOf(2), data.getSortNo());
		assertEquals("red", data.getAttributesValue("color"));

		// Read after await, so the request has already been recorded.
		Sent sent = sent();
		assertEquals("/app/api_control/", sent.request.getPath());
		assertEquals("t100", sent.field("tenant_id"));
		assertEquals("get_data_list", sent.field("action"));
		assertEquals("shop", sent.field("contents[object_id]"));
		assertEquals("Main\u2200equal", sent.field("contents[search_condition][name]"));
		assertEquals("1", sent.field("contents[order_condition][sort_no][sort_no]"));
		assertEquals("0002", sent.field("contents[order_condition][sort_no][sort_type]"));
		// Basic auth from the pair stored by the base, Base64-encoded without line breaks.
		assertEquals("Basic " + Base64.encodeToString("auth-id:auth-pw".getBytes(), Base64.NO_WRAP),
				sent.request.getHeader("Authorization"));
		// The surrounding spaces make sure the name/version token is a separate word in
		// User-Agent.
		assertTrue(sent.request.getHeader("User-Agent").contains(" Hansoku/1.0 "));
	}

	@Test
	public void getPaginateDataListKeepsLimitOffsetAndCount() throws Exception {
		// The reply carries only result_cnt and data, so the limit and offset checked below must
		// come from the request.
		answer("1001", "{\"result_cnt\":\"35\",\"data\":[{\"code\":\"s1\"}]}");
		Result<PagingData> result = new Result<>();
		client.getPaginateDataList(context, "shop", 10, 20, null, null, result::set);
		PagingData page = result.await().value;
		assertEquals(Integer.valueOf(10), page.getLimit());
		assertEquals(Integer.valueOf(20), page.getOffset());
		assertEquals(Integer.valueOf(35), page.getResult_cnt());
		assertEquals("s1", ((RKZObjectData) page.getDatas().get(0)).getCode());
		Sent sent = sent();
		assertEquals("get_paginate_data_list", sent.field("action"));
		assertEquals("10", sent.field("contents[limit]"));
		assertEquals("20", sent.field("contents[offset]"));
	}

	@Test
	public void getFieldDataListReadsTheFields() throws Exception {
		// is_required_flg "1" must be read as true, and the map key as the field name.
		answer("1001", "{\"field_list\":{\"name\":{\"label_str\":\"Name\",\"is_required_flg\":\"1\"}}}");
		Result<List<BaseData>> result = new Result<>();
		client.getFieldDataList(context, "shop", result::set);
		RKZFieldData field = (RKZFieldData) result.await().value.get(0);
		assertEquals("name", field.getFieldName());
		assertEquals("Name", field.getLabelStr());
		assertTrue(field.getIsRequiredFlg());
		Sent sent = sent();
		assertEquals("get_field_data_list", sent.field("action"));
		assertEquals("shop", sent.field("contents[object_id]"));
	}

	@Test
	public void getDataDeleteCountReadsTheCount() throws Exception {
		// The count arrives as the string "3" and must be read as the number 3.
		answer("1001", "{\"mst_delete_cnt\":\"3\"}");
		Result<Integer> result = new Result<>();
		client.getDataDeleteCount(context, "shop", result::set);
		assertEquals(Integer.valueOf(3), result.await().value);
		Sent sent = sent();
		assertEquals("get_data_delete_count", sent.field("action"));
		assertEquals("shop", sent.field("contents[object_id]"));
	}

	@Test
	public void getSystemDateReadsTheDate() throws Exception {
		// Checks year, month, hour and second so that both the date and time parts of the text are
		// parsed.
		answer("1001", "{\"system_date\":\"2026-12-17 10:20:30\"}");
		Result<Calendar> result = new Result<>();
		client.getSystemDate(context, result::set);
		Calendar date = result.await().value;
		assertEquals(2026, date.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, date.get(Calendar.MONTH));
		assertEquals(10, date.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, date.get(Calendar.SECOND));
		assertEquals("get_system_date", sent().field("action"));
	}

	@Test
	public void aFailingStatusReachesTheListenerWithAnEmptyResult() throws Exception {
		// A failing status with no contents must still give empty results, not null, for both the
		// plain and the paging listener.
		answer("4001", null);
		Result<List<BaseData>> list = new Result<>();
		client.getDataList(context, "shop", null, null, list::set);
		assertEquals("4001", list.await().status.getStatusCode());
		assertTrue(list.value.isEmpty());

		answer("4001", null);
		Result<PagingData> page = new Result<>();
		client.getPaginateDataList(context, "shop", 10, 0, null, null, page::set);
		assertEquals("4001", page.await().status.getStatusCode());
		assertTrue(page.value.getDatas().isEmpty());
	}

	@Test
	public void anAnswerWithoutContentsGives5011() throws Exception {
		// Status 1001 with no contents key is a failure: 5011 with an empty list.
		answer("1001", null);
		Result<List<BaseData>> result = new Result<>();
		client.getDataList(context, "shop", null, null, result::set);
		assertEquals("5011", result.await().status.getStatusCode());
		assertTrue(result.value.isEmpty());
	}

	@Test
	public void aRefusedConditionListSendsNothing() throws Exception {
		// The empty anonymous subclass is a condition of another class, which the client refuses
		// with 9021.
		RKZSearchCondition foreign = new RKZSearchCondition(RKZSearchCondition.EQUAL, "name", Arrays.asList("x")) { };
		Result<List<BaseData>> list = new Result<>();
		client.getDataList(context, "shop", Collections.singletonList(foreign), null, list::set);
		assertEquals("9021", list.await().status.getStatusCode());
		assertTrue(list.value.isEmpty());

		RKZSortCondition foreignSort = new RKZSortCondition(RKZSortCondition.ASC, "name") { };
		Result<PagingData> page = new Result<>();
		client.getPaginateDataList(context, "shop", 10, 0, null, Collections.singletonList(foreignSort), page::set);
		assertEquals("9021", page.await().status.getStatusCode());
		assertTrue(page.value.getDatas().isEmpty());
		// Zero requests shows both refusals happened before anything was sent.
		assertEquals(0, server.getRequestCount());
	}

	@Test
	public void noBackEndGives011() throws Exception {
		// With the server shut down the connection cannot reach it, and the listener gets 011 with
		// an empty list.
		server.shutdown();
		Result<List<BaseData>> result = new Result<>();
		client.getDataList(context, "shop", null, null, result::set);
		assertEquals("011", result.await().status.getStatusCode());
		assertTrue(result.value.isEmpty());
	}
}
