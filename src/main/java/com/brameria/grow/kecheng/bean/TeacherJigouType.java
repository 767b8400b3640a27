package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * Does not implement Serializable, unlike TeacherTypeFirst, so Java serialization cannot write it.
 */
public class TeacherJigouType {
	private String id;
	private String jgfname;
	/**
	 * The setter stores the caller's list itself, so later changes to it show through
	 * getSecondtype.
	 */
	private List<TeacherJigouSecType> secondtype;

	

	/**
	 * @return the secondtype
	 */
	public List<TeacherJigouSecType> getSecondtype() {
		return secondtype;
	}

	/**
	 * @param secondtype the secondtype to set
	 */
	public void setSecondtype(List<TeacherJigouSecType> secondtype) {
		this.secondtype = secondtype;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the jgfname
	 */
	public String getJgfname() {
		return jgfname;
	}

	/**
	 * @param jgfname the jgfname to set
	 */
	public void setJgfname(String jgfname) {
		this.jgfname = jgfname;
	}

	@Override
	public String toString() {
		return "TeacherJigouType [id=" + id + ", jgfname=" + jgfname + ", secondtype=" + secondtype + "]";
	}
	
	
}
