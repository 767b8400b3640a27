/*
 * One course entry in a list: id, owner uid, title, cover, teacher, years of teaching, company,
 * address, price, user group and verified flag as text, plus distance as a long. It implements
 * Serializable so it can go into an Intent extra or a Bundle, and all its field types are
 * serializable too.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 课程列表项。distance is a long, unlike the text distance of KechengInfo.
 */
public class Kecheng implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape; adding or
	 * removing a field changes it and stops older serialized instances from being read back.
	 */
	private String id;
	private String uid;
	private String title;
	private String cover;
	private String teacher;
	private String school_age;
	private String company;
	private String address;
	/**
	 * Kept as text, so sorting or adding prices means parsing first, and a non-numeric value fails
	 * at that step.
	 */
	private String price;
	private String usergroup;
	private String verified;
	/**
	 * A primitive long, so when no value is given it stays 0 rather than null, and a missing
	 * distance looks the same as a real zero.
	 */
	private long distance;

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getSchool_age() {
		return school_age;
	}

	public void setSchool_age(String school_age) {
		this.school_age = school_age;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUsergroup() {
		return usergroup;
	}

	public void setUsergroup(String usergroup) {
		this.usergroup = usergroup;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

}
