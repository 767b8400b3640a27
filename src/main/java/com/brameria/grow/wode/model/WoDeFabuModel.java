/*
 * A plain holder for one of the user's posts. Every field is a String, including the view and
 * reply counts, so numbers are kept as text.
 */
package com.brameria.grow.wode.model;

/**
 * 我发布的帖子
 */
public class WoDeFabuModel {
	private String id;
	private String gid;
	private String title;
	private String content;
	/**
	 * image is a single string, not a list.
	 */
	private String image;
	/**
	 * viewcount and reply_count are text, so a missing count is null rather than 0.
	 */
	private String viewcount;
	private String reply_count;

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

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

}
