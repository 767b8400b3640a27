/*
 * Wraps a single list of Organ items named jigou. The getter returns the stored list itself, and
 * toString prints it, showing null when it is unset.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

public class OrganSearchContent {
	private List<Organ>jigou;
	 

	public List<Organ> getJigou() {
		return jigou;
	}


	public void setJigou(List<Organ> jigou) {
		this.jigou = jigou;
	}


	@Override
	public String toString() {
		return "OrganSearchContent [jigou=" + jigou + "]";
	}

	
}
