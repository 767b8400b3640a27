/*
 * A request to the backend replacement (see Backend): query and form parameters, the JSON of the
 * form field "info" that most calls send, and the parts of a multipart upload.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses one request: the query string and a url-encoded body become params, while a multipart
 * body puts file parts into uploads and uploadNames and the other fields into params; then the
 * "info" parameter is parsed as a JSON object when it starts with "{". str, text and intInfo read
 * a field from info first and fall back to params.
 */
public class Req {

	public final String host;
	public final String path;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	public final Map<String, String> uploadNames = new HashMap<String, String>();
	public final JsonObject info;

	Req(String host, String path, String query, String contentType, byte[] body) {
		this.host = host == null ? "" : host.replaceAll(":.*", "");
		this.path = path;
		parseForm(query);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
		JsonObject parsed = new JsonObject();
		String raw = params.get("info");
		if (raw != null && raw.trim().startsWith("{")) {
			parsed = JsonParser.parseString(raw).getAsJsonObject();
		}
		info = parsed;
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(Backend.decode(pair), "");
			} else {
				params.put(Backend.decode(pair.substring(0, eq)), Backend.decode(pair.substring(eq + 1)));
			}
		}
	}

	private void parseMultipart(String boundary, byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name == null) {
				continue;
			}
			if (filename != null) {
				uploads.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				uploadNames.put(name, filename);
			} else {
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(key + "=\"");
		if (i < 0) {
			return null;
		}
		int start = i + key.length() + 2;
		return head.substring(start, head.indexOf('"', start));
	}

	/** A query or form parameter, or null. */
	public String param(String name) {
		return params.get(name);
	}

	/** A field of the "info" JSON, else a plain parameter, as text; null when absent. */
	public String str(String name) {
		JsonElement e = info.get(name);
		if (e != null && !e.isJsonNull()) {
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
		return params.get(name);
	}

	/** Like str, with "" for absent. */
	public String text(String name) {
		String s = str(name);
		return s == null ? "" : s;
	}

	public int intInfo(String name, int otherwise) {
		try {
			return Integer.parseInt(text(name).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
