/*
 * Top level of the two-level type tree used by OrganInfo.type. It holds an int id, a jgfname, a
 * num kept as a String, and child OrganTypeSecond entries, all passed through unchanged by the
 * accessors.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class OrganTypeFirst  implements Serializable{
	private int id;
	private String jgfname;
	/**
	 * num stays a String, so any numeric use has to parse it first, and a null num prints as null.
	 */
	private String num;
	/**
	 * This field is package-private, so classes in this package can reach the list without going
	 * through the setter.
	 */
	List<OrganTypeSecond>  secondtype;
	public int getId() {
		return id;
	}
	public void setId(int id) {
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
	public List<OrganTypeSecond> getSecondtype() {
		return secondtype;
	}
	public void setSecondtype(List<OrganTypeSecond> secondtype) {
		this.secondtype = secondtype;
	}
	@Override
	public String toString() {
		return "OrganTypeFirst [id=" + id + ", jgfname=" + jgfname + ", num="
				+ num + ", secondtype=" + secondtype + "]";
	}
	
	
}
