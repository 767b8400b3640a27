/*
 * Holds one StorageLunbo entry as four String properties, story_id, uid, title_intro and bigimage,
 * each behind a plain getter and setter with no checks; StorageLunboInfo carries a list of these.
 */
package com.brameria.grow.kandian.bean;

/**
 * 故事轮播图
 */
public class StorageLunbo {

	private String story_id;
	private String uid;
	private String title_intro;
	private String bigimage;

	public String getStory_id() {
		return story_id;
	}

	public void setStory_id(String story_id) {
		this.story_id = story_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle_intro() {
		return title_intro;
	}

	public void setTitle_intro(String title_intro) {
		this.title_intro = title_intro;
	}

	public String getBigimage() {
		return bigimage;
	}

	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}
}
