/*
 * Groups four lists: courcetype holds TeacherTypeFirst trees, order holds TeacherOrder entries,
 * shaixuan holds TeacherShaixuan entries and teachers holds Teacher items. Each accessor stores or
 * returns the list reference without copying it, and each list is null until set.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherMainContent implements Serializable{
	private List<TeacherTypeFirst> courcetype;
	private List<TeacherOrder>order;
	private List<TeacherShaixuan> shaixuan;
	private List<Teacher> teachers;
	public List<Teacher> getTeachers() {
		return teachers;
	}
	public void setTeachers(List<Teacher> teachers) {
		this.teachers = teachers;
	}
	public List<TeacherTypeFirst> getCourcetype() {
		return courcetype;
	}
	public void setCourcetype(List<TeacherTypeFirst> courcetype) {
		this.courcetype = courcetype;
	}
	public List<TeacherOrder> getOrder() {
		return order;
	}
	public void setOrder(List<TeacherOrder> order) {
		this.order = order;
	}
	public List<TeacherShaixuan> getShaixuan() {
		return shaixuan;
	}
	public void setShaixuan(List<TeacherShaixuan> shaixuan) {
		this.shaixuan = shaixuan;
	}
	/**
	 * Prints teachers first even though that field is declared last. The other lists follow in
	 * declaration order.
	 */
	@Override
	public String toString() {
		return "TeacherMainContent [teachers=" + teachers + ", courcetype="
				+ courcetype + ", order=" + order + ", shaixuan=" + shaixuan
				+ "]";
	}

	
}
