/*
 * Carries one group's profile as strings and implements Serializable, so the whole object can go
 * into an Intent extra. Every field is a String, and String is serializable, so no field needs
 * special handling.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;

/**
 * 群组信息，作为 "info" 传给群组简介页
 */
public class QunZuGroupInfoModel implements Serializable {
	private String id;
	private String uid; // 管理员uid
	private String name;
	private String logo;
	/**
	 * The count is kept as text, so "12" must go through Integer.parseInt before any arithmetic.
	 */
	private String membercount;
	private String groupname; // 群组分类名
	private String intro; // 简介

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMembercount() {
		return membercount;
	}

	public void setMembercount(String membercount) {
		this.membercount = membercount;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
