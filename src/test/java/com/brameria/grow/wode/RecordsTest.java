/*
 * Robolectric tests for the record screens: the WoDeJiLuActivity timeline, the writing screen, the
 * single-entry JiluFeedActivity, another user's record list and the record-comment list, all run
 * against the Backend tables. Tests move between screens by taking the intent a click started and
 * then either building the next activity from it or returning a result code to the caller with
 * receiveResult. The entry and writing screens finish with result code 102 after they change data;
 * a timeline or person screen that receives that result reloads, which the final waits in those
 * tests depend on. The helpers timeline, rows, indexOf and text keep the assertions keyed to feed
 * ids rather than to list positions that a reload could shift.
 */
package com.brameria.grow.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.wode.activity.JiluFeedActivity;
import com.brameria.grow.wode.activity.WoDeJILuPingLunActivity;
import com.brameria.grow.wode.activity.WoDeJiLuActivity;
import com.brameria.grow.wode.activity.WoDeJiLuPersonalActivity;
import com.brameria.grow.wode.activity.WoDeJiLuXieJiLuActivity;
import com.brameria.grow.wode.model.WoDeJiLuFirstDataItemModel;
import com.brameria.grow.wode.model.WoDeJiLuPersonContentModel;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

public class RecordsTest extends AppTestBase {

	/**
	 * Handles both a header-wrapped and a plain adapter; when the list has no adapter yet, the
	 * cast of null returns null, which the wait in timeline relies on.
	 */
	private static BaseAdapter rows(Activity a, int list) {
		ListAdapter adapter = ((ListView) a.findViewById(list)).getAdapter();
		return (BaseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/**
	 * The top bar keeps its right button in a field named rightButton, so it is read reflectively
	 * and clicked.
	 */
	private static void topbarRight(Activity a) {
		((View) ReflectionHelpers.getField(a.findViewById(R.id.topbar), "rightButton")).performClick();
	}

	/**
	 * Waits for both the list adapter and the header name, so callers may use either one at once.
	 */
	private WoDeJiLuActivity timeline() {
		Intent intent = new Intent(app, WoDeJiLuActivity.class).putExtra("uid", "1");
		WoDeJiLuActivity a = Robolectric.buildActivity(WoDeJiLuActivity.class, intent).setup().get();
		waitUntil(() -> rows(a, R.id.wode_jilu_listview) != null
				&& ((TextView) a.findViewById(R.id.wode_jilu_head_name)).getText().length() > 0);
		return a;
	}

	/**
	 * Counts the like rows for one feed that belong to one user; the test expects the result to
	 * toggle between 0 and 1.
	 */
	private int likes(String feedId, String uid) {
		int n = 0;
		for (JsonObject l : Backend.where("record_likes", "feed_id", feedId)) {
			n += l.get("uid").getAsString().equals(uid) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void timelineLikesCommentsAndOpensPeopleAndEntries() {
		signIn("1");
		WoDeJiLuActivity a = timeline();
		assertEquals("小明妈妈", ((TextView) a.findViewById(R.id.wode_jilu_head_name)).getText().toString());
		BaseAdapter list = rows(a, R.id.wode_jilu_listview);
		assertEquals(10, list.getCount());
		WoDeJiLuFirstDataItemModel first = (WoDeJiLuFirstDataItemModel) list.getItem(0);
		String feed = first.getFeed_id();
		// Precondition: user 1 has not yet liked the newest entry, so the first click adds a like
		// rather than removing one.
		assertEquals(0, likes(feed, "1"));

		list.getView(0, null, null).findViewById(R.id.wode_jilu_item_zan).performClick();
		// Also requires a new adapter instance, because liking reloads the list into a fresh
		// adapter; that is why the entry is found again by feed id below.
		waitUntil(() -> likes(feed, "1") == 1 && rows(a, R.id.wode_jilu_listview) != list);
		BaseAdapter liked = rows(a, R.id.wode_jilu_listview);
		int at = indexOf(liked, feed);
		// A second click on the same entry removes the like.
		liked.getView(at, null, null).findViewById(R.id.wode_jilu_item_zan).performClick();
		waitUntil(() -> likes(feed, "1") == 0);

		BaseAdapter now = rows(a, R.id.wode_jilu_listview);
		// The comment button of a row opens one shared input box on the screen, and the send
		// button posts its text to that row's feed.
		now.getView(indexOf(now, feed), null, null).findViewById(R.id.wode_jilu_listview_item_pinglun).performClick();
		((EditText) a.findViewById(R.id.wode_jilu_commend)).setText("加油");
		a.findViewById(R.id.wode_jilu_commend_send).performClick();
		// The comment ends up inside the record's stored JSON, so a substring check on the
		// serialized row is enough.
		waitUntil(() -> Backend.find("records", "feed_id", feed).toString().contains("加油"));

		now = rows(a, R.id.wode_jilu_listview);
		// Clicking the avatar opens the person screen for that row's uid, and clicking the
		// right-hand area opens the entry screen with a model carrying the row's feed id.
		now.getView(0, null, null).findViewById(R.id.wode_jilu_listview_item_head).performClick();
		Intent person = nextStarted();
		assertEquals(WoDeJiLuPersonalActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(((WoDeJiLuFirstDataItemModel) now.getItem(0)).getUid(), person.getStringExtra("uid"));
		now.getView(0, null, null).findViewById(R.id.wode_jilu_item_right).performClick();
		Intent entry = nextStarted();
		assertEquals(JiluFeedActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(((WoDeJiLuFirstDataItemModel) now.getItem(0)).getFeed_id(),
				((WoDeJiLuPersonContentModel) entry.getSerializableExtra("model")).getFeed_id());
		// On the timeline the top bar's right button opens the writing screen.
		topbarRight(a);
		assertEquals(WoDeJiLuXieJiLuActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void newBackgroundIsUploadedAndSet() {
		signIn("1");
		WoDeJiLuActivity a = timeline();
		// Shapes the result like a camera thumbnail return: an 8×8 bitmap under the "data" extra.
		Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Called reflectively with request code 3001, the code the screen's result handler matches
		// for a picture; RESULT_OK lets it upload the bitmap.
		ReflectionHelpers.callInstanceMethod(a, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, 3001),
				ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
				ReflectionHelpers.ClassParameter.from(Intent.class, camera));
		waitUntil(() -> "背景设置成功".equals(lastToast()));
		// The user row now points at an uploaded file.
		assertTrue(Backend.find("users", "uid", "1").get("background").getAsString().contains("/uploads/"));
	}

	@Test
	public void writeARecordWithTextAndPicture() {
		signIn("1");
		WoDeJiLuXieJiLuActivity write = Robolectric.buildActivity(WoDeJiLuXieJiLuActivity.class).setup().get();
		write.findViewById(R.id.wode_fabu_fatie_send).performClick();
		// The empty-content check is synchronous, so no wait is needed.
		assertEquals("内容不能为空", lastToast());

		Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// The picture uploads as soon as it arrives, which is why the upload toast comes before
		// any text is sent.
		ReflectionHelpers.callInstanceMethod(write, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, 3001),
				ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
				ReflectionHelpers.ClassParameter.from(Intent.class, camera));
		waitUntil(() -> "上传成功".equals(lastToast()));
		((EditText) write.findViewById(R.id.wode_fabu_fatie_content)).setText("第一次去海边");
		write.findViewById(R.id.wode_fabu_fatie_send).performClick();
		waitUntil(write::isFinishing);
		assertEquals(102, shadowOf(write).getResultCode());
		JsonObject record = Backend.find("records", "content", "第一次去海边");
		assertEquals("1", record.get("uid").getAsString());
		// Read with toString, so the check holds whether the image field is stored as a string or
		// as an array.
		assertTrue(record.get("image").toString().contains("/uploads/"));

		WoDeJiLuActivity a = timeline();
		// The writing screen is started from the timeline and its intent is handed back with 102,
		// which makes the timeline reload until the new record's feed id appears.
		topbarRight(a);
		shadowOf(a).receiveResult(nextStarted(), 102, null);
		waitUntil(() -> indexOf(rows(a, R.id.wode_jilu_listview), record.get("feed_id").getAsString()) >= 0);
	}

	@Test
	public void feedEntryShowsLikesCommentsTakesACommentAndDeletesOwnOnly() {
		signIn("1");
		// Record 9114 belongs to someone else: it has no likes, so the likes row is hidden, and
		// deleting it is refused with a toast while the screen stays open.
		JiluFeedActivity other = feed("9114");
		waitUntil(() -> text(other, R.id.feed_comment_name).equals("乐乐爸爸"));
		assertEquals(View.GONE, other.findViewById(R.id.feed_comment_zan_layout).getVisibility());
		other.findViewById(R.id.feed_comment_delete).performClick();
		waitUntil(() -> "只能删除自己的记录".equals(lastToast()));
		assertFalse(other.isFinishing());

		JiluFeedActivity own = feed("9101");
		waitUntil(() -> text(own, R.id.feed_comment_content).equals("今天带孩子去公园放风筝"));
		// Names of the users who liked the entry are joined with "、" in a single text view.
		assertEquals("乐乐爸爸、朵朵妈妈", text(own, R.id.feed_comment_zan_name));
		ListView comments = own.findViewById(R.id.feed_comment_list);
		assertEquals(2, comments.getAdapter().getCount());
		own.findViewById(R.id.feed_comment_commend_button).performClick();
		assertEquals("内容不能为空", lastToast());
		((EditText) own.findViewById(R.id.feed_comment_commend)).setText("风筝飞得好高");
		own.findViewById(R.id.feed_comment_commend_button).performClick();
		// The comment list grows in place from the two seeded comments to three.
		waitUntil(() -> comments.getAdapter().getCount() == 3);
		own.findViewById(R.id.feed_comment_delete).performClick();
		waitUntil(own::isFinishing);
		// Deleting one's own entry finishes the screen with 102 and removes the record from the
		// table.
		assertEquals(102, shadowOf(own).getResultCode());
		assertNull(Backend.find("records", "feed_id", "9101"));
	}

	@Test
	public void anotherPersonsRecordsAndAddingThemAsContact() {
		signIn("1");
		Intent intent = new Intent(app, WoDeJiLuPersonalActivity.class).putExtra("uid", "3");
		WoDeJiLuPersonalActivity a = Robolectric.buildActivity(WoDeJiLuPersonalActivity.class, intent).setup().get();
		// Waits for the name and all four of user 3's records; position 1 below is adapter row 0
		// because of the header, here feed 9122.
		waitUntil(() -> text(a, R.id.wode_jilu_person_name).equals("朵朵妈妈") && rows(a, R.id.wode_jilu_personal_listview).getCount() == 4);
		ListView list = a.findViewById(R.id.wode_jilu_personal_listview);
		list.performItemClick(null, 1, 0);
		Intent entry = nextStarted();
		assertEquals(JiluFeedActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals("9122", ((WoDeJiLuPersonContentModel) entry.getSerializableExtra("model")).getFeed_id());

		a.findViewById(R.id.wode_jilu_head_add).performClick();
		waitUntil(() -> "添加成功".equals(lastToast()));
		// Adding the contact gives user 1 two contacts; a second click only reports that they are
		// already a contact.
		assertEquals(2, Backend.where("contacts", "uid", "1").size());
		a.findViewById(R.id.wode_jilu_head_add).performClick();
		waitUntil(() -> "已经是联系人了".equals(lastToast()));
		// On the person screen the top bar's right button opens the record-comment list instead.
		topbarRight(a);
		assertEquals(WoDeJILuPingLunActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void commentsOnMyRecordsPageAndOpenTheirEntry() {
		signIn("1");
		WoDeJILuPingLunActivity a = Robolectric.buildActivity(WoDeJILuPingLunActivity.class).setup().get();
		// The first page has ten rows; position 1 opens the entry of the first one, feed 9112, and
		// a second getData call brings the total to twelve.
		waitUntil(() -> rows(a, R.id.wode_jilu_pinglun_listview).getCount() == 10);
		ListView list = a.findViewById(R.id.wode_jilu_pinglun_listview);
		list.performItemClick(null, 1, 0);
		Intent entry = nextStarted();
		assertEquals("9112", ((WoDeJiLuPersonContentModel) entry.getSerializableExtra("model")).getFeed_id());
		ReflectionHelpers.callInstanceMethod(a, "getData");
		waitUntil(() -> rows(a, R.id.wode_jilu_pinglun_listview).getCount() == 12);
	}

	@Test
	public void staleSignInIsSentToLogin() {
		signIn("1");
		WoDeJiLuActivity a = timeline();
		// Replaces the saved token with one the backend rejects, so the next request (the like)
		// fails and the app clears the stored uid.
		app.getSharedPreferences("user", 0).edit().putString("oauth_token", "old").commit();
		rows(a, R.id.wode_jilu_listview).getView(0, null, null).findViewById(R.id.wode_jilu_item_zan).performClick();
		waitUntil(() -> app.getSharedPreferences("user", 0).getString("uid", null) == null);
		Intent last = null;
		// Drains every started intent; the last one must be the login screen.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			last = i;
		}
		assertEquals(LoginActivity.class.getName(), last.getComponent().getClassName());
	}

	/**
	 * Builds the entry screen's "model" extra with only a feed id and a fixed publish time; the
	 * screen loads the text, likes and comments itself, which the waits in the tests depend on.
	 */
	private JiluFeedActivity feed(String id) {
		WoDeJiLuPersonContentModel model = new WoDeJiLuPersonContentModel();
		model.setFeed_id(id);
		model.setPublish_time("1700000000");
		Intent intent = new Intent(app, JiluFeedActivity.class).putExtra("model", model);
		return Robolectric.buildActivity(JiluFeedActivity.class, intent).setup().get();
	}

	/**
	 * Linear scan by feed id; returns -1 when the id is absent, which the >= 0 wait above uses.
	 */
	private static int indexOf(BaseAdapter list, String feedId) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((WoDeJiLuFirstDataItemModel) list.getItem(i)).getFeed_id().equals(feedId)) {
				return i;
			}
		}
		return -1;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loadingMoreKeepsTheFirstPageOnTop() {
		signIn("1");
		WoDeJiLuActivity a = timeline();
		BaseAdapter first = rows(a, R.id.wode_jilu_listview);
		assertEquals(10, first.getCount());
		String top = ((WoDeJiLuFirstDataItemModel) first.getItem(0)).getFeed_id();
		String tenth = ((WoDeJiLuFirstDataItemModel) first.getItem(9)).getFeed_id();
		ReflectionHelpers.callInstanceMethod(a, "getData");
		// The second page adds eight rows (10 + 8 = 18) below the first, so the old top row stays
		// at 0 and the old tenth row at 9.
		waitUntil(() -> rows(a, R.id.wode_jilu_listview).getCount() == 18);
		BaseAdapter all = rows(a, R.id.wode_jilu_listview);
		assertEquals(0, indexOf(all, top));
		assertEquals(9, indexOf(all, tenth));
	}

	@Test
	public void deletingAnEntryReloadsThePersonsRecords() {
		// Signed in as user 3, so deleting user 3's own entry is allowed.
		signIn("3");
		Intent intent = new Intent(app, WoDeJiLuPersonalActivity.class).putExtra("uid", "3");
		WoDeJiLuPersonalActivity a = Robolectric.buildActivity(WoDeJiLuPersonalActivity.class, intent).setup().get();
		waitUntil(() -> rows(a, R.id.wode_jilu_personal_listview).getCount() == 4);
		((ListView) a.findViewById(R.id.wode_jilu_personal_listview)).performItemClick(null, 1, 0);
		Intent entry = nextStarted();
		JiluFeedActivity feed = Robolectric.buildActivity(JiluFeedActivity.class, entry).setup().get();
		feed.findViewById(R.id.feed_comment_delete).performClick();
		waitUntil(feed::isFinishing);
		// Passes the entry screen's own result code back, so the person screen reloads to three
		// rows, with 9121 now first after 9122 has gone.
		shadowOf(a).receiveResult(entry, shadowOf(feed).getResultCode(), null);
		waitUntil(() -> rows(a, R.id.wode_jilu_personal_listview).getCount() == 3);
		assertEquals("9121", ((WoDeJiLuPersonContentModel) rows(a, R.id.wode_jilu_personal_listview).getItem(0)).getFeed_id());
	}
}
