/*
 * Carries a response with an int errorCode, a msg and four lists. data holds Requirment items,
 * requesttype holds RequirmentTypeFirst trees, orders holds RequirmentOrder entries and shaixuan
 * holds KechengShaixuan entries. Compared with OrganInfo, the item list is named data and the
 * order list orders. The setters store each list by reference, the getters return it the same way,
 * and each list stays null until set.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class RequirmentInfo implements Serializable {
	private int errorCode;
	private String msg;
	private List<Requirment> data;
	private List<RequirmentTypeFirst> requesttype;
	private List<RequirmentOrder> orders;
	private List<KechengShaixuan> shaixuan;
	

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

	public List<Requirment> getData() {
		return data;
	}

	public void setData(List<Requirment> data) {
		this.data = data;
	}

	public List<RequirmentTypeFirst> getRequesttype() {
		return requesttype;
	}

	public void setRequesttype(List<RequirmentTypeFirst> requesttype) {
		this.requesttype = requesttype;
	}

	public List<RequirmentOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<RequirmentOrder> orders) {
		this.orders = orders;
	}

	public List<KechengShaixuan> getShaixuan() {
		return shaixuan;
	}

	public void setShaixuan(List<KechengShaixuan> shaixuan) {
		this.shaixuan = shaixuan;
	}

	/**
	 * Prints every field, and each list expands through its elements' toString. requesttype
	 * therefore shows its nested entries down through RequirmentTypeSecond, which in turn prints
	 * its thirdtype list.
	 */
	@Override
	public String toString() {
		return "RequirmentInfo [errorCode=" + errorCode + ", msg=" + msg
				+ ", data=" + data + ", requesttype=" + requesttype + ", orders=" + orders
				+ ", shaixuan=" + shaixuan + "]";
	}

}
