/*
 * Top node of the group category tree: a title and the second-level entries below it. Every nested
 * level is serializable too.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 群组一级分类
 */
public class QunzuTypeFirst implements Serializable {
	private List<QunzuTypeSecond> second;
	private String title;

	public List<QunzuTypeSecond> getSecond() {
		return second;
	}

	public void setSecond(List<QunzuTypeSecond> second) {
		this.second = second;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
