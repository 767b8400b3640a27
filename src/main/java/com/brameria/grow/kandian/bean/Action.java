/*
 * Holds one activity list entry as String properties, each with a plain getter and setter. Because
 * it is Serializable and every field is a String, the whole object can be put into an Intent extra
 * and read back as a copy with the same field values.
 */
package com.brameria.grow.kandian.bean;

import java.io.Serializable;

/**
 * 活动列表项（也用作轮播图），经 Intent 传给详情页和评论页
 */
public class Action implements Serializable {

	/**
	 * Pinned to 1 so that a stream written by one build passes the class check in another. Adding
	 * a field keeps old streams readable, but changing a field's type does not.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String zhaiyao;
	private String image;
	private String smallimage;
	/**
	 * Counts are kept as Strings, so showing them needs no conversion. Any arithmetic needs a
	 * parse, which fails on null or non-digit text.
	 */
	private String hits;
	private String comment_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSmallimage() {
		return smallimage;
	}

	public void setSmallimage(String smallimage) {
		this.smallimage = smallimage;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
}
