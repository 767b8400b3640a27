/*
 * Holds one record of thirty-three fields: mostly Strings, three ints, and lists of Teacher, Order
 * and String, each with a getter and setter and all printed by toString. It is Serializable but
 * declares no serialVersionUID, so the JVM derives one from the class structure; adding, removing
 * or retyping a field changes it, and previously serialized instances then fail to deserialize.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class KechengInfo implements Serializable {

	private String id;
	private String uid;
	private String title;
	/**
	 * courcefirst, courcesecond and courcethird are three independent Strings; nothing here links
	 * or validates them against each other.
	 */
	private String courcefirst;
	private String courcesecond;
	private String courcethird;
	/**
	 * price is a String, so a caller comparing or summing prices must parse it, and a non-numeric
	 * value fails only at that point.
	 */
	private String price;
	private String list_id;
	private String contactmember;
	private String contact;
	/**
	 * teacher_id is a single String kept apart from the teachers list, and no code ties the two
	 * together.
	 */
	private String teacher_id;
	private String class_mode;
	private String address;
	private String usergroup_id;
	private String explain;
	/**
	 * Serializing this object also writes this list and every Teacher in it, so those must be
	 * serializable as well.
	 */
	private List<Teacher> teachers;
	private List<Order> orders;
	/**
	 * type and location are free-form Strings here; Organ instead keeps location as a Location
	 * object.
	 */
	private String type;
	private String location;
	private String cover;
	private String jigouid;
	private String uname;
	private String zhaiyao;
	private String usergroup;
	/**
	 * lng, lat and distance are all Strings, unlike Organ, which keeps distance as a long.
	 */
	private String lng;
	private String lat;
	private String distance;
	/**
	 * flag, is_pay and youhuiusable are ints that default to 0 when never set, so an unset value
	 * reads the same as an explicit 0.
	 */
	private int flag;
	private String star;
	private String shareurl;
	/**
	 * Holds a plain list of Strings; the setter keeps the caller's list itself rather than a copy.
	 */
	private List<String> jiaoxuetese;
	private int is_pay;
	private int youhuiusable;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getCourcethird() {
		return courcethird;
	}
	public void setCourcethird(String courcethird) {
		this.courcethird = courcethird;
	}
	/**
	 * Returns the raw text exactly as set, or null.
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getList_id() {
		return list_id;
	}
	public void setList_id(String list_id) {
		this.list_id = list_id;
	}
	public String getContactmember() {
		return contactmember;
	}
	public void setContactmember(String contactmember) {
		this.contactmember = contactmember;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public String getClass_mode() {
		return class_mode;
	}
	public void setClass_mode(String class_mode) {
		this.class_mode = class_mode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getUsergroup_id() {
		return usergroup_id;
	}
	public void setUsergroup_id(String usergroup_id) {
		this.usergroup_id = usergroup_id;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public List<Teacher> getTeachers() {
		return teachers;
	}
	/**
	 * Stores the given reference directly; a null argument leaves the field null and toString then
	 * prints teachers=null.
	 */
	public void setTeachers(List<Teacher> teachers) {
		this.teachers = teachers;
	}
	public List<Order> getOrders() {
		return orders;
	}
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getJigouid() {
		return jigouid;
	}
	public void setJigouid(String jigouid) {
		this.jigouid = jigouid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getZhaiyao() {
		return zhaiyao;
	}
	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}
	public String getUsergroup() {
		return usergroup;
	}
	public void setUsergroup(String usergroup) {
		this.usergroup = usergroup;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public int getFlag() {
		return flag;
	}
	/**
	 * Accepts any int; no range is enforced.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public List<String> getJiaoxuetese() {
		return jiaoxuetese;
	}
	public void setJiaoxuetese(List<String> jiaoxuetese) {
		this.jiaoxuetese = jiaoxuetese;
	}
	/**
	 * Returns the stored int, 0 if setIs_pay was never called.
	 */
	public int getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}
	public int getYouhuiusable() {
		return youhuiusable;
	}
	public void setYouhuiusable(int youhuiusable) {
		this.youhuiusable = youhuiusable;
	}
	@Override
	public String toString() {
		// Prints every field in declaration order; teachers and orders render through their
		// element types' own toString, so the output depends on those classes.
		return "KechengInfo [id=" + id + ", uid=" + uid + ", title=" + title
				+ ", courcefirst=" + courcefirst + ", courcesecond="
				+ courcesecond + ", courcethird=" + courcethird + ", price="
				+ price + ", list_id=" + list_id + ", contactmember="
				+ contactmember + ", contact=" + contact + ", teacher_id="
				+ teacher_id + ", class_mode=" + class_mode + ", address="
				+ address + ", usergroup_id=" + usergroup_id + ", explain="
				+ explain + ", teachers=" + teachers + ", orders=" + orders
				+ ", type=" + type + ", location=" + location + ", cover="
				+ cover + ", jigouid=" + jigouid + ", uname=" + uname
				+ ", zhaiyao=" + zhaiyao + ", usergroup=" + usergroup + ", lng="
				+ lng + ", lat=" + lat + ", distance=" + distance + ", flag="
				+ flag + ", star=" + star + ", shareurl=" + shareurl
				+ ", jiaoxuetese=" + jiaoxuetese + ", is_pay=" + is_pay
				+ ", youhuiusable=" + youhuiusable + "]";
	}

}
