package com.brameria.grow.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brameria.grow.application.App;

/**
 * 课程页各栏目已看过的条数。get传入服务器现在的条数，返回新增的条数
 */
public class SPHelperForNum {

	private static SharedPreferences sp() {
		return App.getInstance().getSharedPreferences("num", 0);
	}

	private static int toInt(String num) {
		try {
			return TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void set(String key, String num) {
		sp().edit().putInt(key, toInt(num)).commit();
	}

	private static int get(String key, String num) {
		return toInt(num) - sp().getInt(key, 0);
	}

	public static void setKecheng(String num) {
		set("kecheng", num);
	}

	public static int getKecheng(String num) {
		return get("kecheng", num);
	}

	public static void setJigou(String num) {
		set("jigou", num);
	}

	public static int getJigou(String num) {
		return get("jigou", num);
	}

	public static void setTeacher(String num) {
		set("teacher", num);
	}

	public static int getTeacher(String num) {
		return get("teacher", num);
	}

	public static void setCeping(String num) {
		set("ceping", num);
	}

	public static int getCeping(String num) {
		return get("ceping", num);
	}

	public static void setRequirment(String num) {
		set("requirment", num);
	}

	public static int getRequirment(String num) {
		return get("requirment", num);
	}
}
