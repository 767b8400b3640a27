/*
 * Holds a KechengInfo, an int count and a List of Pinglun, exposed through plain getters and
 * setters plus a toString.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

public class Content {

	private KechengInfo kechenginfo;
	/**
	 * Not derived from the pinglun list: setting 5 here beside a two-item list keeps both values
	 * as given.
	 */
	private int pingluncount;
	private List<Pinglun> pinglun;

	public KechengInfo getKechenginfo() {
		return kechenginfo;
	}

	public void setKechenginfo(KechengInfo kechenginfo) {
		this.kechenginfo = kechenginfo;
	}

	public int getPingluncount() {
		return pingluncount;
	}

	public void setPingluncount(int pingluncount) {
		this.pingluncount = pingluncount;
	}

	public List<Pinglun> getPinglun() {
		return pinglun;
	}

	public void setPinglun(List<Pinglun> pinglun) {
		this.pinglun = pinglun;
	}

	@Override
	public String toString() {
		return "Content [kechenginfo=" + kechenginfo + ", pingluncount="
				+ pingluncount + ", pinglun=" + pinglun + "]";
	}


}
