package com.aldevio.avid.library.adcolony.session.internal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad session's context: its id and the app it runs in.
 */
public class b_2 {
	private final Context appContext;
	private final String adSessionId;

	public b_2(Context context, String adSessionId) {
		this.appContext = context;
		this.adSessionId = adSessionId;
	}

	/**
	 * The context message that the page is sent once the bridge is ready.
	 */
	public JSONObject b() {
		JSONObject context = c();
		try {
			context.put("packageName", this.appContext.getPackageName());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return context;
	}

	/**
	 * What the page gets when it asks for its context.
	 */
	public JSONObject c() {
		JSONObject context = new JSONObject();
		try {
			context.put("adSessionId", this.adSessionId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return context;
	}
}
