/*
 * Holds one news entry with its news_id, uid, title_intro and bigimage, all as plain String
 * properties.
 */
package com.brameria.grow.kandian.bean;

/**
 * 资讯轮播图
 */
public class NewsLunbo {

	private String news_id;
	private String uid;
	private String title_intro;
	/**
	 * Only a bigimage field exists here, unlike ExperienceLunbo, which also has image.
	 */
	private String bigimage;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle_intro() {
		return title_intro;
	}

	public void setTitle_intro(String title_intro) {
		this.title_intro = title_intro;
	}

	public String getBigimage() {
		return bigimage;
	}

	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}
}
