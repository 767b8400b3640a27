/*
 * Forwards debug and error messages to android.util.Log only when BuildConfig.DEBUG is true.
 */
package com.brameria.grow.util;

import android.util.Log;

import com.brameria.grow.BuildConfig;

/**
 * 调试日志，发布版本不输出
 */
public class MyLog {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
