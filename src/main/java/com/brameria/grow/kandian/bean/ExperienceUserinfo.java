/*
 * Holds a uname and an avatar_small string through plain accessors; ExperienceDetailInfo carries
 * one of these as its userinfo, and toString prints both.
 */
package com.brameria.grow.kandian.bean;

public class ExperienceUserinfo {
	private String uname;
	private String avatar_small;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

	@Override
	public String toString() {
		return "ExperienceUserinfo [uname=" + uname + ", avatar_small=" + avatar_small + "]";
	}
	
}
