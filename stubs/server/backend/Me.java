/*
 * Backend replacement (see Backend): the Me tab. Profile (users), records with likes and comments
 * (records, record_likes), contacts and conversations (contacts, messages), system messages,
 * feedback, about and version; and the user's own rows of the shared favorites, comments and posts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Me {

	static void register() {
		// profile: the Me tab and the profile screen
		Backend.route("/jiazhang_app/my", Me::profile);
		Backend.route("/jiazhang_app/baseinfo", Me::profile);
		Backend.route("/jiazhang_app/savebaseinfo", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject other = Backend.find("users", "phone", req.text("phone"));
			if (other != null && other != u) {
				return Backend.error(1, "该手机号已被其他账号使用");
			}
			set(u, "uname", req.str("uname"));
			set(u, "sex", req.str("sex"));
			set(u, "email", req.str("email"));
			set(u, "phone", req.str("phone"));
			set(u, "address", req.str("location"));
			set(u, "age", req.str("child_age"));
			set(u, "wanted_event", req.str("wantedevent"));
			set(u, "occupation_id", req.str("occupation_id"));
			return Backend.ok("保存成功", null);
		});
		// pictures, heads included, are uploaded to Groups' /index.php?act=upload

		// records
		Backend.route("/userinfo", req -> {
			JsonObject u = Backend.user(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject o = new JsonObject();
			o.addProperty("uname", s(u, "uname"));
			o.addProperty("login", s(u, "phone"));
			o.addProperty("avatar_small", s(u, "avatar"));
			o.addProperty("background", s(u, "background"));
			return Backend.ok("", o);
		});
		Backend.route("/jiazhang_app/changebackgroud", req -> {
			JsonObject u = Backend.user(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject pic = Backend.find("attachments", "attach_id", req.text("background"));
			if (pic == null) {
				return Backend.error(1, "图片不存在");
			}
			u.addProperty("background", s(pic, "url"));
			return Backend.ok("背景设置成功", null);
		});
		// the user's records and those of the contacts, newest first
		Backend.route("/friends_timeline", req -> {
			JsonObject u = Backend.user(req);
			if (u == null) {
				return Backend.signInError();
			}
			List<String> uids = new ArrayList<String>();
			uids.add(s(u, "uid"));
			for (JsonObject c : Backend.where("contacts", "uid", s(u, "uid"))) {
				uids.add(s(c, "fid"));
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : newest(Backend.table("records"), "publish_time")) {
				if (uids.contains(s(r, "uid"))) {
					rows.add(feedItem(r, false));
				}
			}
			return Backend.ok("", Backend.page(rows, req));
		});
		Backend.route("/user_timeline", req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : newest(Backend.where("records", "uid", req.text("uid")), "publish_time")) {
				JsonObject item = new JsonObject();
				item.addProperty("feed_id", s(r, "feed_id"));
				item.addProperty("publish_time", s(r, "publish_time"));
				item.add("feed_data", feedItem(r, false).get("feed_data"));
				rows.add(item);
			}
			return Backend.ok("", Backend.page(rows, req));
		});
		Backend.route("/detail_timeline", req -> {
			JsonObject r = Backend.find("records", "feed_id", req.text("feed_id"));
			return r == null ? Backend.error(1, "记录不存在") : Backend.ok("", feedItem(r, true));
		});
		Backend.route("/publish", Me::publish);
		Backend.route("/publishimage", Me::publish);
		Backend.route("/comment", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject r = Backend.find("records", "feed_id", req.text("feed_id"));
			if (r == null) {
				return Backend.error(1, "记录不存在");
			}
			if (req.text("content").trim().isEmpty()) {
				return Backend.error(1, "评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("uid", s(u, "uid"));
			c.addProperty("content", req.text("content"));
			c.addProperty("ctime", Backend.now());
			r.getAsJsonArray("comments").add(c);
			return Backend.ok("评论成功", null);
		});
		Backend.route("/destroy", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject r = Backend.find("records", "feed_id", req.text("feed_id"));
			if (r == null || !s(r, "uid").equals(s(u, "uid"))) {
				return Backend.error(1, "只能删除自己的记录");
			}
			Backend.table("records").remove(r);
			Backend.table("record_likes").removeAll(Backend.where("record_likes", "feed_id", s(r, "feed_id")));
			return Backend.ok("删除成功", null);
		});
		Backend.route("/dogreat", req -> great(req, true));
		Backend.route("/delgreat", req -> great(req, false));
		// comments others made on the user's records, newest first
		Backend.route("/comments_receive_me", req -> {
			JsonObject u = Backend.user(req);
			if (u == null) {
				return Backend.signInError();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : Backend.where("records", "uid", s(u, "uid"))) {
				for (JsonElement e : r.getAsJsonArray("comments")) {
					JsonObject c = e.getAsJsonObject();
					if (!s(c, "uid").equals(s(u, "uid"))) {
						JsonObject who = Backend.find("users", "uid", s(c, "uid"));
						JsonObject item = new JsonObject();
						item.addProperty("uname", s(who, "uname"));
						item.addProperty("face", s(who, "avatar"));
						item.addProperty("ctime", s(c, "ctime"));
						item.addProperty("content", s(c, "content"));
						JsonObject status = new JsonObject();
						status.addProperty("feed_id", s(r, "feed_id"));
						status.add("feed_data", feedItem(r, false).get("feed_data"));
						item.add("status", status);
						rows.add(item);
					}
				}
			}
			// the list shows ctime as it comes: the time as text, as an order's add_time
			JsonArray page = Backend.page(newest(rows, "ctime"), req);
			for (JsonElement e : page) {
				JsonObject item = e.getAsJsonObject();
				item.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
						.format(new Date(Long.parseLong(s(item, "ctime")) * 1000)));
			}
			return Backend.ok("", page);
		});

		// publications, comments and favourites of the user (shared tables)
		Backend.route("/myfabu", req -> {
			if (Backend.user(req) == null) {
				return Backend.signInError();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject p : newest(Backend.where("posts", "uid", req.text("uid")), "ctime")) {
				JsonObject o = new JsonObject();
				for (String f : new String[] { "id", "gid", "title", "content", "image", "viewcount" }) {
					o.addProperty(f, s(p, f));
				}
				o.addProperty("reply_count", s(p, "replycount"));
				rows.add(o);
			}
			return Backend.ok("", Backend.page(rows, req));
		});
		Backend.route("/delmyfabu", req -> {
			JsonObject p = Backend.find("posts", "id", req.text("id"));
			if (Backend.user(req) == null || p == null || !s(p, "uid").equals(req.text("uid"))) {
				return Backend.error(1, "只能删除自己的发布");
			}
			Backend.table("posts").remove(p);
			return Backend.ok("删除成功", null);
		});
		Backend.route("/mycomment", req -> {
			if (Backend.user(req) == null) {
				return Backend.signInError();
			}
			JsonArray out = new JsonArray();
			for (JsonObject c : newest(Backend.where("comments", "uid", req.text("uid")), "ctime")) {
				JsonObject o = new JsonObject();
				for (String f : new String[] { "uid", "post_uid", "type", "title", "content", "ctime" }) {
					o.addProperty(f, s(c, f));
				}
				// id and weiba_id name the commented item, comment_id and reply_id this comment
				o.addProperty("id", s(c, "sid"));
				o.addProperty("weiba_id", s(c, "sid"));
				o.addProperty("app_uid", s(c, "post_uid"));
				o.addProperty("comment_id", s(c, "id"));
				o.addProperty("reply_id", s(c, "id"));
				o.addProperty("lujing", s(c, "avatar"));
				out.add(o);
			}
			return Backend.ok("", out);
		});
		Backend.route("/myfavorite", req -> {
			if (Backend.user(req) == null) {
				return Backend.signInError();
			}
			// the rows the user collected; their uid is the item's (an organisation's for jigou and
			// event), by which the screen opens an organisation and a course
			return Backend.ok("", newest(Backend.where("favorites", "collector", req.text("uid")), "publish_time"));
		});

		// contacts and conversations
		Backend.route("/jiazhang_app/getcontacter", req -> {
			JsonObject u = Backend.user(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonArray out = new JsonArray();
			for (JsonObject c : Backend.where("contacts", "uid", s(u, "uid"))) {
				JsonObject f = Backend.find("users", "uid", s(c, "fid"));
				JsonObject o = new JsonObject();
				o.addProperty("fid", s(f, "uid"));
				o.addProperty("uname", s(f, "uname"));
				o.addProperty("avatar_small", s(f, "avatar"));
				o.addProperty("list_id", listId(s(u, "uid"), s(f, "uid")));
				out.add(o);
			}
			return Backend.ok("", out);
		});
		Backend.route("/jiazhang_app/searchcontacter", req -> {
			String word = req.text("title").trim();
			JsonArray out = new JsonArray();
			for (JsonObject u : Backend.table("users")) {
				if (!word.isEmpty() && (s(u, "phone").contains(word) || s(u, "uname").contains(word))) {
					JsonObject o = new JsonObject();
					o.addProperty("uid", s(u, "uid"));
					o.addProperty("uname", s(u, "uname"));
					o.addProperty("login", s(u, "phone"));
					o.addProperty("avatar", s(u, "avatar"));
					out.add(o);
				}
			}
			return out.size() == 0 ? Backend.error(1, "没有找到该用户") : Backend.ok("", out);
		});
		Backend.route("/jiazhang_app/addcontacter", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			JsonObject f = Backend.find("users", "phone", req.text("login"));
			if (f == null) {
				return Backend.error(1, "该用户不存在");
			}
			if (f == u) {
				return Backend.error(1, "不能添加自己为联系人");
			}
			for (JsonObject c : Backend.where("contacts", "uid", s(u, "uid"))) {
				if (s(c, "fid").equals(s(f, "uid"))) {
					return Backend.error(1, "已经是联系人了");
				}
			}
			JsonObject c = new JsonObject();
			c.addProperty("uid", s(u, "uid"));
			c.addProperty("fid", s(f, "uid"));
			Backend.table("contacts").add(c);
			return Backend.ok("添加成功", null);
		});
		// one row per conversation of the user: the last message, the count and the unread count
		Backend.route("/jiazhang_app/getMessage", req -> {
			JsonObject u = Backend.user(req);
			if (u == null) {
				return Backend.signInError();
			}
			String uid = s(u, "uid");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			List<String> seen = new ArrayList<String>();
			for (JsonObject m : newest(Backend.table("messages"), "mtime")) {
				String other = uid.equals(s(m, "from_uid")) ? s(m, "to_uid") : s(m, "from_uid");
				if ((uid.equals(s(m, "from_uid")) || uid.equals(s(m, "to_uid"))) && !seen.contains(s(m, "list_id"))) {
					seen.add(s(m, "list_id"));
					List<JsonObject> all = Backend.where("messages", "list_id", s(m, "list_id"));
					int unread = 0;
					for (JsonObject x : all) {
						unread += uid.equals(s(x, "to_uid")) && !"1".equals(s(x, "read")) ? 1 : 0;
					}
					JsonObject to = party(other);
					to.addProperty("uid", other);
					JsonObject o = new JsonObject();
					o.addProperty("list_id", s(m, "list_id"));
					o.addProperty("message_num", String.valueOf(all.size()));
					o.addProperty("ctime", s(m, "mtime"));
					o.addProperty("content", s(m, "content"));
					o.addProperty("newcount", String.valueOf(unread));
					o.add("touserinfo", to);
					rows.add(o);
				}
			}
			return Backend.ok("", rows);
		});
		// a conversation, newest first; the user's unread messages in it become read
		Backend.route("/jiazhang_app/loadMessage", req -> {
			String uid = req.text("uid");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject m : newest(Backend.where("messages", "list_id", req.text("list_id")), "mtime")) {
				if (uid.equals(s(m, "from_uid")) || uid.equals(s(m, "to_uid"))) {
					if (uid.equals(s(m, "to_uid"))) {
						m.addProperty("read", "1");
					}
					JsonObject f = Backend.find("users", "uid", s(m, "from_uid"));
					JsonObject who = new JsonObject();
					who.addProperty("uid", s(f, "uid"));
					who.addProperty("uname", s(f, "uname"));
					who.addProperty("avatar_small", s(f, "avatar"));
					JsonObject o = new JsonObject();
					for (String k : new String[] { "list_id", "from_uid", "content", "mtime" }) {
						o.addProperty(k, s(m, k));
					}
					o.add("user_info", who);
					rows.add(o);
				}
			}
			JsonObject content = new JsonObject();
			content.add("data", Backend.page(rows, req));
			JsonObject out = new JsonObject();
			out.add("content", content);
			return out;
		});
		Backend.route("/jiazhang_app/doReply", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			if (party(req.text("to")) == null || req.text("to").equals(s(u, "uid"))) {
				return Backend.error(1, "收信人不存在");
			}
			if (req.text("content").trim().isEmpty()) {
				return Backend.error(1, "内容不能为空");
			}
			JsonObject m = new JsonObject();
			m.addProperty("id", Backend.newId());
			m.addProperty("list_id", listId(s(u, "uid"), req.text("to")));
			m.addProperty("from_uid", s(u, "uid"));
			m.addProperty("to_uid", req.text("to"));
			m.addProperty("content", req.text("content"));
			m.addProperty("mtime", Backend.now());
			Backend.table("messages").add(m);
			return Backend.ok("发送成功", null);
		});

		// system messages and settings
		Backend.route("/notify", req -> {
			if (Backend.user(req) == null) {
				return Backend.signInError();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject m : newest(Backend.table("system_messages"), "ctime")) {
				if (s(m, "uid").isEmpty() || s(m, "uid").equals(req.text("uid"))) {
					rows.add(m);
				}
			}
			return Backend.ok("", Backend.page(rows, req));
		});
		Backend.route("/jiazhang_app/aboutus", req -> {
			JsonObject about = Backend.table("about").get(0);
			JsonObject o = Backend.ok("", null);
			o.addProperty("content", s(about, "content"));
			return o;
		});
		Backend.route("/jiazhang_app/advice", req -> {
			JsonObject u = Backend.signedIn(req);
			if (u == null) {
				return Backend.signInError();
			}
			if (req.text("advice").trim().isEmpty()) {
				return Backend.error(1, "反馈内容不能为空");
			}
			JsonObject f = new JsonObject();
			f.addProperty("uid", s(u, "uid"));
			f.addProperty("advice", req.text("advice"));
			f.addProperty("ctime", Backend.now());
			Backend.table("feedback").add(f);
			return Backend.ok("感谢您的反馈", null);
		});
		// flag 1 and the download url when the newest version is above the one the app sends
		Backend.route("/jiazhang_app/updateversion", req -> {
			JsonObject latest = newest(Backend.table("app_versions"), "version_code").get(0);
			boolean newer = Long.parseLong(s(latest, "version_code")) > req.intInfo("version", 0);
			JsonObject o = Backend.ok(newer ? "有新版本" : "已是最新版本", null);
			o.addProperty("flag", newer ? "1" : "0");
			o.addProperty("content", newer ? s(latest, "url") : "");
			return o;
		});
	}

	private static Object profile(Req req) {
		JsonObject u = Backend.user(req);
		if (u == null) {
			return Backend.signInError();
		}
		JsonObject o = new JsonObject();
		for (String f : new String[] { "uname", "sex", "email", "phone", "wanted_event" }) {
			o.addProperty(f, s(u, f));
		}
		o.addProperty("login", s(u, "phone"));
		o.addProperty("location", s(u, "address"));
		o.addProperty("child_age_id", s(u, "age"));
		// the names of the ids the sign-in area's age and occupation pickers return
		o.addProperty("child_age", s(Backend.find("child_ages", "id", s(u, "age")), "name"));
		o.addProperty("occupation", s(Backend.find("occupations", "id", s(u, "occupation_id")), "title"));
		o.addProperty("avatar_small", s(u, "avatar"));
		o.addProperty("avatar_middle", s(u, "avatar"));
		int coupons = 0;
		for (JsonObject c : Backend.where("coupons", "uid", s(u, "uid"))) {
			coupons += "1".equals(s(c, "status")) ? 1 : 0;
		}
		o.addProperty("youhuicount", String.valueOf(coupons));
		return Backend.ok("", o);
	}

	/** A new record of the signed-in user, with the picture of /publishimage when sent. */
	private static Object publish(Req req) {
		JsonObject u = Backend.signedIn(req);
		if (u == null) {
			return Backend.signInError();
		}
		if (req.text("content").trim().isEmpty()) {
			return Backend.error(1, "内容不能为空");
		}
		JsonObject r = new JsonObject();
		r.addProperty("feed_id", Backend.newId());
		r.addProperty("uid", s(u, "uid"));
		r.addProperty("content", req.text("content"));
		r.addProperty("from", req.text("from"));
		r.addProperty("publish_time", Backend.now());
		JsonArray image = new JsonArray();
		if (!req.text("fullpic").isEmpty()) {
			image.add(req.text("fullpic"));
		}
		r.add("image", image);
		r.add("comments", new JsonArray());
		Backend.table("records").add(r);
		return Backend.ok("发布成功", null);
	}

	private static Object great(Req req, boolean add) {
		JsonObject u = Backend.signedIn(req);
		if (u == null) {
			return Backend.signInError();
		}
		JsonObject like = null;
		for (JsonObject l : Backend.where("record_likes", "feed_id", req.text("feed_id"))) {
			like = s(l, "uid").equals(s(u, "uid")) ? l : like;
		}
		if (Backend.find("records", "feed_id", req.text("feed_id")) == null || add == (like != null)) {
			return Backend.error(1, add ? "已经赞过了" : "还没有赞过");
		}
		if (add) {
			like = new JsonObject();
			like.addProperty("feed_id", req.text("feed_id"));
			like.addProperty("uid", s(u, "uid"));
			Backend.table("record_likes").add(like);
		} else {
			Backend.table("record_likes").remove(like);
		}
		return Backend.ok(add ? "赞成功" : "已取消赞", null);
	}

	/** A record as the feed beans read it: author, text, pictures, comments and likes. */
	private static JsonObject feedItem(JsonObject r, boolean detail) {
		JsonObject author = Backend.find("users", "uid", s(r, "uid"));
		JsonObject data = new JsonObject();
		data.addProperty("content", s(r, "content"));
		data.addProperty("uname", s(author, "uname"));
		data.addProperty("face", s(author, "avatar"));
		// no picture: no image list, as the comments page reads the first entry of a list
		if (r.getAsJsonArray("image").size() > 0) {
			data.add("image", r.get("image").deepCopy());
		}
		JsonArray comments = new JsonArray();
		for (JsonElement e : r.getAsJsonArray("comments")) {
			JsonObject c = new JsonObject();
			c.addProperty("uname", s(Backend.find("users", "uid", s(e.getAsJsonObject(), "uid")), "uname"));
			c.addProperty("content", s(e.getAsJsonObject(), "content"));
			comments.add(c);
		}
		JsonArray greats = new JsonArray();
		for (JsonObject l : Backend.where("record_likes", "feed_id", s(r, "feed_id"))) {
			JsonObject g = new JsonObject();
			g.addProperty("uid", s(l, "uid"));
			g.addProperty("uname", s(Backend.find("users", "uid", s(l, "uid")), "uname"));
			greats.add(g);
		}
		JsonObject o = new JsonObject();
		o.addProperty("feed_id", s(r, "feed_id"));
		o.addProperty("uid", s(r, "uid"));
		o.addProperty("type", "post");
		o.addProperty("from", s(r, "from"));
		o.addProperty("publish_time", s(r, "publish_time"));
		o.addProperty("comment_count", String.valueOf(comments.size()));
		o.add("feed_data", data);
		o.add("comment", comments);
		// the detail shows the like row only when there are likes
		if (!detail || greats.size() > 0) {
			o.add("great", greats);
		}
		return o;
	}

	/** The conversation of two parties (users, organisations, teachers) by uid. */
	private static String listId(String a, String b) {
		return Long.parseLong(a) < Long.parseLong(b) ? a + "_" + b : b + "_" + a;
	}

	/**
	 * The conversation of the user uid with another party, as the detail screens hand it to the
	 * chat: "" when uid names no user or the other party is that user.
	 */
	static String conversation(String uid, String other) {
		return Backend.find("users", "uid", uid) == null || uid.equals(other) ? "" : listId(uid, other);
	}

	/**
	 * Who can be written to, as the message list shows them (uname, avatar_small, usergroup): a
	 * user, an organisation (its short name and logo) or a teacher; null for none of these.
	 */
	private static JsonObject party(String uid) {
		JsonObject o = new JsonObject();
		JsonObject f = Backend.find("users", "uid", uid);
		if (f != null) {
			o.addProperty("uname", s(f, "uname"));
			o.addProperty("avatar_small", s(f, "avatar"));
			o.addProperty("usergroup", "家长");
			return o;
		}
		f = Backend.find("organs", "uid", uid);
		if (f != null) {
			o.addProperty("uname", s(f, "com_short"));
			o.addProperty("avatar_small", s(f, "lujing"));
			o.addProperty("usergroup", s(f, "usergroup"));
			return o;
		}
		f = Backend.find("teachers", "uid", uid);
		if (f == null) {
			return null;
		}
		o.addProperty("uname", s(f, "uname"));
		o.addProperty("avatar_small", s(f, "avatar"));
		o.addProperty("usergroup", "名师");
		return o;
	}

	/** The rows sorted by a numeric field, highest first. */
	private static List<JsonObject> newest(List<JsonObject> rows, String field) {
		List<JsonObject> out = new ArrayList<JsonObject>(rows);
		out.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(s(r, field))).reversed());
		return out;
	}

	private static void set(JsonObject row, String field, String value) {
		if (value != null) {
			row.addProperty(field, value);
		}
	}

	/** A field as text, "" when the row or the field is absent. */
	private static String s(JsonObject row, String field) {
		JsonElement e = row == null ? null : row.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
