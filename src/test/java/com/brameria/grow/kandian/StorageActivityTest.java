/*
 * Drives the story screens through their UI and checks what a user would see: the category list, a
 * story's detail page, the two category pickers and the comment list. Each test signs a user in,
 * or in the last test keeps only a device, and opens a screen with an Intent. It then polls with
 * waitUntil until the asynchronous loads land before asserting. Favourites and comments are
 * checked on screen and also directly in the Backend "favorites" and "comments" tables, so a
 * screen that stops writing through to the server fails here.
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
import com.brameria.grow.kandian.activity.CategoryActivity;
import com.brameria.grow.kandian.activity.StorageActivity;
import com.brameria.grow.kandian.activity.StorageCommendActivity;
import com.brameria.grow.kandian.activity.StoryTypeActivity;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.login.activity.LoginActivity;

import org.junit.Test;

import backend.Backend;

/** Job 4: stories by category, the category pickers, a story's page and its comment list. */
public class StorageActivityTest extends KandianTestBase {

	@Test
	public void storiesByCategoryAndAStorysPageWithCommentFavouriteAndShare() throws Exception {
		signIn("1");
		// The story list is opened first and kept, so its row count can be checked again after the
		// detail screen has changed favourites.
		StorageActivity s = open(StorageActivity.class, new Intent(app, StorageActivity.class));
		ListView list = pageList(s, R.id.main_story_listview);
		// Waits for both the row count and the title text, since an assertion on either alone
		// could run before the load has filled the screen.
		waitUntil(() -> rows(list) == 6 && text(s, R.id.main_story_title).equals("小熊的月亮"));
		// The three category names must appear in this order, one per line, in the screen's
		// visible text.
		assertTrue(visibleText(s.getWindow().getDecorView()).contains("睡前故事\n成长故事\n童话寓言"));
		tapRow(list, 0);

		Activity d = openNext();
		WebView web = (WebView) d.findViewById(R.id.story_detail_webview);
		// The WebView shadow only records the URL, so the test fetches that URL with HttpApi to
		// check that the page holds the story.
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(HttpApi.sendDataByHttpClientGet(shadowOf(web).getLastLoadedUrl()).contains("小熊的月亮"));
		// The comment button shows the story's comment count followed by 评: 4 before posting, then
		// 5 after the one comment sent below.
		assertEquals("4评", text(d, R.id.storage_detail_to_commend));
		((EditText) d.findViewById(R.id.storage_detail_commend)).setText("孩子很喜欢");
		d.findViewById(R.id.storage_detail_send).performClick();
		waitUntil(() -> text(d, R.id.storage_detail_to_commend).equals("5评"));

		// menuItem(d, true) is the collect item; its label flips to 取消收藏 once the favourite is
		// stored, and the stored row has type "story".
		menuItem(d, true).performClick();
		waitUntil(() -> menuItem(d, true).getText().toString().equals("取消收藏"));
		assertEquals("story", Backend.where("favorites", "title", "小熊的月亮").get(0).get("type").getAsString());
		// A second tap removes the favourite; this time the wait is on the table rather than on
		// the label.
		menuItem(d, true).performClick();
		waitUntil(() -> Backend.where("favorites", "title", "小熊的月亮").isEmpty());
		// The share text ends in the story page URL built from type=story and id 1 of the tapped
		// story.
		assertTrue(shared(d).endsWith("/kandian/page?type=story&id=1"));
		// Collecting and then uncollecting leaves the list screen's six rows unchanged.
		assertEquals(6, rows(list));

		((EditText) s.findViewById(R.id.main_story_key)).setText("月亮");
		// Searching for 月亮 narrows the list to the one matching story.
		s.findViewById(R.id.main_storage_btn_search).performClick();
		waitUntil(() -> rows(list) == 1);
	}

	@Test
	public void categoryPickersHandBackTheStoryCategory() {
		// Both pickers show the same three categories and hand back the same result, so one loop
		// checks each; only the list view id differs.
		for (Class<? extends Activity> picker : java.util.Arrays.asList(CategoryActivity.class, StoryTypeActivity.class)) {
			Activity a = open(picker, new Intent(app, picker));
			ListView list = (ListView) a.findViewById(picker == CategoryActivity.class ? R.id.category_list_view : R.id.story_type_list);
			waitUntil(() -> list.getAdapter().getCount() == 3);
			assertTrue(visibleText(list).contains("睡前故事\n成长故事\n童话寓言"));
			tapRow(list, 1);
			// Tapping row 1, the second category, sets result code 202 with category_data "2".
			assertEquals(202, shadowOf(a).getResultCode());
			assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("category_data"));
		}
	}

	@Test
	public void commentListShowsRepliesAndTakesAReply() {
		signIn("2");
		// Only the story id is set on the Storage passed in.
		Storage story = new Storage();
		story.setStory_id("1");
		StorageCommendActivity a = open(StorageCommendActivity.class, new Intent(app, StorageCommendActivity.class).putExtra("storage", story));
		ListView list = (ListView) a.findViewById(R.id.story_comment_list);
		// Story 1 loads three rows; row 2 holds the first comment with its reply shown inside it
		// as name, colon, newline, text.
		waitUntil(() -> rows(list) == 3);
		assertTrue(visibleText(shown(list, 2)).contains("第一条评论"));
		assertTrue(visibleText(shown(list, 2)).contains("小明妈妈：\n回复第一条"));

		// Tapping the answer button of row 0 makes the next send a reply to that comment.
		shown(list, 0).findViewById(R.id.story_comment_list_item_answer).performClick();
		((EditText) a.findViewById(R.id.story_comment_commend)).setText("说得好");
		a.findViewById(R.id.story_comment_send).performClick();
		// A reply adds no row of its own: the count stays 3 and the reply text appears inside row
		// 0.
		waitUntil(() -> "回复成功".equals(lastToast()) && rows(list) == 3);
		waitUntil(() -> visibleText(shown(list, 0)).contains("乐乐爸爸：\n说得好"));

		// the next comment is no reply any more
		((EditText) a.findViewById(R.id.story_comment_commend)).setText("再说一句");
		a.findViewById(R.id.story_comment_send).performClick();
		// After one reply the send is an ordinary comment again, so it shows 评论成功 and adds a
		// fourth row.
		waitUntil(() -> "评论成功".equals(lastToast()) && rows(list) == 4);
	}

	@Test
	public void aSignedOutCommentIsRefused() {
		// deviceOnly leaves no signed-in user, so sending must open LoginActivity instead of
		// posting.
		deviceOnly();
		Storage story = new Storage();
		story.setStory_id("1");
		StorageCommendActivity a = open(StorageCommendActivity.class, new Intent(app, StorageCommendActivity.class).putExtra("storage", story));
		((EditText) a.findViewById(R.id.story_comment_commend)).setText("说得好");
		a.findViewById(R.id.story_comment_send).performClick();
		waitStarted(LoginActivity.class);
		// The filter keeps only story comments for sid 1; the count is still the 4 that the detail
		// page showed, so nothing was stored.
		assertEquals(4, Backend.where("comments", "sid", "1").stream().filter(c -> c.get("type").getAsString().equals("story")).count());
	}
}
