/*
 * Top level of the post category tree: a title and its second-level TieziTypeThird entries. Unlike
 * the group category types, it is not Serializable.
 */
package com.brameria.grow.qunzu.model;

import java.util.List;

/**
 * 帖子分类第一级
 */
public class TieziTypeContent {
	private String title;
	private List<TieziTypeThird> third;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TieziTypeThird> getThird() {
		return third;
	}

	public void setThird(List<TieziTypeThird> third) {
		this.third = third;
	}

}
