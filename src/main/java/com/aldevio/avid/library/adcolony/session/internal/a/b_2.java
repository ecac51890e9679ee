package com.aldevio.avid.library.adcolony.session.internal.a;

import org.json.JSONObject;

/**
 * An event queued until the web view is ready; only its name and data are sent.
 */
public class b_2 {
	private final String a;
	private final JSONObject b;

	public b_2(int type, String name, JSONObject data) {
		this.a = name;
		this.b = data;
	}

	public String a() {
		return this.a;
	}

	public JSONObject b() {
		return this.b;
	}
}
