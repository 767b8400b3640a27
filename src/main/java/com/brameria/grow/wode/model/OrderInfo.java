/*
 * A result wrapper for the order list. Here errorCode is an int, unlike the String errorCode of
 * several other result classes in this package, and content stays null until set.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 我的订单列表结果
 */
public class OrderInfo {
	private int errorCode;
	private String msg;
	private List<Order> content;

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

	public List<Order> getContent() {
		return content;
	}

	public void setContent(List<Order> content) {
		this.content = content;
	}

}
