/*
 * Checks that each web page call builds a JavaScript-enabled WebView with an extended user agent
 * and posts a form with the user's token and the tenant key. A shadow stands in for WebView to
 * record what postUrl got. setUpUser fixes the locale so that the agent suffix is known. posted
 * checks the view's settings and then returns the shadow for the URL and form checks.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = RKZClientWebViewTest.ShadowPostingWebView.class)
public class RKZClientWebViewTest extends BackendTestCase {

	/** Robolectric records no postUrl: this shadow keeps the URL and the form. */
	@Implements(WebView.class)
	public static class ShadowPostingWebView extends ShadowWebView {
		/**
		 * Both fields hold only the latest post, so each check reads them right after the call
		 * under test.
		 */
		String postedUrl;
		String postedForm;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// The posted bytes are read back as UTF-8 so that the form can be compared as one
			// string.
			postedForm = new String(postData, StandardCharsets.UTF_8);
		}
	}

	private User user;
	private String pages;

	@Before
	public void setUpUser() {
		user = new User();
		user.setUserAccessToken("tok1");
		// The Japanese locale fixes the "(ja)" ending that posted expects in the user agent.
		client.setLocale(context, Locale.JAPAN);
		pages = server.url("/app/").toString();
	}

	private ShadowPostingWebView posted(WebView view) {
		assertTrue(view.getSettings().getJavaScriptEnabled());
		String agent = view.getSettings().getUserAgentString();
		// A fresh WebView gives the device's default agent, and the client's agent must be that
		// text plus a space and an SDK tag with the version and the language.
		String deviceAgent = new WebView(context).getSettings().getUserAgentString();
		assertTrue(agent, agent.startsWith(deviceAgent + " ") && agent.endsWith("SDK/" + Define.BAAS_VERSION + " (ja)"));
		return Shadow.extract(view);
	}

	@Test
	public void editUserPagePostsItsForm() {
		RKZWebViewClient webViewClient = new RKZWebViewClient(null);
		WebView view = client.getEditUserWebView(context, user, webViewClient);
		ShadowPostingWebView page = posted(view);
		assertEquals(pages + "members/profile", page.postedUrl);
		// The member pages send init action 0001 while the event page sends 0002, and
		// web_view_redirect is 0 when the client has no scheme listener.
		assertEquals("pixim_member_init_action=0001&user_access_token=tok1&tenant_security_key=sec-key&web_view_redirect=0",
				page.postedForm);
		// The given web view client is installed on the view as passed.
		assertSame(webViewClient, page.getWebViewClient());
	}

	@Test
	public void editPasswordPagePostsItsForm() {
		ShadowPostingWebView page = posted(client.getEditPasswordWebView(context, "tok1", null));
		assertEquals(pages + "members/change_pw", page.postedUrl);
		assertEquals("pixim_member_init_action=0001&user_access_token=tok1&tenant_security_key=sec-key&web_view_redirect=0",
				page.postedForm);
	}

	@Test
	public void eventEntryPagePostsToTheEventUrl() {
		ShadowPostingWebView page = posted(client.getEventEntryWebView(context, "https://events.test/e/1", user, null));
		assertEquals("https://events.test/e/1", page.postedUrl);
		assertEquals("pixim_member_init_action=0002&user_access_token=tok1&tenant_security_key=sec-key&web_view_redirect=0",
				page.postedForm);
	}

	@Test
	public void aSchemeListenerAsksForTheRedirect() {
		// Any non-null listener switches web_view_redirect to 1 on all three pages.
		RKZWebViewClient withListener = new RKZWebViewClient((view, url) -> { });
		ShadowPostingWebView page = posted(client.getEditPasswordWebView(context, "tok1", withListener));
		assertTrue(page.postedForm.endsWith("&web_view_redirect=1"));
		page = posted(client.getEditUserWebView(context, user, withListener));
		assertTrue(page.postedForm.endsWith("&web_view_redirect=1"));
		page = posted(client.getEventEntryWebView(context, "https://events.test/e/1", user, withListener));
		assertTrue(page.postedForm.endsWith("&web_view_redirect=1"));
	}
}
