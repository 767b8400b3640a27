/*
 * Stand-in for ShareSDK's third-party sign-in (cn.sharesdk.*), which no registry serves; a
 * sign-in service is not rebuilt. No platform ever authorises on its own: showUser answers
 * onCancel. Only a test's own call to setAuthorizedUser makes the next showUser of that platform
 * answer onComplete with the given user.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, PlatformDb> authorized = new HashMap<String, PlatformDb>();

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** For tests only: the next sign-in on this platform completes as this user. */
	public static synchronized void setAuthorizedUser(String platformName, String userId, String token,
			String nickname, String icon) {
		PlatformDb db = new PlatformDb();
		db.put("userID", userId);
		db.put("token", token);
		db.put("nickname", nickname);
		db.put("icon", icon);
		authorized.put(platformName, db);
	}

	static synchronized PlatformDb takeAuthorizedUser(String platformName) {
		return authorized.remove(platformName);
	}
}
