/*
 * Holds one detailed record as mutable fields: mostly strings, two ints, a list of strings, and
 * lists of Teacher and OrganEvent objects. Each private field is reached through a getter and
 * setter that pass the value straight through, with no checks, conversion or defaults. So whatever
 * is set comes back unchanged, and a String or list that was never set reads as null. toString
 * joins every field into one bracketed line.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

public class OrganDetailContent {
	private String id;
	private String uid;
	private String company;
	private String jigoujianjie;
	private String star;
	private String zixundianhua;
	private String jigoucity;
	private String jigoudidian;
	private String realname;
	private String phone;
	private String com_short;
	private String usergroup_id;
	private String verified;
	/**
	 * The setter keeps the caller's list and the getter returns that same list, so adding to or
	 * clearing the returned list changes this object. The field stays null until set.
	 */
	private List<String> lunbo;
	private String usergroup;
	private String cover;
	/**
	 * This is a primitive int, so a value that was never set reads as 0 and cannot be told apart
	 * from an explicit 0.
	 */
	private int flag;
	private String jgtype;
	/**
	 * This is an int, like flag, so a missing count reads as 0, never null.
	 */
	private int count;
    private String shareurl;
	/**
	 * teacher and event follow the same rule as lunbo: neither direction makes a copy, and each
	 * stays null rather than empty until its setter runs.
	 */
	private List<Teacher> teacher;
	private List<OrganEvent>event;
	private String zhaiyao;
	private String list_id;
    
	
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
	public String getJigoujianjie() {
		return jigoujianjie;
	}
	public void setJigoujianjie(String jigoujianjie) {
		this.jigoujianjie = jigoujianjie;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getZixundianhua() {
		return zixundianhua;
	}
	public void setZixundianhua(String zixundianhua) {
		this.zixundianhua = zixundianhua;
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
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCom_short() {
		return com_short;
	}
	public void setCom_short(String com_short) {
		this.com_short = com_short;
	}
	public String getUsergroup_id() {
		return usergroup_id;
	}
	public void setUsergroup_id(String usergroup_id) {
		this.usergroup_id = usergroup_id;
	}
	public String getVerified() {
		return verified;
	}
	public void setVerified(String verified) {
		this.verified = verified;
	}
	public List<String> getLunbo() {
		return lunbo;
	}
	public void setLunbo(List<String> lunbo) {
		this.lunbo = lunbo;
	}
	public String getUsergroup() {
		return usergroup;
	}
	public void setUsergroup(String usergroup) {
		this.usergroup = usergroup;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getJgtype() {
		return jgtype;
	}
	public void setJgtype(String jgtype) {
		this.jgtype = jgtype;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	
	public List<Teacher> getTeacher() {
		return teacher;
	}
	public void setTeacher(List<Teacher> teacher) {
		this.teacher = teacher;
	}
	
	public List<OrganEvent> getEvent() {
		return event;
	}
	public void setEvent(List<OrganEvent> event) {
		this.event = event;
	}
	public String getZhaiyao() {
		return zhaiyao;
	}
	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}
	
	
	public String getList_id() {
		return list_id;
	}
	public void setList_id(String list_id) {
		this.list_id = list_id;
	}
	/**
	 * Builds the text by concatenation in declaration order. A null String or list prints as the
	 * word null, and each list prints through its own toString, which calls toString on every
	 * Teacher and OrganEvent element, so long teacher or event lists make this string long. It
	 * reads the fields directly, so overriding a getter does not change the output.
	 */
	@Override
	public String toString() {
		return "OrganDetailContent [id=" + id + ", uid=" + uid + ", company="
				+ company + ", jigoujianjie=" + jigoujianjie + ", star=" + star
				+ ", zixundianhua=" + zixundianhua + ", jigoucity=" + jigoucity
				+ ", jigoudidian=" + jigoudidian + ", realname=" + realname
				+ ", phone=" + phone + ", com_short=" + com_short
				+ ", usergroup_id=" + usergroup_id + ", verified=" + verified
				+ ", lunbo=" + lunbo + ", usergroup=" + usergroup + ", cover="
				+ cover + ", flag=" + flag + ", jgtype=" + jgtype + ", count="
				+ count + ", shareurl=" + shareurl + ", teacher=" + teacher
				+ ", event=" + event + ", zhaiyao=" + zhaiyao + ", list_id="
				+ list_id + "]";
	}
	
	
	
	
}
