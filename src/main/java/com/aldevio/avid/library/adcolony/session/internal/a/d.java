/*
 * Links a web view to the session a_2 in two steps. Setting a view attaches a fresh c_2 to it, and
 * the view reaches the session through a() only after page script calls that object. Switching
 * views first detaches the session and clears the old interface's callback, so a late call from
 * the old page reaches nothing.
 */
package com.aldevio.avid.library.adcolony.session.internal.a;

import android.webkit.WebView;

public class d implements c_2.a_2 {
	private final com.aldevio.avid.library.adcolony.i.c_2 webViewHolder = new com.aldevio.avid.library.adcolony.i.c_2(null);

	private final com.aldevio.avid.library.adcolony.session.internal.b_2 sessionContext;
	private final a_2 session;

	private c_2 javascriptInterface;

	public d(com.aldevio.avid.library.adcolony.session.internal.b_2 sessionContext, a_2 session) {
		this.sessionContext = sessionContext;
		this.session = session;
	}

	public void a(WebView webView) {
		if (this.webViewHolder.a() != webView) {
			this.session.a((WebView) null);
			releaseJavascriptInterface();

			this.webViewHolder.a(webView);

			// With null only the detach runs, which is how b() unbinds.
			if (webView != null) {
				this.javascriptInterface = new c_2(this.sessionContext);
				this.javascriptInterface.a(this);

				webView.addJavascriptInterface(this.javascriptInterface, "avid");
			}
		}
	}

	public void b() {
		a(null);
	}

	private void releaseJavascriptInterface() {
		if (this.javascriptInterface != null) {
			this.javascriptInterface.a(null);
			this.javascriptInterface = null;
		}
	}

	@Override
	public void a() {
		this.session.a(this.webViewHolder.a());
	}
}
