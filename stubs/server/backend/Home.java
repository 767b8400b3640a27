/*
 * Backend replacement (see Backend): the home tab. Its sections (reading, courses, groups,
 * recommendations, today's evaluation) and the search counts are asked of the endpoints that
 * serve those lists, so they show what the lists show; the shortcut badges and the notices are
 * home's own data. The post search also filters by group kind (diqu, jiazhang, kecheng).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class Home {

	private static final String[] KINDS = { "diqu", "jiazhang", "kecheng" };

	static void register() {
		// the shortcuts' badges: title, isfire, ishot, isrecom
		Backend.route("/jiazhang_app/hotrecomment", req -> Backend.ok("", Backend.table("home_icons")));
		// {p, listrow} -> the notices: info_title, type_id (what it opens), detailid
		Backend.route("/info", req -> Backend.ok("", Backend.page(Backend.table("notices"), req)));

		// {p, listrow, localcity, lng, lat} -> news, experiences, the city's courses, activities
		Backend.route("/jiazhang_app/index", req -> {
			JsonObject page = info(req, "p", "listrow");
			JsonObject content = new JsonObject();
			content.add("news", rows(ask("/news", page), "content"));
			content.add("jingyan", rows(ask("/wenba", page), "content"));
			content.add("event", rows(ask("/kecheng", info(req, "p", "listrow", "localcity", "lng", "lat")), "content", "data"));
			content.add("activity", rows(ask("/jiazhang_app/activity", page), "content"));
			return Backend.ok("", content);
		});

		// {p, listrow, localcity, lng, lat} -> the city's best rated courses and organisations, most experienced teachers
		Backend.route("/jiazhang_app/recomment", req -> {
			JsonObject near = info(req, "p", "listrow", "localcity", "lng", "lat");
			JsonObject content = new JsonObject();
			near.addProperty("order", "4");
			content.add("event", rows(ask("/kecheng", near), "content", "data"));
			near.addProperty("order", "2");
			content.add("jigou", rows(ask("/jigou", near), "content"));
			content.add("teachers", rows(ask("/jiazhang_app/teacherlist", near), "content", "teachers"));
			return Backend.ok("", content);
		});

		// {area: the city} -> the newest evaluation; refused where the app is not open
		Backend.route("/jiazhang_app/cepingtoday", req -> {
			JsonObject city = Backend.find("cities", "title", req.text("area"));
			if (city == null || city.get("kaitong").getAsInt() != 1) {
				return Backend.error(1, "该城市暂未开通");
			}
			JsonObject first = new JsonObject();
			first.addProperty("p", "1");
			first.addProperty("listrow", "1");
			return Backend.ok("", rows(ask("/jiazhang_app/ceping", first), "content"));
		});

		// {p, listrow, localcity} -> posts: hot (most replies), local (the city's diqu groups), jiazhang, kecheng
		Backend.route("/jiazhang_app/qunzu", req -> {
			String city = req.text("localcity");
			JsonObject content = new JsonObject();
			List<JsonObject> hot = posts(null, city, "");
			hot.sort(Comparator.comparingLong((JsonObject p) -> Long.parseLong(p.get("replycount").getAsString())).reversed());
			content.add("hot", Backend.page(hot, req));
			content.add("local", Backend.page(posts("diqu", city, ""), req));
			content.add("jiazhang", Backend.page(posts("jiazhang", city, ""), req));
			content.add("kecheng", Backend.page(posts("kecheng", city, ""), req));
			return Backend.ok("", content);
		});

		// the post search with a group kind in "flag"; other requests go to the groups' own search
		Backend.extend("/group/search", postSearch -> req -> {
			if (!Arrays.asList(KINDS).contains(req.text("flag"))) {
				return postSearch.handle(req);
			}
			List<JsonObject> found = posts(req.text("flag"), "", req.text("title").trim());
			found.removeIf(p -> !req.text("gid").isEmpty() && !req.text("gid").equals(p.get("gid").getAsString()));
			JsonObject answer = Backend.ok("", null);
			answer.add("data", Backend.page(found, req));
			return answer;
		});

		// {title} -> how many results each search list finds for the word
		Backend.route("/search", req -> {
			String word = req.text("title").trim();
			if (word.isEmpty()) {
				return Backend.error(1, "请输入搜索内容");
			}
			JsonObject kecheng = new JsonObject();
			kecheng.addProperty("kecheng", count("/kecheng/search", "title", word, "content", "data"));
			kecheng.addProperty("jigou", count("/jigou/search", "title", word, "content", "jigou"));
			kecheng.addProperty("teacher", count("/jiazhang_app/teacherlist", "k", word, "content", "teachers"));
			kecheng.addProperty("ceping", count("/jiazhang_app/ceping", "k", word, "content"));
			kecheng.addProperty("request", count("/jiazhang_app/requestsearch", "title", word, "data"));
			JsonObject kandian = new JsonObject();
			kandian.addProperty("news", count("/news", "k", word, "content"));
			kandian.addProperty("jingyan", count("/wenba/search", "k", word, "content"));
			kandian.addProperty("story", count("/story", "k", word, "content"));
			kandian.addProperty("activity", count("/jiazhang_app/activitysearch", "title", word, "content"));
			JsonObject group = new JsonObject();
			for (String kind : KINDS) {
				group.addProperty(kind, String.valueOf(posts(kind, "", word).size()));
			}
			JsonObject answer = new JsonObject();
			answer.add("kecheng", kecheng);
			answer.add("kandian", kandian);
			answer.add("group", group);
			return answer;
		});
	}

	/** Copies of the posts in groups of a kind (any for null) and city (any for ""), whose title holds the word; newest first. */
	private static List<JsonObject> posts(String kind, String city, String word) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : Backend.table("posts")) {
			JsonObject g = Backend.find("groups", "id", p.get("gid").getAsString());
			JsonObject k = g == null ? null : Backend.find("group_kinds", "cid", g.get("cid").getAsString());
			if (g != null && (kind == null || (k != null && kind.equals(k.get("flag").getAsString())))
					&& (city.isEmpty() || city.equals(g.get("city").getAsString()))
					&& p.get("title").getAsString().contains(word)) {
				out.add(p.deepCopy());
			}
		}
		out.sort(Comparator.comparingLong((JsonObject p) -> Long.parseLong(p.get("ctime").getAsString())).reversed());
		return out;
	}

	/** The named fields of the request, to ask another endpoint with. */
	private static JsonObject info(Req req, String... fields) {
		JsonObject info = new JsonObject();
		for (String field : fields) {
			info.addProperty(field, req.text(field));
		}
		return info;
	}

	/** Asks another area's endpoint, as the app would ask it. */
	private static JsonObject ask(String path, JsonObject info) {
		String query = "info=" + URLEncoder.encode(info.toString(), StandardCharsets.UTF_8);
		return (JsonObject) Backend.handler(path).handle(new Req("", path, query, null, new byte[0]));
	}

	/** The number of rows a search list finds for the word (all of its pages). */
	private static String count(String path, String wordField, String word, String... at) {
		JsonObject info = new JsonObject();
		info.addProperty(wordField, word);
		info.addProperty("t", "");
		info.addProperty("p", "1");
		info.addProperty("listrow", String.valueOf(Integer.MAX_VALUE));
		return String.valueOf(rows(ask(path, info), at).size());
	}

	/** The array under the keys of an answer; empty when the answer has none (a refused request). */
	private static JsonArray rows(JsonObject answer, String... at) {
		JsonElement e = answer;
		for (String key : at) {
			e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
		}
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}
}
