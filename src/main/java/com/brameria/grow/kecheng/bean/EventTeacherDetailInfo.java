/*
 * Response envelope with errorCode, msg and a single EventTeacherDetail under content rather than
 * a list.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 老师详情结果
 */
public class EventTeacherDetailInfo {

	private int errorCode;
	private String msg;
	/**
	 * Null until set, so check it before reading the teacher's fields.
	 */
	private EventTeacherDetail content;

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

	public EventTeacherDetail getContent() {
		return content;
	}

	public void setContent(EventTeacherDetail content) {
		this.content = content;
	}

}
