/*
 * The full detail of one requirement: poster uid and name, list_id, title, three course category
 * levels, student count, class mode, price range, start and end time, phone setting, contact,
 * favortype, explanation, city, address, status and a list of bids. Every scalar value is a
 * String, so numeric fields such as studentnum, the prices and the times must be parsed by the
 * reader.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 需求详情。classstart_time and classend_time are seconds as text.
 */
public class RequirmentDetail {

	private String uid;
	private String uname;
	/**
	 * Text, so an id with leading zeros or letters passes through unchanged.
	 */
	private String list_id;
	private String title;
	private String courcefirst;
	private String courcesecond;
	/**
	 * The three category levels are separate texts; this class does not check that they belong
	 * together.
	 */
	private String courcethird;
	/**
	 * Text, so it must be parsed before use as a count, and an empty value fails parsing.
	 */
	private String studentnum;
	private String class_mode;
	/**
	 * Parse both prices before comparing them; comparing as text orders "100" before "20".
	 */
	private String min_price;
	private String max_price;
	/**
	 * If these hold Unix seconds, parse them as long and multiply by 1000 to build a Date, so
	 * 1500000000 becomes 1500000000000; doing the product in int arithmetic would overflow.
	 */
	private String classstart_time;
	private String classend_time;
	/**
	 * Kept as text; this class does not interpret its values.
	 */
	private String openphone;
	private String contact;
	private String favortype;
	private String explain;
	private String city;
	private String address;
	/**
	 * Kept as text; this class does not interpret its values.
	 */
	private String status;
	/** 投标 */
	private List<RequirmentToubiao> toubiao;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getList_id() {
		return list_id;
	}

	public void setList_id(String list_id) {
		this.list_id = list_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCourcefirst() {
		return courcefirst;
	}

	public void setCourcefirst(String courcefirst) {
		this.courcefirst = courcefirst;
	}

	public String getCourcesecond() {
		return courcesecond;
	}

	public void setCourcesecond(String courcesecond) {
		this.courcesecond = courcesecond;
	}

	public String getCourcethird() {
		return courcethird;
	}

	public void setCourcethird(String courcethird) {
		this.courcethird = courcethird;
	}

	public String getStudentnum() {
		return studentnum;
	}

	public void setStudentnum(String studentnum) {
		this.studentnum = studentnum;
	}

	public String getClass_mode() {
		return class_mode;
	}

	public void setClass_mode(String class_mode) {
		this.class_mode = class_mode;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}

	public String getClassstart_time() {
		return classstart_time;
	}

	public void setClassstart_time(String classstart_time) {
		this.classstart_time = classstart_time;
	}

	public String getClassend_time() {
		return classend_time;
	}

	public void setClassend_time(String classend_time) {
		this.classend_time = classend_time;
	}

	public String getOpenphone() {
		return openphone;
	}

	public void setOpenphone(String openphone) {
		this.openphone = openphone;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getFavortype() {
		return favortype;
	}

	public void setFavortype(String favortype) {
		this.favortype = favortype;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The bid list stays null when none was set, so check for both null and empty before
	 * iterating.
	 */
	public List<RequirmentToubiao> getToubiao() {
		return toubiao;
	}

	public void setToubiao(List<RequirmentToubiao> toubiao) {
		this.toubiao = toubiao;
	}

}
