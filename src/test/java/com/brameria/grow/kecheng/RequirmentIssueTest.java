/*
 * Tests publishing a requirement: how the form checks its input, the type and city pickers, what
 * is stored, and the new requirement showing in both lists. The good path fills the form, runs
 * both pickers and submits. It then feeds the issue screen's result back to the "mine" list and
 * opens the public list. The bad path meets each refusal in turn, in the order the screen checks
 * the fields, and ends signed out so that nothing gets stored.
 */
package com.brameria.grow.kecheng;

import static com.brameria.grow.kecheng.Screens.rows;
import static com.brameria.grow.kecheng.Screens.start;
import static com.brameria.grow.kecheng.Screens.tap;
import static com.brameria.grow.kecheng.Screens.topRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.RequirmentActivity;
import com.brameria.grow.kecheng.activity.RequirmentIssueActivity;
import com.brameria.grow.kecheng.activity.RequirmentIssueCityActivity;
import com.brameria.grow.kecheng.activity.RequirmentIssueTypeActivity;
import com.brameria.grow.kecheng.activity.RequitmentListActivity;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.login.activity.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class RequirmentIssueTest extends AppTestBase {

	/**
	 * Replaces the text of the EditText with the given id.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills every field the screen checks with good values, the pickers aside. */
	private static void fill(RequirmentIssueActivity issue) {
		type(issue, R.id.requirment_issue_title, "二年级英语阅读");
		type(issue, R.id.requirment_issue_detail_ddress, "学府路5号");
		// A numeric head count, and a price range of 80 to 120 with the low end first.
		type(issue, R.id.requirment_issue_people, "2");
		type(issue, R.id.requirment_issue_price_1, "80");
		type(issue, R.id.requirment_issue_price_2, "120");
		// An eleven-digit mobile number, which passes the contact check that "12345" fails further
		// down.
		type(issue, R.id.requirment_issue_contact, "13900000002");
	}

	/** Opens the city picker from the screen, taps the given first/second rows (-1: none) and a third row. */
	private void pickCity(Activity from, int first, int second, int third) {
		// Each call opens a fresh picker from the issue screen's button, so the picker starts from
		// whatever the screen currently holds.
		from.findViewById(R.id.requirment_issue_city_button).performClick();
		Intent toCity = nextStarted();
		RequirmentIssueCityActivity city = start(RequirmentIssueCityActivity.class, toCity);
		// Each tap waits until the latest dialog is no longer showing, so the rows are tapped only
		// after the dialog has closed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		if (first >= 0) {
			tap((ListView) city.findViewById(R.id.requirment_city_first), first);
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		if (second >= 0) {
			tap((ListView) city.findViewById(R.id.requirment_city_second), second);
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		// The third level is always tapped, and the picker's result code and intent are handed
		// back to the calling screen.
		tap((ListView) city.findViewById(R.id.requirment_city_third), third);
		shadowOf(from).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
	}

	@Test
	public void aGoodRequirementIsStoredAndShowsInTheLists() {
		signIn("2");
		RequirmentActivity mine = start(RequirmentActivity.class, null);
		ListView mineList = (ListView) mine.findViewById(R.id.requirment_list_listview);
		// User 2 owns four requirements before publishing, so five are expected afterwards.
		waitUntil(() -> rows(mineList) == 4);
		topRight(mine, R.id.topbar);
		Intent toIssue = nextStarted();
		RequirmentIssueActivity issue = start(RequirmentIssueActivity.class, toIssue);
		fill(issue);

		issue.findViewById(R.id.requirment_issue_type_button).performClick();
		Intent toType = nextStarted();
		RequirmentIssueTypeActivity type = start(RequirmentIssueTypeActivity.class, toType);
		ListView third = (ListView) type.findViewById(R.id.requirment_issue_type_third);
		// Waits for the default third level to load; tapping earlier could race with that load.
		waitUntil(() -> third.getAdapter() != null && third.getAdapter().getCount() == 3);
		// Second level 初中辅导 is tapped before first level 体育运动 is changed; the label below shows
		// the second level follows the new first level, not the earlier tap.
		tap((ListView) type.findViewById(R.id.requirment_issue_type_second), 1); // 初中辅导
		tap((ListView) type.findViewById(R.id.requirment_issue_type_first), 2); // 体育运动
		tap(third, 0); // 球类 - 篮球
		// The issue screen takes the type answer under result code 102, unlike the 202 used by the
		// list pickers.
		assertEquals(102, shadowOf(type).getResultCode());
		shadowOf(issue).receiveResult(toType, 102, shadowOf(type).getResultIntent());
		// The label joins the three chosen levels with single spaces.
		assertEquals("体育运动 球类 篮球", ((TextView) issue.findViewById(R.id.requirment_issue_type)).getText().toString());

		// Picking twice checks that the second pick replaces the first; only the area name varies,
		// hence the startsWith check.
		pickCity(issue, 1, -1, 0); // 北京市 - 北京市 - an area
		pickCity(issue, 0, 0, 1); // 黑龙江省 - 哈尔滨市 - an area
		String city = ((TextView) issue.findViewById(R.id.requirment_issue_city)).getText().toString();
		assertTrue(city.startsWith("黑龙江省 哈尔滨市 "));

		issue.findViewById(R.id.requirment_issue_submit).performClick();
		// The screen finishes itself only when the submit succeeds.
		waitUntil(issue::isFinishing);
		assertEquals("发布成功", lastToast());
		JsonObject stored = Backend.find("requirements", "title", "二年级英语阅读");
		assertEquals("2", stored.get("uid").getAsString());
		assertEquals("球类", stored.get("courcesecond").getAsString());
		assertEquals(city, stored.get("city").getAsString());
		// The start time is stored as a ten-character string.
		assertEquals(10, stored.get("classstart_time").getAsString().length());

		// The result code alone, with no data, is enough for the list to reload; the new
		// requirement comes first.
		shadowOf(mine).receiveResult(toIssue, shadowOf(issue).getResultCode(), null);
		waitUntil(() -> rows(mineList) == 5 && "二年级英语阅读".equals(Screens.<Requirment>item(mineList, 0).getTitle()));
		RequitmentListActivity list = start(RequitmentListActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.requirment_find_listview);
		// The public list's first page also shows the new requirement first.
		waitUntil(() -> rows(lv) == 10 && "二年级英语阅读".equals(Screens.<Requirment>item(lv, 0).getTitle()));
	}

	@Test
	public void badInputIsRefusedAndASignedOutUserSentToLogin() {
		signIn("2");
		RequirmentIssueActivity issue = start(RequirmentIssueActivity.class, null);
		// The title is checked first, so an empty form gives 标题不能为空.
		issue.findViewById(R.id.requirment_issue_submit).performClick();
		assertEquals("标题不能为空", lastToast());
		fill(issue);
		// Angle brackets in the title are refused as illegal characters.
		type(issue, R.id.requirment_issue_title, "英语<阅读>");
		issue.findViewById(R.id.requirment_issue_submit).performClick();
		assertEquals("标题含有非法字符", lastToast());
		type(issue, R.id.requirment_issue_title, "英语阅读");
		issue.findViewById(R.id.requirment_issue_submit).performClick();
		// With a good title the missing type is reported next.
		assertEquals("类型不能为空", lastToast());
		issue.findViewById(R.id.requirment_issue_type_button).performClick();
		// The picker's answer is faked with result code 102 and first, second and third extras,
		// without running the picker.
		shadowOf(issue).receiveResult(nextStarted(), 102,
				new Intent().putExtra("first", "学科辅导").putExtra("second", "小学辅导").putExtra("third", "英语"));
		// "12345" fails the contact format.
		type(issue, R.id.requirment_issue_contact, "12345");
		issue.findViewById(R.id.requirment_issue_submit).performClick();
		assertEquals("联系方式格式不正确", lastToast());

		// the city picker reopened on the city chosen returns that city's area, not the first city's
		pickCity(issue, 0, 2, 0); // 黑龙江省 - 大庆市 - an area
		// Reopened on the city chosen above, the picker's third list belongs to 大庆市, so tapping
		// only a third row keeps 黑龙江省 大庆市.
		pickCity(issue, -1, -1, 1);
		assertTrue(((TextView) issue.findViewById(R.id.requirment_issue_city)).getText().toString().startsWith("黑龙江省 大庆市 "));

		// Clearing the "user" preferences signs the user out.
		app.getSharedPreferences("user", 0).edit().clear().commit();
		// A landline with an area code passes the format check, since the next step is the sign-in
		// check that sends the user to LoginActivity.
		type(issue, R.id.requirment_issue_contact, "0451-86660000");
		issue.findViewById(R.id.requirment_issue_submit).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// A refused submit stores nothing under the title.
		assertTrue(Backend.where("requirements", "title", "英语阅读").isEmpty());
	}
}
