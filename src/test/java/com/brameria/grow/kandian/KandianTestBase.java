package com.brameria.grow.kandian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import backend.Backend;

/**
 * Opening the reading screens and working their lists, slide shows and detail menus. A tall
 * screen keeps a page's rows on it.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class KandianTestBase extends AppTestBase {

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen the app asked to start last, with the intent it gave. */
	protected Activity openNext() throws ClassNotFoundException {
		Intent next = nextStarted();
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** Waits until the app asks to start the given screen. */
	protected void waitStarted(Class<?> type) {
		waitUntil(() -> {
			Intent next = nextStarted();
			return next != null && next.getComponent().getClassName().equals(type.getName());
		});
	}

	/** A user who completed the profile on this device but is not signed in. */
	protected void deviceOnly() {
		app.getSharedPreferences("user", 0).edit().putString("imei", "860000000000001").commit();
	}

	/** The list of the page shown in a pager of fragments, once it is there. */
	protected ListView pageList(FragmentActivity host, int listId) {
		waitUntil(() -> current(host) != null && current(host).getView() != null);
		return (ListView) current(host).getView().findViewById(listId);
	}

	private static Fragment current(FragmentActivity host) {
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			if (f.getUserVisibleHint() && f.isResumed()) {
				return f;
			}
		}
		return null;
	}

	/** The rows the list's adapter holds (headers and footers left out). */
	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the list row of the given data index (an XListView's header takes position 0). */
	protected static void tapRow(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/** The row on screen that shows the given data index. */
	protected static View shown(ListView list, int index) {
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Taps an XListView's "查看更多" footer. */
	protected static void loadMore(ListView list) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	/** Taps the first picture of a slide show. */
	protected static void tapSlide(View slideShow) {
		ViewGroup pager = (ViewGroup) ((ViewGroup) slideShow).getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof ImageView) {
				pager.getChildAt(i).performClick();
				return;
			}
		}
	}

	/** Opens a detail screen's top right menu and gives its item: "分享", or the collect item. */
	protected static TextView menuItem(Activity detail, boolean collect) {
		((ViewGroup) detail.findViewById(R.id.topbar)).getChildAt(1).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
		return (TextView) menu.getChildAt(collect ? 2 : 0);
	}

	/** The text a share sends (the chooser's intent), after tapping "分享". */
	protected String shared(Activity detail) {
		menuItem(detail, false).performClick();
		Intent chooser = nextStarted();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The favourites a user collected of items with the given id (other users' rows and other areas' seeds left out). */
	protected static List<JsonObject> collected(String collector, String id) {
		return Backend.where("favorites", "collector", collector).stream()
				.filter(f -> f.get("id").getAsString().equals(id)).collect(Collectors.toList());
	}
}
