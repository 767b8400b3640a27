/*
 * Pairs a news category id with its display title. Both are plain String properties.
 */
package com.brameria.grow.kandian.bean;

/**
 * 资讯分类
 */
public class NewsCategory {

	/**
	 * A String id, so equality checks need equals.
	 */
	private String news_category_id;
	private String title;

	public String getNews_category_id() {
		return news_category_id;
	}

	public void setNews_category_id(String news_category_id) {
		this.news_category_id = news_category_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
