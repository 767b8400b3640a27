/*
 * Plain holder for one home-page activity list entry: title, content, image, read count and
 * comment count. All five are Strings with unchecked getters and setters, so the counts stay text
 * and must be parsed before any arithmetic.
 */
package com.brameria.grow.shouye.model;

/**
 * 首页活动列表项
 */
public class Activity {

	private String title;
	private String content;
	private String image;
	private String read_count;
	private String comment_count;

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

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
}
