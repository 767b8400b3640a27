/*
 * All six fields are strings that start null and are read and written only through plain getters
 * and setters. toString lists every field, which makes a received instance easy to log whole.
 */
package com.brameria.grow.shouye.model;

/**
 * 推送通知model
 *
 */
public class Notify {
	private String info_id;
	private String uid;
	private String info_title;
	private String type_id;
	private String detailid;
	private String flag;
	public String getInfo_id() {
		return info_id;
	}
	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getInfo_title() {
		return info_title;
	}
	public void setInfo_title(String info_title) {
		this.info_title = info_title;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getDetailid() {
		return detailid;
	}
	public void setDetailid(String detailid) {
		this.detailid = detailid;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	@Override
	public String toString() {
		return "Notify [info_id=" + info_id + ", uid=" + uid + ", info_title="
				+ info_title + ", type_id=" + type_id + ", detailid="
				+ detailid + ", flag=" + flag + "]";
	}
	
	
}
