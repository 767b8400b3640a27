/*
 * A plain holder for one received comment: its author's name, face image, creation time and text
 * as strings, plus a nested ReceiveStatus object. Every field is null until set.
 */
package com.brameria.grow.wode.model;

/**
 * 收到的成长档案评论
 */
public class ReceiveContent {
	private String uname;
	private String face;
	/**
	 * ctime is kept as raw text, and this class imposes no format on it.
	 */
	private String ctime;
	private String content;
	private ReceiveStatus status; // 被评论的那条成长档案

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ReceiveStatus getStatus() {
		return status;
	}

	public void setStatus(ReceiveStatus status) {
		this.status = status;
	}

}
