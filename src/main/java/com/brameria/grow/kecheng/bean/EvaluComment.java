/*
 * Holds one comment on an evaluation: comment id, author uid and name, small avatar, content and
 * ctime, all kept as Strings and read and written through plain getters and setters.
 */
package com.brameria.grow.kecheng.bean;

/**
 * 评测评论
 */
public class EvaluComment {

	/**
	 * If a name-based JSON mapper such as Gson fills this object, each field name must match its
	 * key, so renaming a field stops it from being filled.
	 */
	private String comment_id;
	private String uid;
	private String uname;
	private String avatar_small;
	private String content;
	private String ctime;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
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

}
