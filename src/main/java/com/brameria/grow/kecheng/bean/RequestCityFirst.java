/*
 * One province choice for a requirement: area_id identifies it and title is shown.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 需求发布的省
 */
public class RequestCityFirst {

	private String area_id;
	private String title;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
