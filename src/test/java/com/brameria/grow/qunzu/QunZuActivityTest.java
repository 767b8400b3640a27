/*
 * Drives the groups tab of the main screen with Robolectric against the in-process Backend tables.
 * The tab's lists are read through the adapter that XListView wraps in a HeaderViewListAdapter.
 * Paging is started by calling the list's private load-more listener directly, and membership is
 * read from the group_members table. The public static helpers rows, row and loadMore are also
 * imported by the other group tests. Each test signs in when it needs a user, opens the tab, waits
 * for the asynchronous answers and compares the rows with the backend.
 */
package com.brameria.grow.qunzu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.activity.QunZuActivity;
import com.brameria.grow.qunzu.activity.QunZuQuanZiActivity;
import com.brameria.grow.qunzu.activity.QunzuShousuoActivity;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** The groups tab inside the main screen: my groups, the recommended ones, join, quit, delete. */
public class QunZuActivityTest extends AppTestBase {

	/**
	 * Kept so a test can still reach the main screen's own views, such as the title bar button,
	 * after openTab returns.
	 */
	private MainActivity main;

	/**
	 * Sets up the main screen, discards every intent started during startup, then switches the tab
	 * host to index 3. The tab's activity is looked up in the local activity manager under the id
	 * "4", so the tab index and the id differ by one.
	 */
	private QunZuActivity openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The empty loop drains the queued started intents, so a later nextStarted sees only what
		// the test's own clicks start.
		while (nextStarted() != null) {
		}
		main.getTabHost().setCurrentTab(3);
		return (QunZuActivity) main.getLocalActivityManager().getActivity("4");
	}

	public static ListAdapter rows(XListView list) {
		// Unwrapping drops the header and footer rows, so counts and positions match the data
		// items only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	public static View row(XListView list, int position) {
		// Builds a fresh row view with no convertView, so the click listeners that getView
		// attaches are present and can be clicked.
		return rows(list).getView(position, null, list);
	}

	public static void loadMore(XListView list) {
		// Reads the private field "listener" by reflection and calls onLoadMore, as scrolling to
		// the list's end would, without needing a laid-out list.
		ReflectionHelpers.<XListView.IXListViewListener>getField(list, "listener").onLoadMore();
	}

	/**
	 * Scans every group_members row of the gid and compares uid as a string; returns false when
	 * the group has no rows.
	 */
	private static boolean isMember(String gid, String uid) {
		for (com.google.gson.JsonObject m : Backend.where("group_members", "gid", gid)) {
			if (m.get("uid").getAsString().equals(uid)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void myGroupsJoinQuitAndDelete() {
		signIn("1");
		QunZuActivity qunzu = openTab();
		final XListView mine = (XListView) qunzu.findViewById(R.id.qunzu_listview);
		waitUntil(() -> rows(mine).getCount() == 10);
		// the groups joined last come first; a second page follows
		assertEquals("儿童健康饮食群", ((QunZuWoDeModel) rows(mine).getItem(0)).getName());
		// a load-more the server fails keeps the rows, and the next one asks for the same page
		replace("/group/glist", FAILS);
		// With glist answering FAILS, the delivered load-more answer leaves the count at 10. After
		// the endpoints are restored, the next load-more reaches 12 (10 + 2), which shows it asked
		// for the second page again rather than a third.
		loadMore(mine);
		answerRequestsInFlight();
		assertEquals(10, rows(mine).getCount());
		restoreEndpoints();
		loadMore(mine);
		waitUntil(() -> rows(mine).getCount() == 12);

		// join a recommended group: it opens, and the user is a member
		qunzu.findViewById(R.id.qunzu_tuijian).performClick();
		final XListView recom = (XListView) qunzu.findViewById(R.id.qunzu_tuijian_listview);
		waitUntil(() -> rows(recom).getCount() == 10);
		QunZuWoDeModel first = (QunZuWoDeModel) rows(recom).getItem(0);
		// Precondition: user 1 is not yet in the first recommended group, so the join below is a
		// real change.
		assertTrue(!isMember(first.getId(), "1"));
		row(recom, 0).findViewById(R.id.qunzu_tuijian_list_add).performClick();
		waitUntil(() -> "成功加入该群组".equals(lastToast()));
		assertTrue(isMember(first.getId(), "1"));
		// The join also opens the group's page, and its "model" extra carries the same group id.
		Intent opened = nextStarted();
		assertEquals(QunZuQuanZiActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(first.getId(), ((QunZuWoDeModel) opened.getSerializableExtra("model")).getId());

		// quit a group; an admin may not quit but deletes
		qunzu.findViewById(R.id.qunzu_wode).performClick();
		// Back on my groups, the list reloads to its first page, and the joined group is now first
		// because the latest joins come first.
		waitUntil(() -> rows(mine).getCount() == 10 && ((QunZuWoDeModel) rows(mine).getItem(0)).getId().equals(first.getId()));
		row(mine, 0).findViewById(R.id.qunzu_wode_list_tuichu).performClick();
		waitUntil(() -> "成功退出群组!".equals(lastToast()));
		assertTrue(!isMember(first.getId(), "1"));
		waitUntil(() -> !((QunZuWoDeModel) rows(mine).getItem(0)).getId().equals(first.getId()));
		loadMore(mine);
		waitUntil(() -> rows(mine).getCount() == 12);
		// Index 11 is the last of the 12 rows after the load-more: the group where user 1 is
		// admin, as the next assertion checks.
		int admin = 11;
		assertEquals("1", ((QunZuWoDeModel) rows(mine).getItem(admin)).getIsadmin());
		row(mine, admin).findViewById(R.id.qunzu_wode_list_tuichu).performClick();
		// Checked right after the click with no wait. isMember("1", "1") then shows the membership
		// is unchanged, so this admin row is group 1.
		assertEquals("退出失败，管理员只能删除群组", lastToast());
		assertTrue(isMember("1", "1"));
		row(mine, admin).findViewById(R.id.qunzu_list_item_wode_shanchu).performClick();
		waitUntil(() -> "成功删除群组!".equals(lastToast()));
		// Deleting removes the whole group row, not only the membership.
		assertNull(Backend.find("groups", "id", "1"));
	}

	@Test
	public void closingTheMainScreenReleasesTheTabsReceiver() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().getTabHost().setCurrentTab(3);
		// Drives the lifecycle to destroy, then checks that no registered receiver still listens
		// for the tab's action.
		main.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertTrue(!w.getIntentFilter().hasAction("android.intent.action.qunzu"));
		}
	}

	@Test
	public void signedOutUserIsSentToLoginAndSearchOpens() {
		// No signIn here, so the first intent started by the tab is the login screen.
		openTab();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		while (nextStarted() != null) {
		}
		// The search button sits in the main screen's title bar, so it is found on main and not on
		// the tab.
		main.findViewById(R.id.title_right).performClick();
		assertEquals(QunzuShousuoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
