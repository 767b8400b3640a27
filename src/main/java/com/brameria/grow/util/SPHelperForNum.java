/*
 * Tracks, per column key in the "num" preferences file, the item count the user last saw. Setters
 * store a count parsed from a string, and getters subtract the stored value from the count passed
 * in.
 */
package com.brameria.grow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brameria.grow.application.App;

/**
 * 课程页、看点页各栏目已看过的条数。get传入服务器现在的条数，返回新增的条数
 */
public class SPHelperForNum {

	private static SharedPreferences sp() {
		return App.getInstance().getSharedPreferences("num", Context.MODE_PRIVATE);
	}

	private static int toInt(String num) {
		try {
			// Blank or non-numeric input counts as 0, so one bad value neither throws nor stops
			// the setter from storing.
			return TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void set(String key, String num) {
		sp().edit().putInt(key, toInt(num)).commit();
	}

	private static int get(String key, String num) {
		// Example: stored 12 with "15" passed in returns 3. Before any set the stored value is 0,
		// so the full count is returned; a count lower than the stored one gives a negative
		// result.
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

	/** 看点页各栏目：资讯、经验、故事、活动 */
	public static void setNews(String num) {
		set("news", num);
	}

	public static int getNews(String num) {
		return get("news", num);
	}

	public static void setJingyan(String num) {
		set("jingyan", num);
	}

	public static int getJingyan(String num) {
		return get("jingyan", num);
	}

	public static void setStory(String num) {
		set("story", num);
	}

	public static int getStory(String num) {
		return get("story", num);
	}

	public static void setActivity(String num) {
		set("activity", num);
	}

	public static int getActivity(String num) {
		return get("activity", num);
	}
}
