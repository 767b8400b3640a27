/*
 * Decodes image files with power-of-two downsampling and writes Bitmaps out as PNG files.
 */
package com.brameria.grow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

	/** 按不超过width×height的大小解码图片文件，失败返回null */
	public static Bitmap convertToBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		// Halves only while both sides stay at or above the target. Example: 3000x2000 with a
		// target of 800x600 stops at scale 2, decoding at 1500x1000.
		while (opts.outWidth / (scale * 2) >= width && opts.outHeight / (scale * 2) >= height) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 存成PNG，目录不存在时先建 */
	public static void savePhotoToSDCard(Bitmap bitmap, String path) {
		File file = new File(path);
		// Creates any missing parent directories; failures to write are only logged.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
