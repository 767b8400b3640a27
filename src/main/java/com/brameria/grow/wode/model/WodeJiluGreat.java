/*
 * Two string fields, uid and uname, behind plain accessors; neither is checked, so either may be
 * null.
 */
package com.brameria.grow.wode.model;

/**
 * 成长档案条目的赞
 */
public class WodeJiluGreat {
	private String uid;
	private String uname;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

}
