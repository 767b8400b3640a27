package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * Has no toString override, so printing it, including through the list in
 * TeacherJigouType.toString, shows only class name and hash code.
 */
public class TeacherJigouSecType {
	private String id;
	private String jgsname;
	private String jgfid;
	/**
	 * Null until set; code walking down to the third level must check it for null.
	 */
	private List<TeacherJigouThirdType>thirdtype;

	/**
	 * @return the thirdtype
	 */
	public List<TeacherJigouThirdType> getThirdtype() {
		return thirdtype;
	}
	/**
	 * @param thirdtype the thirdtype to set
	 */
	public void setThirdtype(List<TeacherJigouThirdType> thirdtype) {
		this.thirdtype = thirdtype;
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
	 * @return the jgsname
	 */
	public String getJgsname() {
		return jgsname;
	}
	/**
	 * @param jgsname the jgsname to set
	 */
	public void setJgsname(String jgsname) {
		this.jgsname = jgsname;
	}
	/**
	 * @return the jgfid
	 */
	public String getJgfid() {
		return jgfid;
	}
	/**
	 * @param jgfid the jgfid to set
	 */
	public void setJgfid(String jgfid) {
		this.jgfid = jgfid;
	}
	
}
