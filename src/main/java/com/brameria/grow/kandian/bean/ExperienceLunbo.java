/*
 * Holds one experience post entry with its post_id, title and two image fields, image and
 * bigimage.
 */
package com.brameria.grow.kandian.bean;

/**
 * 经验贴轮播图
 */
public class ExperienceLunbo {

	private String post_id;
	private String title;
	private String image;
	/**
	 * Kept apart from image, and both are stored exactly as set. Nothing here picks one over the
	 * other.
	 */
	private String bigimage;

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBigimage() {
		return bigimage;
	}

	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}
}
