/*
 * Drives the three-column post-type picker. A signed-in user's pick in the third column ends the
 * screen with the picked title and id. A visitor who is neither signed in nor has a device id is
 * sent to the login screen instead.
 */
package com.brameria.grow.kecheng;

import static com.brameria.grow.kecheng.Screens.rows;
import static com.brameria.grow.kecheng.Screens.start;
import static com.brameria.grow.kecheng.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.TieziTypeActivity;
import com.brameria.grow.login.activity.LoginActivity;

import org.junit.Test;

public class TieziTypeTest extends AppTestBase {

	@Test
	public void aThirdLevelPickReturnsItsTitleAndId() {
		signIn("1");
		TieziTypeActivity picker = start(TieziTypeActivity.class, null);
		ListView first = (ListView) picker.findViewById(R.id.tiezi_type_first);
		ListView second = (ListView) picker.findViewById(R.id.tiezi_type_second);
		ListView third = (ListView) picker.findViewById(R.id.tiezi_type_third);
		// The first column must show its three rows and the third its two first rows before any
		// tap, because the taps below assume every list is already filled.
		waitUntil(() -> rows(first) == 3 && rows(third) == 2);
		tap(first, 1); // 学习教育
		tap(second, 1); // 兴趣培养
		tap(third, 1); // 体育运动
		assertTrue(picker.isFinishing());
		assertEquals(102, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("体育运动", result.getStringExtra("type"));
		assertEquals("204", result.getStringExtra("id"));
	}

	@Test
	public void aSignedOutUserWithoutDeviceIdIsSentToLogin() {
		start(TieziTypeActivity.class, null);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
