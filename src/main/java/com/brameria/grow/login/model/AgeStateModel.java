/*
 * One child age group: id is what AgeNetSelectAdapter matches against its selected id, name is the
 * row text, and tag is carried alongside.
 */
package com.brameria.grow.login.model;

/**
 * 孩子年龄段
 */
public class AgeStateModel {

	private String id;
	private String name;
	private String tag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
