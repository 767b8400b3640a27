/*
 * Tests of the ShaixuanWindow popup. It lists maps carrying a "title" and an "expend" key, and
 * reports taps through onObjectClick. show(anchor, 200) creates window.pw, whose content view is a
 * ListView. The static StaticVar.issplit decides whether a title such as "语文(12)" is split into a
 * name and a count. setOpen(true) makes the first tap keep the popup open.
 */
package com.brameria.grow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestRunner;
import com.brameria.grow.R;
import com.brameria.grow.constant.StaticVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The filter popup of the course, requirement and posting screens. */
@RunWith(AppTestRunner.class)
public class ShaixuanWindowTest {

	private Activity activity;
	private Button anchor;
	private ShaixuanWindow window;
	/**
	 * Only onObjectClick positions are recorded, because onItemClick is left empty.
	 */
	private final List<Integer> clicks = new ArrayList<Integer>();

	private static HashMap<String, String> item(String title, String expend) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		// An "expend" of "yes" shows the next-level icon on the row, and "no" leaves the icon
		// invisible.
		map.put("expend", expend);
		return map;
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		anchor = new Button(activity);
		activity.setContentView(anchor);
		window = new ShaixuanWindow(activity);
		window.setListener(new PullWindow.OnMyItemClickListener() {
			@Override
			public void onItemClick(int position, List<String> list) {
			}

			@Override
			public void onObjectClick(int position) {
				clicks.add(position);
			}
		});
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		list.add(item("语文(12)", "no"));
		list.add(item("数学(3)", "yes"));
		window.setList(list);
	}

	@After
	public void tearDown() {
		// The flag is static and outlives the test instance, so it is reset here; otherwise the
		// split would carry into later tests.
		StaticVar.issplit = false;
	}

	private ListView shownList() {
		return (ListView) window.pw.getContentView();
	}

	private View row(int position) {
		ListView lv = shownList();
		ListAdapter adapter = lv.getAdapter();
		// With a null convertView each call inflates a new row, so the checks read freshly bound
		// views.
		return adapter.getView(position, null, lv);
	}

	@Test
	public void showsEachTitleWithItsCountAndTheNextLevelMark() {
		StaticVar.issplit = true;
		window.show(anchor, 200);
		assertTrue(window.pw.isShowing());
		assertEquals(2, shownList().getAdapter().getCount());

		View first = row(0);
		assertEquals("语文", ((TextView) first.findViewById(R.id.tv)).getText().toString());
		// With splitting on, "语文(12)" becomes "语文" in tv and "(12)" in count.
		assertEquals("(12)", ((TextView) first.findViewById(R.id.count)).getText().toString());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.pw_expend_icon).getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.pw_expend_icon).getVisibility());
	}

	@Test
	public void withoutSplitTheWholeTitleShows() {
		window.show(anchor, 200);
		View first = row(0);
		assertEquals("语文(12)", ((TextView) first.findViewById(R.id.tv)).getText().toString());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.count).getVisibility());
	}

	@Test
	public void aClickReportsThePositionAndCloses() {
		window.show(anchor, 200);
		// Tapping row 1 reports position 1 once and dismisses the popup.
		shownList().performItemClick(row(1), 1, 1);
		assertEquals(1, clicks.size());
		assertEquals(Integer.valueOf(1), clicks.get(0));
		assertFalse(window.pw.isShowing());
	}

	@Test
	public void whenOpenTheFirstClickKeepsThePopup() {
		window.setOpen(true);
		window.show(anchor, 200);
		// In open mode the first tap leaves the popup showing and the second closes it. Both taps
		// reach the listener, giving two clicks.
		shownList().performItemClick(row(0), 0, 0);
		assertTrue(window.pw.isShowing());
		shownList().performItemClick(row(0), 0, 0);
		assertFalse(window.pw.isShowing());
		assertEquals(2, clicks.size());
	}

	@Test
	public void anEmptyListShowsNothing() {
		window.setList(new ArrayList<HashMap<String, String>>());
		window.show(anchor, 200);
		// With no rows, show() never creates the popup, so pw stays null.
		assertEquals(null, window.pw);
	}
}
