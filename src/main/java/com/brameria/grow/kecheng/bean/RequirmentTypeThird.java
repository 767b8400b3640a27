/*
 * A third-level requirement category, an id and its name tname, Serializable for an Intent extra.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 需求三级分类
 */
public class RequirmentTypeThird implements Serializable {

	private String id;
	private String tname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

}
