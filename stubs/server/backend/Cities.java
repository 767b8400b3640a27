/*
 * Backend replacement (see Backend): cities, and whether the app is open in a city; a city's
 * areas and an area's districts, as the pickers load them.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class Cities {

	static void register() {
		// {"title": city name} -> content 1 when the app is open there, else 0
		Backend.route("/iskaitong", req -> {
			JsonObject city = Backend.find("cities", "title", req.text("title"));
			boolean open = city != null && city.has("kaitong") && city.get("kaitong").getAsInt() == 1;
			return Backend.ok(open ? "已开通" : "该城市暂未开通", open ? 1 : 0);
		});

		// every city (area_id, title, pid, sort, capital), as stored; the app sorts them
		Backend.route("/getcity", req -> Backend.ok("", Backend.table("cities")));

		// the hot cities, in their "sort" order
		Backend.route("/gethotcity", req -> {
			List<JsonObject> hot = Backend.where("cities", "hot", "1");
			hot.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
			return Backend.ok("", hot);
		});

		// {"area_id": a city's area_id} -> its areas
		Backend.route("/getarea", req -> {
			if (Backend.find("cities", "area_id", req.text("area_id")) == null) {
				return Backend.error(1, "请先选择城市");
			}
			return Backend.ok("", Backend.where("areas", "pid", req.text("area_id")));
		});

		// {"area_id": an area's area_id} -> its districts
		Backend.route("/getdistrict", req -> Backend.ok("", Backend.where("districts", "pid", req.text("area_id"))));
	}
}
