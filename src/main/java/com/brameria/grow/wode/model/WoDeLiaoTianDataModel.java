/*
 * Holds one message for ChatMsgViewAdapter. The adapter picks the right-hand layout only when type
 * is 1 and the left-hand one for any other value.
 */
package com.brameria.grow.wode.model;

/**
 * 一条聊天消息
 */
public class WoDeLiaoTianDataModel {
	private int type; // 本地设置：1 为自己发出，0 为收到
	private String list_id;
	private String from_uid;
	private String content;
	/**
	 * A null or empty mtime makes ChatMsgViewAdapter hide the row's time view.
	 */
	private String mtime;
	/**
	 * May be null, in which case the adapter passes a null avatar to the image loader.
	 */
	private WoDeLiaoTianUserInfoModel user_info;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getList_id() {
		return list_id;
	}

	public void setList_id(String list_id) {
		this.list_id = list_id;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public WoDeLiaoTianUserInfoModel getUser_info() {
		return user_info;
	}

	public void setUser_info(WoDeLiaoTianUserInfoModel user_info) {
		this.user_info = user_info;
	}

}
