/*
 * Robolectric tests of the city picker screen. open() builds SortCityActivity, waits for its list
 * adapter, then answers the pending requests so the list is built from both the city list and the
 * hot cities. Rows 0 to 2 are header rows whose grids grid() reaches, and the city rows follow
 * from row 3 on. The tests cover pinyin order, scrolling from the side bar, filtering by typed
 * text, and picking a city. Picking finishes the screen with result code 102, stores the city
 * through SPHelper, and shows the city under history on the next open.
 */
package com.brameria.grow.sortcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.login.model.HotCity;
import com.brameria.grow.util.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SortCityActivityTest extends AppTestBase {

	private SortCityActivity a;
	private ListView list;

	private void open() {
		// Each call replaces a and list, so a second open() in one test drops the earlier
		// activity.
		a = Robolectric.buildActivity(SortCityActivity.class).setup().get();
		list = a.findViewById(R.id.country_lvcountry);
		waitUntil(() -> list.getAdapter() != null);
		// the city list and the hot cities answer separately, and each answer builds the list again
		answerRequestsInFlight();
	}

	private List<String> titles() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row, header rows included, is cast to HotCity, so titles.get(3) is the first
			// real city.
			out.add(((HotCity) list.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	/** The city grid under a header row (0 current, 1 history, 2 hot). */
	private ViewGroup grid(int header) {
		// A null convertView makes the adapter inflate a fresh row on each call. The grid can
		// still be null before its data arrives, which is why the callers wait on grid(n) != null.
		return (ViewGroup) ((ViewGroup) list.getAdapter().getView(header, null, list).findViewById(R.id.sort_item_head)).getChildAt(0);
	}

	@Test
	public void theListIsSortedByPinyinAndAHotCityIsPicked() {
		open();
		List<String> titles = titles();
		// Three header rows plus 37 cities.
		assertEquals(3 + 37, titles.size());
		assertEquals("鞍山市", titles.get(3));
		assertEquals("郑州市", titles.get(titles.size() - 1));
		// Starting from "A" checks that the first city's capital letter is "A" or later, and then
		// that every capital is no smaller than the one before it.
		String last = "A";
		for (int i = 3; i < titles.size(); i++) {
			String capital = ((HotCity) list.getAdapter().getItem(i)).getCapital();
			assertTrue(capital.compareTo(last) >= 0);
			last = capital;
		}
		// touching "H" on the side bar scrolls to the first H city
		SideBar bar = a.findViewById(R.id.sidrbar);
		// The bar is taken as 27 equal bands, and y is the middle of the band at index 7. For
		// example, a height of 540 gives 20 px bands, so y = 150.
		float y = bar.getHeight() * (7 + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		// Advancing the main looper 100 ms lets the scroll that the touch posted run before the
		// position is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals(titles.indexOf("哈尔滨市"), list.getFirstVisiblePosition());

		waitUntil(() -> grid(2) != null);
		TextView beijing = (TextView) grid(2).getChildAt(1);
		assertEquals("北京市", beijing.getText().toString());
		beijing.performClick();
		waitUntil(a::isFinishing);
		// 102 is the result code the screen finishes with after a pick.
		assertEquals(102, shadowOf(a).getResultCode());
		assertEquals("北京市", ((HotCity) shadowOf(a).getResultIntent().getSerializableExtra("city")).getTitle());
		assertEquals("北京市", SPHelper.getCity());
		// A city from the hot grid is flagged usable, while the filtered pick of 广州市 in the next
		// test is stored as not usable.
		assertTrue(SPHelper.getCityUserful());

		// opened again, the city is under the history
		open();
		waitUntil(() -> grid(1) != null);
		assertEquals("北京市", ((TextView) grid(1).getChildAt(0)).getText().toString());
	}

	@Test
	public void typedTextFiltersTheListAndACityNotOpenIsMarked() {
		open();
		((TextView) a.findViewById(R.id.filter_edit)).setText("ha");
		assertEquals("[哈尔滨市, 杭州市]", titles().toString());
		((TextView) a.findViewById(R.id.filter_edit)).setText("广");
		assertEquals("[广州市]", titles().toString());
		// Filtered results carry no header rows, so position 0 is 广州市 itself.
		list.performItemClick(null, 0, 0);
		waitUntil(a::isFinishing);
		assertEquals("广州市", SPHelper.getCity());
		assertFalse(SPHelper.getCityUserful());
	}

	@Test
	public void theCurrentLocationAnswersTheStoredCity() {
		open();
		waitUntil(() -> grid(0) != null);
		grid(0).getChildAt(0).performClick();
		waitUntil(a::isFinishing);
		// The first cell of the current-location grid answers with 哈尔滨市, not with the hot city
		// picked in the other test.
		assertEquals("哈尔滨市", ((HotCity) shadowOf(a).getResultIntent().getSerializableExtra("city")).getTitle());
	}
}
