/*
 * A district choice holding only a display title, with no id.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 需求发布的区
 */
public class RequestCityThird {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
