package com.aldevio.avid.library.adcolony;

/**
 * The bridge script, handed in by the library's caller.
 */
public class a_2 {
	private static String script;

	public static void a(String script) {
		a_2.script = script;
	}

	public static boolean a() {
		return script != null && !script.isEmpty();
	}

	public static String b() {
		return script;
	}
}
