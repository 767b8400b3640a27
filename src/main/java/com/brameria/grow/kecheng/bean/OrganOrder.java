/*
 * An organisation sort option with an id, a title and a num count, all text, Serializable for an
 * Intent extra.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 机构排序项
 */
public class OrganOrder implements Serializable {

	private String id;
	private String title;
	private String num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
