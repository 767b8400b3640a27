/*
 * Exercises the experience post screens against the test backend. These are ExperienceActivity's
 * list by picked type, ExperienceNewActivity's board pages with load-more, search and board
 * switching, and a post's detail and comment screens. Tests sign in a user or store only a device
 * id, open screens through intents and wait for asynchronous loads. Type picks reach the list
 * because the test passes the picker's result code and intent to it. Backend tables are read
 * directly to check what a comment or favourite stored.
 */
package com.brameria.grow.kandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.activity.ExperienceActivity;
import com.brameria.grow.kandian.activity.ExperienceCommentActivity;
import com.brameria.grow.kandian.activity.ExperienceDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceNewActivity;
import com.brameria.grow.kandian.activity.ExperienceTypeActivity;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.util.TypeSPHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** Job 5: the experience posts by board and type, a post's page and its comment list. */
public class ExperienceActivityTest extends KandianTestBase {

	@Test
	public void experienceListFollowsThePickedType() {
		signIn("1");
		ExperienceActivity a = open(ExperienceActivity.class, new Intent(app, ExperienceActivity.class));
		ListView list = (ListView) a.findViewById(R.id.main_experience_listview);
		waitUntil(() -> rows(list) == 10 && text(a, R.id.main_experience_title).equals("六个月宝宝辅食怎么做"));
		loadMore(list);
		// Load-more brings the 12 posts in all.
		waitUntil(() -> rows(list) == 12);

		// the picker offers the board the list shows, its types the child's ages, and each lists that age's posts
		int[] posts = {1, 2, 2, 3, 2, 1, 1};
		for (int row = 1; row <= 7; row++) {
			int count = posts[row - 1];
			// Each pass opens a fresh picker from the top bar and takes the intent the app started
			// it with.
			a.findViewById(R.id.topbar_right).performClick();
			Intent pick = nextStarted();
			ExperienceTypeActivity types = open(ExperienceTypeActivity.class, pick);
			ListView boards = (ListView) types.findViewById(R.id.experience_type_first);
			ListView typeList = (ListView) types.findViewById(R.id.experience_type_second);
			waitUntil(() -> visibleText(boards).equals("家长问答\n") && visibleText(typeList).equals("全部\n孕期\n0-1岁\n1-3岁\n3-6岁\n小学\n初中\n高中\n"));
			tapRow(typeList, row);
			// The picker answers with result code 102, which is handed to the list together with
			// its intent.
			assertEquals(102, shadowOf(types).getResultCode());
			shadowOf(a).receiveResult(pick, 102, shadowOf(types).getResultIntent());
			waitUntil(() -> rows(list) == count);
		}
		// After the last pass the top bar names the seventh type, and TypeSPHelper keeps id "7".
		assertEquals("高中", text(a, R.id.topbar_right_text));
		assertEquals("7", TypeSPHelper.getExperienceTypeId());
	}

	@Test
	public void boardPagesListSearchAndSwitchBoards() {
		signIn("1");
		ExperienceNewActivity a = open(ExperienceNewActivity.class, new Intent(app, ExperienceNewActivity.class));
		ListView list = pageList(a, R.id.main_experience_listview);
		waitUntil(() -> rows(list) == 10);
		// The first board's category tabs appear on screen in this order.
		assertTrue(visibleText(a.getWindow().getDecorView()).contains("全部\n喂养\n早教"));
		// a load-more the server fails keeps the rows, and the next one asks for the same page
		replace("/wenba", FAILS);
		loadMore(list);
		// answerRequestsInFlight lets the failing request finish before the count is checked, and
		// the first 10 rows must still be there.
		answerRequestsInFlight();
		assertEquals(10, rows(list));
		restoreEndpoints();
		loadMore(list);
		// With the endpoint restored, the repeated load-more adds the same second page, giving 12
		// rows rather than skipping a page.
		waitUntil(() -> rows(list) == 12);

		((EditText) a.findViewById(R.id.main_experience_key)).setText("辅食");
		a.findViewById(R.id.main_experience_btn_search).performClick();
		// Searching narrows the board to a single post.
		waitUntil(() -> rows(list) == 1);

		a.findViewById(R.id.topbar_right_text).performClick();
		// Item 1 of the board dialog switches boards. The list is looked up again and must be a
		// new view with 10 rows, so the pager rebuilds its pages.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ListView second = pageList(a, R.id.main_experience_listview);
		waitUntil(() -> second != list && rows(second) == 10);
		assertEquals("家长问答", text(a, R.id.topbar_right_text));
		// The new board's tabs are the age groups.
		assertTrue(visibleText(a.getWindow().getDecorView()).contains("全部\n孕期\n0-1岁"));
	}

	@Test
	public void aPostsPageTakesACommentCollectsSharesAndItsListTakesAReply() throws Exception {
		signIn("2");
		// Builds the detail from a post carrying only its id, under the extra "EXPERIENCE".
		Experience post = new Experience();
		post.setPost_id("1");
		Activity d = open(ExperienceDetailActivity.class,
				new Intent(app, ExperienceDetailActivity.class).putExtra("EXPERIENCE", post));
		WebView web = (WebView) d.findViewById(R.id.experience_detail_webview);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(HttpApi.sendDataByHttpClientGet(shadowOf(web).getLastLoadedUrl()).contains("六个月宝宝辅食怎么做"));
		assertEquals("4评", text(d, R.id.experience_detail_to_commend));
		((EditText) d.findViewById(R.id.experience_detail_commend)).setText("学到了");
		d.findViewById(R.id.experience_detail_send).performClick();
		waitUntil(() -> text(d, R.id.experience_detail_to_commend).equals("5评"));
		menuItem(d, true).performClick();
		waitUntil(() -> menuItem(d, true).getText().toString().equals("取消收藏"));
		// A post's favourite is stored with type "weiba_post", while its share path below uses
		// "wenda".
		assertEquals("weiba_post", collected("2", "1").get(0).get("type").getAsString());
		menuItem(d, true).performClick();
		waitUntil(() -> collected("2", "1").isEmpty());
		assertTrue(shared(d).endsWith("/kandian/page?type=wenda&id=1"));

		d.findViewById(R.id.experience_detail_to_commend).performClick();
		Activity c = openNext();
		ListView list = (ListView) c.findViewById(R.id.experience_comment_list);
		waitUntil(() -> rows(list) == 4);
		// Row 3 holds a seeded comment whose existing reply is shown beneath it after the
		// replier's name.
		assertTrue(visibleText(shown(list, 3)).contains("第一条评论"));
		assertTrue(visibleText(shown(list, 3)).contains("小明妈妈：\n回复第一条"));
		shown(list, 3).findViewById(R.id.experience_comment_list_item_answer).performClick();
		((EditText) c.findViewById(R.id.experience_comment_commend)).setText("同意");
		c.findViewById(R.id.experience_comment_send).performClick();
		waitUntil(() -> "回复成功".equals(lastToast()));
		// The reply is checked on a second comment screen opened with the same intent, so it must
		// be stored on the server and not only drawn on the first screen.
		ListView again = (ListView) open(ExperienceCommentActivity.class, c.getIntent()).findViewById(R.id.experience_comment_list);
		waitUntil(() -> rows(again) == 4 && visibleText(shown(again, 3)).contains("乐乐爸爸：\n同意"));
	}

	@Test
	public void aSignedOutReplyIsRefused() {
		deviceOnly();
		Experience post = new Experience();
		post.setPost_id("1");
		// The device has no signed-in user, so sending a reply must start LoginActivity.
		ExperienceCommentActivity c = open(ExperienceCommentActivity.class, new Intent(app, ExperienceCommentActivity.class).putExtra("experience", post));
		((EditText) c.findViewById(R.id.experience_comment_commend)).setText("同意");
		c.findViewById(R.id.experience_comment_send).performClick();
		waitStarted(LoginActivity.class);
		// The comments table still holds just the 4 comments of type "wenda" for post 1.
		assertEquals(4, Backend.where("comments", "sid", "1").stream().filter(x -> x.get("type").getAsString().equals("wenda")).count());
	}
}
