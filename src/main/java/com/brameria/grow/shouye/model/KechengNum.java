/*
 * Plain holder of five strings, kecheng, jigou, teacher, ceping and request, carried by
 * ShouyeSearchInfo as its kecheng field. toString prints all five, showing null for unset ones.
 */
package com.brameria.grow.shouye.model;

public class KechengNum {
	
	/**
	 * Values are kept as strings, so any numeric use needs parsing by the caller.
	 */
	private String kecheng;
	private String jigou;
	private String teacher;
	private String ceping;
	private String request;
	public String getKecheng() {
		return kecheng;
	}
	public void setKecheng(String kecheng) {
		this.kecheng = kecheng;
	}
	public String getJigou() {
		return jigou;
	}
	public void setJigou(String jigou) {
		this.jigou = jigou;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getCeping() {
		return ceping;
	}
	public void setCeping(String ceping) {
		this.ceping = ceping;
	}
	public String getRequest() {
		return request;
	}
	public void setRequest(String request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "KechengNum [kecheng=" + kecheng + ", jigou=" + jigou
				+ ", teacher=" + teacher + ", ceping=" + ceping + ", request="
				+ request + "]";
	}
	
}
