/*
 * A course listed inside an organisation's detail: id, owner uid, title and price, all as text.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 机构详情里的课程项
 */
public class OrganEvent {

	private String id;
	private String uid;
	private String title;
	/**
	 * Text, so it must be parsed before any comparison or arithmetic.
	 */
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
