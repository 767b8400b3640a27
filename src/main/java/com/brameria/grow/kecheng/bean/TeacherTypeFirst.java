/*
 * Top of a teacher type tree, holding a String id, jgfname, status and TeacherTypeSecond children.
 * Its layout matches RequirmentTypeFirst, but the child type differs, so one cannot be assigned to
 * the other.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherTypeFirst  implements Serializable{
	private String id;
	private String jgfname;
	private String status;
	/**
	 * This field is private, unlike secondtype in OrganTypeFirst, so only the setter can replace
	 * it. The getter still hands out the same list, so callers can edit it in place.
	 */
	private List<TeacherTypeSecond>  secondtype;
	 
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getJgfname() {
		return jgfname;
	}
	public void setJgfname(String jgfname) {
		this.jgfname = jgfname;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<TeacherTypeSecond> getSecondtype() {
		return secondtype;
	}
	public void setSecondtype(List<TeacherTypeSecond> secondtype) {
		this.secondtype = secondtype;
	}
	@Override
	public String toString() {
		return "TeacherTypeFirst [id=" + id + ", jgfname=" + jgfname
				+ ", status=" + status + ", secondtype=" + secondtype + "]";
	}

	
	
}
