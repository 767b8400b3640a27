/*
 * Holds one row of the chat list as Gson reads it from JSON: the list id, message count, time,
 * content, new-message count, and the other user's details in touserinfo. Because it implements
 * Serializable, it can go through Java object serialization. That also requires a non-null
 * touserinfo to be of a serializable class, or writing the object throws.
 */
package com.brameria.grow.wode.model;

import java.io.Serializable;

/**
 * @Description:聊天列表
 * @ClassName：WoDeMsgModel   
 */
public class WoDeMsgModel  implements Serializable{
	private String list_id;
	/**
	 * Counts such as message_num and newcount are strings, so they must be parsed before they can
	 * be compared as numbers.
	 */
	private String message_num;
	private String ctime;
	private String content;
	private String newcount;
	private WoDeMsgToUserModel touserinfo;
	
	
	
	public String getNewcount() {
		return newcount;
	}
	public void setNewcount(String newcount) {
		this.newcount = newcount;
	}
	public WoDeMsgToUserModel getTouserinfo() {
		return touserinfo;
	}
	public void setTouserinfo(WoDeMsgToUserModel touserinfo) {
		this.touserinfo = touserinfo;
	}
	public String getList_id() {
		return list_id;
	}
	public void setList_id(String list_id) {
		this.list_id = list_id;
	}
	public String getMessage_num() {
		return message_num;
	}
	public void setMessage_num(String message_num) {
		this.message_num = message_num;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	@Override
	public String toString() {
		return "WoDeMsgModel [list_id=" + list_id + ", newcount=" + newcount + ", message_num=" + message_num
				+ ", ctime=" + ctime + ", content=" + content + ", touserinfo=" + touserinfo + "]";
	}





}
