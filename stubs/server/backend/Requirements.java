/*
 * Backend replacement (see Backend): evaluations (测评) with their filters, comments and
 * favourites; teaching requirements (需求) with their types, bids, publishing and the owner's
 * actions; the province/city/area picker; the post categories.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Requirements {

	/** The fields a requirement's publisher sets (addrequest, editrequest). */
	private static final String[] FIELDS = { "title", "courcefirst", "courcesecond", "courcethird", "studentnum",
			"class_mode", "min_price", "max_price", "classstart_time", "classend_time", "favortype", "contact",
			"explain", "openphone", "city", "address" };

	static void register() {
		evaluations();
		requirements();
		places();
		// {uid | imei} -> the post categories, three levels
		Backend.route("/group/mycategorylist", req -> req.text("uid").isEmpty() && req.text("imei").isEmpty()
				? Backend.error(1, "请先登录") : Backend.ok("", Backend.table("post_categories")));
	}

	// ---- evaluations ----

	private static void evaluations() {
		// the filter tabs: one group per fname, in the order of the rows
		Backend.route("/find/categorylist", req -> {
			JsonArray groups = new JsonArray();
			for (JsonObject t : Backend.table("evaluation_types")) {
				JsonObject group = null;
				for (JsonElement g : groups) {
					if (s(g.getAsJsonObject(), "fname").equals(s(t, "fname"))) {
						group = g.getAsJsonObject();
					}
				}
				if (group == null) {
					group = new JsonObject();
					group.addProperty("fname", s(t, "fname"));
					group.add("child", new JsonArray());
					groups.add(group);
				}
				group.getAsJsonArray("child").add(t.deepCopy());
			}
			return Backend.ok("", groups);
		});

		// {t: a filter id, k: words, p, listrow} -> evaluations, newest first unless t sorts
		Backend.route("/jiazhang_app/ceping", req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			JsonObject type = Backend.find("evaluation_types", "find_category_id", req.text("t"));
			String field = type == null ? "" : s(type, "field");
			for (JsonObject e : Backend.table("evaluations")) {
				boolean typeOk = req.text("t").isEmpty() || field.equals("order") || s(e, field).equals(req.text("t"));
				if (typeOk && (s(e, "find_title") + s(e, "zhaiyao")).contains(req.text("k"))) {
					rows.add(evaluation(e));
				}
			}
			String by = "hot".equals(req.text("t")) ? "hits" : "created";
			rows.sort(Comparator.comparingLong((JsonObject e) -> num(e, by)).reversed());
			return Backend.ok("", Backend.page(rows, req));
		});

		// {id, myuid | imei} -> the evaluation, its page, whether myuid collected it; its latest comments
		Backend.route("/jiazhang_app/cepingdetail", req -> {
			JsonObject e = Backend.find("evaluations", "find_id", req.text("id"));
			if (e == null) {
				return Backend.error(1, "测评不存在");
			}
			e.addProperty("hits", String.valueOf(num(e, "hits") + 1));
			JsonObject d = evaluation(e);
			String url = "http://api.learning.example/jiazhang_app/cepingpage?id=" + s(e, "find_id");
			d.addProperty("detailurl", url);
			d.addProperty("shareurl", url);
			d.addProperty("flag", favorite(req.text("myuid"), s(e, "find_id")) == null ? "0" : "1");
			JsonObject answer = Backend.ok("", d);
			answer.add("pinglun", Backend.page(evaluationComments(s(e, "find_id")), req));
			return answer;
		});

		// the page the detail's WebView shows
		Backend.route("/jiazhang_app/cepingpage", req -> {
			JsonObject e = Backend.find("evaluations", "find_id", req.text("id"));
			return e == null ? "<html><body>测评不存在</body></html>"
					: "<html><body><h3>" + s(e, "find_title") + "</h3><p>" + s(e, "uname") + "</p><p>"
							+ s(e, "find_content") + "</p></body></html>";
		});

		// {id, p, listrow} -> comments newest first, each followed by its replies
		Backend.route("/jiazhang_app/cepingdetailcomment",
				req -> Backend.ok("", Backend.page(evaluationComments(req.text("id")), req)));

		// {row_id, uid, to_comment_id, to_uid, content} -> stored in comments
		Backend.route("/jiazhang_app/cepingaddcomment", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject e = Backend.find("evaluations", "find_id", req.text("row_id"));
			if (e == null) {
				return Backend.error(1, "测评不存在");
			}
			if (req.text("content").trim().isEmpty()) {
				return Backend.error(1, "内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", Backend.newId());
			c.addProperty("uid", s(u, "uid"));
			c.addProperty("uname", s(u, "uname"));
			c.addProperty("avatar", s(u, "avatar"));
			c.addProperty("type", "find");
			c.addProperty("sid", s(e, "find_id"));
			c.addProperty("title", s(e, "find_title"));
			c.addProperty("post_uid", s(e, "uid"));
			c.addProperty("content", req.text("content"));
			c.addProperty("ctime", Backend.now());
			c.addProperty("comment_id", req.text("to_comment_id"));
			Backend.table("comments").add(c);
			return Backend.ok(req.text("to_comment_id").isEmpty() ? "评论成功" : "回复成功", null);
		});

		// {sid, uid, oauth_token} -> a favorites row of type find, collected by uid
		Backend.route("/jiazhang_app/cepingaddColl", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject e = Backend.find("evaluations", "find_id", req.text("sid"));
			if (e == null) {
				return Backend.error(1, "测评不存在");
			}
			if (favorite(s(u, "uid"), s(e, "find_id")) != null) {
				return Backend.error(1, "已经收藏过了");
			}
			JsonObject f = new JsonObject();
			f.addProperty("uid", s(e, "uid"));
			f.addProperty("collector", s(u, "uid"));
			f.addProperty("type", "find");
			f.addProperty("id", s(e, "find_id"));
			f.addProperty("gid", "");
			f.addProperty("title", s(e, "find_title"));
			f.addProperty("typename", "测评");
			f.addProperty("publish_time", s(e, "created"));
			f.addProperty("read_count", s(e, "hits"));
			f.addProperty("reply_count", s(evaluation(e), "comment_count"));
			f.addProperty("avatar_small", s(e, "image"));
			Backend.table("favorites").add(f);
			return Backend.ok("收藏成功", null);
		});

		Backend.route("/jiazhang_app/cepingdelColl", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject f = favorite(s(u, "uid"), req.text("sid"));
			if (f == null) {
				return Backend.error(1, "还没有收藏");
			}
			Backend.table("favorites").remove(f);
			return Backend.ok("已取消收藏", null);
		});
	}

	/** A copy of the evaluation with its comment count. */
	private static JsonObject evaluation(JsonObject e) {
		JsonObject out = e.deepCopy();
		out.addProperty("comment_count", String.valueOf(Backend.where("comments", "sid", s(e, "find_id")).stream()
				.filter(c -> s(c, "type").equals("find")).count()));
		return out;
	}

	/** An evaluation's comments (EvaluComment), newest first, each followed by its replies, oldest first. */
	private static List<JsonObject> evaluationComments(String findId) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject c : Backend.where("comments", "sid", findId)) {
			if (s(c, "type").equals("find")) {
				all.add(c);
			}
		}
		all.sort(Comparator.comparingLong(c -> num(c, "ctime")));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject c = all.get(i);
			if (s(c, "comment_id").isEmpty()) {
				out.add(comment(c, ""));
				for (JsonObject r : all) {
					if (s(r, "comment_id").equals(s(c, "id"))) {
						out.add(comment(r, s(c, "uname")));
					}
				}
			}
		}
		return out;
	}

	private static JsonObject comment(JsonObject c, String repliedTo) {
		JsonObject o = new JsonObject();
		o.addProperty("comment_id", s(c, "id"));
		o.addProperty("uid", s(c, "uid"));
		o.addProperty("uname", s(c, "uname"));
		o.addProperty("avatar_small", s(c, "avatar"));
		o.addProperty("content", repliedTo.isEmpty() ? s(c, "content") : "回复" + repliedTo + "：" + s(c, "content"));
		o.addProperty("ctime", s(c, "ctime"));
		return o;
	}

	private static JsonObject favorite(String collector, String findId) {
		for (JsonObject f : Backend.where("favorites", "collector", collector)) {
			if (s(f, "type").equals("find") && s(f, "id").equals(findId)) {
				return f;
			}
		}
		return null;
	}

	// ---- requirements ----

	private static void requirements() {
		// the public list: requirements in progress in the city "area", of the chosen type ids,
		// filtered by shaixuan/flag, sorted by order, or nearby (type "neighbors") by distance;
		// with the type tree, the sort options and the filters
		Backend.route("/jiazhang_app/requestmanage", req -> {
			boolean near = "neighbors".equals(req.text("type"));
			if (near && (req.text("lat").isEmpty() || req.text("lng").isEmpty())) {
				return Backend.error(1, "无法获取您的位置");
			}
			String first = typeName(req.text("courcefirst"), 1);
			String second = typeName(req.text("courcesecond"), 2);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : Backend.where("requirements", "status", "0")) {
				JsonObject o = located(r, req);
				if ((s(r, "city").isEmpty() || s(r, "city").contains(req.text("area")))
						&& (first == null || s(r, "courcefirst").equals(first))
						&& (second == null || s(r, "courcesecond").equals(second))
						&& (req.text("flag").isEmpty() || s(r, req.text("flag")).equals(req.text("shaixuan")))
						&& (!near || (o.has("distance") && num(o, "distance") <= 5000))) {
					rows.add(o);
				}
			}
			if (near) {
				rows.sort(Comparator.comparingLong(o -> num(o, "distance")));
			} else {
				sort(rows, req.text("order"));
			}
			JsonObject answer = list(rows, req);
			answer.add("requesttype", Backend.GSON.toJsonTree(Backend.table("requirement_types")));
			answer.add("orders", Backend.GSON.toJsonTree(Backend.table("requirement_orders")));
			answer.add("shaixuan", Backend.GSON.toJsonTree(Backend.table("requirement_filters")));
			return answer;
		});

		// {title, p, listrow, lat, lng} -> requirements in progress whose title holds the words
		Backend.route("/jiazhang_app/requestsearch", req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : Backend.where("requirements", "status", "0")) {
				if (s(r, "title").contains(req.text("title"))) {
					rows.add(located(r, req));
				}
			}
			sort(rows, "1");
			return list(rows, req);
		});

		// {uid, oauth_token, status ("" all, "0" in progress, "1" ended), p, listrow} -> the user's own
		Backend.route("/jiazhang_app/myrequestmanage", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : Backend.where("requirements", "uid", s(u, "uid"))) {
				if (req.text("status").isEmpty() || s(r, "status").equals(req.text("status"))) {
					rows.add(located(r, req));
				}
			}
			sort(rows, "1");
			return list(rows, req);
		});

		// {id, uid | imei} -> the requirement under "data", with its bids; a view by another counts as a read
		Backend.route("/jiazhang_app/requestdetail", req -> {
			JsonObject r = Backend.find("requirements", "id", req.text("id"));
			if (r == null) {
				return Backend.error(1, "需求不存在");
			}
			if (!s(r, "uid").equals(req.text("uid"))) {
				r.addProperty("readcount", String.valueOf(num(r, "readcount") + 1));
			}
			JsonObject d = r.deepCopy();
			d.addProperty("list_id", Me.conversation(req.text("uid"), s(r, "uid")));
			d.add("toubiao", Backend.GSON.toJsonTree(Backend.where("bids", "request_id", s(r, "id"))));
			JsonObject answer = Backend.error(0, "");
			answer.add("data", d);
			return answer;
		});

		Backend.route("/jiazhang_app/addrequest", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject bad = check(req);
			if (bad != null) {
				return bad;
			}
			JsonObject r = new JsonObject();
			r.addProperty("id", Backend.newId());
			r.addProperty("uid", s(u, "uid"));
			r.addProperty("uname", s(u, "uname"));
			r.addProperty("avatar", s(u, "avatar"));
			r.addProperty("status", "0");
			r.addProperty("readcount", "0");
			r.addProperty("ctime", Backend.now());
			set(r, req);
			Backend.table("requirements").add(r);
			return Backend.ok("发布成功", null);
		});

		Backend.route("/jiazhang_app/editrequest", req -> {
			JsonObject bad = ownerRefusal(req);
			if (bad == null) {
				bad = check(req);
			}
			if (bad != null) {
				return bad;
			}
			set(Backend.find("requirements", "id", req.text("id")), req);
			return Backend.ok("修改成功", null);
		});

		Backend.route("/jiazhang_app/endrequest", req -> {
			JsonObject bad = ownerRefusal(req);
			if (bad != null) {
				return bad;
			}
			JsonObject r = Backend.find("requirements", "id", req.text("id"));
			if (s(r, "status").equals("1")) {
				return Backend.error(1, "需求已经结束");
			}
			r.addProperty("status", "1");
			return Backend.ok("需求已结束", null);
		});

		// "refresh": the requirement moves back to the top of the newest list
		Backend.route("/jiazhang_app/updaterequest", req -> {
			JsonObject bad = ownerRefusal(req);
			if (bad != null) {
				return bad;
			}
			Backend.find("requirements", "id", req.text("id")).addProperty("ctime", Backend.now());
			return Backend.ok("刷新成功", null);
		});

		Backend.route("/jiazhang_app/delrequest", req -> {
			JsonObject bad = ownerRefusal(req);
			if (bad != null) {
				return bad;
			}
			Backend.table("requirements").remove(Backend.find("requirements", "id", req.text("id")));
			Backend.table("bids").removeAll(Backend.where("bids", "request_id", req.text("id")));
			return Backend.ok("删除成功", null);
		});
	}

	/** {errorCode 0, data: the page} as RequirmentInfo reads it. */
	private static JsonObject list(List<JsonObject> rows, Req req) {
		JsonObject answer = Backend.error(0, "");
		answer.add("data", Backend.page(rows, req));
		return answer;
	}

	/** order 1 (or none): newest; 2: most read; 3: lowest fee. */
	private static void sort(List<JsonObject> rows, String order) {
		String field = "2".equals(order) ? "readcount" : "3".equals(order) ? "min_price" : "ctime";
		Comparator<JsonObject> c = Comparator.comparingLong(o -> num(o, field));
		rows.sort("3".equals(order) ? c : c.reversed());
	}

	/** A copy of the row with its distance in whole metres from the request's lat/lng, when both are known. */
	private static JsonObject located(JsonObject r, Req req) {
		JsonObject o = r.deepCopy();
		try {
			double lat1 = Math.toRadians(Double.parseDouble(req.text("lat")));
			double lat2 = Math.toRadians(Double.parseDouble(s(r, "lat")));
			double dLng = Math.toRadians(Double.parseDouble(s(r, "lng")) - Double.parseDouble(req.text("lng")));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			o.addProperty("distance", String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)))));
		} catch (NumberFormatException e) {
			// no location on one side: no distance
		}
		return o;
	}

	/** The name of a level-1 or level-2 requirement type id, or null for no filter. */
	private static String typeName(String id, int level) {
		if (id.isEmpty()) {
			return null;
		}
		for (JsonObject first : Backend.table("requirement_types")) {
			if (level == 1 && s(first, "id").equals(id)) {
				return s(first, "jgfname");
			}
			for (JsonElement second : first.getAsJsonArray("secondtype")) {
				if (level == 2 && s(second.getAsJsonObject(), "id").equals(id)) {
					return s(second.getAsJsonObject(), "jgsname");
				}
			}
		}
		return "";
	}

	/** Refuses a requirement without title, type or contact. */
	private static JsonObject check(Req req) {
		if (req.text("title").trim().isEmpty()) {
			return Backend.error(1, "标题不能为空");
		}
		if (req.text("courcefirst").trim().isEmpty()) {
			return Backend.error(1, "类型不能为空");
		}
		return req.text("contact").trim().isEmpty() ? Backend.error(1, "联系方式不能为空") : null;
	}

	/** Stores the posted fields; times arrive in milliseconds and are kept in seconds. */
	private static void set(JsonObject r, Req req) {
		for (String f : FIELDS) {
			String v = req.text(f);
			if (f.endsWith("_time") && v.length() >= 13) {
				v = v.substring(0, v.length() - 3);
			}
			r.addProperty(f, v);
		}
	}

	/** Null when the signed-in user owns the requirement "id"; else the refusal. */
	private static JsonObject ownerRefusal(Req req) {
		JsonObject u = Backend.signedIn(req);
		if (u == null) {
			return Backend.signInError();
		}
		JsonObject r = Backend.find("requirements", "id", req.text("id"));
		if (r == null) {
			return Backend.error(1, "需求不存在");
		}
		return s(r, "uid").equals(s(u, "uid")) ? null : Backend.error(1, "只能操作自己发布的需求");
	}

	// ---- provinces, cities, areas ----

	private static void places() {
		// the requirement picker on api.learning.example; /getcity and /getarea of the sign-in
		// screens' host are Cities'
		Backend.route("/getprovince", req -> Backend.ok("", Backend.table("provinces")));
		// {area_id: a province} -> its cities
		Backend.route("api.learning.example/getcity", req -> Backend.ok("", Backend.where("city_areas", "pid", req.text("area_id"))));
		// {area_id: a city} -> its areas
		Backend.route("api.learning.example/getarea", req -> Backend.ok("", Backend.where("city_areas", "pid", req.text("area_id"))));
	}

	// ---- fields ----

	private static String s(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static long num(JsonObject o, String field) {
		try {
			return Long.parseLong(s(o, field).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
