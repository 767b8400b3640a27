/*
 * A plain holder of four string fields for the growth record page header. Each field is null until
 * set, with no checks or derived values.
 */
package com.brameria.grow.wode.model;

/**
 * 成长档案页头部的用户信息
 */
public class WoDeJiLuModel {
	private String uname;
	private String login;
	private String avatar_small;
	private String background;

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

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

}
