/*
 * Holds the detail record of one news item: uid, title, summary, image, share and detail links,
 * comment count and a flag, all as Strings with plain accessors. It has no news_id field, so code
 * that needs the id must keep it from elsewhere.
 */
package com.brameria.grow.kandian.bean;

/**
 * 资讯详情
 */
public class NewsDetail {

	private String uid;
	private String news_title;
	private String zhaiyao;
	private String image;
	private String shareurl;
	private String detailurl;
	/**
	 * A String count: it is null when never set, and it needs a parse before arithmetic.
	 */
	private String comment_count;
	/**
	 * No allowed values are defined here, so any test on it is a String comparison with equals.
	 */
	private String flag;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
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
