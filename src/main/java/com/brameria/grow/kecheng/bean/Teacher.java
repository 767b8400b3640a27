/*
 * One teacher in a list: id, name, avatar, sex, years of teaching, feature and distance, all as
 * text, Serializable so it can be put in an Intent extra. TeacherContent extends it, so any field
 * added here is also serialized with every TeacherContent.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 老师列表项
 */
public class Teacher implements Serializable {

	private String id;
	private String uname;
	private String avatar;
	/**
	 * A String here but an int in TeacherDetail, so values moved between the two must be
	 * converted.
	 */
	private String sex;
	private String school_age;
	private String feature;
	/**
	 * A String here, unlike the long distance in Kecheng.
	 */
	private String distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
