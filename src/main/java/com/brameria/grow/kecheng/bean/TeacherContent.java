package com.brameria.grow.kecheng.bean;

/**
 * A teacher passed by id (from Teacher) and uid. It extends Teacher, so it is Serializable and
 * EventTeacherDetailActivity, which accepts only a Teacher, opens it too.
 */
public class TeacherContent extends Teacher {

	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
