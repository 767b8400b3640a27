package com.brameria.grow.qunzu.model;

import java.util.List;

/**
 * 帖子分类第二级
 */
public class TieziTypeThird {
	private List<TieziTypeFenlei> fenlei;

	public List<TieziTypeFenlei> getFenlei() {
		return fenlei;
	}

	public void setFenlei(List<TieziTypeFenlei> fenlei) {
		this.fenlei = fenlei;
	}

}
