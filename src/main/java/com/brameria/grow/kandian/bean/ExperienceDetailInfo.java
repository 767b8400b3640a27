/*
 * Pairs an int error code and a message with one ExperienceDetail and one ExperienceUserinfo;
 * every accessor stores or returns its value as given, and toString prints all four.
 */
package com.brameria.grow.kandian.bean;

/**
 * 经验贴内容详情包装类
 * 
 */
public class ExperienceDetailInfo {
	/**
	 * Starts at 0 when never set, while the other three fields start as null.
	 */
	private int errorCode;
	private String msg;
	private ExperienceDetail content;
	private ExperienceUserinfo userinfo;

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

	public ExperienceDetail getContent() {
		return content;
	}

	public void setContent(ExperienceDetail content) {
		this.content = content;
	}

	public ExperienceUserinfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(ExperienceUserinfo userinfo) {
		this.userinfo = userinfo;
	}

	@Override
	public String toString() {
		return "ExperienceDetailInfo [errorCode=" + errorCode + ", msg=" + msg + ", content=" + content + ", userinfo="
				+ userinfo + "]";
	}

}
