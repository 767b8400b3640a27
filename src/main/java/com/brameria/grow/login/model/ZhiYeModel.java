/*
 * One occupation option: id is what ZhiYeSelectAdapter matches against its selected id, title is
 * the row text, and tag is carried alongside.
 */
package com.brameria.grow.login.model;

/**
 * 职业
 */
public class ZhiYeModel {

	private String id;
	private String title;
	private String tag;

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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
