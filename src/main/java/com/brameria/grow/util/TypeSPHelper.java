/*
 * Saves the category chosen on each list screen as strings in the private SharedPreferences file
 * "type". Single-level categories keep an id and a title under prefix_id and prefix_title keys.
 * The three-level course and requirement choices use the prefix plus index 0 to 2, which getList
 * reads back in that order.
 */
package com.brameria.grow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameria.grow.application.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 各列表所选分类的保存：新闻、活动、经验、课程、机构、老师、需求
 */
public class TypeSPHelper {

	private static SharedPreferences sp() {
		return App.getInstance().getSharedPreferences("type", Context.MODE_PRIVATE);
	}

	private static void put(String key, String value) {
		// Null is stored as "", so a value cleared with null and one never set both read back as
		// "". commit() writes synchronously before it returns.
		sp().edit().putString(key, value == null ? "" : value).commit();
	}

	private static String get(String key) {
		return sp().getString(key, "");
	}

	/**
	 * Reads key+"0" up to key+(count-1), matching the keys the three-level setters write; any
	 * missing entry comes back as "".
	 */
	private static List<String> getList(String key, int count) {
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			types.add(get(key + i));
		}
		return types;
	}

	public static void setNewsType(String id, String title) {
		put("news_id", id);
		put("news_title", title);
	}

	public static String getNewsTypeId() {
		return get("news_id");
	}

	public static String getNewsType() {
		return get("news_title");
	}

	public static void setActionType(String id, String title) {
		put("action_id", id);
		put("action_title", title);
	}

	public static String getActionTypeId() {
		return get("action_id");
	}

	public static String getActionType() {
		return get("action_title");
	}

	public static void setExperienceType(String id, String title) {
		put("experience_id", id);
		put("experience_title", title);
	}

	public static String getExperienceTypeId() {
		return get("experience_id");
	}

	public static String getExperienceType() {
		return get("experience_title");
	}

	/** 课程的一、二、三级分类 */
	public static void setKechengType(String first, String second, String third) {
		// getKechengType returns these in this order as a three-item list, with "" for any level
		// passed as null.
		put("kecheng0", first);
		put("kecheng1", second);
		put("kecheng2", third);
	}

	public static List<String> getKechengType() {
		return getList("kecheng", 3);
	}

	/** 需求的一、二、三级分类id */
	public static void setRequirmentType(String first, String second, String third) {
		put("requirment0", first);
		put("requirment1", second);
		put("requirment2", third);
	}

	public static List<String> getRequirmentType() {
		return getList("requirment", 3);
	}

	public static void setOrganType(String id, String title) {
		put("organ_id", id);
		put("organ_title", title);
	}

	public static String getOrganType() {
		return get("organ_title");
	}

	/** "名称,id" */
	public static void setTeacherType(String type) {
		// Name and id stay one comma-joined string; splitting it is left to the caller.
		put("teacher", type);
	}

	public static String getTeacherType() {
		return get("teacher");
	}
}
