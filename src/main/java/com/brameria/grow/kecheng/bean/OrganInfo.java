/*
 * Carries a response made of an int errorCode, a msg string and four lists: content holds Organ
 * items, and type, order and shaixuan hold OrganTypeFirst, OrganOrder and OrganShaixuan entries.
 * Every accessor passes the stored value straight through, and lists go by reference.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class OrganInfo implements Serializable {
	private int errorCode;
	private String msg;
	private List<Organ> content;
	private List<OrganTypeFirst> type;
	private List<OrganOrder>order;
	private List<OrganShaixuan>shaixuan;
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<Organ> getContent() {
		return content;
	}

	public void setContent(List<Organ> content) {
		this.content = content;
	}

	/**
	 * Prints all six fields, including the type, order and shaixuan lists whose accessors are
	 * declared after this method. errorCode shows as 0 when it was never set.
	 */
	@Override
	public String toString() {
		return "OrganInfo [errorCode=" + errorCode + ", msg=" + msg
				+ ", content=" + content + ", type=" + type + ", order="
				+ order + ", shaixuan=" + shaixuan + "]";
	}

	public List<OrganTypeFirst> getType() {
		return type;
	}

	public void setType(List<OrganTypeFirst> type) {
		this.type = type;
	}

	public List<OrganOrder> getOrder() {
		return order;
	}

	public void setOrder(List<OrganOrder> order) {
		this.order = order;
	}

	public List<OrganShaixuan> getShaixuan() {
		return shaixuan;
	}

	public void setShaixuan(List<OrganShaixuan> shaixuan) {
		this.shaixuan = shaixuan;
	}

	
}
