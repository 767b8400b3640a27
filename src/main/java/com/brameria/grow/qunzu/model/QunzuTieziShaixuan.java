package com.brameria.grow.qunzu.model;

import java.io.Serializable;

/**
 * 帖子筛选（排序）项
 */
public class QunzuTieziShaixuan implements Serializable {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
