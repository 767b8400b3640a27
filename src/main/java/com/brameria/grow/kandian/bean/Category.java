/*
 * Pairs a story category id with its display title. Both are plain String properties.
 */
package com.brameria.grow.kandian.bean;

/**
 * 故事分类
 */
public class Category {

	/**
	 * A String id, so equality checks need equals and not ==.
	 */
	private String story_category_id;
	private String title;

	public String getStory_category_id() {
		return story_category_id;
	}

	public void setStory_category_id(String story_category_id) {
		this.story_category_id = story_category_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
