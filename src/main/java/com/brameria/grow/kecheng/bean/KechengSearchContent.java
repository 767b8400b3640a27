/*
 * Pairs a List of KechengSearchBean with a List of String, exposing both through getters and
 * setters and printing both in toString.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

public class KechengSearchContent {
	private List<KechengSearchBean> kecheng;
	private List<String> hotwords;

	public List<KechengSearchBean> getKecheng() {
		return kecheng;
	}

	/**
	 * Keeps the given list reference without copying.
	 */
	public void setKecheng(List<KechengSearchBean> kecheng) {
		this.kecheng = kecheng;
	}

	public List<String> getHotwords() {
		return hotwords;
	}

	public void setHotwords(List<String> hotwords) {
		this.hotwords = hotwords;
	}

	@Override
	public String toString() {
		return "KechengSearchContent [kecheng=" + kecheng + ", hotwords="
				+ hotwords + "]";
	}
	

}
