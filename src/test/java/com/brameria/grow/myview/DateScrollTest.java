/*
 * Checks the horizontal tab strip inside an activity. Setting a list of titles builds one tab per
 * title, with the selected tab's text white and the others black. Clicks report their position to
 * the listener, and setIndex moves the highlight.
 */
package com.brameria.grow.myview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.grow.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The category tabs of the story screen. */
@RunWith(AppTestRunner.class)
public class DateScrollTest {

	/**
	 * Reaches a title through the strip's nesting: the scroll view's single LinearLayout holds one
	 * group per tab, and each group's first child is the TextView.
	 */
	private static TextView text(DateScroll scroll, int i) {
		LinearLayout main = (LinearLayout) scroll.getChildAt(0);
		return (TextView) ((ViewGroup) main.getChildAt(i)).getChildAt(0);
	}

	@Test
	public void showsTheItemsHighlightsTheChosenOneAndReportsClicks() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DateScroll scroll = new DateScroll(activity);
		final List<Integer> clicked = new ArrayList<Integer>();
		scroll.setOnScrollItemClickListener(new DateScroll.OnScrollItemClickListener() {
			@Override
			public void onScrollItemClick(int position) {
				clicked.add(position);
			}
		});
		scroll.setDate(new ArrayList<String>(Arrays.asList("童话", "寓言", "成语")));

		assertEquals(3, ((LinearLayout) scroll.getChildAt(0)).getChildCount());
		assertEquals("寓言", text(scroll, 1).getText().toString());
		assertEquals(Color.WHITE, text(scroll, 0).getCurrentTextColor());
		assertEquals(Color.BLACK, text(scroll, 2).getCurrentTextColor());

		((LinearLayout) scroll.getChildAt(0)).getChildAt(2).performClick();
		// The click is reported as position 2; the highlight is checked only after setIndex, not
		// after the click.
		assertEquals(Arrays.asList(2), clicked);

		scroll.setIndex(2);
		assertEquals(Color.BLACK, text(scroll, 0).getCurrentTextColor());
		assertEquals(Color.WHITE, text(scroll, 2).getCurrentTextColor());
		((LinearLayout) scroll.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(Arrays.asList(2, 0), clicked);
	}
}
