/*
 * Wraps an int error code and a message around one EvaluDetail and a List of EvaluPinglun, with
 * accessors and a toString that nests their output.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 评测详情实体类
 * 
 */
public class EvaluDetailInfo {

	/**
	 * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
	 */
	private int errorCode;// 错误码

	private String msg;// 返回的消息
	private EvaluDetail content;
	/**
	 * Null until setPinglun is called.
	 */
	private List<EvaluPinglun> pinglun;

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

	public EvaluDetail getContent() {
		return content;
	}

	public void setContent(EvaluDetail content) {
		this.content = content;
	}

	public List<EvaluPinglun> getPinglun() {
		return pinglun;
	}

	public void setPinglun(List<EvaluPinglun> pinglun) {
		this.pinglun = pinglun;
	}

	@Override
	public String toString() {
		return "EvaluDetailInfo [errorCode=" + errorCode + ", msg=" + msg
				+ ", content=" + content + ", pinglun=" + pinglun + "]";
	}

}
