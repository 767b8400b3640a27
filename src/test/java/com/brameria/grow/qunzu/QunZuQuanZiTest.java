/*
 * Exercises a group's page and the screens it opens: post lists with load-more, category tags, the
 * dist list sorted from the filter screen, post search, the introduction and admin screens, the
 * member lists, and refused requests. A page is reached either by clicking through from the groups
 * tab or through openGroup, which builds it directly with a QunZuWoDeModel under the "model"
 * extra. Child screens are started from the intents the page queued, and results are handed back
 * with receiveResult. Assertions compare the shown rows with the posts, group_members and contacts
 * tables.
 */
package com.brameria.grow.qunzu;

import static com.brameria.grow.qunzu.QunZuActivityTest.loadMore;
import static com.brameria.grow.qunzu.QunZuActivityTest.row;
import static com.brameria.grow.qunzu.QunZuActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.activity.QunZuActivity;
import com.brameria.grow.qunzu.activity.QunZuChengYuanActivity;
import com.brameria.grow.qunzu.activity.QunZuGuanLiYuanActivity;
import com.brameria.grow.qunzu.activity.QunZuJianJieActivity;
import com.brameria.grow.qunzu.activity.QunZuJieShaoActivity;
import com.brameria.grow.qunzu.activity.QunZuQuanZiActivity;
import com.brameria.grow.qunzu.activity.QunzuMomentActivity;
import com.brameria.grow.qunzu.activity.QunzuShaixuanActivity;
import com.brameria.grow.qunzu.activity.TieziSearchActivity;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.QunzuMoment;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.FlowLayout;
import com.brameria.grow.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** A group's page: posts (newest, tags, dist, order, search), introduction, admin, members. */
public class QunZuQuanZiTest extends AppTestBase {

	/**
	 * The group page under test, set either by openGroup or by the click-through in the first
	 * test.
	 */
	private QunZuQuanZiActivity page;

	/**
	 * Consumes the next queued intent, checks it targets the expected class, and builds that
	 * screen from it.
	 */
	private <T extends Activity> T started(Class<T> type) {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void openGroup(String gid) {
		QunZuWoDeModel model = new QunZuWoDeModel();
		model.setId(gid);
		// Backend.find returns null for an unknown id, so the gid must be a seeded group or this
		// line throws.
		model.setName(Backend.find("groups", "id", gid).get("name").getAsString());
		page = Robolectric.buildActivity(QunZuQuanZiActivity.class, new Intent(app, QunZuQuanZiActivity.class)
				.putExtra("model", model)).setup().get();
	}

	private static QunZuQuanZiDataModel post(XListView list, int i) {
		return (QunZuQuanZiDataModel) rows(list).getItem(i);
	}

	@Test
	public void postsByTagDistOrderAndSearch() {
		signIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(3);
		QunZuActivity qunzu = (QunZuActivity) main.getLocalActivityManager().getActivity("4");
		qunzu.findViewById(R.id.qunzu_all).performClick();
		final ListView groups = (ListView) qunzu.findViewById(R.id.qunzu_type_second);
		waitUntil(() -> groups.getAdapter().getCount() > 0);
		// Drains the intents started so far, so started below sees the group page opened by the
		// item click.
		while (nextStarted() != null) {
		}
		shadowOf(groups).performItemClick(0);
		page = started(QunZuQuanZiActivity.class);

		final XListView news = (XListView) page.findViewById(R.id.qunzu_quanzi_news);
		waitUntil(() -> rows(news).getCount() == 10);
		assertEquals("群友线下聚会通知", post(news, 0).getTitle());
		loadMore(news);
		// The second page brings the newest list from 10 to 20 rows.
		waitUntil(() -> rows(news).getCount() == 20);
		// the group's category tags, from the type tree the tab handed on, filter the newest list
		FlowLayout tags = (FlowLayout) page.findViewById(R.id.qunzu_quanzi_flowlayout);
		// The tags come from the type tree the tab handed on; child 0 is the all tag, so child 1
		// is the first category.
		assertEquals("全部 经验分享 求助问答 活动通知", text(tags));
		tags.getChildAt(1).performClick();
		waitUntil(() -> rows(news).getCount() == 9);
		// Each of the 9 filtered posts is checked against its posts row, all in category "11".
		for (int i = 0; i < 9; i++) {
			assertEquals("11", Backend.find("posts", "id", post(news, i).getId()).get("cid").getAsString());
		}

		page.findViewById(R.id.qunzu_quanzi_jinghua).performClick();
		final XListView dist = (XListView) page.findViewById(R.id.qunzu_quanzi_dist);
		waitUntil(() -> rows(dist).getCount() == 10);
		loadMore(dist);
		// The dist list holds 13 posts: a full page of 10 plus 3.
		waitUntil(() -> rows(dist).getCount() == 13);
		// the filter screen: most read first
		page.findViewById(R.id.qunzu_quanzi_all).performClick();
		// Peeks at the request before started consumes it, so the filter result can be matched to
		// it.
		Intent filterRequest = shadowOf(page).peekNextStartedActivityForResult().intent;
		QunzuShaixuanActivity filter = started(QunzuShaixuanActivity.class);
		ListView orders = (ListView) filter.findViewById(R.id.shaixuan_type_list);
		assertEquals(4, orders.getAdapter().getCount());
		// Of the four orders, index 3 is expected to sort by view count, highest first, with 192
		// on top.
		shadowOf(orders).performItemClick(3);
		shadowOf(page).receiveResult(filterRequest, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		waitUntil(() -> rows(dist).getCount() == 10 && post(dist, 0).getViewcount().equals("192"));
		for (int i = 1; i < 10; i++) {
			// Compares each neighbouring pair as parsed integers, since comparing the strings
			// would order "9" above "10".
			assertTrue(Integer.parseInt(post(dist, i - 1).getViewcount()) >= Integer.parseInt(post(dist, i).getViewcount()));
		}

		page.findViewById(R.id.qunzu_quanzi_sousuo).performClick();
		TieziSearchActivity search = started(TieziSearchActivity.class);
		final XListView found = (XListView) search.findViewById(R.id.tiezi_search_listview);
		((EditText) search.findViewById(R.id.tiezi_search_edit)).setText("宝宝");
		search.findViewById(R.id.tiezi_search_search).performClick();
		// A word search returns 6 posts; an empty word then lists all posts a page at a time.
		waitUntil(() -> rows(found).getCount() == 6);
		((EditText) search.findViewById(R.id.tiezi_search_edit)).setText("");
		search.findViewById(R.id.tiezi_search_search).performClick();
		waitUntil(() -> rows(found).getCount() == 10);
		loadMore(found);
		waitUntil(() -> rows(found).getCount() == 20);
	}

	/**
	 * Joins the children's texts with single spaces; every child must be a TextView or the cast
	 * throws.
	 */
	private static String text(ViewGroup group) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			sb.append(i > 0 ? " " : "").append(((TextView) group.getChildAt(i)).getText());
		}
		return sb.toString();
	}

	@Test
	public void introductionAndAdmin() {
		// User 2 is a member of group 1 but not its admin.
		signIn("2");
		openGroup("1");
		page.findViewById(R.id.qunzu_quanzi_list_imgview).performClick();
		final QunZuJieShaoActivity about = started(QunZuJieShaoActivity.class);
		final TextView name = (TextView) about.findViewById(R.id.qunzu_jianjie_name);
		waitUntil(() -> name.getText().toString().equals("南岗宝妈早教交流群"));
		// 15 members, the same count of group_members rows for group 1 that the refusal test
		// checks.
		assertEquals("15", ((TextView) about.findViewById(R.id.qunzu_jianjie_member_count)).getText().toString());
		assertEquals("早期教育", ((TextView) about.findViewById(R.id.qunzu_jianjie_type)).getText().toString());
		about.findViewById(R.id.qunzu_jieshao_jianjie).performClick();
		QunZuJianJieActivity intro = started(QunZuJianJieActivity.class);
		assertEquals("南岗宝妈早教交流群，欢迎家长们在这里交流育儿心得、分享活动信息。",
				((TextView) intro.findViewById(R.id.qunzu_jianjie_content)).getText().toString());
		about.findViewById(R.id.qunzu_jieshao_guanliyuan).performClick();
		QunZuGuanLiYuanActivity admin = started(QunZuGuanLiYuanActivity.class);
		final TextView adminName = (TextView) admin.findViewById(R.id.qunzu_louzhu_name);
		waitUntil(() -> adminName.getText().toString().equals("小明妈妈"));
		assertEquals("女", ((TextView) admin.findViewById(R.id.qunzu_louzhu_sex)).getText().toString());
		assertEquals("13800000001", ((TextView) admin.findViewById(R.id.qunzu_louzhu_account)).getText().toString());
	}

	@Test
	public void membersRemovedByTheAdminAndAddedAsContacts() {
		signIn("1");
		// Clears user 1's contacts, so the contact added below is the only one and sits at index
		// 0.
		Backend.table("contacts").removeAll(Backend.where("contacts", "uid", "1"));
		openGroup("1");
		page.findViewById(R.id.qunzu_quanzi_jiahaoyou).performClick();
		QunzuMomentActivity members = started(QunzuMomentActivity.class);
		final XListView list = (XListView) members.findViewById(R.id.moment_list);
		waitUntil(() -> rows(list).getCount() == 10);
		assertEquals("管理员", ((QunzuMoment) rows(list).getItem(0)).getUsergroup());
		loadMore(list);
		// Group 1 has 15 members: a page of 10 plus 5.
		waitUntil(() -> rows(list).getCount() == 15);
		// user 2 becomes a contact; a seeded member leaves the group
		assertEquals("乐乐爸爸", ((QunzuMoment) rows(list).getItem(1)).getName());
		row(list, 1).findViewById(R.id.moment_list_item_add).performClick();
		waitUntil(() -> "添加成功".equals(lastToast()));
		assertEquals("2", Backend.where("contacts", "uid", "1").get(0).get("fid").getAsString());
		// The uid is read before the click, because the list reloads afterwards and row 14 no
		// longer exists.
		String leaving = ((QunzuMoment) rows(list).getItem(14)).getUid();
		row(list, 14).findViewById(R.id.moment_list_item_del).performClick();
		waitUntil(() -> "已移出群组".equals(lastToast()));
		// After a removal the list reloads to its first page of 10, and the table drops from 15 to
		// 14 rows.
		waitUntil(() -> rows(list).getCount() == 10);
		assertEquals(14, Backend.where("group_members", "gid", "1").size());
		assertTrue(Backend.where("group_members", "gid", "1").stream().noneMatch(m -> m.get("uid").getAsString().equals(leaving)));

		// the other member list, started by the host with the gid under the key it reads
		QunZuChengYuanActivity other = Robolectric.buildActivity(QunZuChengYuanActivity.class,
				new Intent(app, QunZuChengYuanActivity.class).putExtra("", "1")).setup().get();
		final ListView list2 = (ListView) other.findViewById(R.id.qunzu_chengyuan_listview);
		// The adapter may still be null until the data arrives, so it is checked before its count.
		waitUntil(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 5);
		// Row 4 is the last of the 5 shown; removing that member takes group 1 from 14 to 13 rows.
		list2.getAdapter().getView(4, null, list2).findViewById(R.id.qunzu_chengyuan_list_item_wode_shanchu).performClick();
		waitUntil(() -> Backend.where("group_members", "gid", "1").size() == 13);
	}

	@Test
	public void refusedRequestsAndSignedOutUser() {
		// a member who is not the admin may not remove anyone
		signIn("2");
		openGroup("1");
		page.findViewById(R.id.qunzu_quanzi_jiahaoyou).performClick();
		QunzuMomentActivity members = started(QunzuMomentActivity.class);
		final XListView list = (XListView) members.findViewById(R.id.moment_list);
		waitUntil(() -> rows(list).getCount() == 10);
		// A non-admin's remove is refused and the group keeps all 15 members.
		row(list, 5).findViewById(R.id.moment_list_item_del).performClick();
		waitUntil(() -> "只有管理员可以移除成员".equals(lastToast()));
		assertEquals(15, Backend.where("group_members", "gid", "1").size());
		// joining twice and the admin leaving are refused by the server
		page.findViewById(R.id.qunzu_quanzi_jia).performClick();
		waitUntil(() -> "您已经加入该群组".equals(lastToast()));
		// Switches to the admin on the same page; the admin's leave is refused as well.
		signIn("1");
		page.findViewById(R.id.qunzu_quanzi_jian_view).performClick();
		waitUntil(() -> "管理员只能删除群组".equals(lastToast()));
		// a token the server no longer knows signs the user out
		app.getSharedPreferences("user", 0).edit().putString("oauth_token", "stale").commit();
		page.findViewById(R.id.qunzu_quanzi_jia).performClick();
		final Intent[] login = new Intent[1];
		// The lambda stores the intent in a one-element array because it cannot assign a local
		// variable.
		waitUntil(() -> (login[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
		assertEquals("", SPHelper.getUId());

		openGroup("2");
		// Drains the intents left from the earlier requests before the signed-out clicks.
		while (nextStarted() != null) {
		}
		((ViewGroup) page.findViewById(R.id.topbar)).getChildAt(1).performClick();
		// Signed out, both the top bar's second child and the join button send the user to login.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		page.findViewById(R.id.qunzu_quanzi_jia).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void answersAfterLeavingTheGroupAreDropped() {
		signIn("1");
		QunZuWoDeModel model = new QunZuWoDeModel();
		model.setId("1");
		// The model carries only the id; the page still loads from it.
		ActivityController<QunZuQuanZiActivity> group = Robolectric.buildActivity(QunZuQuanZiActivity.class,
				new Intent(app, QunZuQuanZiActivity.class).putExtra("model", model)).setup();
		// the page is left while the dist list loads: its answer reaches the destroyed page
		group.get().findViewById(R.id.qunzu_quanzi_jinghua).performClick();
		group.pause().stop().destroy();
		// The test has no assertion: it passes as long as delivering the answer to the destroyed
		// page throws nothing.
		answerRequestsInFlight();
	}
}
