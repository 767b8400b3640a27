/*
 * Plain holder for a third-party account, with token, userId, name, nickName and icon as Strings
 * behind getters and setters. It implements no serialization interface, so it cannot go into an
 * Intent as a Serializable extra.
 */
package com.brameria.grow.login.model;

/**
 * 第三方平台授权后拿到的用户信息，只在本地传递
 */
public class ThirdModel {

	private String token;
	private String userId;
	private String name;
	private String nickName;
	private String icon;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
