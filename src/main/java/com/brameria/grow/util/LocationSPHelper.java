/*
 * Saves the latest latitude and longitude as strings in the "weidu" preferences file and reads
 * them back. Both getters return "" until setLocation has run.
 */
package com.brameria.grow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameria.grow.application.App;

/**
 * 定位到的经纬度，和定位城市同存在"weidu"里
 */
public class LocationSPHelper {

	private static SharedPreferences sp() {
		return App.getInstance().getSharedPreferences("weidu", Context.MODE_PRIVATE);
	}

	public static void setLocation(double lat, double lng) {
		// commit writes synchronously, so a get that follows sees the new values.
		sp().edit().putString("lat", String.valueOf(lat)).putString("lng", String.valueOf(lng)).commit();
	}

	public static String getLat() {
		return sp().getString("lat", "");
	}

	public static String getLng() {
		return sp().getString("lng", "");
	}
}
