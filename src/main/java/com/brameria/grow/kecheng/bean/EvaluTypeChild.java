/*
 * One evaluation filter option that pairs a display title with find_category_id.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 评测筛选子项
 */
public class EvaluTypeChild {

	/**
	 * Kept as text, so an id with leading zeros or letters passes through unchanged.
	 */
	private String find_category_id;
	private String title;

	public String getFind_category_id() {
		return find_category_id;
	}

	public void setFind_category_id(String find_category_id) {
		this.find_category_id = find_category_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
