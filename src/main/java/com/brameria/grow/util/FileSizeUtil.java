/*
 * Totals the bytes of a file, or of a directory recursively, and formats the total in B, KB, MB or
 * GB using 1024-based steps.
 */
package com.brameria.grow.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

	/** 文件或目录的总大小，按B、KB、MB、GB显示 */
	public static String getAutoFileOrFilesSize(String path) {
		long size = sizeOf(new File(path));
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			// Example: 1536 bytes gives 1.5 and is formatted as "1.50KB".
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}

	private static long sizeOf(File f) {
		if (!f.isDirectory()) {
			return f.length();
		}
		long size = 0;
		File[] children = f.listFiles();
		// listFiles returns null for unreadable directories, and those count as 0.
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
