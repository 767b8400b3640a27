/*
 * One city record whose area_id, title, pid, sort and capital are all Strings; it is Serializable
 * so it can be passed through an Intent.
 */
package com.brameria.grow.login.model;

import java.io.Serializable;

/**
 * 城市（也用作城市列表的分组标题行），经 Intent 传回首页
 */
public class HotCity implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String area_id;
	private String title;
	// 构造参数的第三、四位，调用处只传空串，没有读取
	private String pid;
	private String sort;
	private String capital;

	/**
	 * Leaves every field null; the five-argument form takes area_id, title, pid, sort and capital
	 * in that order.
	 */
	public HotCity() {
	}

	public HotCity(String area_id, String title, String pid, String sort, String capital) {
		this.area_id = area_id;
		this.title = title;
		this.pid = pid;
		this.sort = sort;
		this.capital = capital;
	}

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

	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}
}
