/*
 * Holds only an OrganDetailContent and, unlike most result classes here, no error code or message.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 机构详情结果
 */
public class OrganDetail {

	private OrganDetailContent content;

	public OrganDetailContent getContent() {
		return content;
	}

	public void setContent(OrganDetailContent content) {
		this.content = content;
	}

}
