/*
 * A Serializable holder for one found user. All four fields are Strings, which are themselves
 * serializable, so the object can be written with no custom code.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * 搜索到的用户，整个列表作为 "sravals" 传递
 */
public class WoDeLianXiRenSearchModel implements Serializable {
	private String uid;
	private String uname;
	private String login;
	/**
	 * This field is named avatar here, unlike the avatar_small of the contact model.
	 */
	private String avatar;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
