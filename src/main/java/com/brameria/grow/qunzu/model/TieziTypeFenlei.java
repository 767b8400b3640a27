/*
 * Leaf of the post category tree: an id and a title, as listed by TieziTypeThirdAdapter.
 */
package com.brameria.grow.qunzu.model;

/**
 * 帖子分类第三级
 */
public class TieziTypeFenlei {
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
