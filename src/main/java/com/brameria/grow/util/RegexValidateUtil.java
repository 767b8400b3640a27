/*
 * Checks input strings against whole-string regular expressions, since Pattern.matches must match
 * the entire input; every check returns false for null.
 */
package com.brameria.grow.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegexValidateUtil {

	/** 只允许汉字、字母、数字、空白和常用标点 */
	public static boolean checkWord(String s) {
		// The * quantifier lets the empty string pass.
		return s != null && Pattern.matches("[\\u4e00-\\u9fa5A-Za-z0-9\\s\\-_.,，。:：/()（）]*", s);
	}

	/** 11位手机号 */
	public static boolean checkMobileNumber(String s) {
		return s != null && Pattern.matches("1[3-9]\\d{9}", s);
	}

	/** 手机号或带区号的固定电话 */
	public static boolean checkContactNumber(String s) {
		// Landline form: 0, then a 2–3 digit area code, an optional hyphen and 7–8 digits, e.g.
		// "010-12345678".
		return s != null && (checkMobileNumber(s) || Pattern.matches("0\\d{2,3}-?\\d{7,8}", s));
	}

	public static boolean checkEmail(String s) {
		// The domain needs at least one dot, so "a@b" fails.
		return s != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
	}
}
