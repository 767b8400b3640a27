/*
 * Holds a shared integer constant and the server endpoints used by the login flow: login,
 * third-party login, SMS code, registration, reset code, password reset, child age stages and
 * occupation list.
 */
package com.brameria.grow.login.constant;

public class Constant {

	/**
	 * Only this value is final; the URL fields below are mutable statics, so any code can repoint
	 * an endpoint at runtime.
	 */
	public static final int startTime = 2000;
	
	// 登录
	public static String LOGIN_URL = "http://app.parenting.example/jiazhang_app/login";
	// 三方登录
	public static String THIRD_LOGIN_URL = "http://app.parenting.example/qqLogin";
	// 短信注册验证码
	public static String CODE_URL = "http://app.parenting.example/jiazhang_app/getCode";
	// 注册
	public static String REG_URL = "http://app.parenting.example/jiazhang_app/register";
	// 找回密码
	public static String FIND_CODE_URL = "http://app.parenting.example/jiazhang_app/getResetCode";
	// 忘记密码
	public static String FORGET_PWD_URL = "http://app.parenting.example/jiazhang_app/forgetpassword";
	// 取得孩子阶段
	public static String AGE_STATE_URL = "http://app.parenting.example/childage";
	// 取得职业列表
	public static String ZHIYE_STATE_URL = "http://app.parenting.example/jiazhang_app/getoccupation";

}
