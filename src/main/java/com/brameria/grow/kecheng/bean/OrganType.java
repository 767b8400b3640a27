/*
 * Holds an int id, a jgfname string and a list of OrganSecType entries, which forms a two-level
 * tree whose children live in secondtype. toString prints the whole list through each child's
 * toString.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class OrganType implements Serializable{

	private int id;
	 

	private String jgfname;

    /**
     * This field is declared without private, so any class in this package can read or replace the
     * list directly without the setter. The getter returns this same reference.
     */
    List<OrganSecType>secondtype;
    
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
	
	

	public List<OrganSecType> getSecondtype() {
		return secondtype;
	}

	public void setSecondtype(List<OrganSecType> secondtype) {
		this.secondtype = secondtype;
	}

	@Override
	public String toString() {
		return "OrganType [id=" + id + ", jgfname=" + jgfname + ", secondtype="
				+ secondtype + "]";
	}

	 
}
