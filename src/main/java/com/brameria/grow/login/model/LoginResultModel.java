/*
 * Holds the login response: an int errorCode, a message, and a nested Content with the user's uid,
 * uname, usertype and an oauth token pair. Both the outer class and Content override toString to
 * list every field, and the outer string embeds Content's text.
 */
package com.brameria.grow.login.model;

/**
 * 登录结果
 */
public class LoginResultModel {

	private int errorCode;
	private String msg;
	private Content content;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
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

	@Override
	public String toString() {
		// String concatenation prints "null" for a missing msg or content instead of throwing.
		return "LoginResultModel [errorCode=" + errorCode + ", msg=" + msg + ", content=" + content + "]";
	}

	/**
	 * 登录成功后返回的用户和令牌
	 */
	public static class Content {

		private String uid;
		private String uname;
		private String usertype;
		/**
		 * The token and its secret are kept as a pair; both come only from their setters and
		 * nothing here derives them.
		 */
		private String oauth_token;
		private String oauth_token_secret;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getUsertype() {
			return usertype;
		}

		public void setUsertype(String usertype) {
			this.usertype = usertype;
		}

		public String getOauth_token() {
			return oauth_token;
		}

		public void setOauth_token(String oauth_token) {
			this.oauth_token = oauth_token;
		}

		public String getOauth_token_secret() {
			return oauth_token_secret;
		}

		public void setOauth_token_secret(String oauth_token_secret) {
			this.oauth_token_secret = oauth_token_secret;
		}

		@Override
		public String toString() {
			return "Content [uid=" + uid + ", uname=" + uname + ", usertype=" + usertype + ", oauth_token=" + oauth_token + ", oauth_token_secret=" + oauth_token_secret + "]";
		}
	}
}
