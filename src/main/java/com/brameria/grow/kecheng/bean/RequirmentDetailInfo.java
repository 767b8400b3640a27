/*
 * Response envelope with errorCode, msg and one RequirmentDetail.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 需求详情结果；the detail comes under data, not content.
 */
public class RequirmentDetailInfo {

	private int errorCode;
	private String msg;
	/**
	 * Readers must call getData; this class has no getContent.
	 */
	private RequirmentDetail data;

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

	public RequirmentDetail getData() {
		return data;
	}

	public void setData(RequirmentDetail data) {
		this.data = data;
	}

}
