/*
 * Checks where the welcome screen sends the user and what its city check stores. Each route()
 * builds a fresh welcome screen, so the first-run test flips one shared-preference flag before
 * each call to walk through the guide, the profile and then the main screen.
 */
package com.brameria.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brameria.grow.login.activity.UserInfoActivity;
import com.brameria.grow.util.SPHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomActivityTest extends AppTestBase {

	/** Launches the welcome screen, lets its delay pass and returns the screen it opened. */
	private Intent route() {
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		// idleFor advances the looper's fake clock, so delays posted up to 1.6 s run with no real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(welcome.isFinishing());
		return nextStarted();
	}

	@Test
	public void firstRunOpensTheGuideThenTheProfileThenTheMainScreen() {
		assertEquals(MyGuideActivity.class.getName(), route().getComponent().getClassName());

		app.getSharedPreferences("guide", 0).edit().putString("val", "yes").commit();
		Intent profile = route();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("guide", profile.getStringExtra("type"));

		app.getSharedPreferences("user", 0).edit().putString("wanshan", "yes").commit();
		assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
	}

	@Test
	public void theCityCheckStoresWhetherTheCityIsOpen() {
		SPHelper.setCity("北京市");
		Robolectric.buildActivity(WelcomActivity.class).setup();
		waitUntil(() -> SPHelper.getCityUserful());

		// The flag is still true from the first launch, so the wait passes only once the second
		// answer overwrites it.
		SPHelper.setCity("广州市");
		Robolectric.buildActivity(WelcomActivity.class).setup();
		waitUntil(() -> !SPHelper.getCityUserful());
		assertFalse(SPHelper.getCityUserful());
	}
}
