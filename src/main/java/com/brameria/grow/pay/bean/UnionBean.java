/*
 * Plain data holder for the UnionPay reply: errorCode and msg carry the server's status, and tn
 * holds the transaction number; each field is set and read through its accessors.
 */
package com.brameria.grow.pay.bean;

/**
 * 银联流水号接口（Interface.GET_YINLIAN_SAR）的返回：tn 是交给银联支付控件的交易流水号
 */
public class UnionBean {

	private int errorCode;
	private String msg;
	private String tn;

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

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}
