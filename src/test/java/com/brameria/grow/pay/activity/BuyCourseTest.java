/*
 * Follows a course purchase through the order screen, the pay screen and the WeChat payment entry
 * screen against the backend. The order screen prices the course, takes a coupon the user holds
 * when the total qualifies, and writes an unpaid order. A successful WeChat answer or the cash
 * route marks the order paid (status "1") and opens the success screen, while Alipay and UnionPay
 * leave it unpaid. The success screen's contact button opens a chat with the course's organiser.
 */
package com.brameria.grow.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.bean.KechengInfo;
import com.brameria.grow.kecheng.bean.OrderContent;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.wode.activity.WoDeMsgActivity;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;
import com.brameria.grow.wode.model.WoDeLiaoTianDataModel;
import com.brameria.grow.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Buying a course: the order screen, the pay screen and the WeChat answer. */
public class BuyCourseTest extends AppTestBase {

	/** The order screen as KechengDetailActivity starts it, with the course of the detail answer. */
	private KechengSetOrderActivity orderScreen(String courseId) {
		KechengInfo info = new Gson().fromJson(Backend.find("courses", "id", courseId), KechengInfo.class);
		Intent start = new Intent(app, KechengSetOrderActivity.class).putExtra(Constact.INTENT_KECHENG_SET_ORDER, info);
		final KechengSetOrderActivity screen = Robolectric.buildActivity(KechengSetOrderActivity.class, start).setup().get();
		// Waits until the pay amount is shown because it is filled after setup; amount checks made
		// earlier would see an empty field.
		waitUntil(() -> text(screen, R.id.kecheng_set_order_pay).length() > 0);
		return screen;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void click(Activity screen, int id, int times) {
		for (int i = 0; i < times; i++) {
			screen.findViewById(id).performClick();
		}
	}

	private Intent started(Class<?> cls) {
		// A one-element array lets the lambda keep the intent it found, since a lambda cannot
		// assign a local; that same intent is then checked and returned.
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static String status(String orderId) {
		return Backend.find("orders", "order_id", orderId).get("order_status").getAsString();
	}

	private KechengPayOrderActivity payScreen(String orderId) {
		JsonObject row = Backend.find("orders", "order_id", orderId);
		// Rebuilds the order from its row with only id, title and fee set; the count travels as a
		// separate string extra.
		OrderContent order = new OrderContent();
		order.setOrder_id(orderId);
		order.setTitle(row.get("kechengtitle").getAsString());
		order.setTotal_fee(row.get("total_fee").getAsString());
		// as the orders list hands it: the course with only its id
		KechengInfo info = new KechengInfo();
		info.setId(row.get("event_ids").getAsString());
		Intent start = new Intent(app, KechengPayOrderActivity.class).putExtra("order", order)
				.putExtra("info", info).putExtra("num", row.get("num").getAsString());
		return Robolectric.buildActivity(KechengPayOrderActivity.class, start).setup().get();
	}

	@Test
	public void aBoughtCourseStaysUnpaidUntilWeChatReportsItPaid() {
		signIn("1");
		KechengSetOrderActivity order = orderScreen("501");
		// One unit of course 501 costs 80, and user 1's 10 coupon applies: 80 - 10 = 70.
		assertEquals("10.0", text(order, R.id.kecheng_set_order_discount));
		assertEquals("70.0", text(order, R.id.kecheng_set_order_pay));
		click(order, R.id.kecheng_set_order_count_add, 4);
		// 5 x 80 = 400 takes the 50 coupon
		assertEquals("400.0", text(order, R.id.kecheng_set_order_total));
		assertEquals("350.0", text(order, R.id.kecheng_set_order_pay));
		click(order, R.id.kecheng_set_order_submit, 1);

		Intent toPay = started(KechengPayOrderActivity.class);
		String orderId = ((OrderContent) toPay.getSerializableExtra("order")).getOrder_id();
		JsonObject row = Backend.find("orders", "order_id", orderId);
		assertEquals("350", row.get("total_fee").getAsString());
		assertEquals("5", row.get("num").getAsString());
		// Coupon 702 reads status "0" once the order is written, while the order is still unpaid,
		// so the coupon is taken at ordering time.
		assertEquals("0", Backend.find("coupons", "id", "702").get("status").getAsString());

		KechengPayOrderActivity pay = Robolectric.buildActivity(KechengPayOrderActivity.class, toPay).setup().get();
		assertEquals("¥350", text(pay, R.id.kecheng_pay_order_money));
		click(pay, R.id.kecheng_pay_order_submit, 1);
		// WeChat (the stand-in) answers "cancelled": the entry screen reports it, the order stays unpaid
		Intent cancelled = started(WXPayEntryActivity.class);
		Robolectric.buildActivity(WXPayEntryActivity.class, cancelled).setup();
		waitUntil(() -> "支付未完成，订单未付款".equals(lastToast()));
		assertEquals("0", status(orderId));
		assertEquals(null, nextStarted());

		// WeChat's answer "paid", as this test's own call
		Intent paid = new Intent(cancelled).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
		Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
		Intent success = started(KechengSuccessOrderActivity.class);
		assertEquals("1", status(orderId));
		// 联系机构 writes to the course's organiser, as after the other routes
		Activity done = Robolectric.buildActivity(KechengSuccessOrderActivity.class, success).setup().get();
		// The success screen's first requests are answered before the contact click, which is then
		// expected to open the chat with organiser id 2001.
		answerRequestsInFlight();
		click(done, R.id.kecheng_success_order_contact, 1);
		assertEquals("2001", started(WoDeMsgContentActivity.class).getStringExtra("id"));
		assertTrue(order.isFinishing() && pay.isFinishing() && done.isFinishing());
	}

	@Test
	public void alipayAndUnionPayLeaveTheOrderUnpaidCashBooksItAndAPaidOrderIsRefused() {
		signIn("1");
		// The pay screen is opened straight from an existing unpaid order row.
		KechengPayOrderActivity pay = payScreen("20250301801");
		click(pay, R.id.kecheng_pay_order_ali_layout, 1);
		click(pay, R.id.kecheng_pay_order_submit, 1);
		waitUntil(() -> "支付已取消".equals(lastToast()));
		assertEquals("0", status("20250301801"));

		// Clearing the toasts makes the next wait end on this route's cancel, not on the same text
		// left by the Alipay attempt.
		ShadowToast.reset();
		pay = payScreen("20250301804");
		click(pay, R.id.kecheng_pay_order_bank_layout, 1);
		click(pay, R.id.kecheng_pay_order_submit, 1);
		waitUntil(() -> "支付已取消".equals(lastToast()));
		assertEquals("0", status("20250301804"));

		// The same screen, still unpaid after the UnionPay cancel, can pay in cash; cash needs no
		// outside answer and marks the order paid at once.
		click(pay, R.id.kecheng_pay_order_cash_layout, 1);
		click(pay, R.id.kecheng_pay_order_submit, 1);
		Intent success = started(KechengSuccessOrderActivity.class);
		assertEquals("1", status("20250301804"));
		assertEquals("cash", Backend.find("orders", "order_id", "20250301804").get("paytype").getAsString());

		// 联系机构 writes to the course's organiser; the message shows again from Me → 消息
		KechengSuccessOrderActivity done = Robolectric.buildActivity(KechengSuccessOrderActivity.class, success).setup().get();
		answerRequestsInFlight();
		click(done, R.id.kecheng_success_order_contact, 1);
		Intent ask = started(WoDeMsgContentActivity.class);
		assertEquals("2002", ask.getStringExtra("id"));
		WoDeMsgContentActivity chat = Robolectric.buildActivity(WoDeMsgContentActivity.class, ask).setup().get();
		waitUntil(() -> ((ListView) chat.findViewById(R.id.listview)).getAdapter() != null);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("几点上课");
		click(chat, R.id.btn_send, 1);
		waitUntil(() -> "发送成功".equals(lastToast()));
		Intent me = new Intent(app, WoDeMsgActivity.class).putExtra("uid", "1");
		ListView talks = Robolectric.buildActivity(WoDeMsgActivity.class, me).setup().get().findViewById(R.id.wode_msg_listview);
		waitUntil(() -> talks.getAdapter() != null);
		talks.performItemClick(null, 0, 0);
		// Tapping the first conversation starts the chat screen again, and it should hold one
		// line: the message just sent.
		ListView lines = Robolectric.buildActivity(WoDeMsgContentActivity.class, started(WoDeMsgContentActivity.class)).setup().get().findViewById(R.id.listview);
		waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		assertEquals("几点上课", ((WoDeLiaoTianDataModel) lines.getAdapter().getItem(0)).getContent());

		// A fresh pay screen for the now-paid order is refused before any payment screen starts.
		pay = payScreen("20250301804");
		click(pay, R.id.kecheng_pay_order_submit, 1);
		waitUntil(() -> "该订单已支付".equals(lastToast()));
		assertEquals(null, nextStarted());
	}

	@Test
	public void theCouponFollowsTheCountAndOnlyCoursesThatAllowOne() {
		signIn("2");
		// uid 2 holds only a 50 coupon, which needs a total of 250
		KechengSetOrderActivity order = orderScreen("501");
		// With one unit, 80 is below the coupon's 250 threshold, so there is no discount.
		assertEquals("0.0", text(order, R.id.kecheng_set_order_discount));
		click(order, R.id.kecheng_set_order_count_add, 3);
		// Four units: 320 clears 250, so the pay is 320 - 50 = 270.
		assertEquals("270.0", text(order, R.id.kecheng_set_order_pay));
		click(order, R.id.kecheng_set_order_count_minus, 1);
		// Three units: 240 falls below 250 again, so the coupon drops and the pay is 240.
		assertEquals("240.0", text(order, R.id.kecheng_set_order_pay));
		click(order, R.id.kecheng_set_order_submit, 1);
		Intent toPay = started(KechengPayOrderActivity.class);
		// No coupon extra is passed on, and coupon 711 keeps status "1" because the order did not
		// take it.
		assertEquals(null, toPay.getSerializableExtra("yhq"));
		JsonObject row = Backend.find("orders", "order_id", ((OrderContent) toPay.getSerializableExtra("order")).getOrder_id());
		assertEquals("240", row.get("total_fee").getAsString());
		assertEquals("1", Backend.find("coupons", "id", "711").get("status").getAsString());

		signIn("1");
		order = orderScreen("504");
		// Course 504 takes no coupon even for user 1, so the pay is its plain price of 110.
		assertEquals("0.0", text(order, R.id.kecheng_set_order_discount));
		assertEquals("110.0", text(order, R.id.kecheng_set_order_pay));
	}
}
