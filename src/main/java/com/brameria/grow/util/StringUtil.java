/*
 * Holds a single blank-check helper for strings.
 */
package com.brameria.grow.util;

public class StringUtil {

	/** null、空串或只有空白都算空 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
