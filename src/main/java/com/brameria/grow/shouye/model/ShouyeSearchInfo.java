/*
 * Bundles one KechengNum, one KandianNum and one GroupNum. toString nests their own toString
 * output and prints null for any part that was never set.
 */
package com.brameria.grow.shouye.model;

public class ShouyeSearchInfo {
	private KechengNum kecheng;
	private KandianNum kandian;
	private GroupNum group;
	public KechengNum getKecheng() {
		return kecheng;
	}
	public void setKecheng(KechengNum kecheng) {
		this.kecheng = kecheng;
	}
	public KandianNum getKandian() {
		return kandian;
	}
	public void setKandian(KandianNum kandian) {
		this.kandian = kandian;
	}
	public GroupNum getGroup() {
		return group;
	}
	public void setGroup(GroupNum group) {
		this.group = group;
	}
	@Override
	public String toString() {
		return "ShouyeSearchInfo [kecheng=" + kecheng + ", kandian=" + kandian
				+ ", group=" + group + "]";
	}
	
	
}
