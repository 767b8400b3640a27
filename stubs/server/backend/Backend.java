/*
 * Backend replacement: the app's own server cannot be had, so this small working server stands
 * in for it. It listens on port 80 of the address that the app's host names resolve to (the
 * hosts file given with -Djdk.net.hosts.file maps them to this machine), keeps its data in
 * memory, seeded from the JSON files in stubs/server/data, and computes every answer from that
 * data and the request. Each area registers its endpoints from its own class (Cities, Users, ...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

	/** An endpoint: computes the answer (JSON, a String sent as HTML, or bytes such as a picture) from the request. */
	public interface Handler {
		Object handle(Req req);
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	private static final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static HttpServer server;
	private static int nextId = 100000;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("[backend] listening on " + server.getAddress());
	}

	/** Starts the server once per JVM, with fresh data. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		register();
		reset();
		InetAddress address = InetAddress.getByName("app.parentapp.example");
		server = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("backend.port", 80)), 50);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.createContext("/", Backend::serve);
		server.start();
	}

	private static void register() {
		Cities.register();
		Users.register();
		Orders.register();
		Courses.register();
		Kandian.register();
		Requirements.register();
		Me.register();
		Groups.register();
		Home.register();
	}

	/**
	 * Registers the endpoint of a key: a path, or "host/path" for a path whose meaning differs per
	 * host (matched before the path alone). A key registered twice is a conflict between areas.
	 */
	public static void route(String key, Handler handler) {
		if (routes.putIfAbsent(key, handler) != null) {
			throw new IllegalStateException("endpoint registered twice: " + key);
		}
	}

	/** The endpoint of a key, for an area that answers from another area's answers (home). */
	public static Handler handler(String key) {
		return routes.get(key);
	}

	/** Widens an endpoint another area registered: the new handler is given the old one. */
	public static void extend(String key, java.util.function.UnaryOperator<Handler> wider) {
		routes.put(key, wider.apply(routes.get(key)));
	}

	/** Drops everything stored since the start and seeds the data again. */
	public static synchronized void reset() throws IOException {
		tables.clear();
		files.clear();
		File dir = new File(System.getProperty("backend.data", "stubs/server/data"));
		File[] seeds = dir.listFiles((d, name) -> name.endsWith(".json"));
		if (seeds == null) {
			throw new IOException("no seed data in " + dir.getAbsolutePath());
		}
		for (File seed : seeds) {
			JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()),
					StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : root.entrySet()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
			}
		}
	}

	/** The rows of a table, created empty on first use. */
	public static synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	public static synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** Keeps an uploaded file and returns the url it is served under. */
	public static synchronized String saveFile(String name, byte[] data) {
		String path = "/uploads/" + newId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
		files.put(path, data);
		return "http://app.parentapp.example" + path;
	}

	public static void log(String line) {
		System.out.println("[backend] " + line);
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getRawPath();
			byte[] file;
			synchronized (Backend.class) {
				file = files.get(path);
			}
			if (file != null) {
				send(ex, 200, "application/octet-stream", file);
				return;
			}
			Req req = new Req(ex.getRequestHeaders().getFirst("Host"), path, ex.getRequestURI().getRawQuery(),
					ex.getRequestHeaders().getFirst("Content-Type"), body);
			String key = "/index.php".equals(path) ? path + "?act=" + req.param("act") : path;
			Handler handler = routes.get(req.host + key);
			if (handler == null) {
				handler = routes.get(key);
			}
			if (handler == null) {
				send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object answer;
			synchronized (Backend.class) {
				answer = handler.handle(req);
			}
			if (answer instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[]) {
				send(ex, 200, "application/octet-stream", (byte[]) answer);
			} else {
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---- answers ----

	/** {"errorCode":0,"msg":msg,"content":content} */
	public static JsonObject ok(String msg, Object content) {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", 0);
		o.addProperty("msg", msg);
		if (content != null) {
			o.add("content", GSON.toJsonTree(content));
		}
		return o;
	}

	/** A refused request: {"errorCode":code,"msg":msg} */
	public static JsonObject error(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", code);
		o.addProperty("msg", msg);
		return o;
	}

	/** Rows p (1-based) of listrow rows each, as the app's p/listrow paging asks. */
	public static JsonArray page(List<JsonObject> rows, Req req) {
		int p = Math.max(1, req.intInfo("p", 1));
		int listrow = Math.max(1, req.intInfo("listrow", 10));
		JsonArray out = new JsonArray();
		for (int i = (p - 1) * listrow; i < Math.min(rows.size(), p * listrow); i++) {
			out.add(rows.get(i).deepCopy());
		}
		return out;
	}

	/** The first row whose field equals the value, or null. */
	public static JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** All rows whose field equals the value. */
	public static List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The user the request names by "uid", or null. */
	public static JsonObject user(Req req) {
		String uid = req.str("uid");
		return uid == null || uid.isEmpty() ? null : find("users", "uid", uid);
	}

	/**
	 * The signed-in user: the request's uid with the oauth_token the server gave it. Null when
	 * the uid is unknown or the token does not match; refuse such a request with signInError().
	 */
	public static JsonObject signedIn(Req req) {
		JsonObject u = user(req);
		String token = req.str("oauth_token");
		if (u == null || (token != null && !token.equals(u.get("oauth_token").getAsString()))) {
			return null;
		}
		return u;
	}

	/** The answer to a request whose user is not signed in: error 2, as the screens check. */
	public static JsonObject signInError() {
		return error(2, "登录已失效，请重新登录");
	}

	/** Seconds since the epoch, as the app's time fields hold them. */
	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
