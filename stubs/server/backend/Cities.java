/*
 * Backend replacement (see Backend): cities, and whether the app is open in a city.
 */
package backend;

import com.google.gson.JsonObject;

class Cities {

	static void register() {
		// {"title": city name} -> content 1 when the app is open there, else 0
		Backend.route("/iskaitong", req -> {
			JsonObject city = Backend.find("cities", "title", req.text("title"));
			boolean open = city != null && city.has("kaitong") && city.get("kaitong").getAsInt() == 1;
			return Backend.ok(open ? "已开通" : "该城市暂未开通", open ? 1 : 0);
		});
	}
}
