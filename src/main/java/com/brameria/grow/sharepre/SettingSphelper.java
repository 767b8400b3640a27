/*
 * Keeps one boolean switch in the private preferences file named setting.
 */
package com.brameria.grow.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameria.grow.application.App;

/**
 * 设置项的保存
 */
public class SettingSphelper {

	private static SharedPreferences sp() {
		return App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static void setStopJPush(boolean stop) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped.
		sp().edit().putBoolean("stop_jpush", stop).commit();
	}

	public static boolean getStopJPush() {
		// False until first set.
		return sp().getBoolean("stop_jpush", false);
	}
}
