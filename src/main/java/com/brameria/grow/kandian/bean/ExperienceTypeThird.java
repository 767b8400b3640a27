/*
 * Holds five strings, id, weiba_id, title, paixu and status, through plain accessors, and is
 * Serializable so it can travel inside ExperienceTypeSecond's fenlei list when that list is
 * serialized. No field is checked or converted on the way in or out.
 */
package com.brameria.grow.kandian.bean;

import java.io.Serializable;

public class ExperienceTypeThird implements Serializable {
	private String id;
	private String weiba_id;
	private String title;
	private String paixu;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWeiba_id() {
		return weiba_id;
	}

	public void setWeiba_id(String weiba_id) {
		this.weiba_id = weiba_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPaixu() {
		return paixu;
	}

	public void setPaixu(String paixu) {
		this.paixu = paixu;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "ExperienceTypeThird [id=" + id + ", weiba_id=" + weiba_id + ", title=" + title + ", paixu=" + paixu
				+ ", status=" + status + "]";
	}

}
