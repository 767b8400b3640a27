/*
 * Drives the activity screens with Robolectric against the test backend. The list pages by ten,
 * follows a type picked in ActionTypeActivity, and narrows by a search key. A detail page shows
 * its body, a course link, comments, collect and share. Each test first signs in a user or stores
 * only a device id, then opens screens with intents and waits for their asynchronous loads before
 * asserting. A type pick reaches the list because the test hands the picker's result code and
 * intent to the list screen itself.
 */
package com.brameria.grow.kandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.activity.ActionActivity;
import com.brameria.grow.kandian.activity.ActionDetailActivity;
import com.brameria.grow.kandian.activity.ActionTypeActivity;
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.util.TypeSPHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Job 6: the activities by type and search, an activity's page and its comment list. */
public class ActionActivityTest extends KandianTestBase {

	/**
	 * Builds the detail screen from an Action that carries only an id under the extra "action",
	 * the same extra the list's slide show passes, so the screen must load everything else itself.
	 */
	private ActionDetailActivity detail(String id) {
		Action action = new Action();
		action.setId(id);
		return open(ActionDetailActivity.class, new Intent(app, ActionDetailActivity.class).putExtra("action", action));
	}

	@Test
	public void activitiesFollowThePickedTypeAndSearch() {
		signIn("1");
		ActionActivity a = open(ActionActivity.class, new Intent(app, ActionActivity.class));
		ListView list = (ListView) a.findViewById(R.id.main_action_listview);
		// The wait covers both the first page of ten rows and the slide show's title before
		// anything is tapped.
		waitUntil(() -> rows(list) == 10 && text(a, R.id.main_action_title).equals("周末亲子烘焙"));
		loadMore(list);
		// The second page adds 8 rows, making 18 in all.
		waitUntil(() -> rows(list) == 18);
		tapSlide(a.findViewById(R.id.main_action_autoscroll));
		// Tapping the first slide starts the detail screen for the activity with id 1.
		assertEquals("1", ((Action) nextStarted().getSerializableExtra("action")).getId());

		a.findViewById(R.id.topbar_right_text).performClick();
		Intent pick = nextStarted();
		ActionTypeActivity types = open(ActionTypeActivity.class, pick);
		ListView typeList = (ListView) types.findViewById(R.id.action_type_list);
		waitUntil(() -> typeList.getAdapter().getCount() == 3);
		tapRow(typeList, 1);
		// Data row 1 of the three types is picked and its result handed back. The list then
		// reloads to 6 rows, the top bar shows the type's name, and TypeSPHelper keeps the type id
		// "2".
		shadowOf(a).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		waitUntil(() -> rows(list) == 6);
		assertEquals("讲座沙龙", text(a, R.id.topbar_right_text));
		assertEquals("2", TypeSPHelper.getActionTypeId());

		((EditText) a.findViewById(R.id.main_action_key)).setText("讲座");
		a.findViewById(R.id.main_action_btn_search).performClick();
		// The search runs within the picked type, narrowing its 6 rows to 4.
		waitUntil(() -> rows(list) == 4);
	}

	@Test
	public void anActivitysPageLinksItsCourseTakesACommentCollectsSharesAndItsListTakesAReply() throws Exception {
		signIn("2");
		// Activity 1 seen by user 2; it starts with 4 comments.
		ActionDetailActivity d = detail("1");
		WebView web = (WebView) d.findViewById(R.id.action_detail_webview);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The web view only records a URL, so the page body is fetched with HttpApi to check that
		// it holds the activity's title.
		assertTrue(HttpApi.sendDataByHttpClientGet(shadowOf(web).getLastLoadedUrl()).contains("周末亲子烘焙"));
		assertEquals("4评", text(d, R.id.action_detail_to_commend));
		assertEquals(View.VISIBLE, d.findViewById(R.id.action_detail_tokecheng).getVisibility());
		d.findViewById(R.id.action_detail_tokecheng).performClick();
		// The course link is visible for this activity and starts the course screen for course
		// 503.
		assertEquals("503", ((Kecheng) nextStarted().getSerializableExtra("kecheng")).getId());

		((EditText) d.findViewById(R.id.action_detail_commend)).setText("报名了");
		d.findViewById(R.id.action_detail_send).performClick();
		// Sending a comment raises the count shown from 4 to 5.
		waitUntil(() -> text(d, R.id.action_detail_to_commend).equals("5评"));
		menuItem(d, true).performClick();
		waitUntil(() -> menuItem(d, true).getText().toString().equals("取消收藏"));
		// Collecting stores a favourite of type "activity", and a second tap removes it. Each
		// menuItem call opens the menu anew, so the label read after a tap is fresh.
		assertEquals("activity", collected("2", "1").get(0).get("type").getAsString());
		menuItem(d, true).performClick();
		waitUntil(() -> collected("2", "1").isEmpty());
		// The share text ends with this type's page path and the activity id.
		assertTrue(shared(d).endsWith("/kandian/page?type=activity&id=1"));

		d.findViewById(R.id.action_detail_to_commend).performClick();
		Activity c = openNext();
		ListView list = (ListView) c.findViewById(R.id.action_comment_list);
		waitUntil(() -> rows(list) == 4);
		// The comment just sent is listed in the first row.
		assertTrue(visibleText(shown(list, 0)).contains("报名了"));
		shown(list, 0).findViewById(R.id.news_comment_list_item_answer).performClick();
		((EditText) c.findViewById(R.id.action_comment_commend)).setText("一起去");
		c.findViewById(R.id.action_comment_send).performClick();
		// Replying to that comment gives a toast and shows the reply under it, after a user name
		// and a colon.
		waitUntil(() -> "回复成功".equals(lastToast()) && visibleText(shown(list, 0)).contains("乐乐爸爸：\n一起去"));
	}

	@Test
	public void aSignedOutCollectIsRefused() {
		// Only a device id is stored, with no signed-in user. The page still loads its 4 comments,
		// but collecting starts LoginActivity and no favourite is stored.
		deviceOnly();
		ActionDetailActivity d = detail("1");
		waitUntil(() -> text(d, R.id.action_detail_to_commend).equals("4评"));
		menuItem(d, true).performClick();
		waitStarted(LoginActivity.class);
		assertTrue(Backend.where("favorites", "id", "1").isEmpty());
	}

	@Test
	public void aSearchsNextPageHoldsOnlyHits() {
		signIn("1");
		ActionActivity a = open(ActionActivity.class, new Intent(app, ActionActivity.class));
		ListView list = (ListView) a.findViewById(R.id.main_action_listview);
		waitUntil(() -> rows(list) == 10 && text(a, R.id.main_action_title).equals("周末亲子烘焙"));
		((EditText) a.findViewById(R.id.main_action_key)).setText("讲座");
		a.findViewById(R.id.main_action_btn_search).performClick();
		waitUntil(() -> rows(list) == 4);
		// The search's 4 hits are all there is, so a load-more after it must add nothing once its
		// loading dialog closes.
		loadMore(list);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(4, rows(list));
	}
}
