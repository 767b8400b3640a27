/*
 * Bundles four lists, of Kecheng, KechengTypeFirst, KechengOrder and KechengShaixuan, behind
 * getters and setters, and is Serializable, so each list and its elements must be serializable
 * too.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class KechengContent implements Serializable{

	private List<Kecheng> data;
	private List<KechengTypeFirst> courcetype;
	private List<KechengOrder> order;
	private List<KechengShaixuan> shaixuan;

	public List<Kecheng> getData() {
		return data;
	}

	public void setData(List<Kecheng> data) {
		this.data = data;
	}

	public List<KechengTypeFirst> getCourcetype() {
		return courcetype;
	}

	public void setCourcetype(List<KechengTypeFirst> courcetype) {
		this.courcetype = courcetype;
	}

	public List<KechengOrder> getOrder() {
		return order;
	}

	public void setOrder(List<KechengOrder> order) {
		this.order = order;
	}

	public List<KechengShaixuan> getShaixuan() {
		return shaixuan;
	}

	public void setShaixuan(List<KechengShaixuan> shaixuan) {
		this.shaixuan = shaixuan;
	}

	@Override
	public String toString() {
		// KechengTypeFirst declares no toString, so each courcetype entry prints as a class name
		// and hash code rather than its fields.
		return "KechengContent [data=" + data + ", courcetype=" + courcetype
				+ ", order=" + order + ", shaixuan=" + shaixuan + "]";
	}

}
