/*
 * An organisation filter group with id, title, flag and a list of OrganShaixuanChild options.
 * Serializing a group also serializes each child, which is why the child class is Serializable as
 * well.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机构筛选项，child 为其子项
 */
public class OrganShaixuan implements Serializable {

	private String id;
	private String title;
	private String flag;
	/**
	 * The declared List type is not Serializable itself, so the list object put here must be one
	 * that is, such as an ArrayList.
	 */
	private List<OrganShaixuanChild> child;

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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public List<OrganShaixuanChild> getChild() {
		return child;
	}

	public void setChild(List<OrganShaixuanChild> child) {
		this.child = child;
	}

}
