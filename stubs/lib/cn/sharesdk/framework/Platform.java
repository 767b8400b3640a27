/*
 * Stand-in for a ShareSDK platform (see ShareSDK in this folder). The answer comes on a worker
 * thread, as the real SDK's does.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb();

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		return false;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		final PlatformDb user = ShareSDK.takeAuthorizedUser(name);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (user == null) {
					l.onCancel(Platform.this, ACTION_USER_INFOR);
				} else {
					db = user;
					l.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
				}
			}
		}).start();
	}
}
