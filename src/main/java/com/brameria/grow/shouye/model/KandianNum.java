/*
 * Plain holder of four strings, news, jingyan, story and activity, nested in ShouyeSearchInfo as
 * its kandian field. Each field is null until set.
 */
package com.brameria.grow.shouye.model;

public class KandianNum {
	
	private String news;
	private String jingyan;
	private String story;
	private String activity;
	public String getNews() {
		return news;
	}
	public void setNews(String news) {
		this.news = news;
	}
	public String getJingyan() {
		return jingyan;
	}
	public void setJingyan(String jingyan) {
		this.jingyan = jingyan;
	}
	public String getStory() {
		return story;
	}
	public void setStory(String story) {
		this.story = story;
	}
	
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	@Override
	public String toString() {
		// The label starts with a lower-case kandianNum, unlike the class name, so log searches
		// should match that spelling.
		return "kandianNum [news=" + news + ", jingyan=" + jingyan + ", story="
				+ story + ", activity=" + activity + "]";
	}
	
	
}
