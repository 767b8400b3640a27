/*
 * Checks the course finder and the course search against the courses table: paging with the
 * footer, filters, sorting, nearest first, type choice and the no-match message. The static
 * helpers read shown rows back through the Backend. all tests that every shown course has one
 * field value, value reads a numeric field or a row's distance, and ordered walks neighbouring
 * rows to test an order. Screens that hand back a choice are started on the Intent the finder
 * launched. Their result is fed back with receiveResult, so the finder reloads as it would after a
 * real return.
 */
package com.brameria.grow.kecheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.activity.KechengFindActivity;
import com.brameria.grow.kecheng.activity.KechengFindMainActivity;
import com.brameria.grow.kecheng.activity.KechengSearchActivity;
import com.brameria.grow.kecheng.activity.KechengShaixuanActivity;
import com.brameria.grow.kecheng.activity.KechengTypeActivity;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.util.LocationSPHelper;

import org.junit.Test;

import backend.Backend;

public class CourseFindTest extends CoursesTestBase {

	/**
	 * Returns false at the first row whose course field differs; an empty list is also false, so a
	 * wait cannot pass before any row has loaded.
	 */
	private static boolean all(ListView list, String field, String value) {
		for (int i = 0; i < rows(list).getCount(); i++) {
			if (!value.equals(course(rows(list).getItem(i), field))) {
				return false;
			}
		}
		return rows(list).getCount() > 0;
	}

	private static double value(ListView list, int i, String field) {
		Kecheng row = (Kecheng) rows(list).getItem(i);
		// Distance comes from the list's own Kecheng; every other field is read from the course's
		// table row and parsed as a double.
		return "distance".equals(field) ? row.getDistance() : Double.parseDouble(course(row, field));
	}

	/**
	 * sign 1 means non-decreasing and -1 non-increasing; equal neighbours pass either way, since
	 * signum of 0 matches neither. Example: prices 80, 80, 60 pass for -1 and fail for 1 at the
	 * step from 80 to 60.
	 */
	private static boolean ordered(ListView list, String field, int sign) {
		for (int i = 1; i < rows(list).getCount(); i++) {
			double a = value(list, i - 1, field);
			double b = value(list, i, field);
			if (Math.signum(b - a) == -sign) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void findPagesAndEveryTabReloadsFromPageOne() {
		LocationSPHelper.setLocation(45.75, 126.65);
		final KechengFindActivity find = start(KechengFindActivity.class, null);
		final ListView list = (ListView) find.findViewById(R.id.kecheng_find_listview);
		// Pages hold 10 rows: two loadMore taps give 20 and then 24, once the last page brings the
		// remaining 4.
		waitUntil(() -> rows(list).getCount() == 10);
		loadMore(list);
		waitUntil(() -> rows(list).getCount() == 20);
		loadMore(list);
		waitUntil(() -> rows(list).getCount() == 24);
		// course 508 has no price: a row that showed another course shows none for it
		int i508 = 0;
		while (!"508".equals(((Kecheng) rows(list).getItem(i508)).getId())) {
			i508++;
		}
		// A row view first bound to another course is reused for 508, so a price left over from
		// that course would show.
		View row = rows(list).getView(i508 == 0 ? 1 : 0, null, list);
		rows(list).getView(i508, row, list);
		// The price must be cleared to empty rather than kept from the earlier course.
		assertEquals("", ((TextView) row.findViewById(R.id.kecheng_find_list_item_price)).getText().toString());

		// filter without choices: courses with a coupon; with choices: the class mode picked
		find.findViewById(R.id.kecheng_find_select).performClick();
		// Popup row 1 filters to courses whose verified field is 1 and reloads page one.
		tapPopup(1);
		waitUntil(() -> rows(list).getCount() == 10 && all(list, "verified", "1"));
		find.findViewById(R.id.kecheng_find_select).performClick();
		tapPopup(2);
		Intent pick = nextStarted();
		KechengShaixuanActivity mode = start(KechengShaixuanActivity.class, pick);
		tap((ListView) mode.findViewById(R.id.shaixuan_type_list), 0);
		assertEquals(302, shadowOf(mode).getResultCode());
		// receiveResult hands the picked mode to the finder, which reloads with class_mode 0 and
		// gets 5 courses.
		shadowOf(find).receiveResult(pick, 302, shadowOf(mode).getResultIntent());
		waitUntil(() -> rows(list).getCount() == 5 && all(list, "class_mode", "0"));

		find.findViewById(R.id.kecheng_find_sort).performClick();
		tapPopup(2);
		// Sort option 2 orders by price from high to low; the !ordered(1) part makes sure the
		// prices are not all equal.
		waitUntil(() -> ordered(list, "price", -1) && !ordered(list, "price", 1));
		find.findViewById(R.id.kecheng_find_near).performClick();
		// Near replaces the price order with distance order, nearest first, from the location set
		// at the start.
		waitUntil(() -> !ordered(list, "price", -1));
		assertTrue(ordered(list, "distance", 1));

		// type: the third level picked in the three columns
		find.findViewById(R.id.kecheng_find_type).performClick();
		pick = nextStarted();
		KechengTypeActivity type = start(KechengTypeActivity.class, pick);
		tap((ListView) type.findViewById(R.id.kecheng_type_third), 0);
		assertEquals("钢琴", shadowOf(type).getResultIntent().getStringExtra("type3"));
		// The type screen returns 202 with type3 钢琴, picked from the third column.
		shadowOf(find).receiveResult(pick, 202, shadowOf(type).getResultIntent());
		waitUntil(() -> all(list, "courcethird", "钢琴"));
		// The class-mode filter chosen earlier still holds after the type is applied.
		assertTrue(all(list, "class_mode", "0"));
		// Tap position 1 is data row 0, because the list has one header row.
		tap(list, 1);
		Intent detail = nextStarted();
		assertEquals(KechengDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((Kecheng) rows(list).getItem(0)).getId(), ((Kecheng) detail.getSerializableExtra("kecheng")).getId());

		// a new visit starts with no type chosen
		final ListView again = (ListView) start(KechengFindActivity.class, null).findViewById(R.id.kecheng_find_listview);
		// Ten rows means that neither the class-mode filter, which gave 5, nor the type carried
		// over.
		waitUntil(() -> rows(again).getCount() == 10);

		KechengFindMainActivity main = start(KechengFindMainActivity.class, null);
		// The main finder screen's content holds a single view.
		assertEquals(1, ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
		assertTrue(main.onCreateOptionsMenu(new PopupMenu(main, list).getMenu()));
	}

	@Test
	public void searchFindsTitlesByWordPagedAndSaysWhenNothingMatches() {
		KechengSearchActivity search = start(KechengSearchActivity.class, null);
		final ListView list = (ListView) search.findViewById(R.id.kecheng_search_listview);
		EditText word = (EditText) search.findViewById(R.id.kecheng_search_edit);
		word.setText("钢琴");
		search.findViewById(R.id.kecheng_search_search).performClick();
		// 钢琴 matches three titles.
		waitUntil(() -> rows(list).getCount() == 3);
		word.setText("");
		search.findViewById(R.id.kecheng_search_search).performClick();
		// An empty word is not refused: it lists courses in pages of 10.
		waitUntil(() -> rows(list).getCount() == 10);
		loadMore(list);
		waitUntil(() -> rows(list).getCount() == 20);
		// No toast is shown while results are found.
		assertNull(lastToast());
		word.setText("围棋");
		search.findViewById(R.id.kecheng_search_search).performClick();
		waitUntil(() -> rows(list).getCount() == 0);
		// A word with no match empties the list and shows the no-match toast.
		assertEquals("您所搜索的关键词没有相匹配内容，请尝试其他关键词！", lastToast());
	}
}
