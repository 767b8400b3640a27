/*
 * Carries nine fields, eight of them Strings and one a List of Strings, with a getter and setter
 * for each and a toString that prints them all. Instances are Serializable, so every value
 * reachable from them, including the runtime list and its elements, must also be serializable for
 * Java serialization to succeed.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评测实体类
 * 
 */
public class Evalu implements Serializable {

	private String find_id;
	private String find_title;
	private String uid;
	private String created;
	/**
	 * Held as a String like comment_count, so a caller doing arithmetic on it has to parse it
	 * first.
	 */
	private String hits;
	private String title_intro;
	private String comment_count;
	private String zhaiyao;
	private List<String> smallimage;

	public String getFind_id() {
		return find_id;
	}

	public void setFind_id(String find_id) {
		this.find_id = find_id;
	}

	public String getFind_title() {
		return find_title;
	}

	public void setFind_title(String find_title) {
		this.find_title = find_title;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getTitle_intro() {
		return title_intro;
	}

	public void setTitle_intro(String title_intro) {
		this.title_intro = title_intro;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public List<String> getSmallimage() {
		return smallimage;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show up through
	 * getSmallimage.
	 */
	public void setSmallimage(List<String> smallimage) {
		this.smallimage = smallimage;
	}

	@Override
	public String toString() {
		return "Evalu [find_id=" + find_id + ", find_title=" + find_title
				+ ", uid=" + uid + ", created=" + created + ", hits=" + hits
				+ ", title_intro=" + title_intro + ", comment_count="
				+ comment_count + ", zhaiyao=" + zhaiyao + ", smallimage="
				+ smallimage + "]";
	}

}
