/*
 * Holds the type and id sent with a push notification, both as unchecked Strings behind plain
 * accessors.
 */
package com.brameria.grow.shouye.model;

/**
 * 推送通知附带的跳转信息
 */
public class JPushBean {

	private String type;
	private String id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
