/*
 * One comment on a post: its id, the author's uid and name, a small avatar, the text, the time,
 * and the replies to it in huifu. Each reply is a TieziPinglunHuifu, which is also serializable,
 * so a comment and its replies serialize as one unit.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子评论
 */
public class TieziPinglun implements Serializable {
	private String id;
	private String uid;
	private String uname;
	private String avatar_small;
	private String content;
	/**
	 * Kept as raw text; this class does not parse or format it.
	 */
	private String ctime;
	private List<TieziPinglunHuifu> huifu; // 对该评论的回复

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

	public List<TieziPinglunHuifu> getHuifu() {
		return huifu;
	}

	public void setHuifu(List<TieziPinglunHuifu> huifu) {
		this.huifu = huifu;
	}

}
