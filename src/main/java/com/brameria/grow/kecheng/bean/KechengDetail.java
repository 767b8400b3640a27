package com.brameria.grow.kecheng.bean;

/**
 * 课程详情结果；its error code is named errCode, not errorCode.
 */
public class KechengDetail {

	private int errCode;
	private Content content;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

}
