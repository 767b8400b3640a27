/*
 * Holds one comment on an experience post: its reply_id, author fields, text, time and a nested
 * list of ExperienceCommendHuifu.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 经验贴评论
 */
public class ExperienceComment {

	private String reply_id;
	private String uid;
	private String uname;
	private String avatar_small;
	private String content;
	/**
	 * Kept as text, so sorting by time compares Strings, not moments.
	 */
	private String ctime;
	/**
	 * The list type is ExperienceCommendHuifu, so code that builds this list must use that class
	 * name as it stands. It is null when never set.
	 */
	private List<ExperienceCommendHuifu> huifu;

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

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

	public List<ExperienceCommendHuifu> getHuifu() {
		return huifu;
	}

	public void setHuifu(List<ExperienceCommendHuifu> huifu) {
		this.huifu = huifu;
	}
}
