/*
 * Holds an id, jgsname, jgfid, num and a List of KechengTypeThird as the middle level beneath
 * KechengTypeFirst; unlike that class it overrides toString, so its fields show when printed.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class KechengTypeSecond implements Serializable {

	private String id;
	private String jgsname;
	/**
	 * jgfid is stored as given; nothing here checks it against any KechengTypeFirst id.
	 */
	private String jgfid;
	private String num;
	private List<KechengTypeThird> thirdtype;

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public List<KechengTypeThird> getThirdtype() {
		return thirdtype;
	}

	public void setThirdtype(List<KechengTypeThird> thirdtype) {
		this.thirdtype = thirdtype;
	}

	@Override
	public String toString() {
		// Prints thirdtype via the list's toString, so nested output depends on KechengTypeThird.
		return "KechengTypeSecond [id=" + id + ", jgsname=" + jgsname
				+ ", jgfid=" + jgfid + ", num=" + num + ", thirdtype="
				+ thirdtype + "]";
	}
	

}
