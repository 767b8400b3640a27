/*
 * Holds one comment's author name and text as plain strings. Both stay null until set.
 */
package com.brameria.grow.wode.model;

/**
 * 成长档案详情的评论
 */
public class JiluFeedComment {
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
