/*
 * Middle level of the requirement type tree, holding a String id, jgsname, jgfid and a list of
 * RequirmentTypeThird children. Its fields match OrganTypeSecond, plus one more level below.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class RequirmentTypeSecond implements Serializable{
	private String id;
	private String jgsname;
	private String jgfid;
	/**
	 * toString includes this list, so printing a RequirmentTypeFirst also prints every second- and
	 * third-level entry under it.
	 */
	private List<RequirmentTypeThird> thirdtype;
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
	public List<RequirmentTypeThird> getThirdtype() {
		return thirdtype;
	}
	public void setThirdtype(List<RequirmentTypeThird> thirdtype) {
		this.thirdtype = thirdtype;
	}
	@Override
	public String toString() {
		return "RequirmentTypeSecond [id=" + id + ", jgsname=" + jgsname
				+ ", jgfid=" + jgfid + ", thirdtype=" + thirdtype + "]";
	}
	
	
}
