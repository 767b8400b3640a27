/*
 * Response envelope with errorCode, msg and the submitted OrderContent under content.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 提交订单结果
 */
public class OrderInfo {

	private int errorCode;
	private String msg;
	/**
	 * Null until set, so check it before reading order_id or the fee.
	 */
	private OrderContent content;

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

	public OrderContent getContent() {
		return content;
	}

	public void setContent(OrderContent content) {
		this.content = content;
	}

}
