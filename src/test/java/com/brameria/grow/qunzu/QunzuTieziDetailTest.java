/*
 * Drives the post detail screen of the groups feature under Robolectric against the in-memory
 * Backend tables. A post is reached either from a circle's news list or by building the screen
 * directly with a post model. The tests check the title, author, comment counter and web body,
 * then exercise commenting, collecting, uncollecting and sharing, asserting the rows each action
 * writes to the comments and favorites tables. The detail field is shared state: open and the
 * tests assign it, and menu and text read it, so those helpers only work once a screen has been
 * built into it. Further tests page a post's comment list and reply to a comment, and cover a
 * signed-out device and a deleted post.
 */
package com.brameria.grow.qunzu;

import static com.brameria.grow.qunzu.QunZuActivityTest.loadMore;
import static com.brameria.grow.qunzu.QunZuActivityTest.row;
import static com.brameria.grow.qunzu.QunZuActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.activity.QunZuQuanZiActivity;
import com.brameria.grow.qunzu.activity.QunzuTieziDetailActivity;
import com.brameria.grow.qunzu.activity.TieziCommendActivity;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.TieziPinglun;
import com.brameria.grow.widget.XListView;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** A post: its page, comments and replies, collecting and sharing. */
public class QunzuTieziDetailTest extends AppTestBase {

	/**
	 * The screen under test, reassigned each time a post is opened, so later menu and text calls
	 * act on the newest screen.
	 */
	private QunzuTieziDetailActivity detail;

	/**
	 * Builds the detail screen as other screens launch it, with a model holding only id and group
	 * id; the gid is copied from the post's row, so tid must exist in the posts table or
	 * get("gid") fails.
	 */
	private void open(String tid) {
		QunZuQuanZiDataModel tiezi = new QunZuQuanZiDataModel();
		tiezi.setId(tid);
		tiezi.setGid(Backend.find("posts", "id", tid).get("gid").getAsString());
		detail = Robolectric.buildActivity(QunzuTieziDetailActivity.class,
				new Intent(app, QunzuTieziDetailActivity.class).putExtra("detail", tiezi)).setup().get();
	}

	/** Opens the menu under the title bar and taps the item with the given text. */
	private void menu(String item) {
		((ViewGroup) detail.findViewById(R.id.topbar)).getChildAt(1).performClick();
		// Reaches the popup by reflection through the activity's private menu field and then that
		// object's popupWindow field; renaming either field breaks this helper.
		PopupWindow menu = ReflectionHelpers.getField(ReflectionHelpers.getField(detail, "menu"), "popupWindow");
		assertTrue(menu.isShowing());
		ViewGroup items = (ViewGroup) menu.getContentView();
		// Only the popup's direct children are scanned, and the first TextView whose text equals
		// item exactly is clicked.
		for (int i = 0; i < items.getChildCount(); i++) {
			View v = items.getChildAt(i);
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(item)) {
				v.performClick();
				return;
			}
		}
		// Fails loudly, so a missing or renamed menu item stops the test here rather than at a
		// later wait.
		throw new AssertionError("no menu item " + item);
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void postCommentCollectAndShare() throws Exception {
		signIn("1");
		QunZuWoDeModel model = new QunZuWoDeModel();
		model.setId("1");
		QunZuQuanZiActivity page = Robolectric.buildActivity(QunZuQuanZiActivity.class,
				new Intent(app, QunZuQuanZiActivity.class).putExtra("model", model)).setup().get();
		final XListView news = (XListView) page.findViewById(R.id.qunzu_quanzi_news);
		// Waits for the first page of ten rows before clicking; rows, row and loadMore are shared
		// helpers from QunZuActivityTest.
		waitUntil(() -> rows(news).getCount() == 10);
		// The click on list position 1 must start the detail screen carrying post 25 in its detail
		// extra.
		shadowOf(news).performItemClick(1);
		Intent intent = nextStarted();
		assertEquals("25", ((QunZuQuanZiDataModel) intent.getSerializableExtra("detail")).getId());
		detail = Robolectric.buildActivity(QunzuTieziDetailActivity.class, intent).setup().get();
		waitUntil(() -> text(R.id.qunzu_tiezi_detail_title).equals("群友线下聚会通知"));
		assertEquals("豆豆妈妈", text(R.id.qunzu_tiezi_detail_from));
		assertEquals("0评", text(R.id.qunzu_tiezi_detail_to_commend));
		// The body is read back through the URL the web view last loaded, so the check covers the
		// served page rather than the view.
		String url = shadowOf((WebView) detail.findViewById(R.id.qunzu_tiezi_detail_web)).getLastLoadedUrl();
		InputStream in = new URL(url).openStream();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(body.contains("群友线下聚会通知：欢迎大家一起来讨论"));

		// a comment: an empty one is refused on the spot
		detail.findViewById(R.id.qunzu_tiezi_detail_send).performClick();
		// Nothing is sent for an empty box; the toast appears at once without any wait.
		assertEquals("内容不能为空", lastToast());
		((EditText) detail.findViewById(R.id.qunzu_tiezi_detail_commend)).setText("周六我们也去");
		detail.findViewById(R.id.qunzu_tiezi_detail_send).performClick();
		// The counter moving from 0评 to 1评 shows the screen refreshed its count after posting.
		waitUntil(() -> text(R.id.qunzu_tiezi_detail_to_commend).equals("1评"));
		// The new row is found by sid, the post id; uid must be the signed-in user 1 and type
		// group.
		JsonObject comment = Backend.where("comments", "sid", "25").get(0);
		assertEquals("group", comment.get("type").getAsString());
		assertEquals("周六我们也去", comment.get("content").getAsString());
		assertEquals("1", comment.get("uid").getAsString());

		menu("收藏");
		waitUntil(() -> "收藏成功".equals(lastToast()));
		JsonObject fav = Backend.where("favorites", "id", "25").get(0);
		assertEquals("1", fav.get("collector").getAsString());
		assertEquals("group", fav.get("type").getAsString());
		assertEquals("1", fav.get("gid").getAsString());
		// Reopening post 25 makes the screen read the stored favorite, after which the menu offers
		// the cancel item instead of the collect item.
		open("25");
		waitUntil(() -> text(R.id.qunzu_tiezi_detail_title).equals("群友线下聚会通知"));
		menu("取消收藏");
		waitUntil(() -> "已取消收藏".equals(lastToast()));
		assertTrue(Backend.where("favorites", "id", "25").isEmpty());

		menu("分享");
		// Sharing starts a chooser, so the shared intent is the one nested under EXTRA_INTENT; its
		// text must end with the page URL checked above.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
	}

	@Test
	public void commentListPagesAndReplies() {
		signIn("2");
		open("1");
		// Post 1 shows 15 on its counter; tapping the counter starts the comment list screen,
		// built here from the started intent.
		waitUntil(() -> text(R.id.qunzu_tiezi_detail_to_commend).equals("15评"));
		detail.findViewById(R.id.qunzu_tiezi_detail_to_commend).performClick();
		TieziCommendActivity comments = Robolectric.buildActivity(TieziCommendActivity.class, nextStarted()).setup().get();
		final XListView list = (XListView) comments.findViewById(R.id.tiezi_comment_list);
		waitUntil(() -> rows(list).getCount() == 10);
		// Each row is a TieziPinglun whose getHuifu list holds its replies; the first comment has
		// one.
		assertEquals(1, ((TieziPinglun) rows(list).getItem(0)).getHuifu().size());
		// Loading more brings the list from ten rows to its last 12.
		loadMore(list);
		waitUntil(() -> rows(list).getCount() == 12);

		final TieziPinglun target = (TieziPinglun) rows(list).getItem(5);
		// Tapping the answer button on row 5 makes the next send a reply to that comment rather
		// than a new comment.
		row(list, 5).findViewById(R.id.news_comment_list_item_answer).performClick();
		((EditText) comments.findViewById(R.id.tiezi_comment_commend)).setText("我家也是");
		comments.findViewById(R.id.tiezi_comment_send).performClick();
		waitUntil(() -> "回复成功".equals(lastToast()));
		// After the reply the list reloads from its first page, back to ten rows, with the new
		// reply under row 5.
		waitUntil(() -> rows(list).getCount() == 10 && ((TieziPinglun) rows(list).getItem(5)).getHuifu().size() == 1);
		assertEquals("我家也是", ((TieziPinglun) rows(list).getItem(5)).getHuifu().get(0).getContent());
		// The stored reply links to its parent through comment_id, which must equal the tapped
		// comment's id.
		assertEquals(target.getId(), Backend.find("comments", "content", "我家也是").get("comment_id").getAsString());
	}

	@Test
	public void signedOutUserIsSentToLogin() {
		// With no user and no stored imei, opening the screen starts LoginActivity at once.
		open("1");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// A stored imei lets the post load, but collecting and commenting still route to login.
		app.getSharedPreferences("user", 0).edit().putString("imei", "860000000000001").commit();
		open("1");
		waitUntil(() -> text(R.id.qunzu_tiezi_detail_title).length() > 0);
		menu("收藏");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		((EditText) detail.findViewById(R.id.qunzu_tiezi_detail_commend)).setText("看看");
		detail.findViewById(R.id.qunzu_tiezi_detail_send).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The refused comment was never written to the comments table.
		assertNull(Backend.find("comments", "content", "看看"));
	}

	@Test
	public void aRemovedPostIgnoresShareAndItsAuthor() {
		signIn("1");
		QunZuQuanZiDataModel tiezi = new QunZuQuanZiDataModel();
		tiezi.setId("25");
		tiezi.setGid("1");
		// Deleting post 25 before the build makes the load answer with the not-found toast.
		Backend.table("posts").remove(Backend.find("posts", "id", "25"));
		detail = Robolectric.buildActivity(QunzuTieziDetailActivity.class,
				new Intent(app, QunzuTieziDetailActivity.class).putExtra("detail", tiezi)).setup().get();
		waitUntil(() -> "帖子不存在".equals(lastToast()));
		// The share item must still exist, or menu fails; it and the add button are both tapped.
		menu("分享");
		detail.findViewById(R.id.qunzu_tiezi_detail_add).performClick();
		// Neither tap on the removed post started any screen.
		assertNull(nextStarted());
	}
}
