/*
 * Exposed to page JavaScript. Each call to getAvidAdSessionContext returns the session context's
 * c() as text and posts one notify task, which calls the callback only if it is still set and then
 * clears it.
 */
package com.aldevio.avid.library.adcolony.session.internal.a;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public class c_2 {
	/**
	 * Bound to the looper of the thread that builds this object; JavaScript calls arrive on
	 * another thread and are posted here.
	 */
	private final Handler handler = new Handler();
	
	private final com.aldevio.avid.library.adcolony.session.internal.b_2 sessionContext;
	private a_2 callback;

	public c_2(com.aldevio.avid.library.adcolony.session.internal.b_2 sessionContext) {
		this.sessionContext = sessionContext;
	}

	public void a(a_2 callback) {
		this.callback = callback;
	}

	@JavascriptInterface
	public String getAvidAdSessionContext() {
		handler.post(new NotifyCallback());

		return this.sessionContext.c().toString();
	}

	// Notifies the callback once, then drops it.
	class NotifyCallback implements Runnable {
		@Override
		public void run() {
			if (c_2.this.callback != null) {
				c_2.this.callback.a();
				c_2.this.callback = null;
			}
		}
	}

	public static interface a_2 {
		public void a();
	}
}
