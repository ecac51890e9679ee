package com.aldevio.avid.library.adcolony.i;

import android.webkit.WebView;

/**
 * Holds one web view and runs JavaScript in it; without a web view nothing runs.
 */
public class c_2 {
	private WebView webView;

	public c_2(WebView webView) {
		this.webView = webView;
	}

	public WebView a() {
		return this.webView;
	}

	public void a(WebView webView) {
		this.webView = webView;
	}

	public boolean b() {
		return this.webView == null;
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
		if (this.webView != null) {
			this.webView.loadUrl("javascript: " + command);
		}
	}
}
