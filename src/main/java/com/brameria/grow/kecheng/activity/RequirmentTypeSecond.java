/*
 * Holds one second-level requirement category: its id, its jgsname, the jgfid it carries, and its
 * list of third-level entries.
 */
package com.brameria.grow.kecheng.activity;

import com.brameria.grow.kecheng.bean.RequirmentTypeThird;
import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets it travel inside Intent extras. Serializing it also requires every
 * RequirmentTypeThird in thirdtype to be serializable.
 */
public class RequirmentTypeSecond implements Serializable{
	private String jgfid;
	private String id;
	private String jgsname;
	private List<RequirmentTypeThird> thirdtype;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getJgsname() {
		return jgsname;
	}
	public void setJgsname(String jgsname) {
		this.jgsname = jgsname;
	}
	public String getJgfid() {
		return jgfid;
	}
	public void setJgfid(String jgfid) {
		this.jgfid = jgfid;
	}
	public List<RequirmentTypeThird> getThirdtype() {
		return thirdtype;
	}
	public void setThirdtype(List<RequirmentTypeThird> thirdtype) {
		this.thirdtype = thirdtype;
	}
	@Override
	public String toString() {
		// The thirdtype list is printed with its own toString(), so every nested entry appears in
		// the output.
		return "RequirmentTypeSecond [id=" + id + ", jgsname=" + jgsname
				+ ", jgfid=" + jgfid + ", thirdtype=" + thirdtype + "]";
	}
	
}
