/*
 * One requirement in a list: id, title, poster avatar and name, read count, first and second
 * course category, class mode, price range, distance and contact, all as text. It is Serializable
 * so it can be carried in an Intent extra.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 需求列表项。distance is text holding a whole number of metres.
 */
public class Requirment implements Serializable {

	/**
	 * No serialVersionUID is declared, so changing the set of fields stops older serialized
	 * instances from being read back.
	 */
	private String id;
	private String title;
	private String avatar;
	private String uname;
	/**
	 * Text, so numeric display or sorting needs parsing first.
	 */
	private String readcount;
	private String courcefirst;
	private String courcesecond;
	private String class_mode;
	/**
	 * min_price and max_price are separate texts, and nothing here checks that min is not above
	 * max, so a reader comparing them must parse both.
	 */
	private String min_price;
	private String max_price;
	/**
	 * A String here but a long in Kecheng, so code that formats distance for both must handle both
	 * types.
	 */
	private String distance;
	/**
	 * Kept as plain text, so any formatting of it is up to the reader.
	 */
	private String contact;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getReadcount() {
		return readcount;
	}

	public void setReadcount(String readcount) {
		this.readcount = readcount;
	}

	public String getCourcefirst() {
		return courcefirst;
	}

	public void setCourcefirst(String courcefirst) {
		this.courcefirst = courcefirst;
	}

	public String getCourcesecond() {
		return courcesecond;
	}

	public void setCourcesecond(String courcesecond) {
		this.courcesecond = courcesecond;
	}

	public String getClass_mode() {
		return class_mode;
	}

	public void setClass_mode(String class_mode) {
		this.class_mode = class_mode;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
