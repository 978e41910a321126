/*
 * Exercises the client's user-side calls against a scripted back end and checks both ends: the
 * models built from each answer, and the form fields the client sent. Each test queues one answer
 * with answer and runs the call with a Result as its listener. It then waits on that Result and,
 * after the wait, reads the recorded request with sent. The helper fetch bundles the usual success
 * path. The helper sentForUser bundles the checks on action, tenant and token that every user call
 * shares.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;

import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;
import jp.co.quarenia.android.baasatrakuza.model.Point;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZUploadFile;
import jp.co.quarenia.android.baasatrakuza.model.Spot;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;
import jp.co.quarenia.android.baasatrakuza.model.User;

import org.junit.Test;

public class RKZClientUserTest extends BackendTestCase {

	/** Answers with contents, runs the call and returns the successful list. */
	private List<BaseData> fetch(String contents, Consumer<OnGetDataListListener> call) throws Exception {
		// The status code is fixed here, and contents may be null to stand for an answer with no
		// contents, which the empty-answer test relies on.
		answer("1001", contents);
		Result<List<BaseData>> result = new Result<>();
		// result::set fits the list listener's shape, so the client's callback fills the Result
		// that await then blocks on.
		call.accept(result::set);
		// A failing status stops the test here, so callers get a list only from a successful call
		// and can index it directly.
		assertTrue(result.await().status.isSuccess());
		return result.value;
	}

	/** Checks the action and the user's token of a user call. */
	private Sent sentForUser(String action) throws Exception {
		// User calls must carry the tenant id and the caller's access token next to the action;
		// tok1 is the token the tests pass in.
		Sent sent = sent();
		assertEquals(action, sent.field("action"));
		assertEquals("t100", sent.field("tenant_id"));
		assertEquals("tok1", sent.field("user_access_token"));
		return sent;
	}

	@Test
	public void registUserSendsFieldsAttributesAndFile() throws Exception {
		// The user mixes fixed fields, a plain attribute and a file attribute, so one request must
		// carry ordinary form fields and a multipart file part together.
		User user = new User();
		user.setUserName("Taro");
		user.setBirthDay(new GregorianCalendar(2000, Calendar.JANUARY, 2));
		user.setPoint(5);
		user.setAttributesValue("hobby", "go");
		user.setAttributesValue("photo", new RKZUploadFile("PNGDATA".getBytes(StandardCharsets.UTF_8), "me.png", "image/png"));
		// The answer wraps the user in user_info, and the client must lift the token and the id
		// out of it into the returned User.
		List<BaseData> list = fetch("{\"user_info\":{\"user_id\":\"u1\",\"user_name\":\"Taro\",\"user_access_token\":\"tok1\"}}",
				l -> client.registUser(context, user, l));
		User registered = (User) list.get(0);
		assertEquals("tok1", registered.getUserAccessToken());
		assertEquals("u1", registered.getUserId());

		Sent sent = sent();
		assertEquals("regist_user", sent.field("action"));
		// No event number is set on the user, so this value comes from the client's own setup.
		assertEquals("ev9", sent.field("contents[regist_event_no]"));
		assertEquals("Taro", sent.field("contents[user_name]"));
		// The calendar is sent as year-month-day text with no time part.
		assertEquals("2000-01-02", sent.field("contents[birth_day]"));
		assertEquals("5", sent.field("contents[point]"));
		assertEquals("go", sent.field("contents[hobby]"));
		// Fields left unset, such as login_id, are left out of the form rather than sent empty.
		assertNull(sent.field("contents[login_id]"));
		// The file attribute becomes its own part carrying the file name, the MIME type and the
		// raw bytes, with CRLF line ends.
		assertTrue(sent.body.contains("name=\"contents[photo]\"; filename=\"me.png\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n"));
	}

	@Test
	public void getNewUserAccessTokenReadsTheToken() throws Exception {
		// This answer is a bare object rather than a list, so the listener gets the token string
		// itself.
		answer("1001", "{\"new_access_token\":\"tok2\"}");
		Result<String> result = new Result<>();
		client.getNewUserAccessToken(context, "tok1", result::set);
		assertEquals("tok2", result.await().value);
		sentForUser("get_new_user_access_token");
	}

	@Test
	public void registModelChangeCodeReadsCodeAndLimit() throws Exception {
		answer("1001", "{\"model_change_code\":\"MC1\",\"limit_date\":\"2026-12-31 23:59:00\"}");
		Result<Calendar> result = new Result<>();
		String[] code = new String[1];
		// This listener gets the code, the limit and the status in one call, and the array carries
		// the code out because a lambda can only capture effectively final locals.
		client.registModelChangeCode(context, "tok1", (c, limit, status) -> {
			code[0] = c;
			result.set(limit, status);
		});
		// The limit text is parsed into a Calendar, so day 31 shows that the date part was read.
		assertEquals(31, result.await().value.get(Calendar.DAY_OF_MONTH));
		assertEquals("MC1", code[0]);
		sentForUser("regist_model_change_code");
	}

	@Test
	public void getPointReadsThePoint() throws Exception {
		// The point arrives as text, "120", and is read into an Integer.
		Point point = (Point) fetch("{\"user_id\":\"u1\",\"point\":\"120\"}", l -> client.getPoint(context, "tok1", l)).get(0);
		assertEquals(Integer.valueOf(120), point.getPoint());
		sentForUser("get_point");
	}

	@Test
	public void getNewsListReadsTheNews() throws Exception {
		// A release_flg of "1" reads as true, and a key outside the News fields, lead, is kept as
		// an attribute.
		News news = (News) fetch("[{\"news_id\":\"n1\",\"title\":\"Hello\",\"release_flg\":\"1\",\"news_segment_conditions\":\"{\\\"age\\\":\\\"20\\\"}\",\"lead\":\"x\"}]",
				l -> client.getNewsList(context, "tok1", l)).get(0);
		assertEquals("Hello", news.getTitle());
		assertTrue(news.isReleaseFlg());
		assertEquals("x", news.getAttributesValue("lead"));
		sentForUser("get_news_list");
	}

	@Test
	public void getNewsReadHistoryReadsTheHistory() throws Exception {
		NewsReadHistory read = (NewsReadHistory) fetch("{\"data\":[{\"news_id\":\"n1\",\"read_flg\":\"1\"}]}",
				l -> client.getNewsReadHistory(context, "tok1", l)).get(0);
		assertEquals("n1", read.getNewsId());
		assertTrue(read.isReadFlg());
		sentForUser("get_news_read_history");
	}

	@Test
	public void couponsAttachToMyCoupons() throws Exception {
		// A my-coupon row holds only the coupon code in article_cd, and the coupon details come
		// from the second call below.
		MyCoupon mine = (MyCoupon) fetch("{\"data\":[{\"contact_no\":\"7\",\"article_cd\":\"cp1\",\"article_cd_name\":\"Coffee\"}]}",
				l -> client.getMyCouponList(context, "tok1", l)).get(0);
		sentForUser("get_my_coupon_list");
		// The coupon list is fetched with one not-equal condition and a null second argument, and
		// the sent field joins value and type with the ∀ character.
		List<BaseData> coupons = fetch("{\"data\":[{\"code\":\"cp0\"},{\"code\":\"cp1\",\"discount\":\"100\"}]}",
				l -> client.getCouponList(context, Collections.singletonList(
						new RKZSearchCondition(RKZSearchCondition.NOT_EQUAL, "code", Collections.singletonList("x"))), null, l));
		Sent sent = sent();
		assertEquals("get_data_list", sent.field("action"));
		assertEquals("coupon", sent.field("contents[object_id]"));
		assertEquals("x\u2200not_equal", sent.field("contents[search_condition][code]"));

		// The double cast views the BaseData list as Coupons, and setCoupon picks the one whose
		// code matches article_cd, cp1 rather than cp0, keeping its extra attributes such as
		// discount.
		mine.setCoupon((List<Coupon>) (List<?>) coupons);
		assertEquals("cp1", mine.getCoupon().getCode());
		assertEquals("100", mine.getCoupon().getAttributesValue("discount"));
	}

	@Test
	public void getMyStampHistoryReadsTheStamps() throws Exception {
		// Stamp history sits under data.contact_list rather than directly in data, and an unknown
		// key like memo becomes an attribute.
		MyStampHistory stamp = (MyStampHistory) fetch("{\"data\":{\"contact_list\":[{\"stamp_rally_cd\":\"sr1\",\"stamp_rally_spot_cd\":\"sp1\",\"memo\":\"m1\"}]}}",
				l -> client.getMyStampHistory(context, "tok1", l)).get(0);
		assertEquals("sp1", stamp.getStampRallySpotCd());
		assertEquals("m1", stamp.getAttributesValue("memo"));
		sentForUser("get_my_stamp_history");
	}

	@Test
	public void getBeaconDetectContactListReadsTheContacts() throws Exception {
		// The rssi text "-60" is read into a negative Integer.
		BeaconDetectContact contact = (BeaconDetectContact) fetch("{\"data\":{\"contact_list\":[{\"beacon_id\":\"b1\",\"rssi\":\"-60\"}]}}",
				l -> client.getBeaconDetectContactList(context, "tok1", l)).get(0);
		assertEquals("b1", contact.getBeaconId());
		assertEquals(Integer.valueOf(-60), contact.getRssi());
		sentForUser("get_beacon_detect_contact_list");
	}

	@Test
	public void getBeaconListReadsTheBeacons() throws Exception {
		List<BaseData> beacons = fetch("{\"data\":[{\"code\":\"b1\",\"major\":\"1\",\"minor\":\"2\"},{\"code\":\"b2\"}]}",
				l -> client.getBeaconList(context, null, null, l));
		assertEquals(Integer.valueOf(2), ((Beacon) beacons.get(0)).getMinor());
		// The second beacon has no major or minor, so both read as null rather than zero.
		assertNull(((Beacon) beacons.get(1)).getMajor());
		assertNull(((Beacon) beacons.get(1)).getMinor());
		assertEquals("beacon", sent().field("contents[object_id]"));
	}

	@Test
	public void getSpotListReadsTheSpots() throws Exception {
		// latitude_longitude holds both numbers split by the ∀ character, and beacon is
		// comma-separated, so "b1,b2" gives two beacons, while range fields missing from the
		// answer stay null.
		Spot spot = (Spot) fetch("{\"data\":[{\"code\":\"s1\",\"beacon\":\"b1,b2\",\"latitude_longitude\":\"35.68\u2200139.76\"}]}",
				l -> client.getSpotList(context, null, null, l)).get(0);
		assertEquals("139.76", spot.getLongitude());
		assertEquals(2, spot.getBeacon().size());
		assertNull(spot.getBeaconRangeForIphone());
		assertNull(spot.getBeaconRangeForAndroid());
		assertEquals("spot", sent().field("contents[object_id]"));
	}

	@Test
	public void getStampRallyListReadsTheRallies() throws Exception {
		StampRally rally = (StampRally) fetch("{\"data\":[{\"code\":\"sr1\",\"complete_condition_cd_name\":\"All\"}]}",
				l -> client.getStampRallyList(context, null, null, l)).get(0);
		assertEquals("All", rally.getCompleteConditionName());
		assertEquals("stamp_rally", sent().field("contents[object_id]"));
	}

	@Test
	public void getStampRallySpotListReadsEachSpot() throws Exception {
		// Each rally spot embeds a whole spot object, parsed with the same latitude and longitude
		// split as in the spot list.
		StampRallySpot rallySpot = (StampRallySpot) fetch("{\"stamp_rally_spots\":[{\"code\":\"rs1\",\"stamp_rally_cd\":\"sr1\","
				+ "\"spot\":{\"code\":\"s1\",\"latitude_longitude\":\"35.68\u2200139.76\"}}]}",
				l -> client.getStampRallySpotList(context, "sr1", l)).get(0);
		assertEquals("35.68", rallySpot.getSpot().getLatitude());
		assertEquals("139.76", rallySpot.getSpot().getLongitude());
		Sent sent = sent();
		assertEquals("get_stamp_rally_spot_list", sent.field("action"));
		assertEquals("sr1", sent.field("contents[stamp_rally_cd]"));
	}

	@Test
	public void getApplicationConfigReadsTheSettings() throws Exception {
		ApplicationConfig config = (ApplicationConfig) fetch("{\"data\":[{\"code\":\"app\",\"version_android\":\"2.0\",\"app_end_flg\":\"0\"}]}",
				l -> client.getApplicationConfig(context, l)).get(0);
		assertEquals("2.0", config.getVersionAndroid());
		// An app_end_flg of "0" reads as false.
		assertEquals(false, config.isAppEndFlg());
		Sent sent = sent();
		assertEquals("get_data_list", sent.field("action"));
		assertEquals("application", sent.field("contents[object_id]"));
	}

	@Test
	public void answersWithoutTheirListsFollowEachModelsRule() throws Exception {
		// Missing lists are judged per model: an empty data array for the application config fails
		// with 9011, and an answer without contact_list fails with 5011.
		answer("1001", "{\"data\":[]}");
		Result<List<BaseData>> config = new Result<>();
		client.getApplicationConfig(context, config::set);
		assertEquals("9011", config.await().status.getStatusCode());

		answer("1001", "{}");
		Result<List<BaseData>> contacts = new Result<>();
		client.getBeaconDetectContactList(context, "tok1", contacts::set);
		assertEquals("5011", contacts.await().status.getStatusCode());

		// For news, for point, and for registration with an empty user_info array, an empty answer
		// is still a success with an empty list.
		assertTrue(fetch(null, l -> client.getNewsList(context, "tok1", l)).isEmpty());
		assertTrue(fetch(null, l -> client.getPoint(context, "tok1", l)).isEmpty());
		assertTrue(fetch("{\"user_info\":[]}", l -> client.registUser(context, new User(), l)).isEmpty());

		// Contents without the point key fail with 5011, though no contents at all succeeded just
		// above.
		answer("1001", "{\"user_id\":\"u1\"}");
		Result<List<BaseData>> point = new Result<>();
		client.getPoint(context, "tok1", point::set);
		assertEquals("5011", point.await().status.getStatusCode());

		// Registration with no contents fails with 5011, even though an empty user_info array
		// succeeded.
		answer("1001", null);
		Result<List<BaseData>> user = new Result<>();
		client.registUser(context, new User(), user::set);
		assertEquals("5011", user.await().status.getStatusCode());
	}

	@Test
	public void failedUserCallsGiveNoValue() throws Exception {
		// On a failing status the single-value listeners get null together with that status, so
		// callers must check the status before using the value.
		answer("4001", null);
		Result<String> token = new Result<>();
		client.getNewUserAccessToken(context, "tok1", token::set);
		assertNull(token.await().value);
		assertEquals("4001", token.status.getStatusCode());

		answer("4001", null);
		Result<Calendar> limit = new Result<>();
		client.registModelChangeCode(context, "tok1", (c, l, status) -> limit.set(l, status));
		assertNull(limit.await().value);
		assertEquals("4001", limit.status.getStatusCode());
	}
}
