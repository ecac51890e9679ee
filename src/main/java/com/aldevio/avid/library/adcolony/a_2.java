package com.aldevio.avid.library.adcolony;

/**
 * The bridge script, handed in by the library's caller.
 */
public class a_2 {
	private static String a;

	public static void a(String script) {
		a = script;
	}

	public static boolean a() {
		return a != null && !a.isEmpty();
	}

	public static String b() {
		return a;
	}
}
