/*
 * Holds a teacher-list response: an int errorCode, a message and a TeacherMainContent payload.
 * Because it implements Serializable, serializing an instance also serializes content, so
 * content's type must be serializable whenever it is not null.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 老师列表结果
 */
public class TeacherInfo implements Serializable {

	private int errorCode;
	private String msg;
	private TeacherMainContent content;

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

	public TeacherMainContent getContent() {
		return content;
	}

	public void setContent(TeacherMainContent content) {
		this.content = content;
	}

}
