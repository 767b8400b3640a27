/*
 * Robolectric tests for the Me tab hosted inside MainActivity: the profile text and usable-coupon
 * count, the screen each entry row opens, the upload of a third-party picture as the avatar, and
 * the redirects for signed-out, unknown and third-party users. meTab builds MainActivity, selects
 * tab 4 and returns the embedded activity registered under id "5". The controller is kept in
 * mainScreen so that a test can pause and resume the host as if another screen had covered it.
 */
package com.brameria.grow.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.RequirmentActivity;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.login.activity.UserInfoActivity;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.activity.PersonMsgActivity;
import com.brameria.grow.wode.activity.SystemSetActivity;
import com.brameria.grow.wode.activity.WoDeFaBuActivity;
import com.brameria.grow.wode.activity.WoDeJiLuActivity;
import com.brameria.grow.wode.activity.WoDeLianXiRenActivity;
import com.brameria.grow.wode.activity.WoDeMsgActivity;
import com.brameria.grow.wode.activity.WoDeOrderActivity;
import com.brameria.grow.wode.activity.WoDePingLunActivity;
import com.brameria.grow.wode.activity.WoDeShouCangActivity;
import com.brameria.grow.wode.activity.WoDeYouHuiJuanActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

public class WoDeActivityTest extends AppTestBase {

	/**
	 * Kept so signedOutUnknownOrThirdPartyUserIsSentAway can drive the host's lifecycle after the
	 * sign-in screen was started.
	 */
	private ActivityController<MainActivity> mainScreen;

	/** MainActivity with the Me tab shown; the app's start intents so far are dropped. */
	private Activity meTab() {
		mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		((TabHost) mainScreen.get().findViewById(android.R.id.tabhost)).setCurrentTab(4);
		// Tab index 4 hosts the local activity with id "5".
		return mainScreen.get().getLocalActivityManager().getActivity("5");
	}

	@Test
	public void signedInShowsProfileAndOpensEveryEntry() {
		signIn("1");
		JsonObject coupon = new JsonObject();
		coupon.addProperty("uid", "1");
		coupon.addProperty("status", "1");
		// Added before the tab loads, so the count shown includes it.
		Backend.table("coupons").add(coupon);
		// the usable coupons of the user: the one added and those the orders area seeds
		long usable = Backend.where("coupons", "uid", "1").stream().filter(c -> c.get("status").getAsString().equals("1")).count();
		Activity me = meTab();
		TextView name = me.findViewById(R.id.wode_name_view);
		waitUntil(() -> name.getText().length() > 0);
		String text = visibleText(me.getWindow().getDecorView());
		// The profile shows the name and account on two lines and the usable-coupon count as "( n
		// )", with n counted from the table above.
		assertTrue(text, text.contains("小明妈妈\n账号:13800000001") && text.contains("( " + usable + " )"));
		// The title lives on the hosting MainActivity's bar, reached through getParent.
		assertEquals("我的", ((TextView) me.getParent().findViewById(R.id.title_center)).getText().toString());

		int[] entries = { R.id.wode_person_layout, R.id.wode_jilu_view, R.id.wode_xiaoxi_view, R.id.wode_contact_view,
				R.id.wode_xuqiu_layout, R.id.wode_dingdan_layout, R.id.wode_youhuijuan_layout, R.id.wode_pinglun_layout,
				R.id.wode_fabu_layout, R.id.wode_shoucang_layout, R.id.wode_system_set_layout, R.id.wode_login_layout };
		Class<?>[] screens = { PersonMsgActivity.class, WoDeJiLuActivity.class, WoDeMsgActivity.class,
				WoDeLianXiRenActivity.class, RequirmentActivity.class, WoDeOrderActivity.class, WoDeYouHuiJuanActivity.class,
				WoDePingLunActivity.class, WoDeFaBuActivity.class, WoDeShouCangActivity.class, SystemSetActivity.class,
				LoginActivity.class };
		// Drains intents started while the tab opened.
		while (nextStarted() != null) {
		}
		for (int i = 0; i < entries.length; i++) {
			me.findViewById(entries[i]).performClick();
			Intent started = nextStarted();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Indices 0, 1, 2, 7 and 8 (PersonMsgActivity, WoDeJiLuActivity, WoDeMsgActivity,
			// WoDePingLunActivity and WoDeFaBuActivity) must carry the uid extra "1".
			if (i < 3 || i == 7 || i == 8) {
				assertEquals("1", started.getStringExtra("uid"));
			}
		}
	}

	@Test
	public void thirdPartyPictureBecomesTheAvatar() {
		signIn("1");
		String picture = Backend.saveFile("qq.jpg", new byte[] { 1, 2, 3, 4 });
		// Marks the saved file as a pending third-party picture; the tab uploads it and clears the
		// mark, and the wait relies on that.
		SPHelper.setOuthImg(picture);
		meTab();
		waitUntil(() -> SPHelper.getOuthImg().isEmpty());
		String avatar = Backend.find("users", "uid", "1").get("avatar").getAsString();
		// The avatar is a new upload, not the original third-party file.
		assertTrue(avatar, avatar.contains("/uploads/") && !avatar.equals(picture));
	}

	@Test
	public void signedOutUnknownOrThirdPartyUserIsSentAway() {
		Activity me = meTab();
		assertEquals(LoginActivity.class.getName(), lastStarted());
		// signed in there: when the sign-in screen closes, the main screen and its Me tab come back
		mainScreen.pause().stop();
		signIn("1");
		mainScreen.restart().resume();
		waitUntil(() -> "小明妈妈".contentEquals(((TextView) me.findViewById(R.id.wode_name_view)).getText()));
		app.getSharedPreferences("user", 0).edit().clear().commit();

		// A uid with no user row makes the tab clear the uid and send the user to login.
		app.getSharedPreferences("user", 0).edit().putString("uid", "99").commit();
		meTab();
		waitUntil(() -> app.getSharedPreferences("user", 0).getString("uid", null) == null);
		assertEquals(LoginActivity.class.getName(), lastStarted());

		signIn("1");
		// With the "third" flag set, the tab starts UserInfoActivity instead.
		app.getSharedPreferences("user", 0).edit().putString("third", "third").commit();
		meTab();
		assertEquals(UserInfoActivity.class.getName(), lastStarted());
	}

	/**
	 * Drains every started intent and keeps the class name of the last one that has a component,
	 * skipping implicit intents; returns null when none was started.
	 */
	private String lastStarted() {
		String last = null;
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			last = i.getComponent() == null ? last : i.getComponent().getClassName();
		}
		return last;
	}
}
