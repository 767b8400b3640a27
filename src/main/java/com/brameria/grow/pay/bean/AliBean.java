/*
 * Plain data holder for the Alipay signing reply: errorCode and msg carry the server's status, and
 * payinfo holds the order string; each field is set and read through its accessors.
 */
package com.brameria.grow.pay.bean;

/**
 * 支付宝签名接口（Interface.GET_ALIPAY_SAR）的返回：payinfo 是签好名、交给支付宝SDK的订单串
 */
public class AliBean {

	private int errorCode;
	private String msg;
	private String payinfo;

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

	public String getPayinfo() {
		return payinfo;
	}

	public void setPayinfo(String payinfo) {
		this.payinfo = payinfo;
	}
}
