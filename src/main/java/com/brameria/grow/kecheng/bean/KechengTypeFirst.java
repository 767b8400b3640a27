/*
 * Holds an id, a jgfname, a num and a nested List of KechengTypeSecond, forming the top of a
 * three-level type tree whose second level holds KechengTypeThird lists.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class KechengTypeFirst implements Serializable {

	private String id;
	private String jgfname;
	private String num;
	private List<KechengTypeSecond> secondtype;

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Returns null if setSecondtype was never called.
	 */
	public List<KechengTypeSecond> getSecondtype() {
		return secondtype;
	}

	public void setSecondtype(List<KechengTypeSecond> secondtype) {
		this.secondtype = secondtype;
	}

}
