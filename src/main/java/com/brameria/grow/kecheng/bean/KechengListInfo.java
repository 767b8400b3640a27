/*
 * Response envelope for a course list: errorCode, msg and a KechengContent under content. Because
 * it is Serializable, serializing a filled instance also requires KechengContent to be
 * Serializable.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 课程列表结果
 */
public class KechengListInfo implements Serializable {

	private int errorCode;
	private String msg;
	private KechengContent content;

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

	public KechengContent getContent() {
		return content;
	}

	public void setContent(KechengContent content) {
		this.content = content;
	}

}
