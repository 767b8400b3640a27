/*
 * Drives the home search screen: setting a word in the search field asks for counts per category,
 * and a row shows only for categories with hits. Tapping a row starts ShouyeSearchListActivity,
 * whose XListView pages ten rows at a time and opens each item's detail screen. The helpers share
 * the search field set by open, which also signs in as user 1 and stores the city flag before the
 * build. A closed city keeps the course rows hidden even when their counts arrive, and clearing
 * the word hides every row.
 */
package com.brameria.grow.shouye;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kandian.activity.ActionDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceDetailActivity;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.activity.StorageDetailActivity;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kecheng.activity.EvaluDetailActivity;
import com.brameria.grow.kecheng.activity.EventTeacherDetailActivity;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.activity.OrganDetailActivity;
import com.brameria.grow.kecheng.activity.RequirmentDetailActivity;
import com.brameria.grow.qunzu.activity.QunzuTieziDetailActivity;
import com.brameria.grow.shouye.activity.ShouyeSearchActivity;
import com.brameria.grow.shouye.activity.ShouyeSearchListActivity;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Job 2: the home search's counts per category, each category's list and its items. */
@Config(qualifiers = "w360dp-h1600dp")
public class ShouyeSearchTest extends AppTestBase {

	/**
	 * The screen built by open, which every helper reads.
	 */
	private ShouyeSearchActivity search;

	/**
	 * Both the sign-in and the city flag are set before the screen is built.
	 */
	private ShouyeSearchActivity open(boolean cityOpen) {
		signIn("1");
		SPHelper.setCityUseful(cityOpen);
		return search = Robolectric.buildActivity(ShouyeSearchActivity.class).setup().get();
	}

	/**
	 * Setting the text alone starts the search; no button is pressed.
	 */
	private void type(String word) {
		((EditText) search.findViewById(R.id.shouye_search_title_edit)).setText(word);
	}

	/**
	 * Takes a row's view id and is true only while that row is visible.
	 */
	private boolean shown(int row) {
		return search.findViewById(row).getVisibility() == View.VISIBLE;
	}

	private String count(int num) {
		return ((TextView) search.findViewById(num)).getText().toString();
	}

	/** Taps a count row and opens the list it asks for. */
	private ShouyeSearchListActivity openList(int row) {
		// The tap must start the list screen, which is then built from that same intent.
		search.findViewById(row).performClick();
		Intent next = nextStarted();
		assertEquals(ShouyeSearchListActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ShouyeSearchListActivity.class, next).setup().get();
	}

	private static int rows(ListView list) {
		// Subtracts the header and footer views the XListView adds, so 10 means ten data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void tap(ListView list, int i) {
		// i is a data index shifted past the headers; with one header, tap(list, 12) clicks
		// position 13, the item read back with getItem(13).
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void aWordShowsItsCountsAndEachListPagesAndOpensItsItems() {
		open(true);
		type("钢琴");
		// Waits for a course row to appear before reading any counts.
		waitUntil(() -> shown(R.id.shouye_search_kc_2));
		// rows only where something is found
		assertEquals("3", count(R.id.shouye_search_kc_2_num));
		// Counts arrive as text and are compared as strings.
		assertEquals("3", count(R.id.shouye_search_kc_4_num));
		assertEquals("2", count(R.id.shouye_search_qunzu_4_num));
		assertEquals(View.GONE, search.findViewById(R.id.shouye_search_kc_3).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.shouye_search_kandian_2).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.shouye_search_qunzu_3).getVisibility());

		// A new word replaces the old results: the story row appears while the course row from the
		// previous word goes.
		type("孩子");
		waitUntil(() -> shown(R.id.shouye_search_kandian_4) && !shown(R.id.shouye_search_kc_2));
		// 18 stories match, so the list fills 10 rows, then the 8 left.
		assertEquals("18", count(R.id.shouye_search_kandian_4_num));
		ShouyeSearchListActivity stories = openList(R.id.shouye_search_kandian_4);
		XListView list = (XListView) stories.findViewById(R.id.shouye_search_listview);
		waitUntil(() -> rows(list) == 10);
		// Paging is triggered through the list's private listener field, as a scroll to the bottom
		// would.
		ReflectionHelpers.<XListView.IXListViewListener>getField(list, "listener").onLoadMore();
		waitUntil(() -> rows(list) == 18);
		tap(list, 12);
		Intent detail = nextStarted();
		assertEquals(StorageDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent's storage extra must carry the id of the tapped story.
		assertEquals(((Storage) list.getAdapter().getItem(13)).getStory_id(),
				((Storage) detail.getSerializableExtra("storage")).getStory_id());

		// a refresh the server refuses empties the list, and the list is told so: it holds its
		// header and footer only (a list left with the old count throws on its next layout)
		replace("/story", req -> Backend.error(1, "服务器繁忙"));
		// A refresh is started the same way, through the list's listener, against the refusing
		// /story route.
		ReflectionHelpers.<XListView.IXListViewListener>getField(list, "listener").onRefresh();
		waitUntil(() -> "服务器繁忙".equals(lastToast()));
		// The two remaining entries are the header and the footer.
		assertEquals(2, list.getCount());
	}

	@Test
	public void everyCategorysListHoldsItsCountAndOpensItsItems() {
		open(true);
		// Each row holds a word that finds something in that category, the row and count view ids,
		// and the detail screen its first item opens.
		Object[][] categories = {
				{ "钢琴", R.id.shouye_search_kc_2, R.id.shouye_search_kc_2_num, KechengDetailActivity.class },
				{ "哈尔滨", R.id.shouye_search_kc_3, R.id.shouye_search_kc_3_num, OrganDetailActivity.class },
				{ "钢琴", R.id.shouye_search_kc_4, R.id.shouye_search_kc_4_num, EventTeacherDetailActivity.class },
				{ "钢琴", R.id.shouye_search_kc_5, R.id.shouye_search_kc_5_num, EvaluDetailActivity.class },
				{ "钢琴", R.id.shouye_search_kc_6, R.id.shouye_search_kc_6_num, RequirmentDetailActivity.class },
				{ "孩子", R.id.shouye_search_kandian_2, R.id.shouye_search_kandian_2_num, NewsDetailActivity.class },
				{ "孩子", R.id.shouye_search_kandian_3, R.id.shouye_search_kandian_3_num, ExperienceDetailActivity.class },
				{ "亲子", R.id.shouye_search_kandian_5, R.id.shouye_search_kandian_5_num, ActionDetailActivity.class },
				{ "亲子", R.id.shouye_search_qunzu_2, R.id.shouye_search_qunzu_2_num, QunzuTieziDetailActivity.class },
				{ "孩子", R.id.shouye_search_qunzu_3, R.id.shouye_search_qunzu_3_num, QunzuTieziDetailActivity.class },
				{ "钢琴", R.id.shouye_search_qunzu_4, R.id.shouye_search_qunzu_4_num, QunzuTieziDetailActivity.class } };
		for (Object[] c : categories) {
			// Clearing first makes a word equal to the previous one search again, so the wait sees
			// this round's results.
			type("");
			type((String) c[0]);
			int row = (Integer) c[1];
			waitUntil(() -> shown(row));
			// The list's first page must hold the shown count, capped at ten.
			int n = Integer.parseInt(count((Integer) c[2]));
			ShouyeSearchListActivity results = openList(row);
			XListView list = (XListView) results.findViewById(R.id.shouye_search_listview);
			waitUntil(() -> rows(list) == Math.min(n, 10));
			tap(list, 0);
			assertEquals(((Class<?>) c[3]).getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void anEmptyWordAsksNothingAndAClosedCityShowsNoCourses() {
		open(false);
		// With a closed city the course section's first row is hidden from the start.
		assertEquals(View.GONE, search.findViewById(R.id.shouye_search_kc_1).getVisibility());
		type("钢琴");
		// Waiting on a group row shows the word's counts have arrived.
		waitUntil(() -> shown(R.id.shouye_search_qunzu_4));
		// the course counts came too, but stay hidden where the app is not open
		assertEquals(View.GONE, search.findViewById(R.id.shouye_search_kc_2).getVisibility());
		// clearing the word hides the rows
		type("");
		// The group row hides right after the word is cleared, with no wait.
		assertEquals(View.GONE, search.findViewById(R.id.shouye_search_qunzu_4).getVisibility());
	}
}
