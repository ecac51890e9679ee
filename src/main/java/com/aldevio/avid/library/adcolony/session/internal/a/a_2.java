/*
 * Holds a web view and the messages meant for it. Until the view is set and e() passes its check,
 * events wait in a queue; after that they go out through the holder at once. Handing in a
 * different view clears the ready flag. When e() runs, it sends the session context from g(), then
 * the ready event if d() asked for it, then the queue in order, and last it notifies the listener.
 */
package com.aldevio.avid.library.adcolony.session.internal.a;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

public class a_2 {
	private final com.aldevio.avid.library.adcolony.session.internal.b_2 sessionContext;
	private com.aldevio.avid.library.adcolony.i.c_2 webViewHolder;

	/**
	 * Filled only while a() is false, and emptied by i() in the order the events arrived.
	 */
	private final ArrayList<b_2> pendingEvents = new ArrayList<b_2>();
	private a_3 listener;

	/**
	 * Set by d() and never cleared, so f() sends the ready event again each time e() makes the
	 * view ready.
	 */
	private boolean readyEventRequested;
	private boolean ready;

	public a_2(com.aldevio.avid.library.adcolony.session.internal.b_2 sessionContext) {
		this.sessionContext = sessionContext;

		this.webViewHolder = new com.aldevio.avid.library.adcolony.i.c_2(null);
	}

	public boolean a() {
		return this.ready;
	}

	public void a(a_3 listener) {
		this.listener = listener;
	}

	public void b() {
		this.e();
	}

	public void a(WebView webView) {
		// Handing in the same view again changes nothing, so ready stays as it is and the startup
		// messages are not sent again.
		if (this.webViewHolder.a() != webView) {
			this.webViewHolder.a(webView);
			// If the global check on the next line fails, ready stays false and later events queue
			// until b() runs e().
			this.ready = false;

			if (com.aldevio.avid.library.adcolony.a_2.a()) {
				this.e();
			}
		}
	}

	public void c() {
		a((WebView) null);
	}

	public void a(String message) {
		this.webViewHolder.b(message);
	}

	public void d() {
		this.readyEventRequested = true;
		f();
	}

	public void b(String type) {
		a(com.aldevio.avid.library.adcolony.f.a_2.a(type));
	}

	public void c(String msg) {
		a(com.aldevio.avid.library.adcolony.f.a_2.b(msg));
	}

	// Events published before the web view is ready are queued until it is.
	public void a(String name, JSONObject data) {
		if (this.a()) {
			this.b(name, data);
		} else {
			this.pendingEvents.add(new b_2(1, name, data));
		}
	}

	private void e() {
		// When the holder's b() is true nothing happens, and ready and the queue stay as they
		// were.
		if (!this.webViewHolder.b()) {
			this.ready = true;
			this.webViewHolder.a(com.aldevio.avid.library.adcolony.a_2.b());

			// The context goes first, then the ready event, then the replayed events, so every
			// replayed event follows the context message.
			g();
			f();
			i();
			h();
		}
	}

	private void f() {
		if (a() && this.readyEventRequested)
			a(com.aldevio.avid.library.adcolony.f.a_2.a());

	}

	private void g() {
		a(com.aldevio.avid.library.adcolony.f.a_2.d(this.sessionContext.b().toString()));
	}

	private void h() {
		if (this.listener != null)
			this.listener.n();
	}

	private void i() {
		for (b_2 pendingEvent : this.pendingEvents) {
			this.b(pendingEvent.a(), pendingEvent.b());
		}

		this.pendingEvents.clear();
	}

	private void b(String name, JSONObject data) {
		String dataString = null;

		// Only null data gets the name-only form; an empty JSONObject still prints as {} and takes
		// the first branch.
		if (data != null) {
			dataString = data.toString();
		}

		if (!TextUtils.isEmpty(dataString)) {
			a(com.aldevio.avid.library.adcolony.f.a_2.a(name, dataString));
		} else {
			a(com.aldevio.avid.library.adcolony.f.a_2.c(name));
		}
	}

	public static interface a_3 {
		public void n();
	}
}
