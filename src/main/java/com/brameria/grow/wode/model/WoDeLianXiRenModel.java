/*
 * A plain holder for one contact as four strings. WoDeLianXiRenAdapter reads its uname and
 * avatar_small to fill a row.
 */
package com.brameria.grow.wode.model;

/**
 * 联系人
 */
public class WoDeLianXiRenModel {
	private String fid; // 联系人uid
	private String uname;
	/**
	 * list_id uses the same field name that WoDeLiaoTianDataModel carries on each message.
	 */
	private String list_id;
	private String avatar_small;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getList_id() {
		return list_id;
	}

	public void setList_id(String list_id) {
		this.list_id = list_id;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

}
