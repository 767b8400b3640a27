/*
 * Tests the Evalu screens: the paged list with its type and sort popups, search, the detail page
 * with comments, collect and share, the comment list with replies, and refusals for empty input, a
 * stale token and no sign-in. Screen access goes through the static helpers of Screens, whose rows
 * gives a plain count. The evalu builder makes the Evalu extra that the detail and comment screens
 * read. favorite looks up a user's favourite of type "find" for an id in the Backend table.
 */
package com.brameria.grow.kecheng;

import static com.brameria.grow.kecheng.Screens.popup;
import static com.brameria.grow.kecheng.Screens.rows;
import static com.brameria.grow.kecheng.Screens.start;
import static com.brameria.grow.kecheng.Screens.tap;
import static com.brameria.grow.kecheng.Screens.topRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.EvaluActivity;
import com.brameria.grow.kecheng.activity.EvaluCommentActivity;
import com.brameria.grow.kecheng.activity.EvaluDetailActivity;
import com.brameria.grow.kecheng.activity.EvaluSearchActivity;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.EvaluComment;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.login.activity.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

public class EvaluTest extends AppTestBase {

	/**
	 * Only id, owner uid and a title are set; the title is 测评 followed by the id.
	 */
	private static Evalu evalu(String id, String uid) {
		Evalu e = new Evalu();
		e.setFind_id(id);
		e.setUid(uid);
		e.setTitle_intro("测评" + id);
		return e;
	}

	/**
	 * Returns the first favourite of type find with this id that the user collected, or null.
	 */
	private static JsonObject favorite(String collector, String id) {
		for (JsonObject f : Backend.where("favorites", "collector", collector)) {
			if (f.get("type").getAsString().equals("find") && f.get("id").getAsString().equals(id)) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void listPagesFiltersAndSearchesThenOpensTheDetail() {
		signIn("1");
		EvaluActivity list = start(EvaluActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.evalu_list_listview);
		// The first page holds 10 rows; the footer then loads the remaining 4, for 14.
		waitUntil(() -> rows(lv) == 10);
		assertEquals("分类", ((TextView) list.findViewById(R.id.evalu_list_type_text)).getText().toString());
		tap(lv, 0);
		// Row 0 of the default list is item 14.
		assertEquals("14", ((Evalu) nextStarted().getSerializableExtra(Constact.INTENT_EVALU)).getFind_id());
		Screens.more(lv);
		waitUntil(() -> rows(lv) == 14);

		list.findViewById(R.id.evalu_list_type).performClick();
		// Picking a type reloads the list from page one with only that type's items.
		Screens.tap((ListView) popup(), 2); // 幼儿园
		waitUntil(() -> rows(lv) == 3);
		assertEquals("托班入园前要准备什么", Screens.<Evalu>item(lv, 0).getFind_title());

		list.findViewById(R.id.evalu_list_near).performClick();
		Screens.tap((ListView) popup(), 1); // 阅读最多
		// Sorting by most read puts the item with 168 hits first.
		waitUntil(() -> rows(lv) == 10 && "168".equals(Screens.<Evalu>item(lv, 0).getHits()));

		topRight(list, R.id.topbar);
		Intent toSearch = nextStarted();
		// The list sends type "hot" to search; the test replaces it with "4" before starting the
		// search screen.
		assertEquals("hot", toSearch.getStringExtra("type"));
		toSearch.putExtra("type", "4");
		EvaluSearchActivity search = start(EvaluSearchActivity.class, toSearch);
		((EditText) search.findViewById(R.id.evalu_search_edit)).setText("书");
		search.findViewById(R.id.evalu_search_search).performClick();
		ListView found = (ListView) search.findViewById(R.id.evalu_search_listview);
		// Searching 书 within type 4 finds three items.
		waitUntil(() -> rows(found) == 3);
		tap(found, 0);
		assertEquals(EvaluDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void answersReachingTheClosedListAreDropped() throws Exception {
		signIn("1");
		ActivityController<EvaluActivity> list = Robolectric.buildActivity(EvaluActivity.class).setup();
		ListView lv = (ListView) list.get().findViewById(R.id.evalu_list_listview);
		waitUntil(() -> rows(lv) == 10);
		Screens.more(lv);
		// The load-more request is left unanswered until after destroy, so its answer reaches a
		// screen that is gone; the test passes as long as delivering it raises nothing.
		answersQueued();
		list.pause().stop().destroy();
		answerRequestsInFlight();
	}

	@Test
	public void detailCommentsCollectsAndShares() {
		signIn("1");
		EvaluDetailActivity detail = start(EvaluDetailActivity.class,
				new Intent().putExtra(Constact.INTENT_EVALU, evalu("14", "2")));
		TextView toComment = (TextView) detail.findViewById(R.id.evalu_detail_to_commend);
		// Item 14 starts at 3 comments and goes to 4 after the comment below.
		waitUntil(() -> "3评".equals(toComment.getText().toString()));
		// The page URL is built from the item's id.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.evalu_detail_webview)).getLastLoadedUrl()
				.endsWith("/jiazhang_app/cepingpage?id=14"));

		((EditText) detail.findViewById(R.id.evalu_detail_commend)).setText("很实用");
		detail.findViewById(R.id.evalu_detail_send).performClick();
		waitUntil(() -> "4评".equals(toComment.getText().toString()));
		assertEquals("评论成功", lastToast());

		topRight(detail, R.id.topbar);
		// Child 2 of the popup is collect and child 0 is share; the same label view is read again
		// after each tap.
		TextView collect = (TextView) ((ViewGroup) popup()).getChildAt(2);
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		waitUntil(() -> "取消收藏".equals(collect.getText().toString()));
		// The stored favourite carries typename 测评.
		assertEquals("测评", favorite("1", "14").get("typename").getAsString());
		collect.performClick();
		waitUntil(() -> "收藏".equals(collect.getText().toString()));
		assertNull(favorite("1", "14"));

		((ViewGroup) popup()).getChildAt(0).performClick();
		// Share wraps its Intent in EXTRA_INTENT, and the text ends with the item's page URL.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("cepingpage?id=14"));
	}

	@Test
	public void commentListShowsRepliesUnderTheirCommentAndPostsAReply() {
		signIn("3");
		EvaluCommentActivity comments = start(EvaluCommentActivity.class,
				new Intent().putExtra("evalu", evalu("14", "2")));
		ListView lv = (ListView) comments.findViewById(R.id.evalu_comment_list);
		waitUntil(() -> rows(lv) == 3);
		// Top-level comments come first with the newest at row 0, and replies follow them; a
		// reply's content starts with 回复, the replied-to name and a colon.
		assertEquals("请问一个月能借几本？", Screens.<EvaluComment>item(lv, 0).getContent());
		assertEquals("回复乐乐爸爸：谢谢分享，书目确实多", Screens.<EvaluComment>item(lv, 2).getContent());

		// Answering row 2 puts 回复：乐乐爸爸 in the hint, and the reply then sent is stored with the
		// same prefix.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.news_comment_list_item_answer).performClick();
		EditText input = (EditText) comments.findViewById(R.id.evalu_comment_commend);
		assertEquals("回复：乐乐爸爸", input.getHint().toString());
		input.setText("每月八本");
		comments.findViewById(R.id.evalu_comment_send).performClick();
		// The reply is appended as row 3, with the prefix added to the typed text.
		waitUntil(() -> rows(lv) == 4);
		assertEquals("回复成功", lastToast());
		assertEquals("回复乐乐爸爸：每月八本", Screens.<EvaluComment>item(lv, 3).getContent());
		// the next comment is a comment of its own, not another reply
		input.setText("谢谢");
		comments.findViewById(R.id.evalu_comment_send).performClick();
		// Without a new answer tap the next send is a plain comment and lands at row 0.
		waitUntil(() -> rows(lv) == 5);
		assertEquals("谢谢", Screens.<EvaluComment>item(lv, 0).getContent());
	}

	@Test
	public void emptyCommentsRefusedSignedOutAndExpiredUsersSentToLogin() {
		signIn("1");
		EvaluDetailActivity detail = start(EvaluDetailActivity.class,
				new Intent().putExtra(Constact.INTENT_EVALU, evalu("13", "1")));
		waitUntil(() -> "1评".equals(((TextView) detail.findViewById(R.id.evalu_detail_to_commend)).getText().toString()));
		// Sending with an empty box shows 内容不能为空 and stores nothing, so sid 13 keeps its one
		// comment.
		detail.findViewById(R.id.evalu_detail_send).performClick();
		assertEquals("内容不能为空", lastToast());
		assertEquals(1, Backend.where("comments", "sid", "13").size());

		// a token the server no longer accepts: the collect is refused and the user signed out
		app.getSharedPreferences("user", 0).edit().putString("oauth_token", "old").commit();
		topRight(detail, R.id.topbar);
		((ViewGroup) popup()).getChildAt(2).performClick();
		waitUntil(() -> app.getSharedPreferences("user", 0).getString("uid", "").isEmpty());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(favorite("1", "13"));

		// signed out, without a device id: the detail sends to LoginActivity and loads nothing
		start(EvaluDetailActivity.class, new Intent().putExtra(Constact.INTENT_EVALU, evalu("13", "1")));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
