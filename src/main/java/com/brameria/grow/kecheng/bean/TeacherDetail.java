/*
 * A teacher's full profile: uid, name, list_id, avatar, third-level course, years of teaching,
 * education, school, feature, info and phone as text, sex as an int, and two lists of strings,
 * medal and gerenfengcai. It does not implement Serializable, so it cannot go into an Intent extra
 * as it is.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 老师详情。sex is a number here (0 为女); medal and gerenfengcai are image URLs.
 */
public class TeacherDetail {

	private String uid;
	private String uname;
	private String list_id;
	private String avatar;
	private String courcethird;
	/**
	 * Text, so parsing it as a number can fail on an empty or non-numeric value.
	 */
	private String school_age;
	private String education;
	private String school;
	private String feature;
	private String info;
	/**
	 * Kept as text, so leading zeros and a leading plus sign survive.
	 */
	private String phone;
	/**
	 * A primitive int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int sex;
	/**
	 * medal and gerenfengcai stay null when absent, so check them before iterating; getters return
	 * these same lists, not copies.
	 */
	private List<String> medal;
	private List<String> gerenfengcai;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCourcethird() {
		return courcethird;
	}

	public void setCourcethird(String courcethird) {
		this.courcethird = courcethird;
	}

	public String getSchool_age() {
		return school_age;
	}

	public void setSchool_age(String school_age) {
		this.school_age = school_age;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public List<String> getMedal() {
		return medal;
	}

	public void setMedal(List<String> medal) {
		this.medal = medal;
	}

	public List<String> getGerenfengcai() {
		return gerenfengcai;
	}

	public void setGerenfengcai(List<String> gerenfengcai) {
		this.gerenfengcai = gerenfengcai;
	}

}
