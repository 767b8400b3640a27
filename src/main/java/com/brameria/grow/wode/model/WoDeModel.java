/*
 * A Serializable holder for the user's profile. Every field is a String, so the object serializes
 * with no custom code, and coded or numeric values such as sex, child age id and coupon count stay
 * as text for the caller to parse.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * 个人信息，作为 "model" 传给个人信息修改页
 */
public class WoDeModel implements Serializable {
	private String uname;
	private String login;
	private String sex; // "1" 为男
	private String email;
	private String phone;
	private String location;
	/**
	 * child_age and child_age_id are stored independently, so setting one does not update the
	 * other.
	 */
	private String child_age;
	private String child_age_id;
	/**
	 * wanted_event is one string, and this class does not split or validate it.
	 */
	private String wanted_event;
	private String occupation;
	/**
	 * avatar_small and avatar_middle are independent strings, and nothing here derives one from
	 * the other.
	 */
	private String avatar_small;
	private String avatar_middle;
	/**
	 * Because this is a String, a missing count is null rather than 0, so parse it with a null
	 * check.
	 */
	private String youhuicount; // 优惠券数量

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getChild_age() {
		return child_age;
	}

	public void setChild_age(String child_age) {
		this.child_age = child_age;
	}

	public String getChild_age_id() {
		return child_age_id;
	}

	public void setChild_age_id(String child_age_id) {
		this.child_age_id = child_age_id;
	}

	public String getWanted_event() {
		return wanted_event;
	}

	public void setWanted_event(String wanted_event) {
		this.wanted_event = wanted_event;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

	public String getAvatar_middle() {
		return avatar_middle;
	}

	public void setAvatar_middle(String avatar_middle) {
		this.avatar_middle = avatar_middle;
	}

	public String getYouhuicount() {
		return youhuicount;
	}

	public void setYouhuicount(String youhuicount) {
		this.youhuicount = youhuicount;
	}

}
