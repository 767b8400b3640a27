/*
 * Bean for a group home page response: status code and message, group info, a list of data items
 * and a filter list. It is Serializable, so it can be written with Java serialization.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QunZuQuanZiResult implements Serializable {
	/**
	 * The status code is a String here, unlike the int in TieziDetailInfo, so compare it as text.
	 */
	private String errorCode;
	private String msg;
	private QunZuGroupInfoModel groupinfo;

	/**
	 * Starts as an empty list, so a freshly built instance returns a non-null list. shaixuan has
	 * no initializer and starts null.
	 */
	private List<QunZuQuanZiDataModel> data = new ArrayList<QunZuQuanZiDataModel>();
	private List<QunzuTieziShaixuan> shaixuan;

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

	public List<QunZuQuanZiDataModel> getData() {
		return data;
	}

	public void setData(List<QunZuQuanZiDataModel> data) {
		this.data = data;
	}

	public List<QunzuTieziShaixuan> getShaixuan() {
		return shaixuan;
	}

	public void setShaixuan(List<QunzuTieziShaixuan> shaixuan) {
		this.shaixuan = shaixuan;
	}

	@Override
	public String toString() {
		return "QunZuQuanZiResult [errorCode=" + errorCode + ", msg=" + msg
				+ ", groupinfo=" + groupinfo + ", data=" + data + ", shaixuan="
				+ shaixuan + "]";
	}

}
