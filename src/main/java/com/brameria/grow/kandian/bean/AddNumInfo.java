/*
 * Wraps one AddNum object with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

/**
 * 各栏目新增数量包装类
 */
public class AddNumInfo {

	private int errorCode;
	private String msg;
	/**
	 * A single object rather than a list. It is null until setContent is called, so it needs a
	 * null check before use.
	 */
	private AddNum content;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public AddNum getContent() {
		return content;
	}

	public void setContent(AddNum content) {
		this.content = content;
	}
}
