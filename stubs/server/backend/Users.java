/*
 * Backend replacement (see Backend): the app's users. The sign-in, registration and profile
 * endpoints are registered here.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

class Users {

	private static final Random RANDOM = new Random();

	static void register() {
		// {"login": phone, "login_password"} -> the user's credentials; 4 while the profile is not complete
		Backend.route("/jiazhang_app/login", req -> {
			String login = req.text("login");
			JsonObject u = login.isEmpty() ? null : Backend.find("users", "phone", login);
			if (u == null) {
				return Backend.error(1, "用户不存在");
			}
			if (!req.text("login_password").equals(u.get("password").getAsString())) {
				return Backend.error(1, "密码错误");
			}
			return credentials(u, "登录成功");
		});

		// {"phone"} -> a registration code, kept in sms_codes and logged (the SMS itself is outside)
		Backend.route("/jiazhang_app/getCode", req -> {
			String phone = req.text("phone");
			if (Backend.find("users", "phone", phone) != null) {
				return Backend.error(3, "该手机号已注册");
			}
			return sendCode(phone, "reg");
		});

		// {"phone", "code", "password"} -> a new user (profile still to complete), content {"uid"}
		Backend.route("/jiazhang_app/register", req -> {
			String phone = req.text("phone");
			JsonObject refused = checkCode(phone, "reg", req);
			if (refused != null) {
				return refused;
			}
			if (Backend.find("users", "phone", phone) != null) {
				return Backend.error(3, "该手机号已注册");
			}
			JsonObject u = newUser(phone, req.text("password"), "");
			useCode(phone, "reg");
			JsonObject content = new JsonObject();
			content.addProperty("uid", u.get("uid").getAsString());
			return Backend.ok("注册成功", content);
		});

		// {"phoneNumber"} -> a password reset code for a registered phone
		Backend.route("/jiazhang_app/getResetCode", req -> {
			String phone = req.text("phoneNumber");
			if (Backend.find("users", "phone", phone) == null) {
				return Backend.error(1, "该手机号未注册");
			}
			return sendCode(phone, "reset");
		});

		// {"phone", "code", "password"} -> the new password is stored
		Backend.route("/jiazhang_app/forgetpassword", req -> {
			String phone = req.text("phone");
			JsonObject u = Backend.find("users", "phone", phone);
			if (u == null) {
				return Backend.error(1, "该手机号未注册");
			}
			JsonObject refused = checkCode(phone, "reset", req);
			if (refused != null) {
				return refused;
			}
			u.addProperty("password", req.text("password"));
			useCode(phone, "reset");
			return Backend.ok("密码修改成功，请重新登录", null);
		});

		// {"access_token", "openid", "from" (platform), "qqname"} -> credentials; 4 for a new or unfinished user
		Backend.route("/qqLogin", req -> {
			String openid = req.text("openid");
			if (openid.isEmpty() || req.text("access_token").isEmpty()) {
				return Backend.error(1, "授权信息无效");
			}
			JsonObject u = null;
			for (JsonObject row : Backend.where("users", "openid", openid)) {
				if (req.text("from").equals(row.get("from").getAsString())) {
					u = row;
				}
			}
			if (u == null) {
				u = newUser("", "", req.text("qqname"));
				u.addProperty("openid", openid);
				u.addProperty("from", req.text("from"));
			}
			return credentials(u, "登录成功");
		});

		// the profile: {"uid"} for a user, {"imei"} for a device without an account
		Backend.route("/dobuquan", req -> {
			JsonObject u = Backend.user(req);
			if (u == null) {
				String imei = req.text("imei");
				if (!req.text("uid").isEmpty() || imei.isEmpty()) {
					return Backend.error(1, "用户不存在");
				}
				u = Backend.find("devices", "imei", imei);
				if (u == null) {
					u = new JsonObject();
					u.addProperty("imei", imei);
					Backend.table("devices").add(u);
				}
			} else if (!req.text("uname").isEmpty()) {
				u.addProperty("uname", req.text("uname"));
			}
			u.addProperty("sex", req.text("sex"));
			u.addProperty("city", req.text("city"));
			u.addProperty("area", req.text("area"));
			u.addProperty("district", req.text("district"));
			u.addProperty("age", req.text("child_age"));
			u.addProperty("wanted_event", req.text("wanted_event"));
			u.addProperty("wanshan", "1");
			return u.has("uid") ? credentials(u, "保存成功") : Backend.ok("保存成功", null);
		});

		// the child's ages the pickers show: [{"id", "name", "tag"}]
		Backend.route("/childage", req -> Backend.ok("", Backend.table("child_ages")));

		// the occupations: [{"id", "title", "tag"}]
		Backend.route("/jiazhang_app/getoccupation", req -> Backend.ok("", Backend.table("occupations")));
	}

	/** The answer to a sign-in: 0 with the credentials, or 4 with the user while the profile is not complete. */
	private static JsonObject credentials(JsonObject u, String msg) {
		JsonObject content = new JsonObject();
		for (String field : new String[] { "uid", "uname", "usertype", "oauth_token", "oauth_token_secret" }) {
			content.add(field, u.get(field));
		}
		if (!"1".equals(u.get("wanshan").getAsString())) {
			JsonObject o = Backend.ok("请完善个人信息", content);
			o.addProperty("errorCode", 4);
			return o;
		}
		return Backend.ok(msg, content);
	}

	private static JsonObject newUser(String phone, String password, String uname) {
		JsonObject u = new JsonObject();
		String uid = Backend.newId();
		u.addProperty("uid", uid);
		u.addProperty("uname", uname);
		u.addProperty("phone", phone);
		u.addProperty("password", password);
		u.addProperty("oauth_token", "t" + Long.toHexString(RANDOM.nextLong()));
		u.addProperty("oauth_token_secret", "s" + Long.toHexString(RANDOM.nextLong()));
		u.addProperty("usertype", "1");
		for (String field : new String[] { "sex", "age", "city", "email", "address", "avatar", "background" }) {
			u.addProperty(field, "");
		}
		u.addProperty("wanshan", "0");
		Backend.table("users").add(u);
		return u;
	}

	private static JsonObject sendCode(String phone, String type) {
		useCode(phone, type);
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		JsonObject row = new JsonObject();
		row.addProperty("phone", phone);
		row.addProperty("type", type);
		row.addProperty("code", code);
		Backend.table("sms_codes").add(row);
		Backend.log("SMS to " + phone + ": " + code);
		return Backend.ok("验证码已发送", null);
	}

	/** Null when the request's code is the one sent to the phone and its password is long enough, else the refusal. */
	private static JsonObject checkCode(String phone, String type, Req req) {
		boolean sent = false;
		for (JsonObject row : Backend.where("sms_codes", "phone", phone)) {
			sent |= type.equals(row.get("type").getAsString()) && req.text("code").equals(row.get("code").getAsString());
		}
		if (!sent) {
			return Backend.error(1, "验证码错误");
		}
		if (req.text("password").length() < 6) {
			return Backend.error(1, "密码不能少于6位");
		}
		return null;
	}

	private static void useCode(String phone, String type) {
		List<JsonObject> codes = Backend.table("sms_codes");
		codes.removeIf(row -> phone.equals(row.get("phone").getAsString()) && type.equals(row.get("type").getAsString()));
	}
}
