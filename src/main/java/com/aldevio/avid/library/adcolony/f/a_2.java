package com.aldevio.avid.library.adcolony.f;

import org.json.JSONObject;

/**
 * The commands sent to the page, each one call of a function of its bridge object. Context and
 * data are JSON text and go in as objects.
 */
public class a_2 {
	private static final String BRIDGE = "avidBridge.";

	public static String d(String context) {
		return BRIDGE + "setContext(" + context + ")";
	}

	public static String a() {
		return BRIDGE + "publishReadyEvent()";
	}

	public static String a(String name, String data) {
		return BRIDGE + "publishEvent(" + JSONObject.quote(name) + ", " + data + ")";
	}

	public static String c(String name) {
		return BRIDGE + "publishEvent(" + JSONObject.quote(name) + ")";
	}

	public static String a(String type) {
		return BRIDGE + "setType(" + JSONObject.quote(type) + ")";
	}

	public static String b(String message) {
		return BRIDGE + "publishMessage(" + JSONObject.quote(message) + ")";
	}
}
