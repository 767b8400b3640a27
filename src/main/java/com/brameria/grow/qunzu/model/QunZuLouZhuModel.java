/*
 * Holds the profile of a thread starter or admin: ids, names, a sex code and a small avatar, all
 * as strings.
 */
package com.brameria.grow.qunzu.model;

/**
 * 楼主（管理员）信息
 */
public class QunZuLouZhuModel {
	private String uid;
	private String uname;
	private String login;
	/**
	 * Compare with "2".equals(sex), so a value that was never set, and is null, does not throw.
	 */
	private String sex; // "2" 为女
	private String avatar_small;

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

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

}
