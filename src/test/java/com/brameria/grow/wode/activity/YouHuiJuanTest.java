/*
 * Checks the coupon list of the signed-in user, and that a signed-out user, or a user id the
 * backend does not know, is sent to log in.
 */
package com.brameria.grow.wode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My coupons, the ones the order screen picks from. */
public class YouHuiJuanTest extends AppTestBase {

	@Test
	public void theUsersCouponsShowWithTheTotalTheyNeed() {
		signIn("1");
		WoDeYouHuiJuanActivity screen = Robolectric.buildActivity(WoDeYouHuiJuanActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.wode_youhuijuan_listview);
		waitUntil(() -> list.getAdapter() != null);
		// The signed-in user has five coupons, and each row shows its amount, the minimum total it
		// needs, and whether it can be used.
		assertEquals(5, list.getAdapter().getCount());
		String second = visibleText(list.getAdapter().getView(1, null, list));
		assertTrue(second, second.contains("¥50") && second.contains("满250元可用") && second.contains("可使用"));
		assertTrue(visibleText(list.getAdapter().getView(2, null, list)).contains("不可用"));
	}

	@Test
	public void aSignedOutOrUnknownUserGoesToLogin() {
		Robolectric.buildActivity(WoDeYouHuiJuanActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Sets a uid with no sign-in token; the backend's refusal must clear the uid before
		// LoginActivity starts.
		app.getSharedPreferences("user", 0).edit().putString("uid", "99").commit();
		Robolectric.buildActivity(WoDeYouHuiJuanActivity.class).setup();
		// the backend refuses the unknown user with error 2: signed out and sent to log in
		waitUntil(() -> app.getSharedPreferences("user", 0).getString("uid", null) == null);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
