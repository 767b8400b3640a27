package com.brameria.grow.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;

/**
 * 图片上传（multipart），返回服务器的应答，失败返回null
 */
public class FileImageUpload {

	public static String uploadFile(File file, String url) {
		return upload(file, url);
	}

	/** 头像上传 */
	public static String uploadHead(File file, String url) {
		return upload(file, url);
	}

	private static String upload(File file, String url) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(MultipartEntityBuilder.create().addBinaryBody("file", file).build());
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return HttpUtils.getBytes(response.getEntity().getContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
