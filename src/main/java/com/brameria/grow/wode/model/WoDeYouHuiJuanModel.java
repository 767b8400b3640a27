/*
 * Four string fields with plain accessors; being Serializable, an instance can go whole into an
 * Intent extra.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * 优惠券，作为 "yhq" 传给支付页
 */
public class WoDeYouHuiJuanModel implements Serializable {
	private String id;
	/**
	 * Text, so parse it, for example with new BigDecimal(price), before comparing or summing; "5"
	 * and "5.00" differ as strings.
	 */
	private String price; // 面额
	private String status; // "1" 表示可用
	private String end_time; // 有效期截止，秒

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

}
