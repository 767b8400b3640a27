/*
 * Groups static string constants for payment: a partner id and WeChat application credentials.
 */
package com.brameria.grow.pay.context;

public class Context {

	public static final String PARTNER_ID = "";

	/**
	 * 微信开放平台审核通过的应用APPID
	 */
	public static final String WX_APP_ID = "";

	/**
	 * 微信开放平台审核通过的应用APPSECRET
	 */
	public static final String WX_APP_SECRET = "";

}
