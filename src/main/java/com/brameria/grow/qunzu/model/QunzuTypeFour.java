/*
 * A post category inside one group: gid holds the group's id, and title holds the text shown in
 * lists. It is serializable, like its parent QunzuTypeThird.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;

/**
 * 群组内的帖子分类
 */
public class QunzuTypeFour implements Serializable {
	private String id;
	private String gid;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
