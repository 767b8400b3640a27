/*
 * Pairs an activity category id with its display title. Both are Strings with plain accessors.
 */
package com.brameria.grow.kandian.bean;

/**
 * 活动分类
 */
public class ActionType {

	/**
	 * A String id, so matching a selected category needs equals rather than ==.
	 */
	private String activity_category_id;
	private String title;

	public String getActivity_category_id() {
		return activity_category_id;
	}

	public void setActivity_category_id(String activity_category_id) {
		this.activity_category_id = activity_category_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
