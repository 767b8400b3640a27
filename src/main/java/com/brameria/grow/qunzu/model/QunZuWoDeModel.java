/*
 * Holds one entry in a group list and is carried whole in an Intent extra. It has an id, a name, a
 * logo, an admin flag and two counts, all as strings.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;

/**
 * 群组列表中的一个群组（我的、推荐、全部），作为 "model" 传给群组主页
 */
public class QunZuWoDeModel implements Serializable {
	private String id;
	private String name;
	private String logo;
	/**
	 * Check with "1".equals(isadmin), so a null flag reads as not admin instead of throwing.
	 */
	private String isadmin; // "1" 表示当前用户是管理员
	/**
	 * The count is text and must be parsed before arithmetic.
	 */
	private String member_count;
	private String topiccount;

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

}
