package com.aldevio.avid.library.adcolony.session.internal.a;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public class c_2 {
	private final Handler b = new Handler();
	
	private final com.aldevio.avid.library.adcolony.session.internal.b_2 a;
	private a_2 c;

	public c_2(com.aldevio.avid.library.adcolony.session.internal.b_2 sessionContext) {
		this.a = sessionContext;
	}

	public void a(a_2 callback) {
		this.c = callback;
	}

	@JavascriptInterface
	public String getAvidAdSessionContext() {
		// JavaScript calls this off the main thread. Posting runs the callback on the thread that
		// created this object.
		b.post(new b_2());

		return this.a.c().toString();
	}

	// Notifies the callback once, then drops it.
	class b_2 implements Runnable {
		@Override
		public void run() {
			if (c_2.this.c != null) {
				c_2.this.c.a();
				c_2.this.c = null;
			}
		}
	}

	public static interface a_2 {
		public void a();
	}
}
