/*
 * A minimal response with only an integer error code and a message, for calls that return no
 * content.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 通用操作结果：错误码和消息
 */
public class MessageInfo {

	private int errorCode;
	private String msg;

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

}
