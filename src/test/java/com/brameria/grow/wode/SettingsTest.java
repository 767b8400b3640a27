/*
 * Robolectric tests for SystemSetActivity and the screens it opens: cache size and clearing, the
 * push toggle, the entry rows, sign-out, system messages, the about text, the version check and
 * feedback. The cache test builds MainActivity first so that sign-out can be seen sending the tab
 * host back to its first tab. The version test changes the app_versions table between two
 * separately built check screens, because each screen reads the table when it is created. Both
 * sign-out paths are checked through the "user" shared preferences: an explicit sign-out leaves
 * uid as an empty string, while a rejected token removes it.
 */
package com.brameria.grow.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.sharepre.SettingSphelper;
import com.brameria.grow.wode.activity.SystemSetActivity;
import com.brameria.grow.wode.activity.WoDeSystemMsgActivity;
import com.brameria.grow.wode.activity.WoDeSystemMsgDetailActivity;
import com.brameria.grow.wode.activity.WoDeSystemSetAboutActivity;
import com.brameria.grow.wode.activity.WoDeSystemSetCheckUpdateActivity;
import com.brameria.grow.wode.activity.WoDeSystemSetFanKuiJianYiActivity;
import com.brameria.grow.wode.model.WoDeSysMsgModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

public class SettingsTest extends AppTestBase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pushCacheEntriesAndSignOut() throws Exception {
		signIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		// Tab 4 is the Me tab; selecting it lets sign-out be observed switching back to tab 0.
		tabs.setCurrentTab(4);
		// the cache holds only this test's file (other tests' screens leave pictures there)
		ImageLoader.getInstance().clearDiskCache();
		File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
		// A 2048-byte file gives 2048 / 1024 = 2.00, shown as "2.00KB"; after the confirm dialog's
		// button is clicked the size reads "0B".
		Files.write(new File(cache, "picture").toPath(), new byte[2048]);
		SystemSetActivity set = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		assertEquals("2.00KB", text(set, R.id.wode_setting_clear_cache));
		set.findViewById(R.id.wode_system_qinghuan_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.login_right_sure).performClick();
		assertEquals("0B", text(set, R.id.wode_setting_clear_cache));

		View notice = set.findViewById(R.id.wode_system_set_notice);
		// The notice view reacts to where an ACTION_DOWN lands, not to a click: a touch near the
		// left edge stops push and saves the stop flag, and one at width - 1 turns both back on.
		notice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(JPushInterface.isPushStopped(set) && SettingSphelper.getStopJPush());
		notice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, notice.getWidth() - 1, 1, 0));
		assertFalse(JPushInterface.isPushStopped(set) || SettingSphelper.getStopJPush());

		int[] entries = { R.id.wode_system_msg_layout, R.id.wode_system_about_layout, R.id.wode_system_checkupdate_layout,
				R.id.wode_system_fankui_layout };
		Class<?>[] screens = { WoDeSystemMsgActivity.class, WoDeSystemSetAboutActivity.class,
				WoDeSystemSetCheckUpdateActivity.class, WoDeSystemSetFanKuiJianYiActivity.class };
		// Drains intents started earlier, so each nextStarted below belongs to the click just
		// made.
		while (nextStarted() != null) {
		}
		// entries[i] must open screens[i]; the two arrays are kept in the same order.
		for (int i = 0; i < entries.length; i++) {
			set.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}

		set.findViewById(R.id.wode_system_out_view).performClick();
		waitUntil(() -> tabs.getCurrentTab() == 0);
		assertTrue(set.isFinishing());
		// Explicit sign-out stores an empty uid rather than removing the key, unlike the
		// stale-token path below, where getString returns null.
		assertEquals("", app.getSharedPreferences("user", 0).getString("uid", null));
	}

	@Test
	public void systemMessagesAndTheirDetail() {
		signIn("1");
		WoDeSystemMsgActivity a = Robolectric.buildActivity(WoDeSystemMsgActivity.class).setup().get();
		ListView list = a.findViewById(R.id.wode_system_msg_listview);
		waitUntil(() -> list.getAdapter() != null);
		// Twenty messages in one load; the first item's model reaches the detail screen through
		// the "model" extra.
		assertEquals(20, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent open = nextStarted();
		assertEquals("您的反馈已处理", ((WoDeSysMsgModel) open.getSerializableExtra("model")).getTitle());
		WoDeSystemMsgDetailActivity detail = Robolectric.buildActivity(WoDeSystemMsgDetailActivity.class, open).setup().get();
		assertEquals("感谢您的反馈，我们已修复了相关问题。", text(detail, R.id.wode_sys_msg_item_content));
	}

	@Test
	public void aboutAndVersionCheck() {
		WoDeSystemSetAboutActivity about = Robolectric.buildActivity(WoDeSystemSetAboutActivity.class).setup().get();
		// Runs without signing in; the about text is loaded asynchronously, hence the wait.
		waitUntil(() -> text(about, R.id.wode_system_about_content).startsWith("成长之路家长端："));

		WoDeSystemSetCheckUpdateActivity check = Robolectric.buildActivity(WoDeSystemSetCheckUpdateActivity.class).setup().get();
		// The seeded version row is newer than the app, so the screen reports a new version and
		// its button opens an update dialog.
		waitUntil(() -> text(check, R.id.wode_systemset_checkupdate_msg).equals("检测到新版本。"));
		check.findViewById(R.id.wode_check_update_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前不是最新版本，是否更新？", ((TextView) dialog.findViewById(R.id.tv_upgrade_desc)).getText().toString());
		// Confirming starts an ACTION_VIEW intent for the download link stored in the version row.
		dialog.findViewById(R.id.btn_upgrade_sure).performClick();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.server.example/download/grow-1.1.apk", download.getDataString());

		// Lowering the stored version code to 1 makes a newly built check screen report that the
		// app is current, and then its button only shows a toast.
		Backend.table("app_versions").get(0).addProperty("version_code", "1");
		WoDeSystemSetCheckUpdateActivity latest = Robolectric.buildActivity(WoDeSystemSetCheckUpdateActivity.class).setup().get();
		waitUntil(() -> text(latest, R.id.wode_systemset_checkupdate_msg).equals("已经是最新版本"));
		latest.findViewById(R.id.wode_check_update_view).performClick();
		assertEquals("已经是最新版本", lastToast());
	}

	@Test
	public void feedbackIsRefusedEmptyStoredOrSentToLogin() {
		signIn("1");
		WoDeSystemSetFanKuiJianYiActivity a = Robolectric.buildActivity(WoDeSystemSetFanKuiJianYiActivity.class).setup().get();
		EditText box = a.findViewById(R.id.wode_systemset_fankui_content);
		View submit = a.findViewById(R.id.wode_system_fankui_submit);
		submit.performClick();
		// The empty check is synchronous.
		assertEquals("请输入反馈内容,再提交!", lastToast());
		box.setText("希望增加夜间模式");
		submit.performClick();
		waitUntil(a::isFinishing);
		assertEquals("感谢您的反馈", lastToast());
		// The text is stored under the "advice" field for the signed-in uid.
		assertEquals("希望增加夜间模式", Backend.where("feedback", "uid", "1").get(0).get("advice").getAsString());

		// With a token the backend rejects, submitting clears the uid and ends on the login
		// screen, and no second feedback row is stored.
		app.getSharedPreferences("user", 0).edit().putString("oauth_token", "old").commit();
		WoDeSystemSetFanKuiJianYiActivity stale = Robolectric.buildActivity(WoDeSystemSetFanKuiJianYiActivity.class).setup().get();
		((EditText) stale.findViewById(R.id.wode_systemset_fankui_content)).setText("再提一条");
		stale.findViewById(R.id.wode_system_fankui_submit).performClick();
		waitUntil(() -> app.getSharedPreferences("user", 0).getString("uid", null) == null);
		Intent last = null;
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			last = i;
		}
		assertEquals(LoginActivity.class.getName(), last.getComponent().getClassName());
		assertEquals(1, Backend.table("feedback").size());
	}
}
