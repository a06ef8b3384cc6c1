/*
 * Handlers reach the car through HomeCommands.ownCar, and reach a segment through ownSegment,
 * which refuses hidden segments. at() rebuilds segment times from today's date plus the stored day
 * offset, so the same data gives times that move with the date. pointTime spreads a segment's
 * points evenly between its start and end, and point times and behaviour times both rest on it.
 * totals turns summed kilometres and litres into one-decimal strings and litres per 100 km, so
 * 12.0 km and 0.9 l give 7.5. It also gives a cost at price(), which takes the last row in table
 * order whose month is not after the asked one, else the first row. realTrack writes trackIndex
 * and the new position back into the car row, so successive polls step through the fixes and wrap
 * round by the modulo.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the backend's own-car services: serviceObjsRealTrack (the car's live position: each poll
 * moves it to its next fix of carTracks, in turn; a car without fixes stays where it is; 493 without a
 * service contract), getDrivingRecordSwitch (cars.drivingRecordSwitch, "1" unless set),
 * transformVehicleInvisibleState (transformVehiclePublicState is ChatCommands'), and the car's trips: trackSegmentListWithTime
 * (the segments starting in [beginTime, endTime] with totals; none is refused, the totals still given),
 * hiddenTrackSegment, segTrackPressData (one segment's summary and points), vehicleBehaviorDetail (the
 * harsh-driving events between two point ids of a segment) and shareTrack (a link to the track).
 * Tables (public.json): carTracks {objId, latitude, longitude, speed, direction}; trackSegments {recUid,
 * objId, day (days from today), start, end ("HH:mm:ss"), startLocation, endLocation, mileAge (km), fuel
 * (l), points [[lng, lat, speed]], behaviors [{behaviorType 1 accelerate, 2 decelerate, 3 swerve, 4 brake,
 * point (index)}]}. Fuel is costed at the month's fuelPrices (fuel.json). Point ids are "recUid-index".
 */
public class MyCarCommands {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final int NO_CONTRACT = 493;

	public static void register(Registry r) {
		r.add("serviceObjsRealTrack", MyCarCommands::realTrack);
		r.add("getDrivingRecordSwitch", MyCarCommands::drivingRecordSwitch);
		r.add("transformVehicleInvisibleState", MyCarCommands::invisibleState);
		r.add("trackSegmentListWithTime", MyCarCommands::segments);
		r.add("hiddenTrackSegment", MyCarCommands::hideSegment);
		r.add("segTrackPressData", MyCarCommands::segmentTrack);
		r.add("vehicleBehaviorDetail", MyCarCommands::behaviors);
		r.add("shareTrack", MyCarCommands::shareTrack);
	}

	static String oneDecimal(double value) {
		return String.format(Locale.US, "%.1f", value);
	}

	static int flag(JsonObject car, String field) {
		return "1".equals(Store.str(car, field)) ? 1 : 0;
	}

	static JsonObject realTrack(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("paraValue"));
		if ("0".equals(Store.str(car, "existsContract")))
			throw new Reply.Fail(NO_CONTRACT, "该车辆未开通服务");
		JsonObject track = new JsonObject();
		track.addProperty("lastLatitude", car.get("latitude").getAsDouble());
		track.addProperty("lastLongitude", car.get("longitude").getAsDouble());
		List<JsonObject> fixes = r.store.where("carTracks", "objId", Store.str(car, "objId"));
		String speed = "0";
		if (!fixes.isEmpty()) {
			int next = car.has("trackIndex") ? car.get("trackIndex").getAsInt() : 0;
			JsonObject fix = fixes.get(next % fixes.size());
			car.addProperty("trackIndex", next + 1);
			car.add("latitude", fix.get("latitude"));
			car.add("longitude", fix.get("longitude"));
			car.add("direction", fix.get("direction"));
			speed = Store.str(fix, "speed");
		}
		track.addProperty("latitude", car.get("latitude").getAsDouble());
		track.addProperty("longitude", car.get("longitude").getAsDouble());
		track.addProperty("posSpeed", speed);
		track.addProperty("posDirection", Store.str(car, "direction") != null ? Store.str(car, "direction") : "0");
		track.addProperty("posTime", LocalDateTime.now().format(TIME));
		track.addProperty("onlineStatus", flag(car, "onlineStatus"));
		track.addProperty("ispublic", flag(car, "ispublic"));
		track.addProperty("invisibleStatus", flag(car, "invisibleStatus"));
		JsonObject detail = new JsonObject();
		JsonArray objList = new JsonArray();
		objList.add(track);
		detail.add("objList", objList);
		return Reply.ok(detail);
	}

	static JsonObject drivingRecordSwitch(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("vehicleId"));
		JsonObject detail = new JsonObject();
		detail.addProperty("switchVal", "0".equals(Store.str(car, "drivingRecordSwitch")) ? "0" : "1");
		return Reply.ok(detail);
	}

	static String state(Request r, String key) {
		String state = r.need(key);
		if (!state.equals("0") && !state.equals("1"))
			throw new Reply.Fail(Reply.BAD_PARAM, key + " must be 0 or 1");
		return state;
	}

	static JsonObject invisibleState(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("vehicleId"));
		car.addProperty("invisibleStatus", state(r, "invisibleState"));
		return Reply.ok();
	}

	static LocalDateTime time(Request r, String key) {
		try {
			return LocalDateTime.parse(r.need(key), TIME);
		} catch (DateTimeParseException e) {
			throw new Reply.Fail(Reply.BAD_PARAM, key + " is not yyyy-MM-dd HH:mm:ss");
		}
	}

	static LocalDateTime at(JsonObject segment, String field) {
		return LocalDateTime.parse(HomeCommands.today().plusDays(segment.get("day").getAsInt()) + " " + Store.str(segment, field), TIME);
	}

	static double price(Request r, LocalDateTime day) {
		double price = 0;
		String month = day.toString().substring(0, 7);
		for (JsonObject row : r.store.rows("fuelPrices"))
			if (Store.str(row, "month").compareTo(month) <= 0 || price == 0)
				price = row.get("price").getAsDouble();
		return price;
	}

	/** The segment, if it is of one of the user's cars and not hidden. */
	static JsonObject ownSegment(Request r, String recUid) {
		JsonObject segment = r.store.get("trackSegments", "recUid", recUid);
		HomeCommands.ownCar(r, Store.str(segment, "objId"));
		if (segment.has("hidden"))
			throw new Reply.Fail(Reply.NOT_FOUND, "no trackSegments with recUid " + recUid);
		return segment;
	}

	static JsonObject segments(Request r) {
		String objId = Store.str(HomeCommands.ownCar(r, r.need("objId")), "objId");
		LocalDateTime begin = time(r, "beginTime"), end = time(r, "endTime");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject segment : r.store.where("trackSegments", "objId", objId)) {
			LocalDateTime start = at(segment, "start");
			if (!segment.has("hidden") && !start.isBefore(begin) && !start.isAfter(end))
				found.add(segment);
		}
		found.sort((a, b) -> at(a, "start").compareTo(at(b, "start")));
		double mileage = 0, fuel = 0;
		JsonArray segList = new JsonArray();
		for (JsonObject segment : found) {
			mileage += segment.get("mileAge").getAsDouble();
			fuel += segment.get("fuel").getAsDouble();
			JsonObject item = new JsonObject();
			item.addProperty("recUid", Store.str(segment, "recUid"));
			item.addProperty("startTime", at(segment, "start").format(TIME));
			item.addProperty("endTime", at(segment, "end").format(TIME));
			item.addProperty("startLocation", Store.str(segment, "startLocation"));
			item.addProperty("endLocation", Store.str(segment, "endLocation"));
			item.addProperty("mileAge", Store.str(segment, "mileAge"));
			segList.add(item);
		}
		JsonObject detail = totals(r, mileage, fuel, begin);
		detail.add("segList", segList);
		JsonObject reply = found.isEmpty() ? Reply.fail(Reply.NOT_FOUND, "该时间段没有行车记录") : Reply.ok();
		reply.add("detail", detail);
		return reply;
	}

	static JsonObject totals(Request r, double mileage, double fuel, LocalDateTime day) {
		JsonObject detail = new JsonObject();
		detail.addProperty("totalMileAge", oneDecimal(mileage));
		detail.addProperty("totalFuelAge", oneDecimal(fuel));
		detail.addProperty("averageFuel", mileage > 0 ? oneDecimal(fuel / mileage * 100) : "0.0");
		detail.addProperty("fuelCost", oneDecimal(fuel * price(r, day)));
		return detail;
	}

	static JsonObject hideSegment(Request r) {
		JsonObject segment = ownSegment(r, r.need("recUid"));
		if (!"1".equals(r.str("hidden")))
			throw new Reply.Fail(Reply.BAD_PARAM, "hidden must be 1");
		segment.addProperty("hidden", true);
		return Reply.ok();
	}

	/** The time at point i, the points spread evenly over the segment. */
	static LocalDateTime pointTime(JsonObject segment, int i) {
		LocalDateTime start = at(segment, "start");
		long seconds = java.time.Duration.between(start, at(segment, "end")).getSeconds();
		int last = segment.getAsJsonArray("points").size() - 1;
		return start.plusSeconds(last == 0 ? 0 : seconds * i / last);
	}

	static JsonObject segmentTrack(Request r) {
		JsonObject segment = ownSegment(r, r.need("recUid"));
		if (!Store.str(segment, "objId").equals(r.need("objId")))
			throw new Reply.Fail(Reply.BAD_PARAM, "the segment is not of car " + r.str("objId"));
		double mileage = segment.get("mileAge").getAsDouble();
		long minutes = java.time.Duration.between(at(segment, "start"), at(segment, "end")).toMinutes();
		JsonObject detail = totals(r, mileage, segment.get("fuel").getAsDouble(), at(segment, "start"));
		detail.addProperty("duration", minutes + "分钟");
		detail.addProperty("averageSpeed", oneDecimal(minutes > 0 ? mileage * 60 / minutes : 0));
		JsonArray pointdata = new JsonArray();
		JsonArray points = segment.getAsJsonArray("points");
		for (int i = 0; i < points.size(); i++) {
			JsonArray point = points.get(i).getAsJsonArray();
			JsonArray row = new JsonArray();
			row.add(point.get(0));
			row.add(point.get(1));
			row.add(point.get(2));
			row.add(i);
			row.add(1);
			row.add(pointTime(segment, i).format(TIME));
			row.add("");
			row.add(Store.str(segment, "recUid") + "-" + i);
			pointdata.add(row);
		}
		detail.add("pointdata", pointdata);
		return Reply.ok(detail);
	}

	/** "recUid-index" as its segment and index. */
	static int pointIndex(String pointId, JsonObject segment) {
		String prefix = Store.str(segment, "recUid") + "-";
		if (!pointId.startsWith(prefix))
			throw new Reply.Fail(Reply.BAD_PARAM, "points of two segments: " + pointId);
		return Integer.parseInt(pointId.substring(prefix.length()));
	}

	static JsonObject behaviors(Request r) {
		String begin = r.need("beginTime");
		if (!begin.matches("\\d+-\\d+"))
			throw new Reply.Fail(Reply.BAD_PARAM, "not a point id: " + begin);
		JsonObject segment = ownSegment(r, begin.substring(0, begin.indexOf('-')));
		if (!Store.str(segment, "objId").equals(r.need("vehicleId")))
			throw new Reply.Fail(Reply.BAD_PARAM, "the segment is not of car " + r.str("vehicleId"));
		int from = pointIndex(begin, segment), to = pointIndex(r.need("endTime"), segment);
		int[] counts = new int[5];
		JsonArray dataList = new JsonArray();
		JsonArray points = segment.getAsJsonArray("points");
		for (com.google.gson.JsonElement element : segment.getAsJsonArray("behaviors")) {
			JsonObject behavior = element.getAsJsonObject();
			int point = behavior.get("point").getAsInt();
			if (point < from || point > to)
				continue;
			int type = behavior.get("behaviorType").getAsInt();
			counts[type]++;
			JsonObject item = new JsonObject();
			item.addProperty("behaviorType", String.valueOf(type));
			item.addProperty("startTime", pointTime(segment, point).format(TIME));
			item.add("startLatitude", points.get(point).getAsJsonArray().get(1));
			item.add("startLongitude", points.get(point).getAsJsonArray().get(0));
			dataList.add(item);
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("hAccelerateTimes", String.valueOf(counts[1]));
		detail.addProperty("hDecelerateTimes", String.valueOf(counts[2]));
		detail.addProperty("hSwerveTimes", String.valueOf(counts[3]));
		detail.addProperty("hBrakeTimes", String.valueOf(counts[4]));
		detail.add("dataList", dataList);
		return Reply.ok(detail);
	}

	static JsonObject shareTrack(Request r) {
		if (!Store.str(r.user(), "userId").equals(r.need("userId")))
			throw new Reply.Fail(Reply.BAD_PARAM, "userId is not the signed-in user");
		String objId = Store.str(HomeCommands.ownCar(r, r.need("objId")), "objId");
		JsonObject detail = new JsonObject();
		detail.addProperty("url", r.host + "/track?objId=" + objId + "&from=" + r.need("startTime") + "&to=" + r.need("endTime"));
		return Reply.ok(detail);
	}
}
