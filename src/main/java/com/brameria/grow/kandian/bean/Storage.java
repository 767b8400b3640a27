/*
 * Holds one story list entry as String properties, each with a plain getter and setter. Being
 * Serializable with only String fields, the whole entry can go into an Intent extra and be read
 * back as a copy.
 */
package com.brameria.grow.kandian.bean;

import java.io.Serializable;

/**
 * 故事列表项，经 Intent 传给详情页和评论页
 */
public class Storage implements Serializable {

	/**
	 * Fixed at 1 so the class check passes across builds. Added fields keep older streams
	 * readable, while a changed field type does not.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * story_id and uid are Strings, so matching them needs equals rather than ==.
	 */
	private String story_id;
	private String uid;
	private String story_title;
	private String zhaiyao;
	private String smallimage;
	/**
	 * hits and comment_count are text. Showing them needs no conversion, but a numeric use needs a
	 * parse, which fails on null or non-digit values.
	 */
	private String hits;
	private String comment_count;

	public String getStory_id() {
		return story_id;
	}

	public void setStory_id(String story_id) {
		this.story_id = story_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getStory_title() {
		return story_title;
	}

	public void setStory_title(String story_title) {
		this.story_title = story_title;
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
