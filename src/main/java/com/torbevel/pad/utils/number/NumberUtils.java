package com.torbevel.pad.utils.number;

/**
 * Number checks for values that are either a number or something else, such as a user icon that
 * is an index into the built-in avatars or a path on the server.
 */
public class NumberUtils {

	/**
	 * True for one or more ASCII digits, so the value can be passed to Integer.parseInt.
	 */
	public static boolean isNumber(String str) {
		// Digits only: "", "-1" and " 1" fail. Eleven digits pass but exceed int.
		return str != null && str.matches("[0-9]+");
	}
}
