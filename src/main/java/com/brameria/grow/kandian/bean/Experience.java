/*
 * Holds one experience post list entry as String properties, each with a plain getter and setter.
 * Being Serializable with only String fields, it can be put into an Intent extra and read back as
 * a copy.
 */
package com.brameria.grow.kandian.bean;

import java.io.Serializable;

/**
 * 经验贴列表项，经 Intent 传给详情页和评论页
 */
public class Experience implements Serializable {

	/**
	 * Fixed at 1 so the stream class check passes between builds. Added fields keep old streams
	 * readable, while retyped fields break them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Three identifiers are carried here: post_id, post_uid and weiba_id. All are Strings, so
	 * comparisons need equals.
	 */
	private String post_id;
	private String post_uid;
	private String weiba_id;
	private String title;
	private String zhaiyao;
	private String smallimage;
	/**
	 * read_count and reply_count are Strings. Displaying them needs no conversion, but summing or
	 * comparing them as numbers needs a parse, which fails on null or non-digit text.
	 */
	private String read_count;
	private String reply_count;

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getPost_uid() {
		return post_uid;
	}

	public void setPost_uid(String post_uid) {
		this.post_uid = post_uid;
	}

	public String getWeiba_id() {
		return weiba_id;
	}

	public void setWeiba_id(String weiba_id) {
		this.weiba_id = weiba_id;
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

	public String getSmallimage() {
		return smallimage;
	}

	public void setSmallimage(String smallimage) {
		this.smallimage = smallimage;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}
}
