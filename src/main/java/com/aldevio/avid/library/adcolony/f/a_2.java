package com.aldevio.avid.library.adcolony.f;

import org.json.JSONObject;

/**
 * The commands sent to the page, each one call of a function of its bridge object. Context and
 * data are JSON text and go in as objects.
 */
public class a_2 {
	private static final String a = "avidBridge.";

	public static String d(String context) {
		return a + "setContext(" + context + ")";
	}

	public static String a() {
		return a + "publishReadyEvent()";
	}

	public static String a(String name, String data) {
		return a + "publishEvent(" + JSONObject.quote(name) + ", " + data + ")";
	}

	public static String c(String name) {
		return a + "publishEvent(" + JSONObject.quote(name) + ")";
	}

	public static String a(String type) {
		return a + "setType(" + JSONObject.quote(type) + ")";
	}

	public static String b(String message) {
		return a + "publishMessage(" + JSONObject.quote(message) + ")";
	}
}
