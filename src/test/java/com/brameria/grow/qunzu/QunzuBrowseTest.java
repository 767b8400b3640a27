/*
 * Covers the screens for finding groups: word search with joining and paging, the list of one
 * type's groups given a "cid" extra, the list of all groups, and the two-level type picker. Each
 * screen is built directly with Robolectric instead of through the groups tab. Rows are read with
 * the helpers from QunZuActivityTest and checked against the groups and group_members tables.
 */
package com.brameria.grow.qunzu;

import static com.brameria.grow.qunzu.QunZuActivityTest.loadMore;
import static com.brameria.grow.qunzu.QunZuActivityTest.row;
import static com.brameria.grow.qunzu.QunZuActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.activity.QunZuQuanZiActivity;
import com.brameria.grow.qunzu.activity.QunzuAllListActivity;
import com.brameria.grow.qunzu.activity.QunzuJiazActivity;
import com.brameria.grow.qunzu.activity.QunzuShousuoActivity;
import com.brameria.grow.qunzu.activity.QunzuTypeActivity;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.QunzuTypeSecond;
import com.brameria.grow.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Finding groups: search by word, all groups by type, all groups, the type picker. */
public class QunzuBrowseTest extends AppTestBase {

	private static String name(XListView list, int i) {
		// Name of the group model at position i, read from the unwrapped adapter.
		return ((QunZuWoDeModel) rows(list).getItem(i)).getName();
	}

	@Test
	public void searchByWordPagesAndJoins() {
		signIn("1");
		// Built without an intent extra; the word comes from the edit field.
		QunzuShousuoActivity search = Robolectric.buildActivity(QunzuShousuoActivity.class).setup().get();
		final XListView list = (XListView) search.findViewById(R.id.qunzu_search_listview);
		((EditText) search.findViewById(R.id.qunzu_search_edit)).setText("宝妈");
		search.findViewById(R.id.qunzu_search_search).performClick();
		// 4 matches, and each one's name contains the search word.
		waitUntil(() -> rows(list).getCount() == 4);
		for (int i = 0; i < 4; i++) {
			assertTrue(name(list, i).contains("宝妈"));
		}
		assertEquals("道外宝妈互助群", name(list, 1));
		row(list, 1).findViewById(R.id.qunzu_tuijian_list_add).performClick();
		// A successful join here shows a dialog holding the success view, not a toast, so the test
		// waits for that dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qunzu_add_suss) != null);
		// Exactly one membership row of user 1 in group 13, the group shown at row 1.
		assertEquals(1, Backend.where("group_members", "gid", "13").stream()
				.filter(m -> m.get("uid").getAsString().equals("1")).count());
		// joining again is refused with the server's message
		row(list, 1).findViewById(R.id.qunzu_tuijian_list_add).performClick();
		waitUntil(() -> "您已经加入该群组".equals(lastToast()));

		((EditText) search.findViewById(R.id.qunzu_search_edit)).setText("群");
		search.findViewById(R.id.qunzu_search_search).performClick();
		// A broader word fills more than one page: 10, then 20 after load-more.
		waitUntil(() -> rows(list).getCount() == 10);
		loadMore(list);
		waitUntil(() -> rows(list).getCount() == 20);
	}

	@Test
	public void groupsByTypeAndAllGroups() {
		signIn("1");
		Intent byType = new Intent(app, QunzuAllListActivity.class).putExtra("cid", "11");
		QunzuAllListActivity all = Robolectric.buildActivity(QunzuAllListActivity.class, byType).setup().get();
		final XListView list = (XListView) all.findViewById(R.id.qunzu_all_listview);
		// Type "11" has 7 groups, each checked against its groups row.
		waitUntil(() -> rows(list).getCount() == 7);
		for (int i = 0; i < 7; i++) {
			assertEquals("11", Backend.find("groups", "id", ((QunZuWoDeModel) rows(list).getItem(i)).getId()).get("cid").getAsString());
		}
		// joining opens the group
		assertEquals("道外宝妈互助群", name(list, 3));
		// From this list a join opens the group's page, here group 13.
		row(list, 3).findViewById(R.id.qunzu_tuijian_list_add).performClick();
		final Intent[] opened = new Intent[1];
		// The intent is kept in a one-element array because the lambda cannot assign a local
		// variable.
		waitUntil(() -> (opened[0] = nextStarted()) != null);
		assertEquals(QunZuQuanZiActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals("13", ((QunZuWoDeModel) opened[0].getSerializableExtra("model")).getId());

		QunzuJiazActivity every = Robolectric.buildActivity(QunzuJiazActivity.class).setup().get();
		final XListView list2 = (XListView) every.findViewById(R.id.qunzu_all_listview);
		waitUntil(() -> rows(list2).getCount() == 10);
		loadMore(list2);
		waitUntil(() -> rows(list2).getCount() == 20);
		// The 20th row equals the 20th groups row, so this list keeps table order across pages.
		assertEquals(Backend.table("groups").get(19).get("name").getAsString(), name(list2, 19));
	}

	@Test
	public void typePickerReturnsTheSecondLevelType() {
		// The picker needs no signed-in user.
		QunzuTypeActivity picker = Robolectric.buildActivity(QunzuTypeActivity.class).setup().get();
		final ListView first = (ListView) picker.findViewById(R.id.qunzu_type_first);
		final ListView second = (ListView) picker.findViewById(R.id.qunzu_type_second);
		// Before any click, the second list shows the 2 children of the first-level item at index
		// 0.
		waitUntil(() -> first.getAdapter().getCount() == 3 && second.getAdapter().getCount() == 2);
		// Choosing first-level index 1 swaps the second list to that type's children.
		shadowOf(first).performItemClick(1);
		assertEquals("学习辅导", ((QunzuTypeSecond) second.getAdapter().getItem(0)).getTitle());
		shadowOf(second).performItemClick(1);
		// Choosing a second-level item finishes the picker with 102, the type title and its cid
		// under "cid1".
		assertEquals(102, shadowOf(picker).getResultCode());
		assertEquals("兴趣特长", shadowOf(picker).getResultIntent().getStringExtra("type"));
		assertEquals("22", shadowOf(picker).getResultIntent().getStringExtra("cid1"));
	}

	@Test
	public void searchWithoutUserOrDeviceIdSendsToLogin() {
		QunzuShousuoActivity search = Robolectric.buildActivity(QunzuShousuoActivity.class).setup().get();
		// With no user signed in, pressing search sends the user to the login screen.
		search.findViewById(R.id.qunzu_search_search).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
