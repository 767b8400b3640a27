/*
 * Groups four lists of QunZuQuanZiDataModel under hot, local, jiazhang and kecheng, each null
 * until set. It has plain getters and setters and a toString naming all four lists.
 */
package com.brameria.grow.shouye.model;

import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;

import java.util.List;

public class QunzuContent {
	
//	hot (array[QunZuQuanZiDataModel] | optional): (Optional) 热门（数据结构同下）,
//	local (array[QunZuQuanZiDataModel] | optional): (Optional) 周围（数据结构同下）,
//	jiazhang (array[QunZuQuanZiDataModel] | optional): (Optional) 家长（数据结构同下）,
//	kecheng (array[QunZuQuanZiDataModel] | optional): (Optional) 课程（数据结构同下）
	
	private List<QunZuQuanZiDataModel> hot;
	private List<QunZuQuanZiDataModel> local;
	private List<QunZuQuanZiDataModel> jiazhang;
	private List<QunZuQuanZiDataModel> kecheng;
	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<QunZuQuanZiDataModel> getHot() {
		return hot;
	}
	public void setHot(List<QunZuQuanZiDataModel> hot) {
		this.hot = hot;
	}
	public List<QunZuQuanZiDataModel> getLocal() {
		return local;
	}
	public void setLocal(List<QunZuQuanZiDataModel> local) {
		this.local = local;
	}
	public List<QunZuQuanZiDataModel> getJiazhang() {
		return jiazhang;
	}
	public void setJiazhang(List<QunZuQuanZiDataModel> jiazhang) {
		this.jiazhang = jiazhang;
	}
	public List<QunZuQuanZiDataModel> getKecheng() {
		return kecheng;
	}
	public void setKecheng(List<QunZuQuanZiDataModel> kecheng) {
		this.kecheng = kecheng;
	}
	@Override
	public String toString() {
		return "QunzuContent [hot=" + hot + ", local=" + local + ", jiazhang="
				+ jiazhang + ", kecheng=" + kecheng + "]";
	}
	
	
}
