/*
 * Holds three string fields, diqu, jiazhang and kecheng, with getters, setters and a toString
 * listing them. ShouyeSearchInfo carries one of these in its group field.
 */
package com.brameria.grow.shouye.model;

public class GroupNum {
	private String diqu;
	private String jiazhang;
	private String kecheng;
	public String getDiqu() {
		return diqu;
	}
	public void setDiqu(String diqu) {
		this.diqu = diqu;
	}
	public String getJiazhang() {
		return jiazhang;
	}
	public void setJiazhang(String jiazhang) {
		this.jiazhang = jiazhang;
	}
	public String getKecheng() {
		return kecheng;
	}
	public void setKecheng(String kecheng) {
		this.kecheng = kecheng;
	}
	@Override
	public String toString() {
		return "GroupNum [diqu=" + diqu + ", jiazhang=" + jiazhang
				+ ", kecheng=" + kecheng + "]";
	}

	
}
