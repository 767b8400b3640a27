/*
 * Tests a news item's detail and comment screens against the test backend. detail opens
 * NewsDetailActivity with a News carrying only an id. The tests check the body URL, the comment
 * count, the collect item's label against the favourites table, and the share text. They also
 * check that signed-out or device-only users are sent to LoginActivity. Backend tables are read,
 * and edited, directly to confirm or change what the server holds.
 */
package com.brameria.grow.kandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.activity.NewsCommendActivity;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.login.activity.LoginActivity;

import org.junit.Test;

import backend.Backend;

/** Job 3: a news item's page, comments, favourite and share, and its comment list. */
public class NewsDetailActivityTest extends KandianTestBase {

	private NewsDetailActivity detail(String id) {
		News news = new News();
		news.setNews_id(id);
		return open(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("news", news));
	}

	@Test
	public void detailShowsTheBodyTakesACommentCollectsAndShares() {
		signIn("1");
		NewsDetailActivity a = detail("3");
		WebView web = (WebView) a.findViewById(R.id.news_detail_webview);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The web view only records a URL, so the body is fetched to check that it holds the
		// item's title.
		assertTrue(HttpApi.sendDataByHttpClientGet(shadowOf(web).getLastLoadedUrl()).contains("儿童疫苗接种时间表"));
		assertEquals("0评", text(a, R.id.news_detail_to_commend));

		a.findViewById(R.id.news_detail_send).performClick();
		// An empty comment box gives this toast, and the count stays at 0.
		assertEquals("内容不能为空", lastToast());
		((EditText) a.findViewById(R.id.news_detail_commend)).setText("很实用");
		a.findViewById(R.id.news_detail_send).performClick();
		waitUntil(() -> text(a, R.id.news_detail_to_commend).equals("1评"));
		// The stored comment for news 3 holds the text that was sent.
		assertEquals("很实用", Backend.where("comments", "sid", "3").get(0).get("content").getAsString());

		assertEquals("收藏", menuItem(a, true).getText().toString());
		menuItem(a, true).performClick();
		waitUntil(() -> menuItem(a, true).getText().toString().equals("取消收藏"));
		// The favourites row for news 3 records user 1 as its collector.
		assertEquals("1", Backend.where("favorites", "id", "3").get(0).get("collector").getAsString());
		menuItem(a, true).performClick();
		waitUntil(() -> menuItem(a, true).getText().toString().equals("收藏"));
		assertTrue(Backend.where("favorites", "id", "3").isEmpty());

		assertTrue(shared(a).endsWith("/kandian/page?type=news&id=3"));
	}

	@Test
	public void commentListPagesShowsRepliesAndTakesAReply() {
		signIn("2");
		News news = new News();
		news.setNews_id("1");
		// The news carries a uid as well as an id, and the comment screen receives the whole
		// object.
		news.setUid("3");
		NewsCommendActivity a = open(NewsCommendActivity.class, new Intent(app, NewsCommendActivity.class).putExtra("news", news));
		ListView list = (ListView) a.findViewById(R.id.news_comment_list);
		waitUntil(() -> rows(list) == 10);
		loadMore(list);
		waitUntil(() -> rows(list) == 12);
		// The first row shows a comment with an existing reply beneath it, after the replier's
		// name.
		assertTrue(visibleText(shown(list, 0)).contains("谢谢支持\n乐乐爸爸：\n同感"));

		shown(list, 1).findViewById(R.id.news_comment_list_item_answer).performClick();
		((EditText) a.findViewById(R.id.news_comment_commend)).setText("我也觉得");
		a.findViewById(R.id.news_comment_send).performClick();
		// After a reply the list reloads from its first page, so it drops from 12 rows back to 10,
		// and row 1 then shows the new reply.
		waitUntil(() -> "回复成功".equals(lastToast()) && rows(list) == 10);
		waitUntil(() -> visibleText(shown(list, 1)).contains("乐乐爸爸：\n我也觉得"));
	}

	@Test
	public void commentAndCollectAreRefusedUnlessSignedIn() {
		// With nothing stored, neither a user nor a device id, opening the detail starts
		// LoginActivity at once.
		detail("3");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// a device without a signed-in user sees the page, but the server refuses its comment
		deviceOnly();
		NewsDetailActivity a = detail("3");
		waitUntil(() -> text(a, R.id.news_detail_to_commend).equals("0评"));
		((EditText) a.findViewById(R.id.news_detail_commend)).setText("很实用");
		a.findViewById(R.id.news_detail_send).performClick();
		waitStarted(LoginActivity.class);
		menuItem(a, true).performClick();
		waitStarted(LoginActivity.class);
		// Both the refused comment and the refused collect left nothing in the tables.
		assertTrue(Backend.where("comments", "sid", "3").isEmpty());
		assertTrue(Backend.where("favorites", "id", "3").isEmpty());
	}

	@Test
	public void theMenuFollowsTheServersAnswer() {
		signIn("3");
		NewsDetailActivity a = detail("2");
		// User 3 has already collected news 2, so the item starts out as "取消收藏".
		waitUntil(() -> menuItem(a, true).getText().toString().equals("取消收藏"));
		// The favourite is deleted on the server only. Uncollecting then gets the server's toast,
		// and the label stays as it was, because the screen follows the server's answer.
		Backend.table("favorites").removeAll(Backend.where("favorites", "collector", "3"));
		menuItem(a, true).performClick();
		waitUntil(() -> "还没有收藏".equals(lastToast()));
		assertEquals("取消收藏", menuItem(a, true).getText().toString());
	}

	@Test
	public void anItemTheServerNoLongerHasIsNotShared() {
		signIn("1");
		NewsDetailActivity a = detail("999");
		// Id 999 is unknown to the server, which answers with a toast; sharing then starts
		// nothing.
		waitUntil(() -> "内容不存在".equals(lastToast()));
		menuItem(a, false).performClick();
		assertNull(nextStarted());
	}
}
