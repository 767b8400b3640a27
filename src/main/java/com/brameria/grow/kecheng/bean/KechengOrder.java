/*
 * A course sort option, an id and a display title, Serializable so it can be placed in an Intent
 * extra.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 课程排序项
 */
public class KechengOrder implements Serializable {

	private String id;
	private String title;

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

}
