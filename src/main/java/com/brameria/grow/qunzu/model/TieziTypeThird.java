/*
 * Middle level of the post category tree: a title and its TieziTypeFenlei children.
 * TieziTypeSecondAdapter lists these.
 */
package com.brameria.grow.qunzu.model;

import java.util.List;

/**
 * 帖子分类第二级
 */
public class TieziTypeThird {
	private List<TieziTypeFenlei> fenlei;
	private String title;

	public List<TieziTypeFenlei> getFenlei() {
		return fenlei;
	}

	public void setFenlei(List<TieziTypeFenlei> fenlei) {
		this.fenlei = fenlei;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
