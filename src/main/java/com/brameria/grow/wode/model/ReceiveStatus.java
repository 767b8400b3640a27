/*
 * Pairs a feed id with its ReceiveFeedData; Gson fills both from the keys feed_id and feed_data,
 * and toString includes the nested data's own string.
 */
package com.brameria.grow.wode.model;

/** 微哈哈消息详情
 */
public class ReceiveStatus {
	private String feed_id;
	private ReceiveFeedData feed_data;
	public String getFeed_id() {
		return feed_id;
	}
	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}
	public ReceiveFeedData getFeed_data() {
		return feed_data;
	}
	public void setFeed_data(ReceiveFeedData feed_data) {
		this.feed_data = feed_data;
	}
	
	
	

	@Override
	public String toString() {
		return "ReceiveStatus [feed_id=" + feed_id + ", feed_data=" + feed_data + "]";
	}





}
