/*
 * Plain data holder for one picture record: width, height, two picture addresses and an attachment
 * id. Each field is read and written through a getter and setter, and toString prints all five.
 */
package com.brameria.grow.qunzu.model;

public class ImageData {

	/**
	 * Width and height are strings, so callers must parse them before doing any size arithmetic.
	 */
	private String picwidth;
	private String picheight;
	private String picurl;
	private String fullpicurl;
	private String attach_id;

	public String getPicwidth() {
		return picwidth;
	}

	public void setPicwidth(String picwidth) {
		this.picwidth = picwidth;
	}

	public String getPicheight() {
		return picheight;
	}

	public void setPicheight(String picheight) {
		this.picheight = picheight;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getFullpicurl() {
		return fullpicurl;
	}

	public void setFullpicurl(String fullpicurl) {
		this.fullpicurl = fullpicurl;
	}

	public String getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(String attach_id) {
		this.attach_id = attach_id;
	}

	@Override
	public String toString() {
		return "ImageData [picwidth=" + picwidth + ", picheight=" + picheight
				+ ", picurl=" + picurl + ", fullpicurl=" + fullpicurl
				+ ", attach_id=" + attach_id + "]";
	}

}
