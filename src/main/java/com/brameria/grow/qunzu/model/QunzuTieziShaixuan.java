/*
 * One post filter or sort option: an id with its display title. It is serializable, so it can be
 * passed in an Intent extra.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;

/**
 * 帖子筛选（排序）项
 */
public class QunzuTieziShaixuan implements Serializable {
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
