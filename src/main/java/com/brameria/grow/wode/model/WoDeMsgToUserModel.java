/*
 * Four string fields behind plain getters and setters with no checks, so any of them may be null.
 * Being Serializable, an instance can be put whole into an Intent extra or Bundle.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * 聊天对方的信息
 */
public class WoDeMsgToUserModel implements Serializable {
	private String uid;
	private String uname;
	private String usergroup;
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

	public String getUsergroup() {
		return usergroup;
	}

	public void setUsergroup(String usergroup) {
		this.usergroup = usergroup;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

}
