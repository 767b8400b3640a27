package com.brameria.grow.kecheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.widget.XListView;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** The courses tab's tests: start a screen, read and tap its lists and popups. */
abstract class CoursesTestBase extends AppTestBase {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	<T extends Activity> T startNext(Class<T> type) {
		Intent next = nextStarted();
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	/** The list's own rows (headers and footers left out). */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Taps a row as the user does: its position counts the list's headers. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(0), position, position);
	}

	/** Taps "查看更多" under the list, as the user asks for the next page. */
	static void loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	/** What a pull at the top of the list starts. */
	static void refresh(ListView list) {
		((XListView.IXListViewListener) ReflectionHelpers.getField(list, "listener")).onRefresh();
	}

	/** A field of the course row that a list shows. */
	static String course(Object kecheng, String field) {
		return Backend.find("courses", "id", ((Kecheng) kecheng).getId()).get(field).getAsString();
	}

	/** The favourite of the item (type, id) that the user collected, or null. */
	static JsonObject favourite(String collector, String type, String id) {
		for (JsonObject f : Backend.where("favorites", "collector", collector)) {
			if (f.get("type").getAsString().equals(type) && f.get("id").getAsString().equals(id)) {
				return f;
			}
		}
		return null;
	}

	/** Opens the topbar menu (share, collect) and taps its item: 0 share, 2 collect. */
	void menu(Activity screen, int item) {
		((ViewGroup) screen.findViewById(R.id.topbar)).getChildAt(1).performClick();
		((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
	}

	/** Taps a row of the popup shown last. */
	void tapPopup(int position) {
		tap(listIn(shadowOf(app).getLatestPopupWindow().getContentView()), position);
	}

	private static ListView listIn(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
