/*
 * The outer chat result. Unlike the other result classes here, it has no errorCode or msg field.
 */
package com.brameria.grow.wode.model;

/**
 * 聊天记录结果
 */
public class WoDeLiaoTianResult {
	private WoDeLiaoTianContentModel content;

	public WoDeLiaoTianContentModel getContent() {
		return content;
	}

	public void setContent(WoDeLiaoTianContentModel content) {
		this.content = content;
	}

}
