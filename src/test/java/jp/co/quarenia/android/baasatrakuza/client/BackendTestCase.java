/*
 * Base for client tests. Before each test it starts MockWebServer and writes the Preference values
 * a successful init would leave: base URL, basic auth pair, tenant t100, security key and event
 * number ev9. answer queues a JSON reply, sent reads back what the client posted, and Result
 * captures one listener call while running the main looper so that posted callbacks can be
 * delivered.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MockWebServer plays the tenant back end; every test begins behind the licence check with the
 * values that a successful init stores.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
	protected MockWebServer server;
	protected Context context;
	/**
	 * The singleton itself, so every test drives the same client the app would.
	 */
	protected final RKZClient client = RKZClient.getInstance();

	@Before
	public void startBackend() throws Exception {
		server = new MockWebServer();
		server.start();
		context = RuntimeEnvironment.getApplication();
		Preference pref = Preference.getInstance();
		// Requests are expected at /app/api_control/ on the server's random port.
		pref.setTenantBaseUrl(context, server.url("/app/api_control/").toString());
		pref.setBasicAuthId(context, "auth-id");
		pref.setBasicAuthPassword(context, "auth-pw");
		// Tests assert this value as the sent tenant_id.
		pref.setTenantId(context, "t100");
		pref.setTenantSecurityKey(context, "sec-key");
		// registUser sends this as contents[regist_event_no].
		pref.setRegistEventNo(context, "ev9");
	}

	@After
	public void stopBackend() throws Exception {
		server.shutdown();
	}

	protected void answer(String status, String contents) {
		// With null contents the key is left out. For example, answer("4001", null) gives
		// {"status":"4001","message":"msg"}, used to test failures and the 5011 case.
		String body = "{\"status\":\"" + status + "\",\"message\":\"msg\"" + (contents == null ? "" : ",\"contents\":" + contents) + "}";
		// One reply per request, served in queue order; a test making two calls must queue two.
		server.enqueue(new MockResponse().setBody(body));
	}

	/** The request the stand-in got, with its multipart body read as UTF-8. */
	protected Sent sent() throws InterruptedException {
		// Waits up to 5 seconds; null means the client never sent anything.
		RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
		assertTrue("no request reached the back end", request != null);
		// Reading consumes the recorded body, so each request can be read only once.
		return new Sent(request, request.getBody().readString(StandardCharsets.UTF_8));
	}

	protected static final class Sent {
		final RecordedRequest request;
		final String body;

		Sent(RecordedRequest request, String body) {
			this.request = request;
			this.body = body;
		}

		/** The value of a plain form field, or null when it was not sent. */
		String field(String name) {
			// Matches a multipart part whose header ends name="x"; charset=UTF-8 plus a blank
			// line, and captures up to the next line that starts with the asterisk boundary.
			// DOTALL and the lazy group let a value span lines without running into the next part;
			// parts without the charset suffix give null.
			Matcher m = Pattern.compile(Pattern.quote("name=\"" + name + "\"; charset=UTF-8\r\n\r\n")
					+ "(.*?)\r\n--\\*\\*\\*\\*\\*", Pattern.DOTALL).matcher(body);
			return m.find() ? m.group(1) : null;
		}
	}

	/** What a listener got; await() runs the main looper until the listener is called. */
	protected static final class Result<T> {
		T value;
		RKZResponseStatus status;
		boolean onMainThread;
		private boolean done;

		void set(T value, RKZResponseStatus status) {
			this.value = value;
			this.status = status;
			// Records the thread, so tests can check that results come back on the main looper.
			this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
			this.done = true;
		}

		/**
		 * Polls for up to 15 seconds. Each round idles the main looper so that a result posted
		 * there runs, then sleeps 5 ms so the request can make progress; fail throws and ends the
		 * loop.
		 */
		Result<T> await() throws InterruptedException {
			long end = System.currentTimeMillis() + 15000;
			while (!done) {
				if (System.currentTimeMillis() > end) {
					fail("the listener was not called");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(5);
			}
			return this;
		}
	}
}
