package com.aldevio.avid.library.adcolony.session.internal.a;

import org.json.JSONObject;

/**
 * An event queued until the web view is ready; only its name and data are sent.
 */
public class b_2 {
	private final String name;
	private final JSONObject data;

	public b_2(int type, String name, JSONObject data) {
		this.name = name;
		this.data = data;
	}

	public String a() {
		return this.name;
	}

	public JSONObject b() {
		return this.data;
	}
}
