/*
 * Flat holder for one teacher's profile: name, cover image, sex, years of teaching, education,
 * school, feature and free-form info. Every field is a String, so any numeric use needs parsing by
 * whoever reads it.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 老师详情（sex 为文本，"2" 为女）
 */
public class EventTeacherDetail {

	private String uname;
	private String cover;
	/**
	 * Text here but an int in TeacherDetail, so code that moves a value between the two must
	 * convert it.
	 */
	private String sex;
	/**
	 * Text, so parsing it as a number can fail on an empty or non-numeric value.
	 */
	private String school_age;
	private String education;
	private String school;
	private String feature;
	private String info;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

}
