/*
 * Reads a whole InputStream into bytes through StreamTool and decodes them as UTF-8.
 */
package com.brameria.grow.util;

import java.io.IOException;
import java.io.InputStream;

public class HttpUtils {

	/** 把返回的流按UTF-8读成字符串 */
	public static String readString(InputStream in) throws IOException {
		return new String(StreamTool.readInputStream(in), "UTF-8");
	}
}
