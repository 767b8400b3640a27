/*
 * Ten string fields behind plain getters and setters with no checks. Unlike several models beside
 * it, it does not implement Serializable, so it cannot go into an Intent extra as it is.
 */
package com.brameria.grow.wode.model;

/**
 * 我的收藏
 */
public class WoDeShouCangModel {
	private String id;
	private String uid;
	private String gid;
	/**
	 * Free text, not checked against the listed values.
	 */
	private String type; // weiba_post、event、jigou、news、find、story、activity、group
	private String typename;
	private String title;
	/**
	 * Text, so parse it first; for a java.util.Date multiply by 1000, e.g. "60" becomes 60000 ms.
	 */
	private String publish_time; // 秒
	/**
	 * Counts are strings: "12" needs Integer.parseInt before arithmetic, and a null or empty value
	 * throws NumberFormatException there.
	 */
	private String read_count;
	private String reply_count;
	private String avatar_small;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

}
