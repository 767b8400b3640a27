/*
 * Covers the profile screen in its two modes. On a fresh launch with a device id, the profile runs
 * the age, city, interest and sex pickers and saves under the device id. The experience list and
 * the next launch then follow from that save. For a registered user, picker results are delivered
 * by hand, and saving needs a non-blank nickname before the user record and preferences change.
 * The open and back helpers pair each picker started for a result with the result it returns.
 */
package com.brameria.grow.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.WelcomActivity;
import com.brameria.grow.kandian.activity.ExperienceActivity;
import com.brameria.grow.sortcity.SortCityActivity;
import com.brameria.grow.util.SPHelper;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class UserInfoActivityTest extends AppTestBase {

	/** Starts the app as the launcher does and returns the screen it opens after the welcome delay. */
	private Intent start() {
		Robolectric.buildActivity(WelcomActivity.class).setup();
		// Moving the main looper past the welcome delay lets the welcome screen's delayed start
		// run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return nextStarted();
	}

	/** Opens the picker that the click on the row starts, and returns it. */
	private <T extends Activity> T open(Activity caller, int row, Class<T> picker) {
		caller.findViewById(row).performClick();
		// Only peeks at the intent started for a result, leaving it queued for back to take. A
		// picker opened without a matching back must be drained by hand, as the reopened age
		// picker is.
		return Robolectric.buildActivity(picker, shadowOf(caller).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** Hands the picker's result to the caller, as Android does when the picker finishes. */
	private void back(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		// Takes the queued start intent and replays it with the picker's own result code and data,
		// so the caller's result handler sees exactly what the picker set.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static boolean ticked(ListView list, int position, int checkId) {
		ImageView check = list.getAdapter().getView(position, null, list).findViewById(checkId);
		return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.checked_icon;
	}

	@Test
	public void theProfileFromTheStartIsSavedAndTheNextStartOpensTheMainScreen() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The profile is saved under this device id: the saved record is looked up by it as imei
		// below.
		shadowOf(phone).setDeviceId("860000000000001");
		app.getSharedPreferences("guide", 0).edit().putString("val", "yes").commit();
		Intent guide = start();
		assertEquals(UserInfoActivity.class.getName(), guide.getComponent().getClassName());
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, guide).setup().get();

		AgeNetSelectActivity age = open(info, R.id.user_info_age, AgeNetSelectActivity.class);
		ListView ages = age.findViewById(R.id.age_select_list);
		waitUntil(() -> ages.getAdapter() != null);
		// Row 2 of the age list is the one later saved as age "3" and shown as 1-3岁.
		click(ages, 2);
		back(info, age);
		// opened again, the picker ticks the age chosen before
		age = open(info, R.id.user_info_age, AgeNetSelectActivity.class);
		ListView again = age.findViewById(R.id.age_select_list);
		waitUntil(() -> again.getAdapter() != null);
		assertTrue(ticked(again, 2, R.id.item_age_net_select_check));
		assertFalse(ticked(again, 0, R.id.item_age_net_select_check));
		// The reopened picker is never passed to back, so its queued intent is discarded here.
		// Otherwise the city row's open would peek the age picker's intent.
		shadowOf(info).getNextStartedActivityForResult();

		SortCityActivity city = open(info, R.id.user_info_city, SortCityActivity.class);
		ListView cities = city.findViewById(R.id.country_lvcountry);
		waitUntil(() -> cities.getAdapter() != null);
		// The city list is clicked with a null view at position and id 3. The picker finishes
		// later, hence the wait before its result is handed back.
		cities.performItemClick(null, 3, 3);
		waitUntil(city::isFinishing);
		back(info, city);

		KCSelectActivity kc = open(info, R.id.user_info_kecheng, KCSelectActivity.class);
		click(kc.findViewById(R.id.kc_select_list), 1);
		back(info, kc);

		assertFalse(info.findViewById(R.id.user_info_save).hasOnClickListeners());
		SexSelectActivity sex = open(info, R.id.user_info_sex, SexSelectActivity.class);
		sex.findViewById(R.id.sex_select_girl).performClick();
		back(info, sex);

		String shown = visibleText(info.getWindow().getDecorView());
		// The shown text is the assertion message, so a failure prints what the screen held.
		assertTrue(shown, shown.contains("女\n") && shown.contains("1-3岁") && shown.contains("鞍山市") && shown.contains("体育"));
		info.findViewById(R.id.user_info_save).performClick();
		waitUntil(() -> "保存成功".equals(lastToast()));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		JsonObject saved = Backend.find("devices", "imei", "860000000000001");
		// The girl button saves sex "2" and age row 2 saves "3"; city and interest are stored as
		// their shown text.
		assertEquals("2", saved.get("sex").getAsString());
		assertEquals("3", saved.get("age").getAsString());
		assertEquals("鞍山市", saved.get("city").getAsString());
		assertEquals("体育", saved.get("wanted_event").getAsString());
		// the age picked here is the experience list's type: that age's posts show
		ExperienceActivity posts = Robolectric.buildActivity(ExperienceActivity.class).setup().get();
		ListView list = posts.findViewById(R.id.main_experience_listview);
		// The experience list wraps its adapter with header rows, so the post count comes from the
		// wrapped adapter; two posts are expected for the saved age.
		waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		assertEquals("1-3岁", ((TextView) posts.findViewById(R.id.topbar_right_text)).getText().toString());
		assertTrue(visibleText(list).contains("孩子反复咳嗽怎么办"));

		assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void aRegisteredUserMustGiveANameThenIsSignedIn() {
		// Only uid 2 and a city are stored beforehand. The city result below carries no extras, so
		// the saved "北京市" must come from these preferences.
		app.getSharedPreferences("user", 0).edit().putString("uid", "2").commit();
		SPHelper.setCity("北京市");
		Intent reg = new Intent(app, UserInfoActivity.class).putExtra("type", "reg");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, reg).setup().get();
		info.findViewById(R.id.user_info_sex).performClick();
		// A sex result with no data saves sex "1", as the user record checked below shows.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 102, null);
		info.findViewById(R.id.user_info_age).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 202,
				new Intent().putExtra("age", "4").putExtra("name", "3-6岁"));
		info.findViewById(R.id.user_info_kecheng).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 302,
				new Intent().putExtra("kc", "艺术").putExtra("index", 0));
		info.findViewById(R.id.user_info_city).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 102, new Intent());
		// without a name the save button does nothing; a blank one is refused
		assertFalse(info.findViewById(R.id.user_info_save).hasOnClickListeners());
		EditText name = info.findViewById(R.id.user_info_name_text);
		name.setText("  ");
		info.findViewById(R.id.user_info_save).performClick();
		assertEquals("请输入昵称,再提交!", lastToast());

		name.setText("乐乐的爸爸");
		info.findViewById(R.id.user_info_save).performClick();
		waitUntil(info::isFinishing);
		SharedPreferences user = app.getSharedPreferences("user", 0);
		assertEquals("乐乐的爸爸", user.getString("uname", ""));
		// Only uid was stored before, so this token was written by the save, matching user 2's
		// token on the backend.
		assertEquals("t0k3n2", user.getString("oauth_token", ""));
		JsonObject u = Backend.find("users", "uid", "2");
		assertEquals("乐乐的爸爸", u.get("uname").getAsString());
		assertEquals("北京市", u.get("city").getAsString());
		assertEquals("1", u.get("sex").getAsString());
		assertEquals("4", u.get("age").getAsString());
	}
}
