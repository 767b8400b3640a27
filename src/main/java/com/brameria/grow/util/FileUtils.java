/*
 * Writes a Bitmap into the app cache directory as a JPEG at quality 90 and hands back the File.
 */
package com.brameria.grow.util;

import android.graphics.Bitmap;

import com.brameria.grow.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 把图片存成缓存目录下的name.jpg，返回该文件；存不了时返回null */
	public static File saveBitmap(Bitmap bitmap, String name) {
		// The same name overwrites any earlier file.
		File file = new File(App.getInstance().getCacheDir(), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				// The stream is closed in finally, so it is released even if compress throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}
}
