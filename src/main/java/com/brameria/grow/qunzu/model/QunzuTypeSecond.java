/*
 * Second level of the group category tree: an id, a title, and the groups filed under it in third.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 群组二级分类
 */
public class QunzuTypeSecond implements Serializable {
	private String id;
	private String title;
	/**
	 * Stays null until set, so check it before iterating.
	 */
	private List<QunzuTypeThird> third;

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

	public List<QunzuTypeThird> getThird() {
		return third;
	}

	public void setThird(List<QunzuTypeThird> third) {
		this.third = third;
	}

}
