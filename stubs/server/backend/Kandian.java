/*
 * Backend replacement (see Backend): the reading tab. News, stories, experiences (question and
 * answer posts, "wenba") and activities: their categories, lists, slide shows, searches, detail
 * pages, comments with replies and favourites, plus the new-item counts of /jiazhang_app/newest.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Kandian {

	/** One kind of item: where it is kept and the names its screens use. */
	private static final class Kind {
		final String table, id, title, owner, count, hits, commentType, favType, typename, itemParam, replyParam, commentId;

		Kind(String table, String id, String title, String owner, String count, String hits, String commentType,
				String favType, String typename, String itemParam, String replyParam, String commentId) {
			this.table = table;
			this.id = id;
			this.title = title;
			this.owner = owner;
			this.count = count;
			this.hits = hits;
			this.commentType = commentType;
			this.favType = favType;
			this.typename = typename;
			this.itemParam = itemParam;
			this.replyParam = replyParam;
			this.commentId = commentId;
		}
	}

	private static final String HOST = "http://app.parentapp.example";
	private static final Kind NEWS = new Kind("news", "news_id", "news_title", "uid", "comment_count", "hits", "news",
			"news", "资讯", "row_id", "to_comment_id", "comment_id");
	private static final Kind STORY = new Kind("stories", "story_id", "story_title", "uid", "comment_count", "hits",
			"story", "story", "故事", "row_id", "to_comment_id", "comment_id");
	private static final Kind POST = new Kind("experiences", "post_id", "title", "post_uid", "reply_count", "read_count",
			"wenda", "weiba_post", "经验", "post_id", "to_reply_id", "reply_id");
	private static final Kind ACTION = new Kind("actions", "id", "title", "uid", "comment_count", "hits", "activity",
			"activity", "活动", "row_id", "to_comment_id", "comment_id");

	static void register() {
		// counts of every section, for the badges of the reading and course tabs
		Backend.route("/jiazhang_app/newest", req -> {
			JsonObject num = new JsonObject();
			String[][] sizes = { { "news", "news" }, { "story", "stories" }, { "jingyan", "experiences" },
					{ "activity", "actions" }, { "kecheng", "courses" }, { "jigou", "organs" }, { "teacher", "teachers" },
					{ "ceping", "evaluations" }, { "request", "requirements" } };
			for (String[] s : sizes) {
				num.addProperty(s[0], String.valueOf(Backend.table(s[1]).size()));
			}
			return Backend.ok("", num);
		});
		Backend.route("/kandian/page", Kandian::page);

		// news: t = category, k = search words
		Backend.route("/news/list", req -> Backend.ok("", Backend.table("news_categories")));
		Backend.route("/news", req -> list(NEWS, req, "k", "category", "t"));
		Backend.route("/news/news_lunbo", req -> list(NEWS, req, null, "category", "t"));
		Backend.route("/news/detail", req -> detail(NEWS, req, "id", "myuid"));
		Backend.route("/news/addcomment", req -> addComment(NEWS, req));
		Backend.route("/news/detailcomment", req -> comments(NEWS, req, "id"));
		Backend.route("/news/addColl", req -> collect(NEWS, req, true));
		Backend.route("/news/delColl", req -> collect(NEWS, req, false));

		// stories
		Backend.route("/story/list", req -> Backend.ok("", Backend.table("story_categories")));
		Backend.route("/story", req -> list(STORY, req, "k", "category", "t"));
		Backend.route("/story/story_lunbo", req -> list(STORY, req, null, "category", "t"));
		Backend.route("/story/detail", req -> detail(STORY, req, "id", "myuid"));
		Backend.route("/story/addcomment", req -> addComment(STORY, req));
		Backend.route("/story/detailcomment", req -> comments(STORY, req, "id"));
		Backend.route("/story/addColl", req -> collect(STORY, req, true));
		Backend.route("/story/delColl", req -> collect(STORY, req, false));

		// experiences: boards (weiba_id) with their types (typename)
		Backend.route("/wenba/weibalist", req -> Backend.ok("", Backend.table("experience_types")));
		Backend.route("/wenba", req -> list(POST, req, null, "weiba_id", "weiba_id", "typename", "typename"));
		Backend.route("/wenba/search", req -> list(POST, req, "k", "weiba_id", "weiba_id", "typename", "typename"));
		Backend.route("/wenba/wenba_lunbo", req -> {
			List<JsonObject> rows = rows(POST, req, null, "weiba_id", "weiba_id", "typename", "typename");
			int limit = Math.max(0, req.intInfo("limit", 3));
			return Backend.ok("", rows.subList(0, Math.min(limit, rows.size())));
		});
		Backend.route("/wenba/detail", req -> detail(POST, req, "post_id", "uid"));
		Backend.route("/wenba/addcomment", req -> addComment(POST, req));
		Backend.route("/wenba/detailcomment", req -> comments(POST, req, "post_id"));
		Backend.route("/wenba/addColl", req -> collect(POST, req, true));
		Backend.route("/wenba/delColl", req -> collect(POST, req, false));

		// activities: t = category, title = search words
		Backend.route("/jiazhang_app/activitycategory", req -> Backend.ok("", Backend.table("action_categories")));
		Backend.route("/jiazhang_app/activity", req -> list(ACTION, req, null, "category", "t"));
		Backend.route("/jiazhang_app/activitysearch", req -> list(ACTION, req, "title", "category", "t"));
		Backend.route("/jiazhang_app/activity_lunbo", req -> list(ACTION, req, null));
		Backend.route("/jiazhang_app/activitydetail", req -> detail(ACTION, req, "id", "myuid"));
		Backend.route("/jiazhang_app/activityaddcomment", req -> addComment(ACTION, req));
		Backend.route("/jiazhang_app/activitydetailcomment", req -> comments(ACTION, req, "id"));
		Backend.route("/jiazhang_app/activityaddColl", req -> collect(ACTION, req, true));
		Backend.route("/jiazhang_app/activitydelColl", req -> collect(ACTION, req, false));
	}

	private static String text(JsonObject row, String field) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	/**
	 * The rows whose fields equal the request's filter values (pairs of field, parameter; an empty
	 * value filters nothing) and whose title or summary holds the search words, if any.
	 */
	private static List<JsonObject> rows(Kind kind, Req req, String keyParam, String... filters) {
		String key = keyParam == null ? "" : req.text(keyParam).trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : Backend.table(kind.table)) {
			boolean match = key.isEmpty() || text(row, kind.title).contains(key) || text(row, "zhaiyao").contains(key);
			for (int i = 0; i < filters.length; i += 2) {
				String value = req.text(filters[i + 1]);
				match &= value.isEmpty() || value.equals(text(row, filters[i]));
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	private static JsonObject list(Kind kind, Req req, String keyParam, String... filters) {
		return Backend.ok("", Backend.page(rows(kind, req, keyParam, filters), req));
	}

	private static JsonObject favorite(Kind kind, String collector, String id) {
		for (JsonObject f : Backend.where("favorites", "collector", collector)) {
			if (kind.favType.equals(text(f, "type")) && id.equals(text(f, "id"))) {
				return f;
			}
		}
		return null;
	}

	/** The item with its page urls and the asking user's collected flag; each read counts. */
	private static JsonObject detail(Kind kind, Req req, String idParam, String userParam) {
		JsonObject row = Backend.find(kind.table, kind.id, req.text(idParam));
		if (row == null) {
			return Backend.error(1, "内容不存在");
		}
		row.addProperty(kind.hits, String.valueOf(Integer.parseInt(text(row, kind.hits)) + 1));
		JsonObject d = row.deepCopy();
		String url = HOST + "/kandian/page?type=" + kind.commentType + "&id=" + text(row, kind.id);
		d.addProperty("detailurl", url);
		d.addProperty("shareurl", url);
		d.addProperty("image", row.has("image") ? text(row, "image") : text(row, "bigimage"));
		d.addProperty("flag", favorite(kind, req.text(userParam), text(row, kind.id)) == null ? "0" : "1");
		JsonObject answer = Backend.ok("", d);
		if (kind == POST) {
			JsonObject author = Backend.find("users", "uid", text(row, kind.owner));
			JsonObject userinfo = new JsonObject();
			userinfo.addProperty("uname", author == null ? "" : text(author, "uname"));
			userinfo.addProperty("avatar_small", author == null ? "" : text(author, "avatar"));
			answer.add("userinfo", userinfo);
		}
		return answer;
	}

	/** The page a detail screen's WebView loads: type and id of the item. */
	private static Object page(Req req) {
		for (Kind kind : new Kind[] { NEWS, STORY, POST, ACTION }) {
			JsonObject row = kind.commentType.equals(req.text("type")) ? Backend.find(kind.table, kind.id, req.text("id")) : null;
			if (row != null) {
				return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + text(row, kind.title) + "</h3><p>"
						+ text(row, "zhaiyao") + "</p></body></html>";
			}
		}
		return "<html><body>内容不存在</body></html>";
	}

	private static List<JsonObject> commentRows(Kind kind, String sid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : Backend.where("comments", "sid", sid)) {
			if (kind.commentType.equals(text(c, "type"))) {
				out.add(c);
			}
		}
		return out;
	}

	/** Comments newest first, a page of them, each with its replies (oldest first) under "huifu". */
	private static JsonObject comments(Kind kind, Req req, String idParam) {
		List<JsonObject> all = commentRows(kind, req.text(idParam));
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (JsonObject c : all) {
			if (text(c, "comment_id").isEmpty()) {
				top.add(c);
			}
		}
		top.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(text(c, "ctime"))).reversed());
		JsonArray out = new JsonArray();
		for (JsonElement e : Backend.page(top, req)) {
			JsonObject c = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty(kind.commentId, text(c, "id"));
			o.addProperty("uid", text(c, "uid"));
			o.addProperty("app_uid", text(c, "post_uid"));
			o.addProperty("uname", text(c, "uname"));
			o.addProperty("avatar_small", text(c, "avatar"));
			o.addProperty("content", text(c, "content"));
			o.addProperty("ctime", text(c, "ctime"));
			JsonArray huifu = new JsonArray();
			for (JsonObject r : all) {
				if (text(c, "id").equals(text(r, "comment_id"))) {
					JsonObject h = new JsonObject();
					h.addProperty("uname", text(r, "uname"));
					h.addProperty("content", text(r, "content"));
					huifu.add(h);
				}
			}
			o.add("huifu", huifu);
			out.add(o);
		}
		return Backend.ok("", out);
	}

	/** A comment, or a reply to the comment named by the kind's reply parameter. */
	private static JsonObject addComment(Kind kind, Req req) {
		JsonObject user = Backend.signedIn(req);
		if (user == null) {
			return Backend.signInError();
		}
		JsonObject item = Backend.find(kind.table, kind.id, req.text(kind.itemParam));
		if (item == null) {
			return Backend.error(1, "内容不存在");
		}
		String content = req.text("content").trim();
		if (content.isEmpty()) {
			return Backend.error(1, "内容不能为空");
		}
		String replyTo = req.text(kind.replyParam);
		JsonObject target = null;
		for (JsonObject c : commentRows(kind, text(item, kind.id))) {
			target = replyTo.equals(text(c, "id")) ? c : target;
		}
		if (!replyTo.isEmpty() && target == null) {
			return Backend.error(1, "评论不存在");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", Backend.newId());
		c.addProperty("uid", text(user, "uid"));
		c.addProperty("uname", text(user, "uname"));
		c.addProperty("avatar", text(user, "avatar"));
		c.addProperty("type", kind.commentType);
		c.addProperty("sid", text(item, kind.id));
		c.addProperty("title", text(item, kind.title));
		c.addProperty("post_uid", text(item, kind.owner));
		c.addProperty("content", content);
		c.addProperty("ctime", Backend.now());
		// a reply to a reply goes under the same comment
		c.addProperty("comment_id", target == null ? "" : text(target, "comment_id").isEmpty() ? replyTo
				: text(target, "comment_id"));
		Backend.table("comments").add(c);
		item.addProperty(kind.count, String.valueOf(commentRows(kind, text(item, kind.id)).size()));
		return Backend.ok(target == null ? "评论成功" : "回复成功", null);
	}

	private static JsonObject collect(Kind kind, Req req, boolean add) {
		JsonObject user = Backend.signedIn(req);
		if (user == null) {
			return Backend.signInError();
		}
		JsonObject item = Backend.find(kind.table, kind.id, req.text("sid"));
		if (item == null) {
			return Backend.error(1, "内容不存在");
		}
		String uid = text(user, "uid");
		JsonObject f = favorite(kind, uid, text(item, kind.id));
		if (!add) {
			if (f == null) {
				return Backend.error(1, "还没有收藏");
			}
			Backend.table("favorites").remove(f);
			return Backend.ok("已取消收藏", null);
		}
		if (f != null) {
			return Backend.error(1, "已经收藏过了");
		}
		f = new JsonObject();
		f.addProperty("uid", text(item, kind.owner));
		f.addProperty("collector", uid);
		f.addProperty("type", kind.favType);
		f.addProperty("id", text(item, kind.id));
		f.addProperty("gid", "");
		f.addProperty("title", text(item, kind.title));
		f.addProperty("typename", kind.typename);
		f.addProperty("publish_time", Backend.now());
		f.addProperty("read_count", text(item, kind.hits));
		f.addProperty("reply_count", text(item, kind.count));
		f.addProperty("avatar_small", text(item, "smallimage"));
		Backend.table("favorites").add(f);
		return Backend.ok("收藏成功", null);
	}
}
