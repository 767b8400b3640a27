/*
 * Holds one news list entry as String properties, each with a plain getter and setter. Being
 * Serializable with only String fields, it can travel in an Intent extra and be read back as a
 * copy.
 */
package com.brameria.grow.kandian.bean;

import java.io.Serializable;

/**
 * 资讯列表项，经 Intent 传给详情页和评论页
 */
public class News implements Serializable {

	/**
	 * Pinned to 1 so serialized copies pass the class check between builds. Adding a field stays
	 * compatible, but changing a field's type does not.
	 */
	private static final long serialVersionUID = 1L;

	private String news_id;
	private String uid;
	/**
	 * news_title and title_intro are separate Strings, and each getter returns only its own field.
	 */
	private String news_title;
	private String title_intro;
	private String zhaiyao;
	private String smallimage;
	/**
	 * hits and comment_count are Strings. A numeric use needs a parse, which fails on null or
	 * non-digit text.
	 */
	private String hits;
	private String comment_count;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getTitle_intro() {
		return title_intro;
	}

	public void setTitle_intro(String title_intro) {
		this.title_intro = title_intro;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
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
