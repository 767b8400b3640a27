/*
 * Wrapper with an int errorCode, a msg string and a List of StoryComment as content; errorCode
 * defaults to 0 and the other two to null until their setters run.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 故事评论列表包装类
 */
public class StoryCommentInfo {

	private int errorCode;
	private String msg;
	private List<StoryComment> content;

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

	public List<StoryComment> getContent() {
		return content;
	}

	public void setContent(List<StoryComment> content) {
		this.content = content;
	}
}
