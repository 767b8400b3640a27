/*
 * Drives the organisation screens under Robolectric and checks what they show against the rows
 * held by Backend. The first test takes one list screen through paging, a filter popup, a group
 * picker, a sort popup and a two-level type picker, then runs a search by name. Robolectric
 * records started activities without launching them, so the test starts each picker from the
 * captured intent and hands its result back with receiveResult. The second test opens the detail
 * of organisation 2001, first signed out and then signed in. It follows the course, teacher,
 * introduction, call, message and share links, then collects the organisation and uncollects it.
 */
package com.brameria.grow.kecheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.OrganAbstractActivity;
import com.brameria.grow.kecheng.activity.OrganActivity;
import com.brameria.grow.kecheng.activity.OrganDetailActivity;
import com.brameria.grow.kecheng.activity.OrganSearchActivity;
import com.brameria.grow.kecheng.activity.OrganShaixuanActivity;
import com.brameria.grow.kecheng.activity.OrganTypeActivity;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import backend.Backend;

public class OrganTest extends CoursesTestBase {

	/**
	 * Reports whether every listed organisation has the given field equal to value. For each row
	 * it looks up the Backend "organs" record with the row's uid and compares that field as a
	 * string. It returns false as soon as one row differs.
	 */
	private static boolean all(ListView list, String field, String value) {
		for (int i = 0; i < rows(list).getCount(); i++) {
			String uid = ((Organ) rows(list).getItem(i)).getUid();
			if (!value.equals(Backend.find("organs", "uid", uid).get(field).getAsString())) {
				return false;
			}
		}
		// An empty list gives false, so a filter that wrongly empties the list cannot pass the
		// check by default.
		return rows(list).getCount() > 0;
	}

	@Test
	public void organisationsPageByTypeSortAndFilterAndSearchByName() {
		final OrganActivity organs = start(OrganActivity.class, null);
		final ListView list = (ListView) organs.findViewById(R.id.organ_find_listview);
		// The first page holds ten rows, and loading the next page brings the total to 13.
		waitUntil(() -> rows(list).getCount() == 10);
		loadMore(list);
		waitUntil(() -> rows(list).getCount() == 13);

		organs.findViewById(R.id.organ_find_select).performClick();
		// Popup row 1 of the filter keeps the nine organisations whose usecard is "1".
		tapPopup(1);
		waitUntil(() -> rows(list).getCount() == 9 && all(list, "usecard", "1"));
		organs.findViewById(R.id.organ_find_select).performClick();
		tapPopup(2);
		// Popup row 2 does not filter in place; it starts the group picker, whose intent is taken
		// here so the picker can be run by hand.
		Intent pick = nextStarted();
		OrganShaixuanActivity group = start(OrganShaixuanActivity.class, pick);
		tap((ListView) group.findViewById(R.id.shaixuan_type_list), 1);
		shadowOf(organs).receiveResult(pick, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
		// Choosing group row 1 leaves three rows, each with usergroup 未认证.
		waitUntil(() -> rows(list).getCount() == 3 && all(list, "usergroup", "未认证"));
		organs.findViewById(R.id.organ_find_sort).performClick();
		tapPopup(1);
		// Sort row 1 relabels the sort button 评分最高 and puts the organisation starred 4.7 first.
		waitUntil(() -> "评分最高".equals(((TextView) organs.findViewById(R.id.organ_find_sort_text)).getText().toString())
				&& "4.7".equals(((Organ) rows(list).getItem(0)).getStar()));

		organs.findViewById(R.id.organ_find_type).performClick();
		pick = nextStarted();
		OrganTypeActivity type = start(OrganTypeActivity.class, pick);
		tap((ListView) type.findViewById(R.id.organ_type_first), 1);
		tap((ListView) type.findViewById(R.id.organ_type_second), 1);
		// The list screen takes the type picker's answer under result code 202, so the code is
		// checked before it is passed on.
		assertEquals(202, shadowOf(type).getResultCode());
		shadowOf(organs).receiveResult(pick, 202, shadowOf(type).getResultIntent());
		// First-level row 1 and then second-level row 1 narrow the list to the single organisation
		// with jgsid 22, and the type label shows 英语.
		waitUntil(() -> rows(list).getCount() == 1 && all(list, "jgsid", "22"));
		assertEquals("英语", ((TextView) organs.findViewById(R.id.organ_find_type_text)).getText().toString());

		((ViewGroup) organs.findViewById(R.id.topbar)).getChildAt(1).performClick();
		// Child 1 of the top bar opens the search screen.
		OrganSearchActivity search = startNext(OrganSearchActivity.class);
		final ListView found = (ListView) search.findViewById(R.id.organ_search_listview);
		((EditText) search.findViewById(R.id.organ_search_edit)).setText("篮球");
		search.findViewById(R.id.organ_search_search).performClick();
		waitUntil(() -> rows(found).getCount() == 1);
		tap(found, 1);
		// The only organisation matching 篮球 is uid 2012, handed to the next screen in the "organ"
		// extra.
		assertEquals("2012", ((Organ) nextStarted().getSerializableExtra("organ")).getUid());
	}

	@Test
	public void organisationDetailShowsItsCoursesAndTeachersAndIsCollected() {
		// Only the uid is set; the detail screen fetches the name, courses and teachers itself,
		// which is why each start waits for the title.
		Organ organ = new Organ();
		organ.setUid("2001");
		Intent intent = new Intent(app, OrganDetailActivity.class).putExtra("organ", organ);
		app.getSharedPreferences("user", 0).edit().putString("imei", "860000000000001").commit();
		OrganDetailActivity signedOut = start(OrganDetailActivity.class, intent);
		waitUntil(() -> "星光艺术".equals(((TextView) signedOut.findViewById(R.id.organ_detail_title)).getText().toString()));
		// Menu item 2 is the collect action, which sends a signed-out user to LoginActivity
		// instead.
		menu(signedOut, 2);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		signIn("1");
		final OrganDetailActivity detail = start(OrganDetailActivity.class, intent);
		waitUntil(() -> "星光艺术".equals(((TextView) detail.findViewById(R.id.organ_detail_title)).getText().toString()));
		// The check collects all text visible in the window, so the address, principal and teacher
		// names may sit in any view.
		String text = visibleText(detail.getWindow().getDecorView());
		assertTrue(text, text.contains("哈尔滨星光艺术培训学校") && text.contains("王校长") && text.contains("王丽"));
		assertTrue(text, text.contains("少儿钢琴启蒙班") && text.contains("少儿小提琴启蒙班"));
		tap((ListView) detail.findViewById(R.id.organ_detail_kecheng_list), 2);
		// Course row 2 opens the course with id 501, and teacher row 2 the teacher with id 601.
		assertEquals("501", ((Kecheng) nextStarted().getSerializableExtra("kecheng")).getId());
		tap((ListView) detail.findViewById(R.id.organ_detail_teacher_list), 2);
		assertEquals("601", ((Teacher) nextStarted().getSerializableExtra("teacher")).getId());

		detail.findViewById(R.id.organ_detail_abstract).performClick();
		OrganAbstractActivity intro = startNext(OrganAbstractActivity.class);
		// The introduction is loaded as HTML through loadDataWithBaseURL, so the shadow's last
		// loaded data holds the text.
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.organ_abstract_webview)).getLastLoadDataWithBaseURL().data
				.contains("星光艺术成立于2005年"));
		detail.findViewById(R.id.organ_detail_call).performClick();
		// The call button starts an intent whose data is a tel: URI built from the organisation's
		// phone number.
		assertEquals("tel:13900002001", nextStarted().getDataString());
		detail.findViewById(R.id.organ_detail_msg).performClick();
		Intent msg = nextStarted();
		assertEquals(WoDeMsgContentActivity.class.getName(), msg.getComponent().getClassName());
		// The message screen receives the organisation's id and the principal's name as the chat
		// partner.
		assertEquals("2001", msg.getStringExtra("id"));
		assertEquals("王校长", msg.getStringExtra("name"));
		menu(detail, 0);
		// The started intent wraps the real share intent in EXTRA_INTENT, and the shared text
		// links to organid=2001.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("organid=2001"));

		menu(detail, 2);
		// Signed in, menu item 2 collects the organisation, toasts 收藏成功 and stores a "jigou"
		// favourite row for user 1.
		waitUntil(() -> "收藏成功".equals(lastToast()));
		JsonObject row = favourite("1", "jigou", "2001");
		assertEquals("2001", row.get("uid").getAsString());
		// A fresh screen is opened so it reads the collected state; its menu item 2 then
		// uncollects, and the favourite row disappears.
		final OrganDetailActivity again = start(OrganDetailActivity.class, intent);
		waitUntil(() -> "星光艺术".equals(((TextView) again.findViewById(R.id.organ_detail_title)).getText().toString()));
		menu(again, 2);
		waitUntil(() -> "取消收藏成功".equals(lastToast()) && favourite("1", "jigou", "2001") == null);
	}
}
