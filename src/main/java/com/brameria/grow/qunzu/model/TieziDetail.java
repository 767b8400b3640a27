/*
 * Full data for one post: ids for the post, its group and its author, plus the title, the author's
 * name, the reply count, a detail page address, a share address, a small image and a summary.
 * Every field is a String except flag, an int that this class gives no meaning to.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;

/**
 * 帖子详情
 */
public class TieziDetail implements Serializable {
	private String id;
	private String gid;
	private String uid;
	private String title;
	private String name;
	/**
	 * A primitive int, so it is 0 when never set and cannot be null.
	 */
	private int flag;
	private String detailurl;
	/**
	 * Text, like the other counts, so Integer.parseInt is needed before arithmetic.
	 */
	private String replycount;
	private String shareurl;
	private String smallimage;
	private String zhaiyao;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getReplycount() {
		return replycount;
	}

	public void setReplycount(String replycount) {
		this.replycount = replycount;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getSmallimage() {
		return smallimage;
	}

	public void setSmallimage(String smallimage) {
		this.smallimage = smallimage;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

}
