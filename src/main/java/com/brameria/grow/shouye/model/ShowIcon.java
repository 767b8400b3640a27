/*
 * Four string fields, ishot, title, isfire and isrecom, are public yet also have getters and
 * setters, so code may read or write them either way. All start null.
 */
package com.brameria.grow.shouye.model;

public class ShowIcon {
	public String ishot;
	public String title;
	public String isfire;
	public String isrecom;
	public String getIshot() {
		return ishot;
	}
	public void setIshot(String ishot) {
		this.ishot = ishot;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIsfire() {
		return isfire;
	}
	public void setIsfire(String isfire) {
		this.isfire = isfire;
	}
	public String getIsrecom() {
		return isrecom;
	}
	public void setIsrecom(String isrecom) {
		this.isrecom = isrecom;
	}
	@Override
	public String toString() {
		return "ShowIcon [ishot=" + ishot + ", title=" + title + ", isfire="
				+ isfire + ", isrecom=" + isrecom + "]";
	}
	
	
}
