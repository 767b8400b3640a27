/*
 * A leaf group in the category tree, with the same group fields as QunZuWoDeModel plus its own
 * post categories in fenlei. isadmin, member_count and topiccount are strings, so comparisons need
 * equals and counts need parsing.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分类下的群组
 */
public class QunzuTypeThird implements Serializable {
	private String id;
	private String name;
	private String logo;
	private String isadmin;
	private String member_count;
	private String topiccount;
	/**
	 * The element type QunzuTypeFour is Serializable. A non-serializable element type here would
	 * make serializing the tree throw NotSerializableException.
	 */
	private List<QunzuTypeFour> fenlei; // 群组内的帖子分类

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(String isadmin) {
		this.isadmin = isadmin;
	}

	public String getMember_count() {
		return member_count;
	}

	public void setMember_count(String member_count) {
		this.member_count = member_count;
	}

	public String getTopiccount() {
		return topiccount;
	}

	public void setTopiccount(String topiccount) {
		this.topiccount = topiccount;
	}

	public List<QunzuTypeFour> getFenlei() {
		return fenlei;
	}

	public void setFenlei(List<QunzuTypeFour> fenlei) {
		this.fenlei = fenlei;
	}

}
