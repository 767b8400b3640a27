/*
 * Holds six String values, news, jigou, kecheng, story, ceping and request, each with a getter and
 * setter, and prints them all in toString.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 课程、消息等数量
 * 
 */
public class KechengNum {

	/**
	 * Each value is kept as a String, so any numeric use needs parsing, and a field reads null
	 * until its setter runs.
	 */
	private String news;
	private String jigou;
	private String kecheng;
	private String story;
	private String ceping;
	private String request;

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getJigou() {
		return jigou;
	}

	public void setJigou(String jigou) {
		this.jigou = jigou;
	}

	public String getKecheng() {
		return kecheng;
	}

	public void setKecheng(String kecheng) {
		this.kecheng = kecheng;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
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
		// Concatenates fields in declaration order.
		return "KechengNum [news=" + news + ", jigou=" + jigou + ", kecheng="
				+ kecheng + ", story=" + story + ", ceping=" + ceping
				+ ", request=" + request + "]";
	}

}
