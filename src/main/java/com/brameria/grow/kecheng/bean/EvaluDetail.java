/*
 * Carries fourteen fields, thirteen Strings and one List of Strings, each with a getter and
 * setter, and a toString that lists them all. Unlike Evalu it is not Serializable, and it is the
 * type EvaluDetailInfo holds in its content field.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 评测信息实体类
 * 
 */
public class EvaluDetail {

	private String find_id;
	private String uid;
	private String type_id;
	private String find_title;
	private String find_content;
	/**
	 * created is kept as raw text; nothing here parses it.
	 */
	private String created;
	private String hits;
	private List<String> smallimage;
	/**
	 * flag is a String here, while KechengInfo keeps its flag as an int, so values cannot be
	 * copied between them without conversion.
	 */
	private String flag;
	private String detailurl;
	private String shareurl;
	private String comment_count;
	private String uname;
	/**
	 * image is declared last but its accessors come first in the class; toString still prints it
	 * last.
	 */
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getFind_id() {
		return find_id;
	}

	public void setFind_id(String find_id) {
		this.find_id = find_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getFind_title() {
		return find_title;
	}

	public void setFind_title(String find_title) {
		this.find_title = find_title;
	}

	public String getFind_content() {
		return find_content;
	}

	public void setFind_content(String find_content) {
		this.find_content = find_content;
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

	public List<String> getSmallimage() {
		return smallimage;
	}

	/**
	 * Keeps the passed list reference without copying, so the caller and this object share one
	 * list.
	 */
	public void setSmallimage(List<String> smallimage) {
		this.smallimage = smallimage;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	@Override
	public String toString() {
		// Every field is concatenated directly, so unset fields print as null and smallimage
		// prints through the list's own toString.
		return "EvaluDetail [find_id=" + find_id + ", uid=" + uid
				+ ", type_id=" + type_id + ", find_title=" + find_title
				+ ", find_content=" + find_content + ", created=" + created
				+ ", hits=" + hits + ", smallimage=" + smallimage + ", flag="
				+ flag + ", detailurl=" + detailurl + ", shareurl=" + shareurl
				+ ", comment_count=" + comment_count + ", uname=" + uname
				+ ", image=" + image + "]";
	}

}
