/*
 * a only records the given millis.
 */
package com.umeng.a;

/**
 * Stand-in for the Umeng analytics agent (an outside analytics service, not rebuilt): the call
 * that sets how long a paused session may last before a new one starts. It reports nothing.
 */
public class a_2 {
	private static long sessionContinueMillis = 30000L;

	public static void a(long millis) {
		sessionContinueMillis = millis;
	}
}
