/*
 * Response envelope for an organisation search, holding msg and an OrganSearchContent under
 * content.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 机构搜索结果；its error code is named errCode, not errorCode.
 */
public class OrganSearchInfo {

	/**
	 * Success checks must call getErrCode; a key named errorCode would not fill this field under
	 * name-based mapping.
	 */
	private int errCode;
	private String msg;
	private OrganSearchContent content;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public OrganSearchContent getContent() {
		return content;
	}

	public void setContent(OrganSearchContent content) {
		this.content = content;
	}

}
