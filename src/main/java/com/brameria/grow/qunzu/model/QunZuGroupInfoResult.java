/*
 * Wraps the group profile response: a status pair (errorCode, msg) and the profile itself under
 * groupinfo.
 */
package com.brameria.grow.qunzu.model;

/**
 * 群组简介结果
 */
public class QunZuGroupInfoResult {
	private String errorCode;
	private String msg;
	/**
	 * Stays null if never set, even when errorCode is filled.
	 */
	private QunZuGroupInfoModel groupinfo;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public QunZuGroupInfoModel getGroupinfo() {
		return groupinfo;
	}

	public void setGroupinfo(QunZuGroupInfoModel groupinfo) {
		this.groupinfo = groupinfo;
	}

}
