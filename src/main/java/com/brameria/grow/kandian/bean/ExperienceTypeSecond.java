/*
 * Holds a weiba_id, a name, two cid strings and a fenlei list of ExperienceTypeThird entries, each
 * set and read through plain accessors; toString also prints every list element through that
 * element's own toString.
 */
package com.brameria.grow.kandian.bean;

import java.io.Serializable;
import java.util.List;

public class ExperienceTypeSecond implements Serializable {
	private String weiba_id;
	private String weiba_name;
	private String cid1;
	private String cid0;
	/**
	 * Stored and returned by reference, so changes made to the list after setFenlei show up here;
	 * Java serialization also needs the list object itself to be serializable.
	 */
	private List<ExperienceTypeThird> fenlei;

	public String getWeiba_id() {
		return weiba_id;
	}

	public void setWeiba_id(String weiba_id) {
		this.weiba_id = weiba_id;
	}

	public String getWeiba_name() {
		return weiba_name;
	}

	public void setWeiba_name(String weiba_name) {
		this.weiba_name = weiba_name;
	}

	public String getCid1() {
		return cid1;
	}

	public void setCid1(String cid1) {
		this.cid1 = cid1;
	}

	public String getCid0() {
		return cid0;
	}

	public void setCid0(String cid0) {
		this.cid0 = cid0;
	}

	public List<ExperienceTypeThird> getFenlei() {
		return fenlei;
	}

	public void setFenlei(List<ExperienceTypeThird> fenlei) {
		this.fenlei = fenlei;
	}

	@Override
	public String toString() {
		return "ExperienceTypeSecond [weiba_id=" + weiba_id + ", weiba_name=" + weiba_name + ", cid1=" + cid1
				+ ", cid0=" + cid0 + ", fenlei=" + fenlei + "]";
	}

}
