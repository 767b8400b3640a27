/*
 * One reply under a comment. It holds only the replier's name and the reply text, with no id or
 * time.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;

/**
 * 评论的回复
 */
public class TieziPinglunHuifu implements Serializable {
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
