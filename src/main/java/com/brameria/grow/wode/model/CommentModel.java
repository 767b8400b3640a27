/*
 * A plain holder filled through its setters. Nothing here checks that name and comment have the
 * same length, so anything pairing them by index has to handle a mismatch itself.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 成长档案条目下的赞和评论，交给 CommentView 显示（不由 Gson 填充）
 */
public class CommentModel {
	private String zan; // 点赞人名，用 "、" 连接
	private List<String> name; // 评论人名
	private List<String> comment; // 评论内容，与 name 一一对应

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public List<String> getName() {
		return name;
	}

	public void setName(List<String> name) {
		this.name = name;
	}

	public List<String> getComment() {
		return comment;
	}

	public void setComment(List<String> comment) {
		this.comment = comment;
	}

}
