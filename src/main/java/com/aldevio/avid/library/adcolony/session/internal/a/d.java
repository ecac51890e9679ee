package com.aldevio.avid.library.adcolony.session.internal.a;

import android.webkit.WebView;

public class d implements c_2.a_2 {
	private final com.aldevio.avid.library.adcolony.i.c_2 b = new com.aldevio.avid.library.adcolony.i.c_2(null);

	private final com.aldevio.avid.library.adcolony.session.internal.b_2 a;
	private final a_2 c;

	private c_2 d;

	public d(com.aldevio.avid.library.adcolony.session.internal.b_2 sessionContext, a_2 session) {
		this.a = sessionContext;
		this.c = session;
	}

	/**
	 * The session is detached and the old bridge loses its callback before the new web view is
	 * stored.
	 */
	public void a(WebView webView) {
		if (this.b.a() != webView) {
			this.c.a((WebView) null);
			c();

			this.b.a(webView);

			if (webView != null) {
				this.d = new c_2(this.a);
				this.d.a(this);

				webView.addJavascriptInterface(this.d, "avid");
			}
		}
	}

	public void b() {
		a(null);
	}

	private void c() {
		if (this.d != null) {
			this.d.a(null);
			this.d = null;
		}
	}

	@Override
	public void a() {
		// The web view goes to the session only after the page has asked for the context.
		this.c.a(this.b.a());
	}
}
