/*
 * A filter group for evaluations: fname is its label and child holds the options under it.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 评测筛选分组：名称和子项
 */
public class EvaluType {

	private String fname;
	/**
	 * Null until set, so a group with no options must be checked before iterating.
	 */
	private List<EvaluTypeChild> child;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public List<EvaluTypeChild> getChild() {
		return child;
	}

	public void setChild(List<EvaluTypeChild> child) {
		this.child = child;
	}

}
