/*
 * Backend replacement (see Backend): the courses tab's courses, organisations and teachers with
 * their types, sort and filter options, a course's orders and comments, the pictures, and the
 * favourites of courses ("event") and organisations ("jigou"). The new-item counts that the
 * courses tab reads are Kandian's /jiazhang_app/newest.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

class Courses {

	static final String ABSTRACT = "http://api.learning.example/kecheng/kechengjianjie?id=";

	static void register() {
		Backend.route("/kecheng", Courses::courseList);
		Backend.route("/kecheng/search", req -> {
			List<JsonObject> rows = near(city(Backend.table("courses"), "city", req), req);
			JsonObject content = new JsonObject();
			content.add("data", Backend.page(contains(rows, req.text("title"), "title"), req));
			return Backend.ok("", content);
		});
		Backend.route("/kecheng/detail", Courses::courseDetail);
		// an answer from the user's comments: {row_id: the course, uid, oauth_token, content, level} -> a comment on it
		Backend.route("/kecheng/addcomment", req -> {
			JsonObject user = Backend.signedIn(req);
			if (user == null) {
				return Backend.signInError();
			}
			JsonObject course = Backend.find("courses", "id", req.text("row_id"));
			if (course == null) {
				return Backend.error(1, "没有找到该课程");
			}
			if (req.text("content").trim().isEmpty()) {
				return Backend.error(1, "内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", Backend.newId());
			c.add("uid", user.get("uid"));
			c.add("uname", user.get("uname"));
			c.add("avatar", user.get("avatar"));
			c.addProperty("type", "kecheng");
			c.add("sid", course.get("id"));
			c.add("title", course.get("title"));
			c.add("post_uid", course.get("uid"));
			c.addProperty("content", req.text("content"));
			c.addProperty("ctime", Backend.now());
			c.addProperty("comment_id", "");
			c.addProperty("level", req.text("level"));
			Backend.table("comments").add(c);
			return Backend.ok("评论成功", null);
		});
		// the introduction page (GET ?id=) that KechengAbstractActivity's WebView loads
		Backend.route("/kecheng/kechengjianjie", req -> {
			JsonObject course = Backend.find("courses", "id", req.text("id"));
			if (course == null) {
				return "<html><body><p>没有找到该课程</p></body></html>";
			}
			return "<html><head><meta charset=\"utf-8\"/></head><body><h3>" + course.get("title").getAsString()
					+ "</h3>" + course.get("explain").getAsString() + "</body></html>";
		});
		Backend.route("/kecheng/addColl", req -> collect(req, "event", true));
		Backend.route("/kecheng/delColl", req -> collect(req, "event", false));
		Backend.route("/jigou/addColl", req -> collect(req, "jigou", true));
		Backend.route("/jigou/delColl", req -> collect(req, "jigou", false));
		Backend.route("/jigou", Courses::organList);
		Backend.route("/jigou/search", req -> {
			List<JsonObject> rows = organs(city(Backend.table("organs"), "jigoucity", req), req);
			JsonObject content = new JsonObject();
			content.add("jigou", Backend.page(contains(rows, req.text("title"), "company", "com_short"), req));
			JsonObject answer = Backend.ok("", content);
			answer.add("errCode", answer.remove("errorCode"));
			return answer;
		});
		Backend.route("/jigou/detail", Courses::organDetail);
		Backend.route("/jiazhang_app/teacherlist", Courses::teacherList);
		// a teacher as EventTeacherDetailActivity shows one: the avatar as cover, sex "2" for 女
		Backend.route("/jigou/teacherdetail", req -> {
			JsonObject teacher = Backend.find("teachers", "id", req.text("id"));
			if (teacher == null) {
				return Backend.error(1, "没有找到该老师");
			}
			JsonObject content = teacher.deepCopy();
			content.add("cover", teacher.get("avatar"));
			return Backend.ok("", content);
		});
		// a teacher as TeacherDetailActivity shows one: sex a number, 0 for 女
		Backend.route("/jiazhang_app/teacherdetail", req -> {
			JsonObject teacher = Backend.find("teachers", "id", req.text("id"));
			if (teacher == null) {
				return Backend.error(1, "没有找到该老师");
			}
			JsonObject content = teacher.deepCopy();
			content.addProperty("sex", "2".equals(teacher.get("sex").getAsString()) ? 0 : 1);
			content.addProperty("list_id", Me.conversation(req.text("uid"), teacher.get("uid").getAsString()));
			return Backend.ok("", content);
		});
		// the courses that a teacher (by uid) teaches
		Backend.route("/jiazhang_app/teacherevent", req -> {
			JsonObject teacher = Backend.find("teachers", "uid", req.text("uid"));
			if (teacher == null) {
				return Backend.error(1, "没有找到该老师");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject course : Backend.table("courses")) {
				if (course.getAsJsonArray("teacher_ids").contains(teacher.get("id"))) {
					rows.add(course);
				}
			}
			JsonObject content = new JsonObject();
			content.add("data", Backend.page(near(rows, req), req));
			return Backend.ok("", content);
		});
		// the seeded pictures: a plain PNG whose colour follows the name
		Backend.route("/kecheng/pic", req -> {
			BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
			int rgb = req.text("n").hashCode() & 0xFFFFFF;
			for (int x = 0; x < 120; x++) {
				for (int y = 0; y < 80; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		});
	}

	/** The course list: three type levels by name, a filter (flag = field, shaixuan = value), sort, nearby. */
	static Object courseList(Req req) {
		List<JsonObject> all = near(city(Backend.table("courses"), "city", req), req);
		List<JsonObject> rows = all;
		for (String level : new String[] { "courcefirst", "courcesecond", "courcethird" }) {
			rows = match(rows, level, req.text(level));
		}
		rows = sort(match(rows, req.text("flag"), req.text("shaixuan")), "course_sorts", req);
		JsonArray types = copy(Backend.table("course_types"));
		for (JsonElement first : types) {
			String f = first.getAsJsonObject().get("jgfname").getAsString();
			count(first, match(all, "courcefirst", f));
			for (JsonElement second : first.getAsJsonObject().getAsJsonArray("secondtype")) {
				List<JsonObject> inSecond = match(match(all, "courcefirst", f), "courcesecond",
						second.getAsJsonObject().get("jgsname").getAsString());
				count(second, inSecond);
				for (JsonElement third : second.getAsJsonObject().getAsJsonArray("thirdtype")) {
					count(third, match(inSecond, "courcethird", third.getAsJsonObject().get("tname").getAsString()));
				}
			}
		}
		JsonObject content = new JsonObject();
		content.add("data", Backend.page(rows, req));
		content.add("courcetype", types);
		content.add("order", options("course_sorts", all));
		content.add("shaixuan", copy(Backend.table("course_filters")));
		return Backend.ok("", content);
	}

	/** A course with its teachers, orders and comments; flag 1 when "myuid" collected it. Errors under errCode. */
	static Object courseDetail(Req req) {
		JsonObject course = Backend.find("courses", "id", req.text("id"));
		if (course == null) {
			JsonObject answer = Backend.error(1, "没有找到该课程");
			answer.add("errCode", answer.remove("errorCode"));
			return answer;
		}
		String id = course.get("id").getAsString();
		JsonObject info = near(course, req);
		info.addProperty("shareurl", ABSTRACT + id);
		info.addProperty("flag", favorite(req.text("myuid"), "event", id) == null ? 0 : 1);
		info.addProperty("list_id", Me.conversation(req.text("myuid"), course.get("uid").getAsString()));
		JsonArray teachers = new JsonArray();
		for (JsonElement tid : course.getAsJsonArray("teacher_ids")) {
			JsonObject teacher = Backend.find("teachers", "id", tid.getAsString());
			if (teacher != null) {
				teachers.add(near(teacher, req));
			}
		}
		info.add("teachers", teachers);
		info.add("orders", copy(Backend.where("course_orders", "kid", id)));
		JsonArray pinglun = new JsonArray();
		for (JsonObject c : Backend.where("comments", "sid", id)) {
			if ("kecheng".equals(c.get("type").getAsString()) && c.get("comment_id").getAsString().isEmpty()) {
				JsonObject p = new JsonObject();
				p.add("commentname", c.get("uname"));
				p.add("avatar_tiny", c.get("avatar"));
				p.add("content", c.get("content"));
				// the list shows ctime as milliseconds
				p.addProperty("ctime", String.valueOf(Long.parseLong(c.get("ctime").getAsString()) * 1000));
				p.add("level", c.get("level"));
				pinglun.add(p);
			}
		}
		JsonObject content = new JsonObject();
		content.add("kechenginfo", info);
		content.addProperty("pingluncount", pinglun.size());
		content.add("pinglun", pinglun);
		JsonObject answer = new JsonObject();
		answer.addProperty("errCode", 0);
		answer.add("content", content);
		return answer;
	}

	/** Organisations: second type id, a filter (flag = field, shaixuan = value), sort, nearby. */
	static Object organList(Req req) {
		List<JsonObject> all = organs(city(Backend.table("organs"), "jigoucity", req), req);
		List<JsonObject> rows = sort(match(match(all, "jgsid", req.text("second")), req.text("flag"),
				req.text("shaixuan")), "organ_sorts", req);
		JsonArray types = copy(Backend.table("organ_types"));
		for (JsonElement first : types) {
			count(first, match(all, "jgfid", first.getAsJsonObject().get("id").getAsString()));
		}
		JsonObject answer = Backend.ok("", Backend.page(rows, req));
		answer.add("type", types);
		answer.add("order", options("organ_sorts", all));
		answer.add("shaixuan", copy(Backend.table("organ_filters")));
		return answer;
	}

	/** An organisation by its uid ("organid"), with its teachers and courses; flag 1 when "uid" collected it. */
	static Object organDetail(Req req) {
		JsonObject organ = Backend.find("organs", "uid", req.text("organid"));
		if (organ == null) {
			return Backend.error(1, "没有找到该机构");
		}
		String uid = organ.get("uid").getAsString();
		JsonObject content = organs(java.util.Collections.singletonList(organ), req).get(0);
		content.add("cover", organ.get("lujing"));
		content.addProperty("shareurl", "http://api.learning.example/jigou/detail?organid=" + uid);
		content.addProperty("flag", favorite(req.text("uid"), "jigou", uid) == null ? 0 : 1);
		content.addProperty("list_id", Me.conversation(req.text("uid"), uid));
		content.add("teacher", copy(near(Backend.where("teachers", "jigou", uid), req)));
		JsonArray events = new JsonArray();
		for (JsonObject course : Backend.where("courses", "uid", uid)) {
			JsonObject event = new JsonObject();
			for (String field : new String[] { "id", "uid", "title", "price" }) {
				event.add(field, course.get(field));
			}
			events.add(event);
		}
		content.add("event", events);
		return Backend.ok("", content);
	}

	/** Teachers: type "name,second id" in courcethird, word k, filter "field:value", sort, nearby. */
	static Object teacherList(Req req) {
		List<JsonObject> all = near(city(Backend.table("teachers"), "city", req), req);
		String[] type = req.text("courcethird").split(",");
		List<JsonObject> rows = match(all, "jgsid", type.length > 1 ? type[1] : "");
		rows = contains(rows, req.text("k"), "uname", "feature");
		String[] filter = req.text("shaixuan").split(":", 2);
		rows = sort(match(rows, filter[0], filter.length > 1 ? filter[1] : ""), "teacher_sorts", req);
		JsonObject content = new JsonObject();
		content.add("teachers", Backend.page(rows, req));
		content.add("courcetype", copy(Backend.table("teacher_types")));
		content.add("order", options("teacher_sorts", all));
		content.add("shaixuan", copy(Backend.table("teacher_filters")));
		return Backend.ok("", content);
	}

	/**
	 * Adds or removes the signed-in user's favourite of a course (sid = its id; the row's uid is its
	 * organisation's) or an organisation (sid = its id; the row's id and uid are its uid).
	 */
	static Object collect(Req req, String type, boolean add) {
		JsonObject user = Backend.signedIn(req);
		if (user == null) {
			return Backend.signInError();
		}
		boolean course = "event".equals(type);
		JsonObject item = Backend.find(course ? "courses" : "organs", "id", req.text("sid"));
		if (item == null) {
			return Backend.error(1, course ? "没有找到该课程" : "没有找到该机构");
		}
		String uid = user.get("uid").getAsString();
		String id = item.get(course ? "id" : "uid").getAsString();
		JsonObject row = favorite(uid, type, id);
		if (!add) {
			if (row == null) {
				return Backend.error(1, "还没有收藏");
			}
			Backend.table("favorites").remove(row);
			return Backend.ok("取消收藏成功", null);
		}
		if (row != null) {
			return Backend.error(1, "已经收藏过了");
		}
		row = new JsonObject();
		row.add("uid", item.get("uid"));
		row.addProperty("collector", uid);
		row.addProperty("type", type);
		row.addProperty("id", id);
		row.addProperty("gid", "");
		row.add("title", item.get(course ? "title" : "company"));
		row.addProperty("typename", course ? "课程" : "机构");
		row.addProperty("publish_time", Backend.now());
		row.addProperty("read_count", "0");
		row.addProperty("reply_count", String.valueOf(course ? Backend.where("comments", "sid", id).size() : 0));
		row.add("avatar_small", item.get(course ? "cover" : "lujing"));
		Backend.table("favorites").add(row);
		return Backend.ok("收藏成功", null);
	}

	static JsonObject favorite(String collector, String type, String id) {
		for (JsonObject row : Backend.where("favorites", "id", id)) {
			if (type.equals(row.get("type").getAsString()) && row.has("collector")
					&& row.get("collector").getAsString().equals(collector)) {
				return row;
			}
		}
		return null;
	}

	/** Copies of organisations with distance and their number of courses (count, num). */
	static List<JsonObject> organs(List<JsonObject> rows, Req req) {
		List<JsonObject> out = near(rows, req);
		for (JsonObject organ : out) {
			int count = Backend.where("courses", "uid", organ.get("uid").getAsString()).size();
			organ.addProperty("count", count);
			organ.addProperty("num", String.valueOf(count));
		}
		return out;
	}

	/** Sort options with num: how many rows have a value to sort by. */
	static JsonArray options(String table, List<JsonObject> rows) {
		JsonArray out = copy(Backend.table(table));
		for (JsonElement option : out) {
			String by = option.getAsJsonObject().get("by").getAsString();
			int n = 0;
			for (JsonObject row : rows) {
				n += by.isEmpty() || (row.has(by) && !row.get(by).getAsString().isEmpty()) ? 1 : 0;
			}
			option.getAsJsonObject().addProperty("num", String.valueOf(n));
		}
		return out;
	}

	/** Nearby ("type" neighbors) sorts by distance, else the sort option "order" by its field. */
	static List<JsonObject> sort(List<JsonObject> rows, String table, Req req) {
		List<JsonObject> out = new ArrayList<JsonObject>(rows);
		if ("neighbors".equals(req.text("type"))) {
			out.sort(Comparator.comparingDouble(row -> number(row, "distance")));
			return out;
		}
		JsonObject option = Backend.find(table, "id", req.text("order"));
		if (option != null && !option.get("by").getAsString().isEmpty()) {
			String by = option.get("by").getAsString();
			Comparator<JsonObject> order = Comparator.comparingDouble(row -> number(row, by));
			out.sort(option.has("desc") ? order.reversed() : order);
		}
		return out;
	}

	static double number(JsonObject row, String field) {
		try {
			return Double.parseDouble(row.get(field).getAsString());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static void count(JsonElement type, List<JsonObject> rows) {
		type.getAsJsonObject().addProperty("num", String.valueOf(rows.size()));
	}

	/** The rows whose field equals the value; all rows when either is empty. */
	static List<JsonObject> match(List<JsonObject> rows, String field, String value) {
		if (field.isEmpty() || value.isEmpty()) {
			return rows;
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			if (row.has(field) && row.get(field).getAsString().equals(value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The rows in the request's "localcity" (all when it is empty). */
	static List<JsonObject> city(List<JsonObject> rows, String field, Req req) {
		return match(rows, field, req.text("localcity"));
	}

	/** The rows where one of the fields contains the word (all for an empty word). */
	static List<JsonObject> contains(List<JsonObject> rows, String word, String... fields) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			for (String field : fields) {
				if (row.get(field).getAsString().contains(word)) {
					out.add(row);
					break;
				}
			}
		}
		return out;
	}

	static List<JsonObject> near(List<JsonObject> rows, Req req) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			out.add(near(row, req));
		}
		return out;
	}

	/** A copy with "distance": metres from the request's lng/lat, 0 when either is unknown. */
	static JsonObject near(JsonObject row, Req req) {
		JsonObject out = row.deepCopy();
		long metres = 0;
		try {
			double lat1 = Math.toRadians(Double.parseDouble(req.text("lat")));
			double lat2 = Math.toRadians(row.get("lat").getAsDouble());
			double dLng = Math.toRadians(row.get("lng").getAsDouble() - Double.parseDouble(req.text("lng")));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			metres = Math.round(12742000 * Math.asin(Math.sqrt(a)));
		} catch (RuntimeException e) {
			// no position: distance 0
		}
		out.addProperty("distance", metres);
		return out;
	}

	static JsonArray copy(List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		for (JsonObject row : rows) {
			out.add(row.deepCopy());
		}
		return out;
	}
}
