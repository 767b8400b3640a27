/*
 * Twelve string fields behind plain getters and setters with no checks, so ids, times and counts
 * stay text and any of them may be null. It implements Serializable without a serialVersionUID, so
 * the JVM derives one from the class shape, and adding or renaming a field changes it.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * 我的评论，作为 "model" 传给回复页
 */
public class WoDePingLunModel implements Serializable {
	private String id;
	private String uid;
	private String app_uid;
	private String post_uid;
	private String comment_id;
	private String reply_id;
	private String weiba_id;
	/**
	 * Plain text: nothing here limits it to the listed values, so readers must handle any other
	 * value.
	 */
	private String type; // wenda、kecheng、jigou、news、find、story
	private String title;
	private String content;
	/**
	 * Must be parsed before use; for a java.util.Date multiply by 1000, so "1500" becomes 1500000
	 * ms.
	 */
	private String ctime; // 秒
	private String lujing; // 图片地址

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

	public String getApp_uid() {
		return app_uid;
	}

	public void setApp_uid(String app_uid) {
		this.app_uid = app_uid;
	}

	public String getPost_uid() {
		return post_uid;
	}

	public void setPost_uid(String post_uid) {
		this.post_uid = post_uid;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getWeiba_id() {
		return weiba_id;
	}

	public void setWeiba_id(String weiba_id) {
		this.weiba_id = weiba_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getLujing() {
		return lujing;
	}

	public void setLujing(String lujing) {
		this.lujing = lujing;
	}

}
