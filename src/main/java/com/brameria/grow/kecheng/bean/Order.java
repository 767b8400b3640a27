/*
 * One order shown in a course's detail: buyer name, small avatar and total_fee.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 课程详情里的订单项
 */
public class Order implements Serializable {

	private String uname;
	private String avatar_small;
	/**
	 * Kept as text, so it keeps whatever formatting it arrives with, for example decimal places.
	 */
	private String total_fee;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

}
