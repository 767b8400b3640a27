/*
 * Builds MainActivity with setup, so its whole start-up lifecycle has run, then checks the five
 * tabs: which child is resumed, the broadcasts that switch tabs or hide tab 1, the double back
 * press and the on/off icons. Broadcast effects are awaited with waitUntil, which runs the main
 * looper until they show.
 */
package com.brameria.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.brameria.grow.kandian.activity.KanDianActivity;
import com.brameria.grow.shouye.activity.ShouYeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

	/**
	 * Builds the intent the main screen's receiver reacts to: type picks the action and val
	 * carries its argument, e.g. shouye with jingjian hides tab 1.
	 */
	private static Intent main(String type, String val) {
		return new Intent("android.intent.action.main").putExtra("type", type).putExtra("val", val);
	}

	@Test
	public void fiveTabsWithHomeShowingAndTheirOwnScreens() {
		// setup runs create, start, postCreate, resume and visible, so the home child is already
		// resumed before the first assert.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabWidget tabs = main.getTabWidget();
		assertEquals(5, tabs.getTabCount());
		assertEquals(0, main.getTabHost().getCurrentTab());
		ShouYeActivity home = (ShouYeActivity) main.getCurrentActivity();
		assertTrue(home.isResumed());
		assertTrue(tabs.getChildTabViewAt(0).isSelected());

		// the tab that leaves is paused, the one that shows resumed
		main.getTabHost().setCurrentTab(2);
		assertTrue(main.getCurrentActivity() instanceof KanDianActivity);
		assertTrue(main.getCurrentActivity().isResumed() && !home.isResumed());
		assertTrue(tabs.getChildTabViewAt(2).isSelected());
		assertFalse(tabs.getChildTabViewAt(0).isSelected());
	}

	@Test
	public void theReceiverSwitchesTabsAndShowsOrHidesTheCoursesTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Delivered on the main looper, so the tab changes only once waitUntil idles it.
		app.sendBroadcast(main("qunzu", null));
		waitUntil(() -> main.getTabHost().getCurrentTab() == 3);
		Intent again = null;
		// The receiver re-sends a qunzu broadcast; the loop keeps the last match, and if none
		// came, again stays null and the next line fails.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("android.intent.action.qunzu".equals(sent.getAction())) {
				again = sent;
			}
		}
		assertEquals("qunzu", again.getStringExtra("type"));

		app.sendBroadcast(main("login", null));
		waitUntil(() -> main.getTabHost().getCurrentTab() == 0);

		app.sendBroadcast(main("shouye", "jingjian"));
		waitUntil(() -> main.getTabWidget().getChildTabViewAt(1).getVisibility() == View.GONE);
		app.sendBroadcast(main("shouye", "all"));
		waitUntil(() -> main.getTabWidget().getChildTabViewAt(1).getVisibility() == View.VISIBLE);

		// Leaving tab 0 first makes the return on out a real change, not the starting state.
		main.getTabHost().setCurrentTab(4);
		app.sendBroadcast(main("out", null));
		waitUntil(() -> main.getTabHost().getCurrentTab() == 0);
	}

	@Test
	public void aSecondBackWithinTwoSecondsExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShouYeActivity home = (ShouYeActivity) main.getCurrentActivity();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first press is consumed: onKeyDown returns true, a toast asks for another press, and
		// nothing finishes.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("连续点击两次退出应用!!!", lastToast());
		assertFalse(home.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void onlyTheCurrentTabShowsItsSelectedIcon() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertIcons(main, 0);
		app.sendBroadcast(main("qunzu", null));
		waitUntil(() -> main.getTabHost().getCurrentTab() == 3);
		assertIcons(main, 3);
		main.getTabHost().setCurrentTab(0);
		assertIcons(main, 0);
	}

	private static void assertIcons(MainActivity main, int current) {
		int[] on = { R.drawable.tab_shouye_on, R.drawable.tab_kecheng_on, R.drawable.tab_kandian_on, R.drawable.tab_qunzu_on,
				R.drawable.tab_wode_on };
		int[] off = { R.drawable.tab_shouye_off, R.drawable.tab_kecheng_off, R.drawable.tab_kandian_off,
				R.drawable.tab_qunzu_off, R.drawable.tab_wode_off };
		for (int i = 0; i < on.length; i++) {
			ImageView icon = (ImageView) main.getTabWidget().getChildTabViewAt(i).findViewById(R.id.iv_icon);
			// getCurrent turns a state-list drawable into the layer it shows now and returns any
			// other drawable itself, so both kinds compare by the resource id they were made from.
			assertEquals(i == current ? on[i] : off[i], shadowOf(icon.getDrawable().getCurrent()).getCreatedFromResId());
		}
	}
}
