/*
 * A second-level teacher category holding an id and the jgsname display string; both are Strings
 * with plain accessors, and the class is Serializable.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 老师二级分类
 */
public class TeacherTypeSecond implements Serializable {

	private String id;
	private String jgsname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJgsname() {
		return jgsname;
	}

	public void setJgsname(String jgsname) {
		this.jgsname = jgsname;
	}

}
