package com.brameria.grow.kecheng.bean;

/**
 * 课程评论。ctime is milliseconds as text (the list adapter reads it so) and level a star count as text.
 */
public class Pinglun {

	private String commentname;
	private String avatar_tiny;
	private String content;
	private String ctime;
	private String level;

	public String getCommentname() {
		return commentname;
	}

	public void setCommentname(String commentname) {
		this.commentname = commentname;
	}

	public String getAvatar_tiny() {
		return avatar_tiny;
	}

	public void setAvatar_tiny(String avatar_tiny) {
		this.avatar_tiny = avatar_tiny;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
