package com.brameria.grow.util;

import android.graphics.Bitmap;

import com.brameria.grow.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 把图片存成缓存目录下的name.jpg，返回该文件 */
	public static File saveBitmap(Bitmap bitmap, String name) throws IOException {
		File file = new File(App.getInstance().getCacheDir(), name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file;
	}
}
