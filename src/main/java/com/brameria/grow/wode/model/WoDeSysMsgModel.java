/*
 * Three string fields with plain accessors; being Serializable, an instance can be put whole into
 * an Intent extra.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * 系统消息，作为 "model" 传给详情页
 */
public class WoDeSysMsgModel implements Serializable {
	private String title;
	private String body;
	/**
	 * Parse before use; multiplying by 1000 gives milliseconds.
	 */
	private String ctime; // 秒

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

}
