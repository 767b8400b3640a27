/*
 * Plain data holder for both WeChat Pay replies, filled through setters and read through getters.
 * errorCode and msg are shared by both replies. The six fields from appid to sign matter only for
 * the signing reply. Every field except errorCode is a String.
 */
package com.brameria.grow.pay.bean;

/**
 * 微信支付接口（Interface.GET_WEIXIN_SAR）的返回：取签名时带调起微信支付的参数，
 * 回传支付结果时只有 errorCode 和 msg
 */
public class WeiXinBean {

	private int errorCode;
	private String msg;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * Kept as text rather than a number, so the value stays exactly as it was set.
	 */
	private String timestamp;
	private String sign;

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

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
