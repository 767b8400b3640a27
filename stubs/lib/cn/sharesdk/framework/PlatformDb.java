/*
 * Stand-in for ShareSDK's store of a signed-in platform user (see ShareSDK in this folder).
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

	private final Map<String, String> values = new HashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String get(String key) {
		return values.get(key);
	}

	public String getUserId() {
		return values.get("userID");
	}

	public String getToken() {
		return values.get("token");
	}

	public String getUserIcon() {
		return values.get("icon");
	}
}
