/*
 * Holds three lists: Organ entries in jigou, Kecheng entries in event and Teacher entries in
 * teachers. toString prints all three.
 */
package com.brameria.grow.shouye.model;

import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.Teacher;

import java.util.ArrayList;
import java.util.List;

public class Tuijian {
	
	/**
	 * Each list starts empty, so the getters return non-null until a setter is passed null. The
	 * setters store the caller's list itself rather than a copy.
	 */
	private List<Organ > jigou=new ArrayList<Organ>();
	private List<Kecheng> event=new ArrayList<Kecheng>();
	private List<Teacher> teachers=new ArrayList<Teacher>();
	public List<Organ> getJigou() {
		return jigou;
	}
	public void setJigou(List<Organ> jigou) {
		this.jigou = jigou;
	}
	public List<Kecheng> getEvent() {
		return event;
	}
	public void setEvent(List<Kecheng> event) {
		this.event = event;
	}
	public List<Teacher> getTeachers() {
		return teachers;
	}
	public void setTeachers(List<Teacher> teachers) {
		this.teachers = teachers;
	}
	@Override
	public String toString() {
		return "Tuijian [jigou=" + jigou + ", event=" + event + ", teachers="
				+ teachers + "]";
	}
	
	
}
