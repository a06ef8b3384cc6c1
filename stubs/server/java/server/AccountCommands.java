/*
 * Each handler reads params from the Request, sets fields on the rows the Store returns, and
 * returns Reply.ok or throws Reply.Fail. init compares dotted versions number by number, with
 * missing parts counting as 0, so 1.2 equals 1.2.0 and 1.10 is newer than 1.9. profile drops the
 * password and falls back to the user's first car when the default car is missing or owned by
 * someone else. registerUser binds only the first unowned car sold to the mobile number.
 * passwordReset masks an 11-digit mobile to its first three and last four digits.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stands in for the backend's start and account commands: init (update check), signin, syncPushId,
 * register, cityTreeByCurrentCity, userPasswordReset (apiUrl), changePassword and modUser (userUrl).
 * Tables: users, cars, cities, appVersions (account.json); writes: pushIds, sms (the SMS outbox).
 */
public class AccountCommands {

	public static void register(Registry r) {
		r.add("init", AccountCommands::init);
		r.add("signin", AccountCommands::signin);
		r.add("syncPushId", AccountCommands::syncPushId);
		r.add("register", AccountCommands::registerUser);
		r.add("cityTreeByCurrentCity", AccountCommands::cityTree);
		r.add("userPasswordReset", AccountCommands::passwordReset);
		r.add("changePassword", AccountCommands::changePassword);
		r.add("modUser", AccountCommands::modUser);
	}

	/** The newest app version of the platform, and whether the sender's appVersion is older. */
	static JsonObject init(Request r) {
		String current = r.need("appVersion");
		JsonObject latest = null;
		for (JsonObject version : r.store.where("appVersions", "platformType", r.str("platformType", "android")))
			if (latest == null || compareVersions(Store.str(version, "version"), Store.str(latest, "version")) > 0)
				latest = version;
		if (latest == null)
			throw new Reply.Fail(Reply.NOT_FOUND, "no versions for " + r.str("platformType"));
		JsonObject detail = latest.deepCopy();
		detail.addProperty("needUpdate", compareVersions(Store.str(latest, "version"), current) > 0 ? 1 : 0);
		String url = Store.str(latest, "updateUrl");
		if (url != null && url.startsWith("/"))
			detail.addProperty("updateUrl", r.host + url);
		return Reply.ok(detail);
	}

	static int compareVersions(String a, String b) {
		String[] left = a.split("\\."), right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			int l = i < left.length ? Integer.parseInt(left[i]) : 0;
			int rr = i < right.length ? Integer.parseInt(right[i]) : 0;
			if (l != rr)
				return Integer.compare(l, rr);
		}
		return 0;
	}

	/** The profile of the user named in params, with city names and the default car filled in. */
	static JsonObject signin(Request r) {
		JsonObject user = r.store.signedIn(r.need("userName"), r.need("password"));
		return Reply.ok(profile(r.store, user));
	}

	static JsonObject profile(Store store, JsonObject user) {
		JsonObject detail = user.deepCopy();
		detail.remove("password");
		JsonObject city = store.find("cities", "cityId", Store.str(user, "cityId"));
		if (city != null) {
			detail.addProperty("cityName", Store.str(city, "cityName"));
			detail.addProperty("provinceName", Store.str(city, "provinceName"));
		}
		List<JsonObject> cars = store.where("cars", "ownerUserId", Store.str(user, "userId"));
		JsonObject car = store.find("cars", "objId", Store.str(user, "defaultPrivObjId"));
		if ((car == null || !cars.contains(car)) && !cars.isEmpty())
			car = cars.get(0);
		if (car != null && cars.contains(car)) {
			detail.addProperty("defaultPrivObjId", Store.str(car, "objId"));
			detail.addProperty("privLpno", Store.str(car, "lpno"));
			detail.addProperty("privIdName", Store.str(car, "idName"));
			detail.addProperty("authId", Store.str(car, "authId"));
			detail.addProperty("isBind", Store.str(car, "isbind"));
		} else {
			detail.remove("defaultPrivObjId");
			detail.addProperty("isBind", "0");
		}
		return detail;
	}

	/** Keeps the device's push id for the user (one row per user and platform). */
	static JsonObject syncPushId(Request r) {
		JsonObject user = r.store.get("users", "userId", r.need("userId"));
		String platform = r.str("platform", "0");
		for (JsonObject row : r.store.where("pushIds", "userId", Store.str(user, "userId")))
			if (platform.equals(Store.str(row, "platform")))
				r.store.table("pushIds").remove(row);
		JsonObject row = new JsonObject();
		row.addProperty("userId", Store.str(user, "userId"));
		row.addProperty("platform", platform);
		row.addProperty("pushId", r.str("pushId", ""));
		row.addProperty("appName", r.str("appName"));
		r.store.table("pushIds").add(row);
		return Reply.ok();
	}

	/**
	 * Creates the user. A car a store sold under this mobile number and not yet owned is bound to the
	 * new user and reported (objId, register.vin, carrierDeptId, carrierId); otherwise tip says so.
	 */
	static JsonObject registerUser(Request r) {
		String userName = r.need("userName");
		String password = r.need("password");
		String mobile = r.need("mobile");
		if (!mobile.matches("1\\d{10}"))
			throw new Reply.Fail(Reply.BAD_PARAM, "not a mobile number: " + mobile);
		if (r.store.find("users", "userName", userName) != null)
			throw new Reply.Fail(Reply.BAD_PARAM, "user name taken: " + userName);
		if (r.str("cityId") != null)
			r.store.get("cities", "cityId", r.str("cityId"));
		JsonObject user = new JsonObject();
		user.addProperty("userName", userName);
		user.addProperty("password", password);
		user.addProperty("mobile", mobile);
		user.addProperty("nickName", userName);
		user.addProperty("userType", "1");
		for (String key : new String[] { "birthday", "cityId", "provinceId", "operatorCorpId", "operatorDeptId" })
			if (r.str(key) != null)
				user.addProperty(key, r.str(key));
		r.store.insert("users", "userId", user);

		JsonObject detail = new JsonObject();
		detail.addProperty("userId", Store.str(user, "userId"));
		JsonObject register = new JsonObject();
		detail.add("register", register);
		for (JsonObject car : r.store.where("cars", "buyerMobile", mobile)) {
			if (Store.str(car, "ownerUserId") != null)
				continue;
			car.addProperty("ownerUserId", Store.str(user, "userId"));
			user.addProperty("defaultPrivObjId", Store.str(car, "objId"));
			detail.addProperty("objId", Store.str(car, "objId"));
			detail.addProperty("carrierDeptId", Store.str(car, "carrierDeptId"));
			detail.addProperty("carrierId", Store.str(car, "carrierId"));
			register.addProperty("vin", Store.str(car, "vin"));
			return Reply.ok(detail);
		}
		detail.addProperty("tip", "No car was sold to " + mobile + " by a partner store; add your car to bind it.");
		return Reply.ok(detail);
	}

	/** The cities grouped by first letter, and the city nearest the given position as currentCity. */
	static JsonObject cityTree(Request r) {
		TreeMap<String, JsonArray> byLetter = new TreeMap<String, JsonArray>();
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		double longitude = r.str("posLongitude") == null ? Double.NaN : r.number("posLongitude");
		double latitude = r.str("posLatitude") == null ? Double.NaN : r.number("posLatitude");
		for (JsonObject city : r.store.rows("cities")) {
			if (r.str("vspId") != null && Store.str(city, "vspId") != null && !r.str("vspId").equals(Store.str(city, "vspId")))
				continue;
			String letter = Store.str(city, "letter");
			if (!byLetter.containsKey(letter))
				byLetter.put(letter, new JsonArray());
			byLetter.get(letter).add(city);
			if (!Double.isNaN(longitude) && !Double.isNaN(latitude)) {
				double distance = Store.distance(latitude, longitude, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble());
				if (distance < best) {
					best = distance;
					nearest = city;
				}
			}
		}
		JsonArray letterList = new JsonArray();
		for (Map.Entry<String, JsonArray> entry : byLetter.entrySet()) {
			JsonObject group = new JsonObject();
			group.addProperty("letter", entry.getKey());
			group.add("cityList", entry.getValue());
			letterList.add(group);
		}
		JsonObject detail = new JsonObject();
		detail.add("currentCity", nearest);
		detail.add("letterList", letterList);
		return Reply.ok(detail);
	}

	/**
	 * flag "0" checks the mobile, any other flag the email, against the user's; a match gets a new
	 * six-digit password, sent to the user through the SMS (or mail) outbox, and detail.msg says where.
	 */
	static JsonObject passwordReset(Request r) {
		JsonObject user = r.store.get("users", "userName", r.need("userName"));
		boolean byMobile = "0".equals(r.str("flag", "0"));
		String field = byMobile ? "mobile" : "email";
		String given = r.need(field);
		if (!given.equals(Store.str(user, field)))
			throw new Reply.Fail(Reply.BAD_PARAM, "the " + field + " does not match the account");
		String password = String.format("%06d", new Random().nextInt(1000000));
		user.addProperty("password", password);
		JsonObject message = new JsonObject();
		message.addProperty("to", given);
		message.addProperty("text", "Your new password is " + password);
		r.store.table("sms").add(message);
		JsonObject detail = new JsonObject();
		String shown = byMobile && given.length() == 11 ? given.substring(0, 3) + "****" + given.substring(7) : given;
		detail.addProperty("msg", "A new password has been sent to " + shown);
		return Reply.ok(detail);
	}

	/** The signed-in user changes their own password, giving the old one. */
	static JsonObject changePassword(Request r) {
		JsonObject user = ownUser(r);
		if (!r.need("oldPassword").equals(Store.str(user, "password")))
			throw new Reply.Fail(Reply.BAD_AUTH, "wrong old password");
		String password = r.need("newPassword");
		if (password.length() < 6)
			throw new Reply.Fail(Reply.BAD_PARAM, "the new password is shorter than 6 characters");
		user.addProperty("password", password);
		return Reply.ok();
	}

	/** Changes the given profile fields (birthday, mobile, or cityId with provinceId) of the signed-in user. */
	static JsonObject modUser(Request r) {
		JsonObject user = ownUser(r);
		List<String> changed = new ArrayList<String>();
		if (r.str("birthday") != null) {
			if (!r.str("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
				throw new Reply.Fail(Reply.BAD_PARAM, "birthday is not yyyy-MM-dd: " + r.str("birthday"));
			changed.add("birthday");
		}
		if (r.str("mobile") != null) {
			if (!r.str("mobile").matches("1\\d{10}"))
				throw new Reply.Fail(Reply.BAD_PARAM, "not a mobile number: " + r.str("mobile"));
			changed.add("mobile");
		}
		if (r.str("cityId") != null) {
			JsonObject city = r.store.get("cities", "cityId", r.str("cityId"));
			if (r.str("provinceId") != null && !r.str("provinceId").equals(Store.str(city, "provinceId")))
				throw new Reply.Fail(Reply.BAD_PARAM, "city " + r.str("cityId") + " is not in province " + r.str("provinceId"));
			user.addProperty("provinceId", Store.str(city, "provinceId"));
			changed.add("cityId");
		}
		if (changed.isEmpty())
			throw new Reply.Fail(Reply.BAD_PARAM, "nothing to change");
		for (String key : changed)
			user.addProperty(key, r.str(key));
		return Reply.ok(profile(r.store, user));
	}

	/** The auth user, who must be the one named in params.userName. */
	private static JsonObject ownUser(Request r) {
		JsonObject user = r.user();
		if (!r.need("userName").equals(Store.str(user, "userName")))
			throw new Reply.Fail(Reply.BAD_AUTH, "may only change your own account");
		return user;
	}
}
