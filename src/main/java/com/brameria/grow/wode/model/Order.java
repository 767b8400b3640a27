/*
 * A plain holder for one order in which every field is a String, including the money, quantity and
 * time values. Callers parse these themselves and must handle null or non-numeric text.
 */
package com.brameria.grow.wode.model;

/**
 * 我的订单
 */
public class Order {
	private String id;
	/**
	 * order_id is kept apart from id, and nothing in this class relates the two.
	 */
	private String order_id;
	private String event_ids; // 课程id
	private String kechengtitle;
	private String kechengprice;
	/**
	 * total_fee is stored on its own, and no code here derives it from kechengprice and num.
	 */
	private String total_fee;
	private String num;
	private String order_status; // "0"~"3"
	private String class_mode;
	private String company;
	private String cover;
	/**
	 * add_time is an unparsed string, and this class fixes no format for it.
	 */
	private String add_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getEvent_ids() {
		return event_ids;
	}

	public void setEvent_ids(String event_ids) {
		this.event_ids = event_ids;
	}

	public String getKechengtitle() {
		return kechengtitle;
	}

	public void setKechengtitle(String kechengtitle) {
		this.kechengtitle = kechengtitle;
	}

	public String getKechengprice() {
		return kechengprice;
	}

	public void setKechengprice(String kechengprice) {
		this.kechengprice = kechengprice;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getClass_mode() {
		return class_mode;
	}

	public void setClass_mode(String class_mode) {
		this.class_mode = class_mode;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

}
