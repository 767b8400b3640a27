/*
 * Holds the detail record of one experience post. It carries its identifiers, title, summary,
 * image, share and detail links, a reply count and a flag, all as Strings with plain accessors. It
 * is not Serializable, so it is not passed through an Intent as a Serializable extra.
 */
package com.brameria.grow.kandian.bean;

/**
 * 经验贴内容详情
 */
public class ExperienceDetail {

	private String post_id;
	private String post_uid;
	private String weiba_id;
	private String title;
	private String zhaiyao;
	/**
	 * A single image field, where the list entry Experience has smallimage; the two classes do not
	 * share fields.
	 */
	private String image;
	private String shareurl;
	private String detailurl;
	/**
	 * A String count: it is null when never set, and a parse is needed before any arithmetic.
	 */
	private String reply_count;
	/**
	 * No set of allowed values is kept here. Any test on it is a String comparison with equals.
	 */
	private String flag;

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getPost_uid() {
		return post_uid;
	}

	public void setPost_uid(String post_uid) {
		this.post_uid = post_uid;
	}

	public String getWeiba_id() {
		return weiba_id;
	}

	public void setWeiba_id(String weiba_id) {
		this.weiba_id = weiba_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
