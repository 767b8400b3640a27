/*
 * Holds one reply under a news comment: the replier's uname and the reply text.
 */
package com.brameria.grow.kandian.bean;

/**
 * 资讯评论下的回复
 */
public class NewsCommentHuifu {

	private String uname;
	private String content;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
