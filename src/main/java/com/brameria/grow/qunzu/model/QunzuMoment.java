/*
 * One member row for the member list page: uid, login, display name, avatar and usergroup, all
 * strings that stay null until set.
 */
package com.brameria.grow.qunzu.model;

/**
 * 群组成员（成员列表页）
 */
public class QunzuMoment {
	private String uid;
	private String login;
	private String name;
	private String avatar;
	/**
	 * Kept as raw text; this class interprets no values.
	 */
	private String usergroup;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsergroup() {
		return usergroup;
	}

	public void setUsergroup(String usergroup) {
		this.usergroup = usergroup;
	}

}
