/*
 * Leaf of the OrganTypeFirst tree, with three String fields (id, jgsname and jgfid), each passed
 * through unchanged by its accessors. toString prints them in declaration order. Its id is a
 * String while the parent's id is an int, so matching the two needs a conversion.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

public class OrganTypeSecond  implements Serializable{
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
		return "OrganTypeSecond [id=" + id + ", jgsname=" + jgsname
				+ ", jgfid=" + jgfid + "]";
	}
	
	
}
