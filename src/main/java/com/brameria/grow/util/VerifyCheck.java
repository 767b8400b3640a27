/*
 * Thin wrappers that pass phone numbers and email addresses to RegexValidateUtil and return its
 * result unchanged.
 */
package com.brameria.grow.util;

/**
 * 注册、找回密码、个人资料里的格式校验
 */
public class VerifyCheck {

	public static boolean isMobilePhoneVerify(String phone) {
		return RegexValidateUtil.checkMobileNumber(phone);
	}

	public static boolean isEmailVerify(String email) {
		return RegexValidateUtil.checkEmail(email);
	}
}
