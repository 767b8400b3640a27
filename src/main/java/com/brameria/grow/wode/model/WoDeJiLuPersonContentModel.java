/*
 * Implements Serializable, and Java serialization walks into feed_data. A non-null feed_data must
 * therefore itself be Serializable, or writing this object throws NotSerializableException.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * 个人成长档案条目，作为 "model" 传给成长档案详情页
 */
public class WoDeJiLuPersonContentModel implements Serializable {
	private String feed_id;
	/**
	 * publish_time is kept as raw text.
	 */
	private String publish_time;
	private WodeJiluPersionFeed feed_data;

	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public WodeJiluPersionFeed getFeed_data() {
		return feed_data;
	}

	public void setFeed_data(WodeJiluPersionFeed feed_data) {
		this.feed_data = feed_data;
	}

}
