/*
 * Drives the My Orders screen and the order search screen through their real views against the
 * test backend, then reads the adapter rows and the backend records to check the result. The
 * private helpers stand in for gestures: `loadMore` taps the list footer, `pullDown` drags the
 * list from its top to trigger a refresh, and `tapRow` taps a button inside one row. Each test
 * signs in first, except where the signed-out path is the subject. It then waits with `waitUntil`
 * for the asynchronous loads, since the adapter only fills once the backend answers.
 */
package com.brameria.grow.wode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.bean.OrderContent;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.pay.activity.KechengPayOrderActivity;
import com.brameria.grow.wode.adapter.OrderListAdapter;
import com.brameria.grow.wode.model.Order;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** My orders: the status tabs, paging, pay, cancel, delete, and the search by title. */
public class OrderListTest extends AppTestBase {

	/**
	 * Gives the list a fixed 480×800 size so it creates its child views; without a layout, the
	 * touch events in pullDown would land on no header.
	 */
	private static void layout(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** Taps "查看更多", the footer row at the end of the list. */
	private static void loadMore(ListView list) {
		// The footer is the list's last position, so it is asked of the list's own adapter, which
		// counts the header and footer rows as well as the orders.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	private static void pullDown(ListView list) {
		// The refresh only starts from the top of the list, so the list is scrolled to position 0
		// and laid out again before the drag.
		list.setSelection(0);
		layout(list);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Ten moves of 40 px each drag the finger from y=100 to y=500, a 400 px pull, and the
		// release at y=500 ends the gesture there.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + 40 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/** Taps a button of the row at the position, as the list shows it. */
	private static void tapRow(ListView list, OrderListAdapter adapter, int position, int button) {
		// A fresh row view is built for the position, so the click reaches whatever listener the
		// adapter binds in getView for that row's order.
		adapter.getView(position, null, list).findViewById(button).performClick();
	}

	/** The rows the order list shows. */
	private static List<Order> rows(OrderListAdapter adapter) {
		List<Order> rows = new ArrayList<Order>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((Order) adapter.getItem(i));
		}
		return rows;
	}

	/**
	 * This gives true for an empty list, so a wait that must see real rows also checks the count,
	 * as at the "2" tab below.
	 */
	private static boolean allHaveStatus(List<Order> orders, String status) {
		for (Order o : orders) {
			if (!status.equals(o.getOrder_status())) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void theTabsPageTenOrdersAtATimeAndEachRowIsPaidCancelledOrDeleted() {
		signIn("1");
		final WoDeOrderActivity screen = Robolectric.buildActivity(WoDeOrderActivity.class).setup().get();
		final OrderListAdapter adapter = screen.mAdapter;
		// Orders come ten to a page: the first load shows 10 rows, and each load-more adds the
		// next ten, giving 20 and then 30, until the pull-down resets the list to the first page
		// of 10.
		waitUntil(() -> adapter.getCount() == 10);
		assertEquals("20250301836", rows(adapter).get(0).getOrder_id());
		loadMore(screen.listView);
		waitUntil(() -> adapter.getCount() == 20);
		loadMore(screen.listView);
		waitUntil(() -> adapter.getCount() == 30);
		pullDown(screen.listView);
		waitUntil(() -> adapter.getCount() == 10);

		screen.findViewById(R.id.wode_order_daifukuan).performClick();
		// On the "0" tab the second page holds only two orders, so the total stops at 12.
		waitUntil(() -> adapter.getCount() == 10 && allHaveStatus(rows(adapter), "0"));
		loadMore(screen.listView);
		waitUntil(() -> adapter.getCount() == 12);

		tapRow(screen.listView, adapter, 0, R.id.order_list_pay);
		Intent pay = nextStarted();
		assertEquals(KechengPayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(rows(adapter).get(0).getOrder_id(), ((OrderContent) pay.getSerializableExtra("order")).getOrder_id());
		assertEquals(rows(adapter).get(0).getNum(), pay.getStringExtra("num"));

		final String cancelled = rows(adapter).get(0).getId();
		tapRow(screen.listView, adapter, 0, R.id.order_list_cancle);
		// After a cancel the list is loaded again from page one, so it shows 10 rows rather than
		// 11, and the cancelled order is no longer first.
		waitUntil(() -> adapter.getCount() == 10 && !cancelled.equals(rows(adapter).get(0).getId()));
		assertEquals("-1", Backend.find("orders", "id", cancelled).get("order_status").getAsString());

		final String deleted = rows(adapter).get(0).getId();
		tapRow(screen.listView, adapter, 0, R.id.order_list_delete);
		// The delete only goes through after the confirm button in the dialog is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.login_cancel_but).performClick();
		waitUntil(() -> !deleted.equals(rows(adapter).get(0).getId()));
		assertNull(Backend.find("orders", "id", deleted));

		// A paid order cannot be cancelled
		screen.findViewById(R.id.wode_order_daishangke).performClick();
		waitUntil(() -> adapter.getCount() == 10 && allHaveStatus(rows(adapter), "1"));
		tapRow(screen.listView, adapter, 0, R.id.order_list_cancle);
		waitUntil(() -> "已付款的订单不能取消".equals(lastToast()));
		assertEquals("1", Backend.find("orders", "id", rows(adapter).get(0).getId()).get("order_status").getAsString());

		screen.findViewById(R.id.wode_order_daipingjia).performClick();
		waitUntil(() -> adapter.getCount() > 0 && allHaveStatus(rows(adapter), "2"));
		View row = adapter.getView(0, null, screen.listView);
		assertEquals("待评价", ((TextView) row.findViewById(R.id.order_list_state)).getText().toString());
		assertEquals("评价订单", ((TextView) row.findViewById(R.id.order_list_pay)).getText().toString());
	}

	@Test
	public void searchFindsTheOrdersByTitlePageByPage() {
		signIn("1");
		final OrderSearchActivity screen = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
		final List<Order> data = screen.data;
		((EditText) screen.findViewById(R.id.order_search_edit)).setText("奥数");
		screen.findViewById(R.id.order_search_cancle).performClick();
		// A failed load-more leaves the ten rows in place. The retry is then asked for the same
		// second page, which holds two rows and makes 12 in total; if the page number had moved on
		// past the failure, the count would not reach 12.
		waitUntil(() -> data.size() == 10);
		// a load-more the server fails keeps the rows, and the next one asks for the same page
		replace("/jiazhang_app/ordersearch", FAILS);
		loadMore(screen.listView);
		answerRequestsInFlight();
		assertEquals(10, data.size());
		restoreEndpoints();
		loadMore(screen.listView);
		waitUntil(() -> data.size() == 12);
		for (Order o : data) {
			assertTrue(o.getKechengtitle().contains("奥数"));
		}
	}

	@Test
	public void aSignedOutUserOrAnExpiredTokenGoesToLogin() {
		Robolectric.buildActivity(WoDeOrderActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		signIn("1");
		// Stores a token the backend does not accept, so the list still loads but the cancel is
		// refused as an expired sign-in.
		app.getSharedPreferences("user", 0).edit().putString("oauth_token", "old").commit();
		final WoDeOrderActivity screen = Robolectric.buildActivity(WoDeOrderActivity.class).setup().get();
		waitUntil(() -> screen.mAdapter.getCount() == 10);
		tapRow(screen.listView, screen.mAdapter, 0, R.id.order_list_cancle);
		waitUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(app.getSharedPreferences("user", 0).getString("uid", null));
		// The refused cancel leaves no order in status "-1".
		assertTrue(Backend.where("orders", "order_status", "-1").isEmpty());
	}

	@Test
	public void twoTabsTappedInARowShowTheLastTabOnly() {
		signIn("1");
		final WoDeOrderActivity screen = Robolectric.buildActivity(WoDeOrderActivity.class).setup().get();
		final OrderListAdapter adapter = screen.mAdapter;
		waitUntil(() -> adapter.getCount() == 10);
		screen.findViewById(R.id.wode_order_daifukuan).performClick();
		screen.findViewById(R.id.wode_order_daishangke).performClick();
		// Both tab requests are answered together. Only rows with status "1" may remain, so the
		// answer for the first tab ("0") must not replace the list of the last tab tapped.
		answerRequestsInFlight();
		assertEquals(10, adapter.getCount());
		assertTrue(allHaveStatus(rows(adapter), "1"));
	}
}
