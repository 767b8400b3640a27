/*
 * Tests the "my requirements" screen of the signed-in user. It pages the list, edits a requirement
 * through RequirmentModifyActivity and feeds the result back. It then switches between the ongoing
 * and ended views, ending and then deleting requirement 9 through the row buttons and their
 * confirm dialog. The second test covers a signed-out user and a stale oauth_token, both of which
 * end in LoginActivity.
 */
package com.brameria.grow.kecheng;

import static com.brameria.grow.kecheng.Screens.more;
import static com.brameria.grow.kecheng.Screens.rows;
import static com.brameria.grow.kecheng.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.RequirmentActivity;
import com.brameria.grow.kecheng.activity.RequirmentModifyActivity;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class RequirmentMineTest extends AppTestBase {

	/**
	 * Title of data row i, with the header skipped by Screens.item.
	 */
	private static String title(ListView lv, int i) {
		return Screens.<Requirment>item(lv, i).getTitle();
	}

	/** Taps a button of data row i, then the confirming button of the dialog it opens. */
	private static void confirm(ListView lv, int i, int button) {
		// Builds a fresh view for the row at its adapter position (header included) and clicks the
		// button in it.
		lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv).findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirms in the latest dialog through its login_cancel_but view.
		dialog.findViewById(R.id.login_cancel_but).performClick();
	}

	@Test
	public void theUsersRequirmentsAreModifiedEndedAndDeleted() {
		signIn("1");
		RequirmentActivity mine = start(RequirmentActivity.class, null);
		ListView lv = (ListView) mine.findViewById(R.id.requirment_list_listview);
		waitUntil(() -> rows(lv) == 10);
		more(lv);
		// User 1 has eleven requirements: ten on the first page and one on the next.
		waitUntil(() -> rows(lv) == 11);

		// Adapter position 1 without a header offset is data row 0 when the list has one header;
		// that row is the one re-read below as title(lv, 0).
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.requirment_list_item_modify).performClick();
		Intent toModify = nextStarted();
		RequirmentModifyActivity modify = start(RequirmentModifyActivity.class, toModify);
		EditText title = (EditText) modify.findViewById(R.id.requirment_modify_title);
		// The modify screen loads the stored values itself, so the test waits for the title before
		// editing.
		waitUntil(() -> "自然拼读入门".equals(title.getText().toString()));
		assertEquals("13800000001", ((TextView) modify.findViewById(R.id.requirment_modify_contact)).getText().toString());
		modify.findViewById(R.id.requirment_modify_city_button).performClick();
		Intent city = nextStarted();
		assertEquals("黑龙江省", city.getStringExtra("first"));
		// The city picker opened from the modify screen gets the stored province and city as first
		// and second extras.
		assertEquals("哈尔滨市", city.getStringExtra("second"));
		title.setText("自然拼读进阶");
		modify.findViewById(R.id.requirment_modify_submit).performClick();
		waitUntil(modify::isFinishing);
		assertEquals("修改成功", lastToast());
		// Saving rewrites requirement 11's start time as a ten-character string.
		assertEquals(10, Backend.find("requirements", "id", "11").get("classstart_time").getAsString().length());
		shadowOf(mine).receiveResult(toModify, shadowOf(modify).getResultCode(), null);
		// The returned result makes the list reload to a ten-row first page with the edited title
		// first.
		waitUntil(() -> rows(lv) == 10 && "自然拼读进阶".equals(title(lv, 0)));

		// The sort button switches this screen to its ongoing view (进行中), which has nine rows.
		mine.findViewById(R.id.requirment_list_sort).performClick(); // 进行中
		waitUntil(() -> rows(lv) == 9);
		confirm(lv, 0, R.id.requirment_list_item_delete); // 结束需求
		waitUntil(() -> rows(lv) == 8);
		// Ending the first ongoing row stores status "1" for requirement 9, and the row leaves the
		// ongoing view.
		assertEquals("1", Backend.find("requirements", "id", "9").get("status").getAsString());

		mine.findViewById(R.id.requirment_list_near).performClick(); // 已结束
		// The near button switches to the ended view; requirement 9, 初二物理补习, is third of three.
		waitUntil(() -> rows(lv) == 3 && "初二物理补习".equals(title(lv, 2)));
		confirm(lv, 2, R.id.requirment_list_item_delete); // 删除需求
		waitUntil(() -> rows(lv) == 2);
		// In the ended view the same button deletes, so the record is removed from the store
		// rather than just relabelled.
		assertNull(Backend.find("requirements", "id", "9"));
	}

	@Test
	public void aSignedOutUserIsSentToLoginAndAnExpiredOneSignedOut() {
		// No one is signed in, so the screen sends the user to LoginActivity.
		start(RequirmentActivity.class, null);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		signIn("1");
		// A stored token of "old" makes the list request fail as expired; the screen then clears
		// the stored uid and opens LoginActivity.
		app.getSharedPreferences("user", 0).edit().putString("oauth_token", "old").commit();
		start(RequirmentActivity.class, null);
		waitUntil(() -> app.getSharedPreferences("user", 0).getString("uid", "").isEmpty());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
