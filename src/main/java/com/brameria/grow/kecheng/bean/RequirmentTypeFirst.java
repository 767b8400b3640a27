/*
 * Top level of a three-level type tree, holding a String id, jgfname, status and a list of
 * RequirmentTypeSecond children. status is a plain String, and its value is not checked.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class RequirmentTypeFirst implements Serializable {
	private String id;
	private String jgfname;
	private String status;
	/**
	 * This list is null until set and is passed by reference in both directions, so code that
	 * walks the tree has to handle a null secondtype before iterating.
	 */
	private List<RequirmentTypeSecond> secondtype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJgfname() {
		return jgfname;
	}

	public void setJgfname(String jgfname) {
		this.jgfname = jgfname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<RequirmentTypeSecond> getSecondtype() {
		return secondtype;
	}

	public void setSecondtype(List<RequirmentTypeSecond> secondtype) {
		this.secondtype = secondtype;
	}

	@Override
	public String toString() {
		return "RequirmentTypeFirst [id=" + id + ", jgfname=" + jgfname
				+ ", status=" + status + ", secondtype=" + secondtype + "]";
	}

}
