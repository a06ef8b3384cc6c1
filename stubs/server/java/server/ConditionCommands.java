package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the backend's car-condition commands: vehicleDynamicInfo (the live gauges),
 * realTimeDetect (the table of live readings), getVehicleExamEvent (current faults by system and the
 * readings judged over the stored drive) and vehicleTroubleCodeHis (fault code history, paged from 0); check
 * scores those findings for getLastVehicleExamV1 (a car without readings gets no new exam) and keeps the exam in vehicleExams (home.json).
 * Tables (condition.json): carReadings {objId, time, speed, rpm, coolant, voltage, intakeTemp,
 * manifoldPressure, throttle, load, advance, shortTrim, longTrim, fuelRate (l/h), odometer, totalFuel}: the
 * car's device readings, replayed in order one a poll; troubleCodes {objId, tcCode, tcDesc, system, time,
 * cleared, detail}.
 */
public class ConditionCommands {
	/** Polls of vehicleDynamicInfo per car: the n-th poll reports the n-th reading, round again. */
	public static final Map<String, Integer> polls = new HashMap<String, Integer>();

	/** The rows of realTimeDetect, in the order of the app's explanations: name, field, unit, low, high. */
	static final Object[][] ITEMS = { { "发动机转速", "rpm", "rpm", 0, 4500 }, { "车速", "speed", "km/h", 0, 120 },
			{ "冷却液温度", "coolant", "℃", 70, 105 }, { "蓄电池电压", "voltage", "V", 12.0, 14.8 },
			{ "进气温度", "intakeTemp", "℃", -20, 60 }, { "进气歧管压力", "manifoldPressure", "kPa", 20, 105 },
			{ "节气门位置", "throttle", "%", 0, 90 }, { "发动机负荷", "load", "%", 0, 85 }, { "点火提前角", "advance", "°", -10, 40 },
			{ "短期燃油修正", "shortTrim", "%", -10, 10 }, { "长期燃油修正", "longTrim", "%", -10, 10 }, { "瞬时油耗", "", "", 0, 15 } };

	static final java.text.DecimalFormat RANGE = new java.text.DecimalFormat("#.#");

	public static void register(Registry r) {
		r.add("vehicleDynamicInfo", ConditionCommands::dynamicInfo);
		r.add("realTimeDetect", ConditionCommands::realTimeDetect);
		r.add("getVehicleExamEvent", ConditionCommands::examEvent);
		r.add("vehicleTroubleCodeHis", ConditionCommands::troubleCodeHis);
	}

	static List<JsonObject> readings(Request r, String objId) {
		List<JsonObject> readings = r.store.where("carReadings", "objId", objId);
		if (readings.isEmpty())
			throw new Reply.Fail(Reply.NOT_FOUND, "no readings from car " + objId);
		readings.sort((a, b) -> Store.str(a, "time").compareTo(Store.str(b, "time")));
		return readings;
	}

	/** The reading the last poll reported (the first before any poll). */
	static JsonObject current(Request r, String objId) {
		List<JsonObject> readings = readings(r, objId);
		return readings.get(Math.max(0, polls.getOrDefault(objId, 0) - 1) % readings.size());
	}

	static double number(JsonObject row, String field) {
		return row.get(field).getAsDouble();
	}

	static String format(String format, double value) {
		return String.format(Locale.US, format, value);
	}

	/** l/100km while moving, l/h standing. */
	static String instantFuel(JsonObject reading) {
		double speed = number(reading, "speed");
		return speed > 0 ? format("%.1f", number(reading, "fuelRate") / speed * 100) + "L/100km" : format("%.1f", number(reading, "fuelRate")) + "L/h";
	}

	static JsonObject dynamicInfo(Request r) {
		String objId = HomeCommands.ownCar(r, r.need("objId")).get("objId").getAsString();
		readings(r, objId);
		polls.merge(objId, 1, Integer::sum);
		JsonObject reading = current(r, objId);
		JsonObject detail = new JsonObject();
		detail.addProperty("speed", reading.get("speed").getAsInt());
		detail.addProperty("rotateSpeed", format("%.2f", number(reading, "rpm") / 1000));
		detail.addProperty("coolLiquidTemp", format("%.0f", number(reading, "coolant")) + "℃");
		detail.addProperty("storageBatteryVoltage", format("%.1f", number(reading, "voltage")) + "V");
		detail.addProperty("instantFuelConsumption", instantFuel(reading));
		detail.addProperty("totalFuelConsumption", format("%.1f", number(reading, "totalFuel")));
		detail.addProperty("distanceTotal", format("%.1f", number(reading, "odometer")));
		return Reply.ok(detail);
	}

	/** metaTitle [name, description], tableData [[name, html of state and range, value]...]. */
	static JsonObject realTimeDetect(Request r) {
		String objId = HomeCommands.ownCar(r, r.need("vehicleId")).get("objId").getAsString();
		JsonObject reading = current(r, objId);
		JsonArray meta = new JsonArray();
		meta.add("检测项目");
		meta.add("<b>状态 / 参考范围</b>");
		JsonArray table = new JsonArray();
		for (Object[] item : ITEMS) {
			boolean fuel = ((String) item[1]).isEmpty();
			double value = fuel ? (number(reading, "speed") > 0 ? number(reading, "fuelRate") / number(reading, "speed") * 100 : 0) : number(reading, (String) item[1]);
			double low = ((Number) item[3]).doubleValue(), high = ((Number) item[4]).doubleValue();
			String text = fuel ? instantFuel(reading) : format(value == Math.rint(value) ? "%.0f" : "%.1f", value) + item[2];
			String state = value < low ? "<font color='#ff4e00'>偏低</font>" : value > high ? "<font color='#ff4e00'>偏高</font>" : "<font color='#06bf66'>正常</font>";
			JsonArray row = new JsonArray();
			row.add((String) item[0]);
			row.add(state + " " + text + "（" + RANGE.format(low) + "~" + RANGE.format(high) + item[2] + "）");
			row.add(text);
			table.add(row);
		}
		JsonObject detail = new JsonObject();
		detail.add("metaTitle", meta);
		detail.add("tableData", table);
		return Reply.ok(detail);
	}

	static JsonObject judged(String name, String desc, String state, String remark) {
		JsonObject item = new JsonObject();
		item.addProperty("paramName", name);
		item.addProperty("paramValue", "");
		item.addProperty("penaltyDesc", desc);
		item.addProperty("eventState", state);
		item.addProperty("remark", remark);
		return item;
	}

	static JsonObject examEvent(Request r) {
		return Reply.ok(findings(r, HomeCommands.ownCar(r, r.need("vehicleId")).get("objId").getAsString()));
	}

	/** Open fault codes under their system; under other, the drive's extreme readings with their state. */
	static JsonObject findings(Request r, String objId) {
		JsonObject detail = new JsonObject();
		for (String system : new String[] { "power", "chassis", "body", "genericNetwork", "other" })
			detail.add(system, new JsonArray());
		for (JsonObject code : r.store.where("troubleCodes", "objId", objId)) {
			if ("1".equals(Store.str(code, "cleared")))
				continue;
			JsonObject item = new JsonObject();
			item.addProperty("paramName", Store.str(code, "tcCode"));
			item.addProperty("paramValue", Store.str(code, "tcCode"));
			item.addProperty("penaltyDesc", Store.str(code, "tcDesc"));
			item.addProperty("detail", Store.str(code, "detail"));
			item.addProperty("eventState", "差");
			detail.getAsJsonArray(Store.str(code, "system")).add(item);
		}
		double maxCool = -100, minVolt = 100, maxRpm = 0;
		for (JsonObject reading : readings(r, objId)) {
			maxCool = Math.max(maxCool, number(reading, "coolant"));
			minVolt = Math.min(minVolt, number(reading, "voltage"));
			maxRpm = Math.max(maxRpm, number(reading, "rpm"));
		}
		JsonArray other = detail.getAsJsonArray("other");
		other.add(judged("MAX_ENGINE_COOLLIQUID_TEMP", "冷却液最高温度 " + format("%.0f", maxCool) + "℃", maxCool <= 105 ? "正常" : "差",
				"冷却液温度超过105℃说明散热不良，请检查冷却液液位、风扇和节温器。"));
		other.add(judged("MIN_STORAGE_BATTERY_VOLTAGE", "蓄电池最低电压 " + format("%.1f", minVolt) + "V", minVolt >= 12.2 ? "正常" : minVolt >= 11.8 ? "较差" : "很差",
				"蓄电池电压低于12.2V表示电量不足，低于11.8V可能无法启动。"));
		other.add(judged("MAX_ENGINE_ROTATE_SPEED", "发动机最高转速 " + format("%.0f", maxRpm) + "rpm", maxRpm <= 4500 ? "正常" : maxRpm <= 5500 ? "较差" : "很差",
				"经常高转速行驶会增加油耗和发动机磨损。"));
		return detail;
	}

	/**
	 * A check of the car: its findings scored from 100 (each item judged 较差 takes 5, 差 10, 很差 15; an open
	 * fault code is 差), with the CO2 of its trips in g/km (2370 g a litre), kept as the car's newest exam.
	 */
	static JsonObject check(Request r, JsonObject car) {
		if (r.store.where("carReadings", "objId", Store.str(car, "objId")).isEmpty())
			return car; // a car that has reported nothing can't be checked: it keeps what it had
		int score = 100, found = 0;
		for (Map.Entry<String, JsonElement> system : findings(r, Store.str(car, "objId")).entrySet())
			for (JsonElement item : system.getValue().getAsJsonArray()) {
				int loss = Arrays.asList("正常", "较差", "差", "很差").indexOf(Store.str(item.getAsJsonObject(), "eventState")) * 5;
				score -= loss;
				found += loss > 0 ? 1 : 0;
			}
		double fuel = 0, km = 0;
		for (JsonObject trip : r.store.where("fuelTrips", "objId", Store.str(car, "objId"))) {
			fuel += number(trip, "fuel");
			km += number(trip, "mileage");
		}
		JsonObject exam = new JsonObject();
		exam.addProperty("objId", Store.str(car, "objId"));
		exam.addProperty("examTime", java.time.LocalDateTime.now().format(MyCarCommands.TIME));
		exam.addProperty("examScore", String.valueOf(Math.max(0, score)));
		exam.addProperty("note", found == 0 ? "All systems normal" : found + " item(s) need attention");
		exam.addProperty("carbonEmission", km > 0 ? format("%.0f", fuel / km * 2370) : null);
		r.store.table("vehicleExams").add(exam);
		return car;
	}

	/** The car's fault codes, newest first, filtered by tcCode and by the time range when given. */
	static JsonObject troubleCodeHis(Request r) {
		String objId = HomeCommands.ownCar(r, r.need("vehicleId")).get("objId").getAsString();
		List<JsonObject> codes = r.store.where("troubleCodes", "objId", objId);
		codes.removeIf(code -> r.str("tcCode") != null && !r.str("tcCode").equals(Store.str(code, "tcCode"))
				|| r.str("beginTime") != null && Store.str(code, "time").compareTo(r.str("beginTime")) < 0
				|| r.str("endTime") != null && Store.str(code, "time").substring(0, Math.min(r.str("endTime").length(), 19)).compareTo(r.str("endTime")) > 0);
		codes.sort((a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
		List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
		for (JsonObject code : codes) {
			JsonObject row = new JsonObject();
			for (String field : new String[] { "tcCode", "tcDesc", "time" })
				row.addProperty(field, Store.str(code, field));
			rows.add(row);
		}
		return Reply.page(r, rows, "troubleCodeList", 0);
	}
}
