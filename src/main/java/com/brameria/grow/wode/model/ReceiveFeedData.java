/*
 * Holds the detail fields of one received feed item, filled by Gson from JSON keys that match the
 * field names exactly, underscores included. Every field is a string except image, which is a list
 * of picture addresses. A key absent from the JSON leaves its field null, and because is_repost is
 * a string, callers compare it as text rather than as a boolean.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 微哈哈具体信息
 */
public class ReceiveFeedData {
	private String pub_ip;
	public String getPub_ip() {
		return pub_ip;
	}
	public void setPub_ip(String pub_ip) {
		this.pub_ip = pub_ip;
	}
	private String content;
	private String is_repost;
	private String body;
	private String sourceurl;
	private String uname;
	private String face;
	private List<String> image;//存放图片地址集合
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIs_repost() {
		return is_repost;
	}
	public void setIs_repost(String is_repost) {
		this.is_repost = is_repost;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getSourceurl() {
		return sourceurl;
	}
	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	
	public List<String> getImage() {
		return image;
	}
	public void setImage(List<String> image) {
		this.image = image;
	}
	
	
	/**
	 * Lists every field, with pub_ip first even though it is declared apart from the rest; image
	 * prints through the list's own toString.
	 */
	@Override
	public String toString() {
		return "ReceiveFeedData [pub_ip=" + pub_ip + ", content=" + content + ", is_repost=" + is_repost + ", body="
				+ body + ", sourceurl=" + sourceurl + ", uname=" + uname + ", face=" + face + ", image=" + image + "]";
	}






}
