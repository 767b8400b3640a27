/*
 * Robolectric tests for two screens that list the signed-in user's own posts and comments, each
 * run against the in-process Backend tables. The first test opens WoDeFaBuActivity, waits for a
 * first page of ten rows, and loads a second page by calling getData reflectively. It then checks
 * row order, the detail intent for a clicked post, and that deleting a post removes it from both
 * the list and the posts table. The second test walks the first eight rows of WoDePingLunActivity
 * and checks which of them open a detail screen with a matching id. It then drives the answer
 * screen through its empty-content check and through a reply that is stored as a new comment.
 */
package com.brameria.grow.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.qunzu.activity.QunzuTieziDetailActivity;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.wode.activity.WoDeFaBuActivity;
import com.brameria.grow.wode.activity.WoDeFaBuQunZuAnswerActivity;
import com.brameria.grow.wode.activity.WoDePingLunActivity;
import com.brameria.grow.wode.model.WoDeFabuModel;
import com.brameria.grow.wode.model.WoDePingLunModel;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

public class PublicationsAndCommentsTest extends AppTestBase {

	/**
	 * Casts without checking, so the ListView must carry a header or footer view; otherwise
	 * getAdapter returns the plain adapter and the cast throws ClassCastException. Unwrapping
	 * means the counts below leave out header and footer views.
	 */
	private static BaseAdapter rows(Activity a, int list) {
		return (BaseAdapter) ((HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter();
	}

	@Test
	public void myPublicationsPageOpenAndDelete() {
		signIn("1");
		// the user's posts, two pages: Me's twelve, the newest, and those the groups area seeds
		int posts = Backend.where("posts", "uid", "1").size();
		Intent intent = new Intent(app, WoDeFaBuActivity.class).putExtra("uid", "1");
		WoDeFaBuActivity a = Robolectric.buildActivity(WoDeFaBuActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.wode_fabu_listview);
		// The adapter check comes first because rows would fail on a null adapter before the first
		// response arrives; ten is the size of one page.
		waitUntil(() -> list.getAdapter() != null && rows(a, R.id.wode_fabu_listview).getCount() == 10);
		// A second getData call loads the next page and appends it, so the list then holds every
		// post of the user.
		ReflectionHelpers.callInstanceMethod(a, "getData");
		waitUntil(() -> rows(a, R.id.wode_fabu_listview).getCount() == posts);

		WoDeFabuModel first = (WoDeFabuModel) rows(a, R.id.wode_fabu_listview).getItem(0);
		assertEquals("辅食第12周记录", first.getTitle());
		// Position 1 is adapter row 0, the post checked just above, because the ListView's
		// position 0 is its header; the intent therefore carries post 9412.
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(QunzuTieziDetailActivity.class.getName(), detail.getComponent().getClassName());
		QunZuQuanZiDataModel post = (QunZuQuanZiDataModel) detail.getSerializableExtra("detail");
		assertEquals("9412", post.getId());
		assertEquals("9901", post.getGid());

		// Held before the delete so the count check reads this same adapter instance, which shows
		// the screen removes the row in place instead of swapping in a new adapter.
		BaseAdapter shown = rows(a, R.id.wode_fabu_listview);
		// Builds a detached view for row 0 and clicks its delete button; the adapter's listener
		// deletes the post at that position.
		shown.getView(0, null, null).findViewById(R.id.wode_fabu_item_delete).performClick();
		waitUntil(() -> "删除成功".equals(lastToast()));
		assertEquals(posts - 1, shown.getCount());
		// The deletion must reach the backend as well as the list.
		assertNull(Backend.find("posts", "id", "9412"));
	}

	@Test
	public void myCommentsOpenEachItemAndTheAnswerScreen() {
		signIn("1");
		// every comment of the user: Me's eight, the newest, first, then those other areas seed
		int comments = Backend.where("comments", "uid", "1").size();
		WoDePingLunActivity a = Robolectric.buildActivity(WoDePingLunActivity.class).setup().get();
		// Unlike the posts screen, one load here brings every comment, so no second page is
		// requested.
		waitUntil(() -> rows(a, R.id.wode_pinglun_listview).getCount() == comments);
		BaseAdapter list = rows(a, R.id.wode_pinglun_listview);
		String[] ids = new String[8];
		for (int i = 0; i < ids.length; i++) {
			WoDePingLunModel m = (WoDePingLunModel) list.getItem(i);
			list.getView(i, null, null).findViewById(R.id.wode_pinglun_item_go_detail).performClick();
			Intent detail = nextStarted();
			// A null intent means the row's detail click started nothing; for such rows only the
			// type is recorded, as the group and activity entries in the expected array show.
			if (detail != null) {
				// The detail intent is read through the first key of its extras, so the assertion
				// relies on that key holding the id; for example, the story row yields "story:9",
				// which must equal the model's type and id.
				ids[i] = m.getType() + ":" + FavouritesTest.detailId(detail.getExtras().get(detail.getExtras().keySet().iterator().next()));
				assertEquals(m.getType() + ":" + m.getId(), ids[i]);
			} else {
				ids[i] = m.getType();
			}
		}
		assertEquals("[group, activity, story:9, find:11, news:8, jigou:2005, kecheng:514, wenda:5]",
				java.util.Arrays.toString(ids));

		// Row 4 is the news comment (news:8 above). The answer screen receives the whole row
		// model, with weiba_id holding the target id and comment_id the comment being answered.
		list.getView(4, null, null).findViewById(R.id.wode_pinglun_item_answer_view).performClick();
		Intent answer = nextStarted();
		assertEquals(WoDeFaBuQunZuAnswerActivity.class.getName(), answer.getComponent().getClassName());
		WoDePingLunModel model = (WoDePingLunModel) answer.getSerializableExtra("model");
		assertEquals("news", model.getType());
		assertEquals("8", model.getWeiba_id());
		assertEquals("9304", model.getComment_id());
		WoDeFaBuQunZuAnswerActivity reply = Robolectric.buildActivity(WoDeFaBuQunZuAnswerActivity.class, answer).setup().get();
		reply.findViewById(R.id.wode_fabu_fatie_send).performClick();
		// Asserted without waiting, because the empty-content check runs synchronously on the
		// click.
		assertEquals("内容不能为空", lastToast());

		// an answer to the course comment is a new comment on the course
		list.getView(6, null, null).findViewById(R.id.wode_pinglun_item_answer_view).performClick();
		// Row 6 is the kecheng:514 comment.
		WoDeFaBuQunZuAnswerActivity course = Robolectric.buildActivity(WoDeFaBuQunZuAnswerActivity.class, nextStarted()).setup().get();
		((EditText) course.findViewById(R.id.wode_fabu_fatie_content)).setText("孩子进步很快");
		course.findViewById(R.id.wode_fabu_fatie_send).performClick();
		waitUntil(() -> "评论成功".equals(lastToast()) && course.isFinishing());
		JsonObject stored = Backend.find("comments", "content", "孩子进步很快");
		// The stored row joins the type, the course id 514 taken from the answered comment, and
		// uid 1 of the signed-in user.
		assertEquals("kecheng:514:1", stored.get("type").getAsString() + ":" + stored.get("sid").getAsString() + ":"
				+ stored.get("uid").getAsString());
	}
}
