package com.aldevio.avid.library.adcolony.i;

import android.webkit.WebView;

/**
 * Holds one web view and runs JavaScript in it; without a web view nothing runs.
 */
public class c_2 {
	private WebView a;

	public c_2(WebView webView) {
		this.a = webView;
	}

	public WebView a() {
		return this.a;
	}

	public void a(WebView webView) {
		this.a = webView;
	}

	public boolean b() {
		return this.a == null;
	}

	/**
	 * Loads the bridge script into the page.
	 */
	public void a(String script) {
		b(script);
	}

	/**
	 * Runs one command in the page.
	 */
	public void b(String command) {
		if (this.a != null) {
			this.a.loadUrl("javascript: " + command);
		}
	}
}
