/*
 * Has the same three fields as OrganSecType but with an int id, and it is Serializable. A missing
 * id therefore reads as 0 rather than null, and values cannot move between the two classes without
 * converting id.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

public class OrganSecondtype implements Serializable{
	private int id;
	private String jgsname;
	private String jgfid;
	public int getId() {
		return id;
	}
	public void setId(int id) {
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
		return "OrganSecondtype [id=" + id + ", jgsname=" + jgsname + ", jgfid="
				+ jgfid + "]";
	}
	
	
}
