/*
 * Posts one file as a multipart "file" part to a URL, with an optional "uid" text part. Both
 * public methods share upload, which returns the body only on HTTP 200 and returns null on any
 * other status or exception.
 */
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
		return upload(file, url, null);
	}

	/** 头像上传，带上登录用户的uid，服务器据此换头像 */
	public static String uploadHead(File file, String url) {
		// getUId returns an empty string rather than null when nobody is logged in, so the uid
		// part is still sent in that case.
		return upload(file, url, SPHelper.getUId());
	}

	private static String upload(File file, String url, String uid) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create().addBinaryBody("file", file);
			if (uid != null) {
				builder.addTextBody("uid", uid);
			}
			post.setEntity(builder.build());
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return HttpUtils.readString(response.getEntity().getContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is built for each call, and its connection manager is shut down here on
			// every path, including after an error.
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
