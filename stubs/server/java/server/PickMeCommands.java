/*
 * pickMeUp stores the request through store.insert and only then reads its recdId back for the
 * receiver's message, so the message must be built after the insert. history walks the sender's
 * requests from the last stored backwards and keeps the first one per receiver and vehicle that is
 * not marked cleared, so each pair appears once. clean only sets that mark. echo lets the receiver
 * set status 2 or 3 and records the vehicle they answer with. search skips the signed-in user, and
 * when a phone is given it ignores the plate.
 */
package server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's pick-me-up commands: searchUserOrVeh (users by mobile number or cars
 * by plate, parts of either matching), pickMeUp (a request to a user with a car, kept in pickMeUps and
 * shown to that user as a message of type 23), pickMeUpList (the people the user asked before, latest
 * first, until cleanPickMeUp clears them) and echoPickMeUp (the receiver goes, 2, or not, 3).
 * The app sends its own userId as "receivedUsreId". Tables: pickMeUps, messages; users, cars.
 */
public class PickMeCommands {
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	public static void register(Registry r) {
		r.add("searchUserOrVeh", PickMeCommands::search);
		r.add("pickMeUp", PickMeCommands::pickMeUp);
		r.add("pickMeUpList", PickMeCommands::history);
		r.add("cleanPickMeUp", PickMeCommands::clean);
		r.add("echoPickMeUp", PickMeCommands::echo);
	}

	/** The signed-in user, who must be the one the app names as itself. */
	static JsonObject self(Request r) {
		JsonObject user = r.user();
		if (!Store.str(user, "userId").equals(r.need("receivedUsreId")))
			throw new Reply.Fail(Reply.BAD_AUTH, "not your pick-me-up list");
		return user;
	}

	/** One row: the user and one of their cars (or none). */
	static JsonObject row(JsonObject user, JsonObject car) {
		JsonObject row = new JsonObject();
		row.addProperty("userId", Store.str(user, "userId"));
		row.addProperty("realName", Store.str(user, "realName"));
		row.addProperty("phone", Store.str(user, "mobile"));
		row.addProperty("vehicleId", car == null ? "" : Store.str(car, "objId"));
		row.addProperty("lpno", car == null ? "" : Store.str(car, "lpno"));
		row.addProperty("status", car == null ? "0" : Store.str(car, "isbind"));
		return row;
	}

	static JsonObject search(Request r) {
		JsonObject me = r.user();
		String phone = r.str("phone", "").trim(), lpno = r.str("lpno", "").trim().toUpperCase();
		if (phone.isEmpty() && lpno.isEmpty())
			throw new Reply.Fail(Reply.BAD_PARAM, "请输入手机号或车牌号");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject user : r.store.rows("users")) {
			if (Store.str(user, "userId").equals(Store.str(me, "userId")))
				continue;
			List<JsonObject> cars = r.store.where("cars", "ownerUserId", Store.str(user, "userId"));
			if (!phone.isEmpty()) {
				if (Store.str(user, "mobile") == null || !Store.str(user, "mobile").contains(phone))
					continue;
				if (cars.isEmpty())
					rows.add(row(user, null));
				for (JsonObject car : cars)
					rows.add(row(user, car));
			} else {
				for (JsonObject car : cars)
					if (Store.str(car, "lpno").toUpperCase().contains(lpno))
						rows.add(row(user, car));
			}
		}
		return Reply.page(r, rows, "dataList", 0);
	}

	static JsonObject pickMeUp(Request r) {
		JsonObject me = self(r);
		JsonObject to = r.store.get("users", "userId", r.need("userId"));
		if (to == me)
			throw new Reply.Fail(Reply.BAD_PARAM, "you can't ask yourself");
		// the receiver sets out from their car, and answers with it
		if (r.str("vehicleId", "").isEmpty())
			throw new Reply.Fail(Reply.BAD_PARAM, "对方还没有车辆，不能去接您");
		double lat = r.number("latitude"), lon = r.number("longitude");
		if (lat == 0 && lon == 0)
			throw new Reply.Fail(Reply.BAD_PARAM, "no pickup point");
		JsonObject car = r.store.get("cars", "objId", r.str("vehicleId"));
		if (!Store.str(to, "userId").equals(Store.str(car, "ownerUserId")))
			throw new Reply.Fail(Reply.BAD_PARAM, "the car is not that user's");
		JsonObject from = car;
		String now = LocalDateTime.now().format(MINUTE);
		JsonObject request = new JsonObject();
		request.addProperty("userId", Store.str(me, "userId"));
		request.addProperty("receivedUserId", Store.str(to, "userId"));
		request.addProperty("vehicleId", car == null ? "" : Store.str(car, "objId"));
		request.addProperty("fromLon", Store.str(from, "longitude"));
		request.addProperty("fromLat", Store.str(from, "latitude"));
		request.addProperty("toLon", r.str("longitude"));
		request.addProperty("toLat", r.str("latitude"));
		request.addProperty("address", r.str("address", ""));
		request.addProperty("time", now);
		request.addProperty("status", "1");
		r.store.insert("pickMeUps", "recdId", request);
		JsonObject message = new JsonObject();
		message.addProperty("userId", Store.str(to, "userId"));
		message.addProperty("msgType", "23");
		message.addProperty("objId", car == null ? "" : Store.str(car, "objId"));
		message.addProperty("time", now);
		message.addProperty("relationId", Store.str(request, "recdId"));
		message.addProperty("msg", Store.str(me, "realName") + " 请您去接TA：" + r.str("address", ""));
		r.store.table("messages").add(message);
		return Reply.ok();
	}

	/** Each person once, by their latest request from me, latest first. */
	static JsonObject history(Request r) {
		JsonObject me = self(r);
		Map<String, JsonObject> latest = new LinkedHashMap<String, JsonObject>();
		List<JsonObject> sent = r.store.where("pickMeUps", "userId", Store.str(me, "userId"));
		for (int i = sent.size() - 1; i >= 0; i--) {
			JsonObject request = sent.get(i);
			String key = Store.str(request, "receivedUserId") + "/" + Store.str(request, "vehicleId");
			if (!"1".equals(Store.str(request, "cleared")) && !latest.containsKey(key))
				latest.put(key, request);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject request : latest.values()) {
			JsonObject user = r.store.get("users", "userId", Store.str(request, "receivedUserId"));
			rows.add(row(user, r.store.find("cars", "objId", Store.str(request, "vehicleId"))));
		}
		return Reply.page(r, rows, "dataList", 0);
	}

	/** Clears my list; the requests stay for their receivers. */
	static JsonObject clean(Request r) {
		JsonObject me = self(r);
		for (JsonObject request : r.store.where("pickMeUps", "userId", Store.str(me, "userId")))
			request.addProperty("cleared", "1");
		return Reply.ok();
	}

	static JsonObject echo(Request r) {
		JsonObject me = r.user();
		JsonObject request = r.store.get("pickMeUps", "recdId", r.need("recdId"));
		if (!Store.str(me, "userId").equals(Store.str(request, "receivedUserId")))
			throw new Reply.Fail(Reply.NOT_FOUND, "no such request for you: " + r.str("recdId"));
		String status = r.need("status");
		if (!"2".equals(status) && !"3".equals(status))
			throw new Reply.Fail(Reply.BAD_PARAM, "bad status: " + status);
		request.addProperty("status", status);
		request.addProperty("echoVehicleId", r.str("vehicleId", ""));
		return Reply.ok();
	}
}
