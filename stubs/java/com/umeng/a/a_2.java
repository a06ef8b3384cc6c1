package com.umeng.a;

/**
 * Stand-in for the Umeng analytics agent (an outside ad/analytics service): the app only sets the
 * session continuation time; nothing is recorded or sent.
 */
public class a_2 {
	public static void a(long sessionContinueMillis) {
	}
}
