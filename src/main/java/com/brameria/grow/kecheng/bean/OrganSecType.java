/*
 * Holds three String values, id, jgsname and jgfid, with plain accessors and a toString that
 * prints them in that order. OrganType keeps its secondtype entries as instances of this class.
 */
package com.brameria.grow.kecheng.bean;

public class OrganSecType {
	
	/**
	 * id is a String here, while OrganSecondtype uses the same three names but stores id as an
	 * int.
	 */
	private String id;
	
	private String jgsname;
	
	private String jgfid;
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

	public String getJgfid() {
		return jgfid;
	}

	public void setJgfid(String jgfid) {
		this.jgfid = jgfid;
	}

	@Override
	public String toString() {
		return "OrganSecType [id=" + id + ", jgsname=" + jgsname + ", jgfid="
				+ jgfid + "]";
	}


	
	
}
