/*
 * One extra level of nesting in the chat result. It holds only the message list, which may be
 * null.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 聊天记录结果的 content
 */
public class WoDeLiaoTianContentModel {
	private List<WoDeLiaoTianDataModel> data;

	public List<WoDeLiaoTianDataModel> getData() {
		return data;
	}

	public void setData(List<WoDeLiaoTianDataModel> data) {
		this.data = data;
	}

}
