/*
 * Holds the detail record of one activity. It carries several identifiers, the title, summary and
 * image, three link fields and a comment count, all as Strings with plain accessors. It is not
 * Serializable, unlike the Action list entry, so a screen that needs it must hold the object
 * itself rather than receive it through an Intent.
 */
package com.brameria.grow.kandian.bean;

/**
 * 活动详情
 */
public class ActionDetail {

	/**
	 * All ids here are Strings, so they must be compared with equals; == compares references and
	 * can fail for equal text.
	 */
	private String id;
	private String uid;
	private String eventid;
	private String eventuid;
	private String title;
	private String zhaiyao;
	private String image;
	/**
	 * shareurl, detailurl and href are separate fields that are stored exactly as set. Nothing
	 * here checks that they are well-formed.
	 */
	private String shareurl;
	private String detailurl;
	private String href;
	/**
	 * A String count: it is null when never set, and any arithmetic needs a parse first.
	 */
	private String comment_count;
	/**
	 * Kept as a String with no fixed set of values here. Callers that test it must compare text
	 * with equals.
	 */
	private String flag;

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

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public String getEventuid() {
		return eventuid;
	}

	public void setEventuid(String eventuid) {
		this.eventuid = eventuid;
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

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
