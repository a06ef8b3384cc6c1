/*
 * Requests reach these handlers either as GET /pecc or as named commands, and all of them read and
 * write the pecc tables through the shared store. peccQuery always ends by adding queryTime and
 * the tickets array to whichever reply it built, and that array is empty on failures.
 * saveOperRecord removes the user's earlier record for the vehicle before adding the new one.
 * getPosition keeps the row with the smallest gap, where a later row wins a tie, and gives an
 * empty ok when no row is within NEAR.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the traffic-violation service (GET /pecc) and the backend's violation commands
 * queryPeccOperRecord, savePeccOperRecord and getPosition. Tables (pecc.json): peccVehicles, peccTickets,
 * carPositions, peccOperRecords; cars (account.json).
 */
public class PeccCommands {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** A recorded position counts for a moment when it is at most this far from it. */
	static final Duration NEAR = Duration.ofMinutes(30);

	public static void register(Registry r) {
		r.get("/pecc", PeccCommands::peccQuery);
		r.add("queryPeccOperRecord", PeccCommands::queryOperRecord);
		r.add("savePeccOperRecord", PeccCommands::saveOperRecord);
		r.add("getPosition", PeccCommands::getPosition);
	}

	/**
	 * The plate's tickets, newest first. The engine number and VIN given must end the ones on record
	 * (either may be left empty); a plate with no tickets gets a note. Every answer carries queryTime and
	 * tickets.
	 */
	static JsonObject peccQuery(Request r) {
		String lpno = r.str("vehicle");
		String ein = r.str("EIN", "");
		String vin = r.str("VIN", "");
		JsonObject reply;
		JsonArray tickets = new JsonArray();
		JsonObject vehicle = lpno == null ? null : r.store.find("peccVehicles", "lpno", lpno.toUpperCase());
		if (lpno == null) {
			reply = Reply.fail(Reply.BAD_PARAM, "请输入车牌号码");
		} else if (vehicle != null && (!Store.str(vehicle, "engineNumber").toUpperCase().endsWith(ein.toUpperCase()) || !Store.str(vehicle, "vin").toUpperCase().endsWith(vin.toUpperCase()))) {
			reply = Reply.fail(Reply.BAD_PARAM, "发动机号或车架号与车牌不符");
		} else {
			List<JsonObject> rows = new ArrayList<JsonObject>(r.store.where("peccTickets", "lpno", lpno.toUpperCase()));
			rows.sort((a, b) -> Store.str(b, "when").compareTo(Store.str(a, "when")));
			for (JsonObject row : rows) {
				JsonObject ticket = new JsonObject();
				for (String field : new String[] { "when", "where", "what", "money" })
					ticket.addProperty(field, Store.str(row, field));
				tickets.add(ticket);
			}
			reply = Reply.ok();
			reply.addProperty("resultNote", rows.isEmpty() ? "未查询到违章记录" : "");
		}
		reply.addProperty("queryTime", LocalDateTime.now().format(TIME));
		reply.add("tickets", tickets);
		return reply;
	}

	/** The last query the user saved for this car, or an empty detail when there is none. */
	static JsonObject queryOperRecord(Request r) {
		JsonObject user = r.user();
		String vehicleId = r.need("vehicleId");
		JsonObject detail = new JsonObject();
		for (JsonObject row : r.store.where("peccOperRecords", "vehicleId", vehicleId))
			if (Store.str(row, "userId").equals(Store.str(user, "userId")))
				for (String field : new String[] { "lpno", "engineNumber", "vin", "cityId" })
					detail.addProperty(field, Store.str(row, field) == null ? "" : Store.str(row, field));
		return Reply.ok(detail);
	}

	/** Keeps the query as the user's record for the car, replacing the one before. */
	static JsonObject saveOperRecord(Request r) {
		String userId = Store.str(r.user(), "userId");
		if (r.str("userId") != null && !r.str("userId").equals(userId))
			throw new Reply.Fail(Reply.BAD_AUTH, "userId is not the signed-in user");
		String vehicleId = r.str("vehicleId", "");
		JsonObject record = new JsonObject();
		record.addProperty("userId", userId);
		record.addProperty("vehicleId", vehicleId);
		record.addProperty("lpno", r.need("lpno"));
		record.addProperty("engineNumber", r.str("engineNumber", ""));
		record.addProperty("vin", r.str("vin", ""));
		record.addProperty("cityId", r.need("cityId"));
		for (JsonObject row : r.store.where("peccOperRecords", "vehicleId", vehicleId))
			if (Store.str(row, "userId").equals(userId))
				r.store.table("peccOperRecords").remove(row);
		r.store.table("peccOperRecords").add(record);
		return Reply.ok();
	}

	/** Where the user's car was at the given time: the recorded position nearest to it, none beyond NEAR. */
	static JsonObject getPosition(Request r) {
		JsonObject user = r.user();
		String objId = r.need("objId");
		JsonObject car = r.store.get("cars", "objId", objId);
		if (!Store.str(user, "userId").equals(Store.str(car, "ownerUserId")))
			throw new Reply.Fail(Reply.BAD_AUTH, "not your car: " + objId);
		LocalDateTime time;
		try {
			time = LocalDateTime.parse(r.need("time"), TIME);
		} catch (DateTimeParseException e) {
			throw new Reply.Fail(Reply.BAD_PARAM, "bad time: " + r.str("time"));
		}
		JsonObject nearest = null;
		Duration best = NEAR;
		for (JsonObject row : r.store.where("carPositions", "objId", objId)) {
			Duration gap = Duration.between(LocalDateTime.parse(Store.str(row, "time"), TIME), time).abs();
			if (gap.compareTo(best) <= 0) {
				best = gap;
				nearest = row;
			}
		}
		if (nearest == null)
			return Reply.ok();
		JsonObject detail = new JsonObject();
		detail.addProperty("longitude", Store.str(nearest, "longitude"));
		detail.addProperty("latitude", Store.str(nearest, "latitude"));
		return Reply.ok(detail);
	}
}
