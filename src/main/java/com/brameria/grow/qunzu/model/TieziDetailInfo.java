/*
 * Bean for a post detail response: an int status code, a message, the post content and its list of
 * pinglun entries.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;
import java.util.List;

public class TieziDetailInfo implements Serializable {

	/**
	 * As an int it reads 0 when never set, so a missing code cannot be told apart from an explicit
	 * 0.
	 */
	private int errorCode;
	private String msg;
	private TieziDetail content;
	/**
	 * Has no initializer, so it stays null until set.
	 */
	private List<TieziPinglun> pinglun;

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

	public TieziDetail getContent() {
		return content;
	}

	public void setContent(TieziDetail content) {
		this.content = content;
	}

	public List<TieziPinglun> getPinglun() {
		return pinglun;
	}

	public void setPinglun(List<TieziPinglun> pinglun) {
		this.pinglun = pinglun;
	}

	@Override
	public String toString() {
		return "TieziDetailInfo [errorCode=" + errorCode + ", msg=" + msg
				+ ", content=" + content + ", pinglun=" + pinglun + "]";
	}

}
