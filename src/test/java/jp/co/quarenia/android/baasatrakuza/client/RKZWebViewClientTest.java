/*
 * Checks how the web view client routes URLs. With a listener, a custom scheme goes to the
 * listener and its load is stopped by returning true, while http and https URLs in any letter case
 * load normally. Without a listener every URL loads.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RKZWebViewClientTest {

	@Test
	public void aCustomSchemeReachesTheListenerAndIsNotLoaded() {
		WebView view = new WebView(RuntimeEnvironment.getApplication());
		Object[] got = new Object[2];
		RKZWebViewClient client = new RKZWebViewClient((webView, url) -> {
			got[0] = webView;
			got[1] = url;
		});
		assertTrue(client.shouldOverrideUrlLoading(view, "myapp://done?result=ok"));
		assertSame(view, got[0]);
		assertEquals("myapp://done?result=ok", got[1]);

		// Clearing the slot makes any later call that reaches the listener show up in the null
		// check below.
		got[1] = null;
		assertFalse(client.shouldOverrideUrlLoading(view, "https://tenant.test/members/profile"));
		assertFalse(client.shouldOverrideUrlLoading(view, "HTTP://tenant.test/members/profile"));
		assertNull(got[1]);
	}

	@Test
	public void withoutAListenerEveryUrlLoads() {
		WebView view = new WebView(RuntimeEnvironment.getApplication());
		assertFalse(new RKZWebViewClient(null).shouldOverrideUrlLoading(view, "myapp://done"));
	}
}
