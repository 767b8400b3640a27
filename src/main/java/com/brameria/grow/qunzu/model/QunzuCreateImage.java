/*
 * Upload response: a string status flag and a payload of type ImageData, which stays null if never
 * set.
 */
package com.brameria.grow.qunzu.model;

/**
 * 图片上传结果
 */
public class QunzuCreateImage {
	private String status; // "1" 表示上传成功
	private ImageData data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ImageData getData() {
		return data;
	}

	public void setData(ImageData data) {
		this.data = data;
	}

}
