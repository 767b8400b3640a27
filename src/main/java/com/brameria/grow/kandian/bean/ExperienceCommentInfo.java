/*
 * Wraps a list of ExperienceComment with a status code and msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 经验贴评论列表包装类
 */
public class ExperienceCommentInfo {

	/**
	 * An int here, unlike the String code in ActionCommentInfo, so it is compared as a number. It
	 * reads 0 when never set.
	 */
	private int errorCode;
	private String msg;
	private List<ExperienceComment> content;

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

	public List<ExperienceComment> getContent() {
		return content;
	}

	public void setContent(List<ExperienceComment> content) {
		this.content = content;
	}
}
