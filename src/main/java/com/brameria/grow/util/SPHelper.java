/*
 * Static accessors over three preferences files: "user" for login data, "city" for the chosen
 * city, its open flag and history, and a read of "curcity" from "weidu". Each call fetches its
 * preferences afresh and each setter commits synchronously. String getters return "" when unset,
 * so callers test for empty rather than null.
 */
package com.brameria.grow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brameria.grow.application.App;
import com.brameria.grow.login.model.HotCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录用户（"user"）、所选城市和定位城市（"weidu"）的保存
 */
public class SPHelper {

	private static final int MAX_CITIES = 3;

	private static SharedPreferences user() {
		return App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private static SharedPreferences city() {
		return App.getInstance().getSharedPreferences("city", Context.MODE_PRIVATE);
	}

	public static String getUId() {
		return user().getString("uid", "");
	}

	public static String getImei() {
		return user().getString("imei", "");
	}

	public static String getOauthToken() {
		return user().getString("oauth_token", "");
	}

	public static String getOaythSecret() {
		return user().getString("oauth_token_secret", "");
	}

	/** 第三方登录后要补充资料时为"third" */
	public static String getThird() {
		return user().getString("third", "");
	}

	public static void setThird() {
		user().edit().putString("third", "").commit();
	}

	/** 第三方登录的头像 */
	public static String getOuthImg() {
		return user().getString("user_login_img", "");
	}

	public static void setOuthImg(String img) {
		user().edit().putString("user_login_img", img).commit();
	}

	/** 上次登录成功后的登录请求次数 */
	public static int getCountNum() {
		// Defaults to 1 when nothing is stored.
		return user().getInt("countnum", 1);
	}

	public static void setCountNum(int num) {
		user().edit().putInt("countnum", num).commit();
	}

	/** 微信支付中的订单号 */
	public static String getWXOrderId() {
		return user().getString("wx_order_id", "");
	}

	public static void setWXOrderId(String orderId) {
		user().edit().putString("wx_order_id", orderId).commit();
	}

	/** 所选城市，没选过时是定位到的城市 */
	public static String getCity() {
		// Fallback order: the saved choice, then the located city in "weidu", then "哈尔滨市".
		String located = App.getInstance().getSharedPreferences("weidu", Context.MODE_PRIVATE).getString("curcity", "哈尔滨市");
		return city().getString("city", located);
	}

	public static void setCity(String name) {
		city().edit().putString("city", name).commit();
	}

	/** 所选城市是否已开通 */
	public static boolean getCityUserful() {
		return city().getBoolean("useful", false);
	}

	public static void setCityUseful(boolean useful) {
		city().edit().putBoolean("useful", useful).commit();
	}

	/** 最近选过的城市，最新的在前 */
	public static List<String> getCities() {
		// History is stored as one comma-joined string and split back here; an empty string gives
		// an empty list.
		String saved = city().getString("history", "");
		List<String> cities = new ArrayList<String>();
		if (!TextUtils.isEmpty(saved)) {
			cities.addAll(Arrays.asList(saved.split(",")));
		}
		return cities;
	}

	public static void addCity(HotCity hotCity) {
		List<String> cities = getCities();
		// Removing the name first keeps it from appearing twice. Example: history [A, B, C] plus D
		// becomes [D, A, B, C], then trimmed to [D, A, B]; adding B to [A, B, C] gives [B, A, C].
		cities.remove(hotCity.getTitle());
		cities.add(0, hotCity.getTitle());
		while (cities.size() > MAX_CITIES) {
			cities.remove(cities.size() - 1);
		}
		city().edit().putString("history", TextUtils.join(",", cities)).commit();
	}
}
