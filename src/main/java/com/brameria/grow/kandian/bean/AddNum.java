/*
 * Carries nine string values as a plain bean: each setter stores its argument as given, null or
 * empty included, with no checks, and each getter returns it unchanged. Nothing ties the fields to
 * one another, and toString lists all nine in declaration order.
 */
package com.brameria.grow.kandian.bean;

public class AddNum {
	private String news;
	private String jigou;
	private String kecheng;
	private String story;
	private String ceping;
	private String request;
	private String teacher;
	private String jingyan;
	private String activity;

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

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getJingyan() {
		return jingyan;
	}

	public void setJingyan(String jingyan) {
		this.jingyan = jingyan;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	/**
	 * Concatenation turns a null field into the text null instead of throwing, so an object with
	 * no values set still prints in full.
	 */
	@Override
	public String toString() {
		return "AddNum [news=" + news + ", jigou=" + jigou + ", kecheng=" + kecheng + ", story=" + story + ", ceping="
				+ ceping + ", request=" + request + ", teacher=" + teacher + ", jingyan=" + jingyan + ", activity="
				+ activity + "]";
	}

}
