/*
 * Holds one post summary from a post list, with every field a string. It is serializable so it can
 * travel whole in an Intent extra. gid ties the post back to its group, and replycount and
 * viewcount are text that must be parsed before arithmetic.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;

/**
 * 帖子列表中的一个帖子，作为 "detail" 传给帖子详情页
 */
public class QunZuQuanZiDataModel implements Serializable {
	private String id;
	private String gid; // 所属群组id
	private String title;
	private String content;
	private String image;
	/**
	 * Text such as "7": Integer.parseInt("7") gives 7, and a null value throws
	 * NumberFormatException.
	 */
	private String replycount;
	private String viewcount;
	private String uname; // 发帖人
	/**
	 * To build a java.util.Date, parse the text and multiply by 1000, so "60" becomes 60000 ms.
	 */
	private String ctime; // 发帖时间，秒

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getReplycount() {
		return replycount;
	}

	public void setReplycount(String replycount) {
		this.replycount = replycount;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

}
