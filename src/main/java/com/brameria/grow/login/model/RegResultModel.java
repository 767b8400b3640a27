/*
 * Holds the register or password-reset response: a String errorCode, a message, and a nested
 * Content that carries only the new user's uid; content stays null until set.
 */
package com.brameria.grow.login.model;

/**
 * 注册/找回密码结果；errorCode 是字符串，调用处 trim 后比较
 */
public class RegResultModel {

	private String errorCode;
	private String msg;
	private Content content;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * 注册成功后返回的用户
	 */
	public static class Content {

		private String uid;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}
}
