/*
 * Two string fields, content and face, with plain accessors; being Serializable, an instance can
 * go whole into an Intent extra.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * 个人成长档案条目的内容
 */
public class WodeJiluPersionFeed implements Serializable {
	private String content;
	private String face;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

}
