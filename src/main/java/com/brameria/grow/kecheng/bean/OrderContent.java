/*
 * A submitted order: order_id, title and total_fee, Serializable so it can be passed in an Intent
 * extra.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 已提交的订单，交给支付页
 */
public class OrderContent implements Serializable {

	/**
	 * Text, so an id with leading zeros or letters passes through unchanged.
	 */
	private String order_id;
	private String title;
	private String total_fee;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

}
