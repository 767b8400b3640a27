/*
 * One teacher filter option: just an id and a title as Strings, with plain accessors, and
 * Serializable like the other teacher beans.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 老师筛选项
 */
public class TeacherShaixuan implements Serializable {

	private String id;
	private String title;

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

}
