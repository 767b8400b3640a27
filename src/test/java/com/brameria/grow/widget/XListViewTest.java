/*
 * Tests of XListView used with five string rows, pull-to-refresh and load-more both on, and a
 * listener that counts onRefresh and onLoadMore calls. layout() runs the tasks posted to the main
 * looper, then measures and lays the list out at 480×800, so that header and footer text is in
 * place before findText looks for it. drag() plays a down–move–up gesture and lays the list out
 * again. The last test uses XListViewInScrollView, which lays out every row at once.
 */
package com.brameria.grow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brameria.grow.AppTestRunner;
import com.brameria.grow.myview.XListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** XListView used the way the list screens use it: paged data, refresh and load-more callbacks. */
@RunWith(AppTestRunner.class)
public class XListViewTest {

	private Activity activity;
	private XListView listView;
	private final List<String> data = new ArrayList<String>();
	/**
	 * JUnit creates a new instance for each test, so both counters start at 0.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int i = 0; i < 5; i++) {
			data.add("row " + i);
		}
		listView = new XListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data));
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		// The 480×800 size matches the sizes layout() uses.
		activity.setContentView(listView, new FrameLayout.LayoutParams(480, 800));
		layout();
	}

	private void layout() {
		// Posted tasks run before measuring, so views that the list changes through posts are
		// settled first.
		shadowOf(Looper.getMainLooper()).idle();
		listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 800);
	}

	private static TextView findText(View view, String text) {
		// contentEquals compares the shown characters. The search is depth-first and returns the
		// first match in child order.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The footer row that the user taps for the next page. */
	private View footer() {
		// The "查看更多" label sits inside the tappable footer row, so its parent is taken. If the
		// label is not found, findText returns null and getParent throws.
		return (View) findText(listView, "查看更多").getParent();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// There are ten equal steps. For a drag from 100 to 500 each step moves 40 px: 140,
			// 180, and so on up to 500.
			float y = fromY + (toY - fromY) * i / 10;
			// Moves are 10 ms apart, and the up event follows at 200 ms.
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
		layout();
	}

	@Test
	public void dataRowsStartAtPositionOneBehindTheRefreshHeader() {
		// The screens open data.get(position - 1) on a click.
		assertEquals("row 0", listView.getItemAtPosition(1));
		// Row 4 sits at position 5, one past its data index.
		assertEquals("row 4", listView.getItemAtPosition(5));
		// Five data rows plus the refresh header and the load-more footer give 7.
		assertEquals(data.size() + 2, listView.getCount());
	}

	@Test
	public void tappingTheFooterLoadsTheNextPageOnceUntilStopLoadMore() {
		View footer = footer();
		footer.performClick();
		assertEquals(1, loads);
		// After the tap the footer switches to its loading text.
		assertTrue(findText(listView, "正在加载...") != null);
		footer.performClick();
		// A second tap while loading does not call onLoadMore again.
		assertEquals(1, loads);

		// The screen appends the page it got and stops the footer.
		data.add("row 5");
		((ArrayAdapter<?>) ((android.widget.HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter())
				.notifyDataSetChanged();
		// getAdapter() returns the HeaderViewListAdapter wrapper, so the ArrayAdapter is reached
		// through getWrappedAdapter to announce the new row. stopLoadMore then resets the footer,
		// so the next tap loads again and the count reaches 2.
		listView.stopLoadMore();
		layout();
		footer().performClick();
		assertEquals(2, loads);
		assertEquals(0, refreshes);
	}

	@Test
	public void noLoadMoreOnceTheScreenTurnsItOff() {
		View footer = footer();
		listView.setPullLoadEnable(false);
		assertEquals(View.GONE, footer.getVisibility());
		footer.performClick();
		assertEquals(0, loads);
	}

	@Test
	public void pullingDownFarEnoughAtTheTopRefreshes() {
		// A 30 px pull does not refresh, and the 400 px pull in the next step does.
		drag(100, 130);
		assertEquals("a short pull springs back", 0, refreshes);

		drag(100, 500);
		assertEquals(1, refreshes);
		assertTrue(findText(listView, "正在刷新...") != null);
		// A tap on the footer while the refresh runs does not start a second load.
		footer().performClick();
		// While the refresh runs, a footer tap starts no load.
		assertEquals(0, loads);

		// Only after stopRefresh does a further pull refresh again.
		listView.stopRefresh();
		drag(100, 500);
		assertEquals(2, refreshes);
	}

	@Test
	public void noRefreshWhenTurnedOff() {
		// With refresh off, even the long pull starts no refresh.
		listView.setPullRefreshEnable(false);
		drag(100, 500);
		assertEquals(0, refreshes);
	}

	@Test
	public void inAScrollViewItShowsEveryRowAndTheScreensHeaderSitsAtPositionOne() {
		XListViewInScrollView inScroll = new XListViewInScrollView(activity);
		TextView head = new TextView(activity);
		head.setText("老师");
		inScroll.addHeaderView(head);
		inScroll.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data));
		inScroll.setPullLoadEnable(false);
		// KechengDetailActivity and OrganDetailActivity open teachers.get(position - 2).
		assertEquals("row 0", inScroll.getItemAtPosition(2));

		// An UNSPECIFIED height lets the list measure itself at its full content height.
		inScroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		inScroll.layout(0, 0, 480, inScroll.getMeasuredHeight());
		// Every row is laid out at once: refresh header, the screen's header, then all 5 rows.
		assertEquals(data.size() + 1, inScroll.getLastVisiblePosition());
		// Position 6 being the last visible one means positions 0 to 6 are all laid out: the
		// refresh header, the screen's header, and the five rows. Seven children match those
		// positions.
		assertEquals(data.size() + 2, inScroll.getChildCount());
	}
}
