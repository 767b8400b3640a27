package com.brameria.grow.pay.bean;

/**
 * 微信支付结果回传服务器后的返回
 */
public class WeiXinBean {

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
