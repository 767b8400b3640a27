/*
 * A serializable user record stored through the xUtils database layer, keyed on uid by the @Id
 * annotation.
 */
package com.brameria.grow.login.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class UserInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added.
	 */
	private static final long serialVersionUID = 7186526560446769302L;
	@Id
	public String uid;
	public String uname;
	public String password;
	public String user_email;
	public String phone;
	/**
	 * Starts at -1000 rather than 0, so a record whose value was never set differs from one set to
	 * 0.
	 */
	public int isopen = -1000;
	public String link_address;
	public String organization;
	public String duty;
	public String pattern;
	public String act_prov;
	public String act_city;
	public String head_url;
	public String status;
	public String usertype;

	@Override
	public String toString() {
		return "UserInfo [uid=" + uid + ", uname=" + uname + ", password="
				+ password + ", user_email=" + user_email + ", phone=" + phone
				+ ", isopen=" + isopen + ", link_address=" + link_address
				+ ", organization=" + organization + ", duty=" + duty
				+ ", pattern=" + pattern + ", act_prov=" + act_prov
				+ ", act_city=" + act_city + ", head_url=" + head_url
				+ ", status=" + status + "]";
	}

}
