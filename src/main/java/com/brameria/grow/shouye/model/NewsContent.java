/*
 * Holds four lists: News items in news, Experience items in jingyan, Kecheng items in event and
 * Action items in activity. Each list is null until set. toString prints each list through the
 * list's own toString.
 */
package com.brameria.grow.shouye.model;

import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kecheng.bean.Kecheng;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs each element type in these lists to be
 * Serializable.
 */
public class NewsContent implements Serializable{

	private List<News> news;
	private List<Experience> jingyan;
	private List<Kecheng> event;
	private List<Action> activity;
	public List<News> getNews() {
		return news;
	}
	public void setNews(List<News> news) {
		this.news = news;
	}
	public List<Experience> getJingyan() {
		return jingyan;
	}
	public void setJingyan(List<Experience> jingyan) {
		this.jingyan = jingyan;
	}
	public List<Kecheng> getEvent() {
		return event;
	}
	public void setEvent(List<Kecheng> event) {
		this.event = event;
	}
	public List<Action> getActivity() {
		return activity;
	}
	public void setActivity(List<Action> activity) {
		this.activity = activity;
	}
	@Override
	public String toString() {
		return "NewsContent [news=" + news + ", jingyan=" + jingyan
				+ ", event=" + event + ", activity=" + activity + "]";
	}
	
	
}
