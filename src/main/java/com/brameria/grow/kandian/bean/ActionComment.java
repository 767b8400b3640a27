/*
 * Holds one comment on an activity: its author fields, text, time and a nested list of ActionHuifu
 * entries. Unlike Action it is not Serializable, so it cannot travel in an Intent extra through
 * the Serializable route.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 活动评论
 */
public class ActionComment {

	private String comment_id;
	private String uid;
	private String app_uid;
	private String uname;
	private String avatar_small;
	private String content;
	/**
	 * A String, so ordering or formatting by time needs parsing first; two values compare only as
	 * text here.
	 */
	private String ctime;
	/**
	 * The same list reference passed in is returned. It is null when never set, so loops over it
	 * need a null check.
	 */
	private List<ActionHuifu> huifu;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getApp_uid() {
		return app_uid;
	}

	public void setApp_uid(String app_uid) {
		this.app_uid = app_uid;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public List<ActionHuifu> getHuifu() {
		return huifu;
	}

	public void setHuifu(List<ActionHuifu> huifu) {
		this.huifu = huifu;
	}
}
