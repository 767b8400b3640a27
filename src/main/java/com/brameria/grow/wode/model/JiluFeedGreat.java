/*
 * Holds only the liking user's name, which is null until set.
 */
package com.brameria.grow.wode.model;

/**
 * 成长档案详情的赞
 */
public class JiluFeedGreat {
	private String uname;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

}
