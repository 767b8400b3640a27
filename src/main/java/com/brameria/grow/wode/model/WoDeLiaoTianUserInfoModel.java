/*
 * A plain holder for a message sender. ChatMsgViewAdapter reads only avatar_small from it; uid and
 * uname are carried but not shown there.
 */
package com.brameria.grow.wode.model;

/**
 * 聊天消息的发送人
 */
public class WoDeLiaoTianUserInfoModel {
	private String uid;
	private String uname;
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

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

}
