/*
 * Backend replacement (see Backend): course orders, their payment and the users' coupons.
 * orders: id, order_id (the order number the pay calls use), uid, event_ids (the course),
 * kechengtitle, kechengprice, num, total_fee, youhuiid, order_status ("0" unpaid, "1" waiting for
 * class, "2" to be rated, "3" rated, "-1" cancelled and no longer listed), paytype, class_mode,
 * company, cover, add_time. coupons: id, uid, price, status ("1" usable), end_time, least (the
 * smallest order total it applies to).
 * No billing service answers here: an order is marked paid only when the app's WeChat confirm
 * call says so (order_status 1); paying in cash books it (waiting for class) to be paid at class.
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Orders {

	static void register() {
		// {uid} -> the user's coupons
		Backend.route("/myyouhui", req -> {
			if (Backend.user(req) == null) {
				return Backend.signInError();
			}
			return Backend.ok("", Backend.where("coupons", "uid", req.text("uid")));
		});

		// {event_id, uid, youhuiid, num, oauth_token} -> the new unpaid order {order_id, title, total_fee}
		Backend.route("/event_order/confirmorder", req -> {
			JsonObject user = Backend.signedIn(req);
			if (user == null) {
				return Backend.signInError();
			}
			JsonObject course = Backend.find("courses", "id", req.text("event_id"));
			int num = req.intInfo("num", 0);
			if (course == null || num < 1) {
				return Backend.error(1, "课程不存在");
			}
			if (!text(course, "price").matches("\\d+(\\.\\d+)?") || new BigDecimal(text(course, "price")).signum() == 0) {
				return Backend.error(1, "该课程价格需要面议");
			}
			BigDecimal price = new BigDecimal(text(course, "price"));
			BigDecimal total = price.multiply(new BigDecimal(num));
			JsonObject coupon = null;
			if (!req.text("youhuiid").isEmpty()) {
				coupon = Backend.find("coupons", "id", req.text("youhuiid"));
				if (coupon == null || !coupon.get("uid").getAsString().equals(user.get("uid").getAsString())
						|| !"1".equals(coupon.get("status").getAsString())
						|| !"1".equals(text(course, "youhuiusable"))
						|| total.compareTo(new BigDecimal(coupon.get("least").getAsString())) < 0) {
					return Backend.error(1, "优惠券不可用");
				}
				coupon.addProperty("status", "0");
				total = total.subtract(new BigDecimal(coupon.get("price").getAsString()));
			}
			String id = Backend.newId();
			JsonObject order = new JsonObject();
			order.addProperty("id", id);
			order.addProperty("order_id", Backend.now() + id);
			order.addProperty("uid", user.get("uid").getAsString());
			order.addProperty("event_ids", course.get("id").getAsString());
			order.addProperty("kechengtitle", text(course, "title"));
			order.addProperty("kechengprice", text(course, "price"));
			order.addProperty("num", String.valueOf(num));
			order.addProperty("total_fee", money(total));
			order.addProperty("youhuiid", coupon == null ? "" : coupon.get("id").getAsString());
			order.addProperty("order_status", "0");
			order.addProperty("paytype", "");
			order.addProperty("class_mode", text(course, "class_mode"));
			order.addProperty("company", text(course, "uname"));
			order.addProperty("cover", text(course, "cover"));
			order.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			Backend.table("orders").add(order);
			JsonObject content = new JsonObject();
			content.addProperty("order_id", order.get("order_id").getAsString());
			content.addProperty("title", order.get("kechengtitle").getAsString());
			content.addProperty("total_fee", order.get("total_fee").getAsString());
			return Backend.ok("订单提交成功", content);
		});

		// {p, listrow, uid, order_status ("" for all)} -> the user's orders, newest first
		Backend.route("/jiazhang_app/ordermanage", req -> {
			if (Backend.user(req) == null) {
				return Backend.signInError();
			}
			String status = req.text("order_status");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : listed(req)) {
				if (status.isEmpty() || status.equals(o.get("order_status").getAsString())) {
					rows.add(o);
				}
			}
			return Backend.ok("", Backend.page(rows, req));
		});

		// {p, listrow, uid, title} -> the user's orders whose course title holds the words
		Backend.route("/jiazhang_app/ordersearch", req -> {
			if (Backend.user(req) == null) {
				return Backend.signInError();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : listed(req)) {
				if (o.get("kechengtitle").getAsString().contains(req.text("title").trim())) {
					rows.add(o);
				}
			}
			return Backend.ok("", Backend.page(rows, req));
		});

		// {id, uid, oauth_token} -> cancels an unpaid order; its coupon can be used again
		Backend.route("/jiazhang_app/cancelorder", req -> {
			JsonObject order = mine(req, "id");
			if (order.has("errorCode")) {
				return order;
			}
			if (!"0".equals(order.get("order_status").getAsString())) {
				return Backend.error(1, "已付款的订单不能取消");
			}
			order.addProperty("order_status", "-1");
			freeCoupon(order);
			return Backend.ok("订单已取消", null);
		});

		// {id, uid, oauth_token} -> removes the order from the user's orders
		Backend.route("/jiazhang_app/delorder", req -> {
			JsonObject order = mine(req, "id");
			if (order.has("errorCode")) {
				return order;
			}
			if ("0".equals(order.get("order_status").getAsString())) {
				freeCoupon(order);
			}
			Backend.table("orders").remove(order);
			return Backend.ok("订单已删除", null);
		});

		// {order_id, uid, oauth_token}: the WeChat pay parameters of an unpaid order.
		// With order_status, WXPayEntryActivity reports WeChat's answer: "1" paid, "0" not paid.
		Backend.route("/event_order/wxpay_confirmorder", req -> {
			String status = req.text("order_status");
			JsonObject order = status.isEmpty() ? unpaid(req) : mine(req, "order_id");
			if (order.has("errorCode")) {
				return order;
			}
			if ("1".equals(status)) {
				if ("0".equals(order.get("order_status").getAsString())) {
					order.addProperty("order_status", "1");
					order.addProperty("paytype", "weixin");
				}
				return Backend.ok("支付成功", null);
			}
			if ("0".equals(status)) {
				return Backend.ok("支付未完成，订单未付款", null);
			}
			JsonObject o = Backend.ok("", null);
			o.addProperty("appid", "wx0000000000000000");
			o.addProperty("partnerid", "1900000109");
			o.addProperty("prepayid", "wx" + order.get("order_id").getAsString());
			o.addProperty("noncestr", Backend.newId());
			o.addProperty("timestamp", Backend.now());
			o.addProperty("sign", Integer.toHexString((order.get("order_id").getAsString()
					+ order.get("total_fee").getAsString()).hashCode()).toUpperCase(Locale.US));
			return o;
		});

		// {order_id, uid, oauth_token} -> the signed Alipay order string of an unpaid order
		Backend.route("/event_order/rsasign", req -> {
			JsonObject order = unpaid(req);
			if (order.has("errorCode")) {
				return order;
			}
			JsonObject o = Backend.ok("", null);
			o.addProperty("payinfo", "partner=\"2088000000000000\"&out_trade_no=\"" + order.get("order_id").getAsString()
					+ "\"&subject=\"" + order.get("kechengtitle").getAsString() + "\"&total_fee=\""
					+ order.get("total_fee").getAsString() + "\"&sign_type=\"RSA\"");
			return o;
		});

		// {order_id, uid, oauth_token} -> the UnionPay transaction number of an unpaid order
		Backend.route("/event_order/upmptn", req -> {
			JsonObject order = unpaid(req);
			if (order.has("errorCode")) {
				return order;
			}
			JsonObject o = Backend.ok("", null);
			o.addProperty("tn", "TN" + order.get("order_id").getAsString());
			return o;
		});

		// {order_id, uid, oauth_token} -> the order is booked, to be paid in cash at class
		Backend.route("/event_order/bycash", req -> {
			JsonObject order = unpaid(req);
			if (order.has("errorCode")) {
				return order;
			}
			order.addProperty("order_status", "1");
			order.addProperty("paytype", "cash");
			return Backend.ok("预约成功，请上课时付款", null);
		});
	}

	/** The user's listed orders (not cancelled), newest first. */
	private static List<JsonObject> listed(Req req) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : Backend.where("orders", "uid", req.text("uid"))) {
			if (!"-1".equals(o.get("order_status").getAsString())) {
				rows.add(o);
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	/**
	 * The signed-in user's order named by the request's field, or the answer (it has an
	 * errorCode) that refuses the request.
	 */
	private static JsonObject mine(Req req, String field) {
		JsonObject user = Backend.signedIn(req);
		if (user == null) {
			return Backend.signInError();
		}
		for (JsonObject o : Backend.where("orders", field, req.text(field))) {
			if (o.get("uid").getAsString().equals(user.get("uid").getAsString())) {
				return o;
			}
		}
		return Backend.error(1, "订单不存在");
	}

	/** The user's unpaid order named by order_id, or the answer that refuses the request. */
	private static JsonObject unpaid(Req req) {
		JsonObject order = mine(req, "order_id");
		if (!order.has("errorCode") && !"0".equals(order.get("order_status").getAsString())) {
			return Backend.error(1, "该订单已支付");
		}
		return order;
	}

	private static void freeCoupon(JsonObject order) {
		JsonObject coupon = Backend.find("coupons", "id", order.get("youhuiid").getAsString());
		if (coupon != null) {
			coupon.addProperty("status", "1");
		}
	}

	/** A field of a row of another area's table as text, "" when the row lacks it. */
	private static String text(JsonObject row, String name) {
		return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsString() : "";
	}

	private static String money(BigDecimal value) {
		return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
	}
}
