package com.brameria.grow.kecheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small steps the course-area tests share: start a screen, tap a row, a popup row, the top bar. */
final class Screens {

	private Screens() {
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
	}

	/** Rows of a list without its header and footer. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Data row i of a list. */
	@SuppressWarnings("unchecked")
	static <T> T item(ListView list, int i) {
		return (T) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	/** Taps data row i of a list (XListView rows count from 1, after the header). */
	static void tap(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the list's "查看更多" footer (the next page). */
	static void more(ListView list) {
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	/** The content of the popup shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The top bar's right button. */
	static void topRight(Activity activity, int topbarId) {
		((ViewGroup) activity.findViewById(topbarId)).getChildAt(1).performClick();
	}
}
