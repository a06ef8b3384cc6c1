/*
 * String checks by length or regular expression that accept null without throwing: null counts as
 * empty but never as numeric or as a VIN.
 */
package com.tordalia.app.utils;

public class StringUtils {

	/** True for null and "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True when s is one or more digits 0-9. */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/** True when s holds only digits and the letters a VIN uses (no I, O or Q); the length is checked apart. */
	public static boolean isValidVin(String s) {
		return s != null && s.matches("[0-9A-HJ-NPR-Za-hj-npr-z]+");
	}
}
