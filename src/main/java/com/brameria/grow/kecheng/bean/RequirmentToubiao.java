/*
 * One bid on a requirement: bidder name, bid type and status, all as text.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 需求的投标项
 */
public class RequirmentToubiao {

	private String uname;
	/**
	 * Text, so any mapping of its values to labels is up to the reader.
	 */
	private String toubiao_type;
	private String status;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getToubiao_type() {
		return toubiao_type;
	}

	public void setToubiao_type(String toubiao_type) {
		this.toubiao_type = toubiao_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
