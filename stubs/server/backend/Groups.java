/*
 * Backend replacement (see Backend): the groups tab. Group types and groups, members (join, quit,
 * remove), creating and deleting a group, a group's posts with their categories
 * (each group's "fenlei") and orders, post search, the post page, comments, favourites, posting,
 * and picture uploads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

class Groups {

	static void register() {
		// {localcity} -> the type tree: first level, second level, then the groups of the city
		Backend.route("/group/categorylist", Groups::categories);
		// {flag: my | recom | all, uid or imei, cid, localcity, p, listrow} -> groups
		Backend.route("/group/glist", Groups::groupList);
		// {p, listrow} -> every group
		Backend.route("/group/jiazhanglist", req -> Backend.ok("", Backend.page(rows(Backend.table("groups"), req), req)));
		// {title, p, listrow} -> groups whose name holds the word
		Backend.route("/group/group_search", req -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject g : Backend.table("groups")) {
				if (s(g, "name").contains(req.text("title").trim())) {
					found.add(g);
				}
			}
			return Backend.ok("", Backend.page(rows(found, req), req));
		});
		Backend.route("/group/joinGroup", Groups::join);
		Backend.route("/group/quitGroup", Groups::quit);
		Backend.route("/group/delGroup", Groups::delete);
		Backend.route("/group/creategroup", Groups::create);
		Backend.route("/group/groupinfo", req -> {
			JsonObject g = Backend.find("groups", "id", req.text("gid"));
			return g == null ? Backend.error(1, "群组不存在") : with(Backend.ok("", null), "groupinfo", info(g));
		});
		Backend.route("/group/louzhuinfo", Groups::person);
		Backend.route("/group/membermanage", Groups::members);
		Backend.route("/group/outgroup", Groups::removeMember);
		Backend.route("/group/index", Groups::posts);
		Backend.route("/group/search", Groups::searchPosts);
		Backend.route("/group/detail", Groups::detail);
		Backend.route("/group/content", Groups::content);
		Backend.route("/group/addColl", Groups::collect);
		Backend.route("/group/delColl", Groups::uncollect);
		Backend.route("/group/addcomment", Groups::comment);
		// {tid, p, listrow} -> the post's comments, oldest first, each with its replies
		Backend.route("/group/detailcomment", req -> Backend.ok("", comments(req.text("tid"), req)));
		Backend.route("/group/add", Groups::addPost);
		Backend.route("/index.php?act=upload", Groups::upload);
	}

	// ---- groups ----

	private static Object categories(Req req) {
		String city = req.text("localcity");
		JsonArray firsts = new JsonArray();
		for (JsonObject first : Backend.where("group_types", "pid", "0")) {
			JsonArray seconds = new JsonArray();
			for (JsonObject second : Backend.where("group_types", "pid", s(first, "id"))) {
				JsonArray thirds = new JsonArray();
				for (JsonObject g : Backend.where("groups", "cid", s(second, "id"))) {
					if (city.isEmpty() || city.equals(s(g, "city"))) {
						JsonObject third = model(g, "");
						JsonArray fenlei = new JsonArray();
						for (JsonElement f : g.getAsJsonArray("fenlei")) {
							JsonObject four = f.getAsJsonObject().deepCopy();
							four.addProperty("gid", s(g, "id"));
							fenlei.add(four);
						}
						third.add("fenlei", fenlei);
						thirds.add(third);
					}
				}
				JsonObject o = new JsonObject();
				o.addProperty("id", s(second, "id"));
				o.addProperty("title", s(second, "title"));
				o.add("third", thirds);
				seconds.add(o);
			}
			JsonObject o = new JsonObject();
			o.addProperty("title", s(first, "title"));
			o.add("second", seconds);
			firsts.add(o);
		}
		return Backend.ok("", firsts);
	}

	private static Object groupList(Req req) {
		String flag = req.text("flag");
		String uid = req.text("uid");
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (flag.equals("my")) {
			if (Backend.signedIn(req) == null) {
				return Backend.signInError();
			}
			// the groups joined last come first
			List<JsonObject> mine = Backend.where("group_members", "uid", uid);
			mine.sort(Comparator.comparing((JsonObject m) -> Long.parseLong(s(m, "ctime"))).reversed());
			for (JsonObject m : mine) {
				found.add(Backend.find("groups", "id", s(m, "gid")));
			}
		} else {
			String city = req.text("localcity");
			for (JsonObject g : Backend.table("groups")) {
				// recommended: the city's groups the user has not joined, the biggest first
				if (!flag.equals("recom") || (city.equals(s(g, "city")) && member(s(g, "id"), uid) == null)) {
					found.add(g);
				}
			}
			if (flag.equals("recom")) {
				found.sort(Comparator.comparing((JsonObject g) -> -count("group_members", "gid", s(g, "id"))));
			}
		}
		String cid = req.text("cid");
		found.removeIf(g -> !cid.isEmpty() && !cid.equals(s(g, "cid")));
		return Backend.ok("", Backend.page(rows(found, req), req));
	}

	private static Object join(Req req) {
		JsonObject me = Backend.signedIn(req);
		JsonObject g = Backend.find("groups", "id", req.text("gid"));
		if (me == null) {
			return Backend.signInError();
		} else if (g == null) {
			return Backend.error(1, "群组不存在");
		} else if (member(s(g, "id"), s(me, "uid")) != null) {
			return Backend.error(1, "您已经加入该群组");
		}
		addMember(g, me);
		return Backend.ok("加入成功", null);
	}

	/** A member row keeps the user's name, account (the phone) and avatar as they were on joining. */
	private static void addMember(JsonObject g, JsonObject user) {
		JsonObject m = new JsonObject();
		m.addProperty("gid", s(g, "id"));
		m.addProperty("uid", s(user, "uid"));
		m.addProperty("uname", s(user, "uname"));
		m.addProperty("login", s(user, "phone"));
		m.addProperty("avatar", s(user, "avatar"));
		m.addProperty("ctime", Backend.now());
		Backend.table("group_members").add(m);
		counts(g);
	}

	private static Object quit(Req req) {
		JsonObject me = Backend.signedIn(req);
		JsonObject g = Backend.find("groups", "id", req.text("gid"));
		if (me == null) {
			return Backend.signInError();
		} else if (g == null || member(s(g, "id"), s(me, "uid")) == null) {
			return Backend.error(1, "您不是该群组成员");
		} else if (s(g, "uid").equals(s(me, "uid"))) {
			return Backend.error(1, "管理员只能删除群组");
		}
		Backend.table("group_members").remove(member(s(g, "id"), s(me, "uid")));
		counts(g);
		return Backend.ok("退出成功", null);
	}

	private static Object delete(Req req) {
		JsonObject me = Backend.signedIn(req);
		JsonObject g = Backend.find("groups", "id", req.text("gid"));
		if (me == null) {
			return Backend.signInError();
		} else if (g == null || !s(g, "uid").equals(s(me, "uid"))) {
			return Backend.error(1, "只有管理员可以删除群组");
		}
		Backend.table("groups").remove(g);
		Backend.table("group_members").removeIf(m -> s(m, "gid").equals(s(g, "id")));
		Backend.table("posts").removeIf(p -> s(p, "gid").equals(s(g, "id")));
		return Backend.ok("删除成功", null);
	}

	/** {uid, groupname, cid (a second-level type), info (the introduction), logo} */
	private static Object create(Req req) {
		JsonObject me = Backend.signedIn(req);
		String name = req.text("groupname").trim();
		JsonObject type = Backend.find("group_types", "id", req.text("cid"));
		if (me == null) {
			return Backend.signInError();
		} else if (name.isEmpty() || req.text("info").trim().isEmpty()) {
			return Backend.error(1, "群组名称和简介不能为空");
		} else if (type == null || s(type, "pid").equals("0")) {
			return Backend.error(1, "请选择群组分类");
		} else if (Backend.find("groups", "name", name) != null) {
			return Backend.error(1, "群组名称已存在");
		}
		JsonObject g = new JsonObject();
		g.addProperty("id", Backend.newId());
		g.addProperty("name", name);
		g.addProperty("logo", req.text("logo"));
		g.addProperty("cid", s(type, "id"));
		g.addProperty("uid", s(me, "uid"));
		g.addProperty("city", s(me, "city"));
		g.addProperty("intro", req.text("info").trim());
		g.addProperty("ctime", Backend.now());
		g.add("fenlei", new JsonArray());
		Backend.table("groups").add(g);
		addMember(g, me);
		return Backend.ok("创建成功", null);
	}

	/** The group a person manages or the member behind an icon: a user, else a seeded member. */
	private static Object person(Req req) {
		JsonObject u = Backend.find("users", "uid", req.text("uid"));
		JsonObject m = Backend.find("group_members", "uid", req.text("uid"));
		if (u == null && m == null) {
			return Backend.error(1, "用户不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("uid", req.text("uid"));
		o.addProperty("uname", s(u != null ? u : m, "uname"));
		o.addProperty("login", u != null ? s(u, "phone") : s(m, "login"));
		o.addProperty("sex", u != null ? s(u, "sex") : "");
		o.addProperty("avatar_small", s(u != null ? u : m, "avatar"));
		return Backend.ok("", o);
	}

	/** {gid, p, listrow} -> the members, the admin first, then by joining time */
	private static Object members(Req req) {
		JsonObject g = Backend.find("groups", "id", req.text("gid"));
		if (g == null) {
			return Backend.error(1, "群组不存在");
		}
		List<JsonObject> found = Backend.where("group_members", "gid", s(g, "id"));
		found.sort(Comparator.comparing((JsonObject m) -> s(m, "uid").equals(s(g, "uid")) ? 0L : Long.parseLong(s(m, "ctime"))));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : found) {
			JsonObject o = new JsonObject();
			o.addProperty("uid", s(m, "uid"));
			o.addProperty("login", s(m, "login"));
			o.addProperty("name", s(m, "uname"));
			o.addProperty("avatar", s(m, "avatar"));
			o.addProperty("usergroup", s(m, "uid").equals(s(g, "uid")) ? "管理员" : "成员");
			out.add(o);
		}
		return Backend.ok("", Backend.page(out, req));
	}

	/** {gid, uid (the member), myuid (the admin), oauth_token} */
	private static Object removeMember(Req req) {
		JsonObject me = Backend.find("users", "uid", req.text("myuid"));
		JsonObject g = Backend.find("groups", "id", req.text("gid"));
		JsonObject m = g == null ? null : member(s(g, "id"), req.text("uid"));
		if (me == null || (req.str("oauth_token") != null && !req.text("oauth_token").equals(s(me, "oauth_token")))) {
			return Backend.signInError();
		} else if (g == null || !s(g, "uid").equals(s(me, "uid"))) {
			return Backend.error(1, "只有管理员可以移除成员");
		} else if (m == null || s(m, "uid").equals(s(me, "uid"))) {
			return Backend.error(1, "不能移除该成员");
		}
		Backend.table("group_members").remove(m);
		counts(g);
		return Backend.ok("已移出群组", null);
	}

	// ---- posts ----

	/** {gid, flag: newest | dist | all, fenleiid, order, p, listrow} */
	private static Object posts(Req req) {
		JsonObject g = Backend.find("groups", "id", req.text("gid"));
		if (g == null) {
			return Backend.error(1, "群组不存在");
		}
		List<JsonObject> found = Backend.where("posts", "gid", s(g, "id"));
		String fenlei = req.text("fenleiid");
		found.removeIf(p -> req.text("flag").equals("dist") ? !s(p, "dist").equals("1")
				: !fenlei.isEmpty() && !fenlei.equals(s(p, "cid")));
		sort(found, req.text("order"));
		JsonObject o = with(Backend.ok("", null), "groupinfo", info(g));
		o.add("data", Backend.page(found, req));
		o.add("shaixuan", Backend.GSON.toJsonTree(Backend.table("post_orders")));
		return o;
	}

	/** {gid, title, p, listrow} -> the group's posts whose title holds the word, newest first */
	private static Object searchPosts(Req req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject p : Backend.table("posts")) {
			if ((req.text("gid").isEmpty() || req.text("gid").equals(s(p, "gid"))) && s(p, "title").contains(req.text("title").trim())) {
				found.add(p);
			}
		}
		sort(found, "1");
		JsonObject o = Backend.ok("", null);
		o.add("data", Backend.page(found, req));
		return o;
	}

	/** {tid, uid or imei} -> the post (flag 1 when the user collected it) and its first comments */
	private static Object detail(Req req) {
		JsonObject p = Backend.find("posts", "id", req.text("tid"));
		if (p == null) {
			return Backend.error(1, "帖子不存在");
		}
		p.addProperty("viewcount", String.valueOf(Long.parseLong(s(p, "viewcount")) + 1));
		String url = "http://app.service.example/group/content?tid=" + s(p, "id");
		JsonObject d = new JsonObject();
		d.addProperty("id", s(p, "id"));
		d.addProperty("gid", s(p, "gid"));
		d.addProperty("uid", s(p, "uid"));
		d.addProperty("title", s(p, "title"));
		d.addProperty("name", s(p, "uname"));
		d.addProperty("flag", favorite(req.text("uid"), s(p, "id")) == null ? 0 : 1);
		d.addProperty("detailurl", url);
		d.addProperty("replycount", s(p, "replycount"));
		d.addProperty("shareurl", url);
		d.addProperty("smallimage", s(p, "image"));
		String text = s(p, "content");
		d.addProperty("zhaiyao", text.length() > 40 ? text.substring(0, 40) : text);
		JsonObject o = Backend.ok("", d);
		o.add("pinglun", comments(s(p, "id"), req));
		return o;
	}

	/** The post's page, which the post screen's WebView loads: title, author, text and pictures */
	private static Object content(Req req) {
		JsonObject p = Backend.find("posts", "id", req.text("tid"));
		if (p == null) {
			return "<html><body>帖子不存在</body></html>";
		}
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>");
		sb.append(html(s(p, "title"))).append("</h3><p>").append(html(s(p, "uname"))).append("</p><p>")
				.append(html(s(p, "content"))).append("</p>");
		for (JsonElement image : p.getAsJsonArray("images")) {
			sb.append("<img src=\"").append(html(image.getAsString())).append("\" width=\"100%\"/>");
		}
		return sb.append("</body></html>").toString();
	}

	private static Object collect(Req req) {
		JsonObject me = Backend.signedIn(req);
		JsonObject p = Backend.find("posts", "id", req.text("sid"));
		if (me == null) {
			return Backend.signInError();
		} else if (p == null) {
			return Backend.error(1, "帖子不存在");
		} else if (favorite(s(me, "uid"), s(p, "id")) != null) {
			return Backend.error(1, "已经收藏过了");
		}
		JsonObject g = Backend.find("groups", "id", s(p, "gid"));
		JsonObject author = Backend.find("users", "uid", s(p, "uid"));
		JsonObject f = new JsonObject();
		f.addProperty("uid", s(p, "uid"));
		f.addProperty("collector", s(me, "uid"));
		f.addProperty("type", "group");
		f.addProperty("id", s(p, "id"));
		f.addProperty("gid", s(p, "gid"));
		f.addProperty("title", s(p, "title"));
		f.addProperty("typename", g == null ? "" : s(g, "name"));
		f.addProperty("publish_time", s(p, "ctime"));
		f.addProperty("read_count", s(p, "viewcount"));
		f.addProperty("reply_count", s(p, "replycount"));
		f.addProperty("avatar_small", author == null ? "" : s(author, "avatar"));
		Backend.table("favorites").add(f);
		return Backend.ok("收藏成功", null);
	}

	private static Object uncollect(Req req) {
		JsonObject me = Backend.signedIn(req);
		if (me == null) {
			return Backend.signInError();
		}
		JsonObject f = favorite(s(me, "uid"), req.text("sid"));
		if (f == null) {
			return Backend.error(1, "还没有收藏");
		}
		Backend.table("favorites").remove(f);
		return Backend.ok("已取消收藏", null);
	}

	/** {uid, tid, content, to_post_id (the comment replied to, or "")} */
	private static Object comment(Req req) {
		JsonObject me = Backend.signedIn(req);
		JsonObject p = Backend.find("posts", "id", req.text("tid"));
		String to = req.text("to_post_id");
		if (me == null) {
			return Backend.signInError();
		} else if (p == null) {
			return Backend.error(1, "帖子不存在");
		} else if (req.text("content").trim().isEmpty()) {
			return Backend.error(1, "内容不能为空");
		} else if (!to.isEmpty() && Backend.find("comments", "id", to) == null) {
			return Backend.error(1, "回复的评论不存在");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", Backend.newId());
		c.addProperty("uid", s(me, "uid"));
		c.addProperty("uname", s(me, "uname"));
		c.addProperty("avatar", s(me, "avatar"));
		c.addProperty("type", "group");
		c.addProperty("sid", s(p, "id"));
		c.addProperty("title", s(p, "title"));
		c.addProperty("post_uid", s(p, "uid"));
		c.addProperty("content", req.text("content"));
		c.addProperty("ctime", Backend.now());
		c.addProperty("comment_id", to);
		Backend.table("comments").add(c);
		p.addProperty("replycount", String.valueOf(thread(s(p, "id")).size()));
		p.addProperty("replytime", s(c, "ctime"));
		return Backend.ok(to.isEmpty() ? "评论成功" : "回复成功", null);
	}

	/** {gid, uid, title, content, cid (the group's category), image ("|attach_id|...|")} */
	private static Object addPost(Req req) {
		JsonObject me = Backend.signedIn(req);
		JsonObject g = Backend.find("groups", "id", req.text("gid"));
		if (me == null) {
			return Backend.signInError();
		} else if (g == null) {
			return Backend.error(1, "群组不存在");
		} else if (member(s(g, "id"), s(me, "uid")) == null) {
			return Backend.error(1, "请先加入该群组再发帖");
		} else if (req.text("title").trim().isEmpty() || req.text("content").trim().isEmpty()) {
			return Backend.error(1, "标题和内容不能为空");
		}
		JsonArray images = new JsonArray();
		for (String id : req.text("image").split("\\|")) {
			JsonObject a = id.isEmpty() ? null : Backend.find("attachments", "attach_id", id);
			if (a != null) {
				images.add(s(a, "url"));
			}
		}
		JsonObject p = new JsonObject();
		p.addProperty("id", Backend.newId());
		p.addProperty("gid", s(g, "id"));
		p.addProperty("uid", s(me, "uid"));
		p.addProperty("uname", s(me, "uname"));
		p.addProperty("cid", req.text("cid"));
		p.addProperty("title", req.text("title").trim());
		p.addProperty("content", req.text("content"));
		p.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
		p.add("images", images);
		p.addProperty("dist", "0");
		p.addProperty("replycount", "0");
		p.addProperty("viewcount", "0");
		p.addProperty("ctime", Backend.now());
		p.addProperty("replytime", Backend.now());
		Backend.table("posts").add(p);
		counts(g);
		return Backend.ok("发帖成功", null);
	}

	/**
	 * Every picture upload (group logos, posts, records, heads, backgrounds): a multipart "file",
	 * kept in attachments (attach_id, url) and answered as QunzuCreateImage (status "1", the
	 * picture's urls and id). A head upload names its user ("uid"), whose avatar it becomes.
	 */
	private static Object upload(Req req) {
		byte[] bytes = req.uploads.get("file");
		JsonObject o = new JsonObject();
		o.addProperty("status", bytes == null || bytes.length == 0 ? "0" : "1");
		if (bytes == null || bytes.length == 0) {
			return o;
		}
		String url = Backend.saveFile(req.uploadNames.get("file"), bytes);
		JsonObject a = new JsonObject();
		a.addProperty("attach_id", Backend.newId());
		a.addProperty("url", url);
		Backend.table("attachments").add(a);
		JsonObject user = Backend.user(req);
		if (user != null) {
			user.addProperty("avatar", url);
		}
		BufferedImage image = null;
		try {
			image = ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (Exception e) {
			// not a picture the JDK reads: no size
		}
		JsonObject d = new JsonObject();
		d.addProperty("picwidth", image == null ? "0" : String.valueOf(image.getWidth()));
		d.addProperty("picheight", image == null ? "0" : String.valueOf(image.getHeight()));
		d.addProperty("picurl", url);
		d.addProperty("fullpicurl", url);
		d.addProperty("attach_id", s(a, "attach_id"));
		o.add("data", d);
		return o;
	}

	// ---- helpers ----

	private static String s(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject with(JsonObject o, String key, JsonElement value) {
		o.add(key, value);
		return o;
	}

	private static JsonObject member(String gid, String uid) {
		for (JsonObject m : Backend.where("group_members", "gid", gid)) {
			if (s(m, "uid").equals(uid)) {
				return m;
			}
		}
		return null;
	}

	private static int count(String table, String field, String value) {
		return Backend.where(table, field, value).size();
	}

	/** Keeps a group's member and topic counts, which other areas read, up to date. */
	private static void counts(JsonObject g) {
		g.addProperty("member_count", String.valueOf(count("group_members", "gid", s(g, "id"))));
		g.addProperty("topiccount", String.valueOf(count("posts", "gid", s(g, "id"))));
	}

	/** A group as the lists show it (QunZuWoDeModel); isadmin "1" for its admin. */
	private static JsonObject model(JsonObject g, String uid) {
		counts(g);
		JsonObject o = new JsonObject();
		o.addProperty("id", s(g, "id"));
		o.addProperty("name", s(g, "name"));
		o.addProperty("logo", s(g, "logo"));
		o.addProperty("isadmin", s(g, "uid").equals(uid) ? "1" : "0");
		o.addProperty("member_count", s(g, "member_count"));
		o.addProperty("topiccount", s(g, "topiccount"));
		return o;
	}

	private static List<JsonObject> rows(List<JsonObject> groups, Req req) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : groups) {
			out.add(model(g, req.text("uid")));
		}
		return out;
	}

	/** The group page's header (QunZuGroupInfoModel). */
	private static JsonObject info(JsonObject g) {
		counts(g);
		JsonObject type = Backend.find("group_types", "id", s(g, "cid"));
		JsonObject o = new JsonObject();
		o.addProperty("id", s(g, "id"));
		o.addProperty("uid", s(g, "uid"));
		o.addProperty("name", s(g, "name"));
		o.addProperty("logo", s(g, "logo"));
		o.addProperty("membercount", s(g, "member_count"));
		o.addProperty("groupname", type == null ? "" : s(type, "title"));
		o.addProperty("intro", s(g, "intro"));
		return o;
	}

	/** Orders posts: 2 last reply, 3 most comments, 4 most read, else newest. */
	private static void sort(List<JsonObject> posts, String order) {
		String field = order.equals("2") ? "replytime" : order.equals("3") ? "replycount" : order.equals("4") ? "viewcount" : "ctime";
		posts.sort(Comparator.comparing((JsonObject p) -> Long.parseLong(s(p, field))).reversed());
	}

	private static JsonObject favorite(String collector, String id) {
		for (JsonObject f : Backend.where("favorites", "collector", collector)) {
			if (s(f, "type").equals("group") && s(f, "id").equals(id)) {
				return f;
			}
		}
		return null;
	}

	/** Every comment and reply on a post. */
	private static List<JsonObject> thread(String tid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : Backend.where("comments", "sid", tid)) {
			if (s(c, "type").equals("group")) {
				out.add(c);
			}
		}
		return out;
	}

	/** A page of a post's comments (TieziPinglun), oldest first, each with its replies ("huifu"). */
	private static JsonArray comments(String tid, Req req) {
		List<JsonObject> all = thread(tid);
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (JsonObject c : all) {
			if (s(c, "comment_id").isEmpty()) {
				JsonObject o = new JsonObject();
				for (String f : new String[] { "id", "uid", "uname", "content", "ctime" }) {
					o.addProperty(f, s(c, f));
				}
				o.addProperty("avatar_small", s(c, "avatar"));
				JsonArray huifu = new JsonArray();
				for (JsonObject r : all) {
					if (s(r, "comment_id").equals(s(c, "id"))) {
						JsonObject h = new JsonObject();
						h.addProperty("uname", s(r, "uname"));
						h.addProperty("content", s(r, "content"));
						huifu.add(h);
					}
				}
				o.add("huifu", huifu);
				top.add(o);
			}
		}
		top.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(s(c, "ctime"))));
		return Backend.page(top, req);
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
