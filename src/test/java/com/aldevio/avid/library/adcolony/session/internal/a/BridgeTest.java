/*
 * Drives the ad-session bridge through its attacher d and session a_2, and checks the exact
 * JavaScript URLs the page is given, in order. Each test gets a fresh context, session and
 * attacher, and the listener is a marker "n()" written into the same page list, so its place among
 * the scripts can be asserted. Nothing reaches the page until the page asks for its context
 * through the interface registered as "avid". After that request and an idle main looper, the page
 * should hold the script, the full context, the ready event if asked for, the queued events and
 * then the marker.
 */
package com.aldevio.avid.library.adcolony.session.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.aldevio.avid.library.adcolony.session.internal.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private static final String SCRIPT = "var avidBridge = {};";
	/**
	 * The full context carries the session id and the package name, unlike the short answer that
	 * pageAsks gets back from the interface.
	 */
	private static final String CONTEXT = "javascript: avidBridge.setContext("
			+ "{\"adSessionId\":\"s1\",\"packageName\":\"com.zenlafen.androidbuddy\"})";
	private static final String READY = "javascript: avidBridge.publishReadyEvent()";

	/** Every script the page was given, and "n()" when the listener ran. */
	private final List<String> page = new ArrayList<>();
	private Context app;
	private a_2 session;
	private d attacher;

	/**
	 * Each web view adds its URLs to the shared page list rather than loading them, so several web
	 * views can be told apart only by when they were attached.
	 */
	private WebView webView() {
		return new WebView(app) {
			@Override
			public void loadUrl(String url) {
				page.add(url);
			}
		};
	}

	/** The page asks for its context, as its script does once loaded. */
	private String pageAsks(WebView webView) {
		// This c_2 is the session package's interface class, not the web view holder of the same
		// name in package i.
		String answer = ((c_2) shadowOf(webView).getJavascriptInterface("avid")).getAvidAdSessionContext();
		shadowOf(Looper.getMainLooper()).idle();
		return answer;
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		b_2 context = new b_2(app, "s1");
		session = new a_2(context);
		session.a(() -> page.add("n()"));
		attacher = new d(context, session);
		// The script holder is a static field, so its value outlives a test and is set again here.
		com.aldevio.avid.library.adcolony.a_2.a(SCRIPT);
	}

	@Test
	public void readyPageGetsScriptContextReadyAndQueuedEventsInOrder() throws Exception {
		WebView webView = webView();
		attacher.a(webView);
		session.d();
		session.a("impression", new JSONObject("{\"x\":1}"));
		session.a("start", null);
		// Attaching, asking for readiness and publishing before the page has asked all leave the
		// page empty.
		assertTrue(page.isEmpty());

		assertEquals("{\"adSessionId\":\"s1\"}", pageAsks(webView));
		// Queued events keep their publish order; one with data gets it as a second argument, and
		// one with null data gets only its name.
		assertEquals(List.of("javascript: " + SCRIPT, CONTEXT, READY,
				"javascript: avidBridge.publishEvent(\"impression\", {\"x\":1})",
				"javascript: avidBridge.publishEvent(\"start\")", "n()"), page);

		// A second request from the same page adds nothing, so the replay happens once per ready
		// page.
		pageAsks(webView);
		assertEquals(6, page.size());
	}

	@Test
	public void eventsAfterReadinessGoAtOnce() throws Exception {
		WebView webView = webView();
		attacher.a(webView);
		pageAsks(webView);
		// No ready event appears here, because d() was not called before the page asked.
		assertEquals(List.of("javascript: " + SCRIPT, CONTEXT, "n()"), page);
		page.clear();

		session.a("click", new JSONObject("{\"at\":3}"));
		session.a("pause", null);
		session.b("native");
		session.c("hello");
		session.a("avidBridge.custom()");
		// Once the page is ready, each call goes out at once, and d() sends the ready event
		// directly.
		session.d();
		assertEquals(List.of("javascript: avidBridge.publishEvent(\"click\", {\"at\":3})",
				"javascript: avidBridge.publishEvent(\"pause\")",
				"javascript: avidBridge.setType(\"native\")",
				"javascript: avidBridge.publishMessage(\"hello\")",
				"javascript: avidBridge.custom()", READY), page);
	}

	@Test
	public void anotherWebViewResetsReadinessAndTheOldInterfaceGoesQuiet() {
		WebView first = webView();
		attacher.a(first);
		WebView second = webView();
		attacher.a(second);
		// This event is published after the second attach, so the first web view's request must
		// not release it.
		session.a("queued", null);
		pageAsks(first);
		assertTrue(page.isEmpty());

		pageAsks(second);
		assertEquals(List.of("javascript: " + SCRIPT, CONTEXT,
				"javascript: avidBridge.publishEvent(\"queued\")", "n()"), page);
		Object secondInterface = shadowOf(second).getJavascriptInterface("avid");
		// Attaching the same web view again keeps readiness and the same registered interface, and
		// loads nothing more.
		attacher.a(second);
		assertTrue(session.a());
		assertSame(secondInterface, shadowOf(second).getJavascriptInterface("avid"));
		assertEquals(4, page.size());

		// After b() the session is no longer ready, and a later event does not reach the page.
		attacher.b();
		assertFalse(session.a());
		session.a("after", null);
		assertEquals(4, page.size());
	}
}
