/*
 * Holds sixteen fields describing one record, mostly Strings plus a Location object, a long
 * distance and an int count, with a getter and setter for each and a toString over all of them. It
 * is Serializable, so a non-null Location that is not serializable makes writing an Organ fail
 * with NotSerializableException.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

public class Organ implements Serializable {

	private String id;
	private String uid;
	private String company;
	private String jigoucity;
	private String jigoudidian;
	/**
	 * location is an object here, while KechengInfo keeps location as a String.
	 */
	private Location location;
	private String star;
	private String verified;
	private String com_short;
	private String usecard;
	/**
	 * distance is a long defaulting to 0, so an unset distance reads as 0 rather than null, unlike
	 * the String distance in KechengInfo.
	 */
	private long distance;
	/**
	 * num is text while count is an int; the two are stored independently and never synced.
	 */
	private String num;
	private String jgtype;
	private String usergroup;
	private int count;
	private String lujing;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJigoucity() {
		return jigoucity;
	}

	public void setJigoucity(String jigoucity) {
		this.jigoucity = jigoucity;
	}

	public String getJigoudidian() {
		return jigoudidian;
	}

	public void setJigoudidian(String jigoudidian) {
		this.jigoudidian = jigoudidian;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getCom_short() {
		return com_short;
	}

	public void setCom_short(String com_short) {
		this.com_short = com_short;
	}

	public String getUsecard() {
		return usecard;
	}

	public void setUsecard(String usecard) {
		this.usecard = usecard;
	}

	public long getDistance() {
		return distance;
	}

	/**
	 * Any long is accepted, including negative values; no unit or range is checked.
	 */
	public void setDistance(long distance) {
		this.distance = distance;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getJgtype() {
		return jgtype;
	}

	public void setJgtype(String jgtype) {
		this.jgtype = jgtype;
	}

	public String getUsergroup() {
		return usergroup;
	}

	public void setUsergroup(String usergroup) {
		this.usergroup = usergroup;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLujing() {
		return lujing;
	}

	public void setLujing(String lujing) {
		this.lujing = lujing;
	}

	@Override
	public String toString() {
		// location prints through Location's own toString; distance and count print as numbers, 0
		// when unset.
		return "Organ [id=" + id + ", uid=" + uid + ", company=" + company
				+ ", jigoucity=" + jigoucity + ", jigoudidian=" + jigoudidian
				+ ", location=" + location + ", star=" + star + ", verified="
				+ verified + ", com_short=" + com_short + ", usecard="
				+ usecard + ", distance=" + distance + ", num=" + num
				+ ", jgtype=" + jgtype + ", usergroup=" + usergroup + ", count="
				+ count + ", lujing=" + lujing + "]";
	}

}
