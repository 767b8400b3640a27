/*
 * Holds one teacher-detail response: an int errorCode that stays 0 until set, a message, and a
 * TeacherDetail payload, each behind a plain getter and setter.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 老师详情结果
 */
public class TeacherDetailInfo {

	private int errorCode;
	private String msg;
	private TeacherDetail content;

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

	public TeacherDetail getContent() {
		return content;
	}

	public void setContent(TeacherDetail content) {
		this.content = content;
	}

}
