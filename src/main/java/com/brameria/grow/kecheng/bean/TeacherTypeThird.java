/*
 * A third-level teacher category with a tname and a num, both Strings, so any numeric use of num
 * has to parse it first.
 */
package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 老师三级分类
 */
public class TeacherTypeThird implements Serializable {

	private String tname;
	private String num;

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
