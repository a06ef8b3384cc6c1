package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the backend's fuel statistics: vehicleFuelAna (the month's figures and the car's rank
 * among owners of the same model and of the same displacement), vehicleSummary (the month's days: km,
 * litres, l/100km, cost) and vehicleFourEmerSummary (the month's days: hard accelerations, decelerations,
 * brakings, swerves). Months are "yyyy-MM".
 * Tables (fuel.json): fuelTrips {objId, day (days from today, 0 = today), start "HH:mm", minutes, mileage
 * (km), fuel (l), hAccelerate, hDecelerate, hBrake, hSwerve}; fuelSpecs {objId, styleName, displacement,
 * ratedFuel}; fuelPeers {styleName, displacement, averageFuel}: other owners' month averages; fuelPrices
 * {month, price}. currentMiles is the odometer of the car's last reading (carReadings, condition.json).
 */
public class FuelCommands {

	public static void register(Registry r) {
		r.add("vehicleFuelAna", FuelCommands::fuelAna);
		r.add("vehicleSummary", FuelCommands::summary);
		r.add("vehicleFourEmerSummary", FuelCommands::fourEmer);
	}

	static String format(String format, double value) {
		return String.format(Locale.US, format, value);
	}

	/** The car's trips of the month asked for, oldest first, each with its "date" (yyyy-MM-dd). */
	static List<JsonObject> trips(Request r) {
		String objId = HomeCommands.ownCar(r, r.need("vehicleId")).get("objId").getAsString();
		String month = r.need("month");
		if (!month.matches("\\d{4}-\\d{2}"))
			throw new Reply.Fail(Reply.BAD_PARAM, "month is not yyyy-MM: " + month);
		List<JsonObject> trips = new ArrayList<JsonObject>();
		for (JsonObject trip : r.store.where("fuelTrips", "objId", objId)) {
			String date = HomeCommands.today().plusDays(trip.get("day").getAsInt()).toString();
			if (date.startsWith(month)) {
				JsonObject copy = trip.deepCopy();
				copy.addProperty("date", date);
				trips.add(copy);
			}
		}
		trips.sort((a, b) -> (Store.str(a, "date") + Store.str(a, "start")).compareTo(Store.str(b, "date") + Store.str(b, "start")));
		return trips;
	}

	static double sum(List<JsonObject> rows, String field) {
		double sum = 0;
		for (JsonObject row : rows)
			sum += row.get(field).getAsDouble();
		return sum;
	}

	/** The trips by day, in order. */
	static Map<String, List<JsonObject>> days(List<JsonObject> trips) {
		Map<String, List<JsonObject>> days = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject trip : trips)
			days.computeIfAbsent(Store.str(trip, "date"), d -> new ArrayList<JsonObject>()).add(trip);
		return days;
	}

	/** The price of the month, else of the last month before it, else of the first month known. */
	static double price(Request r) {
		List<JsonObject> prices = r.store.rows("fuelPrices");
		prices.sort((a, b) -> Store.str(a, "month").compareTo(Store.str(b, "month")));
		double price = prices.get(0).get("price").getAsDouble();
		for (JsonObject row : prices)
			if (Store.str(row, "month").compareTo(r.str("month")) <= 0)
				price = row.get("price").getAsDouble();
		return price;
	}

	/** The share of other owners alike in field whose average is above the car's; "-1" with nothing to rank. */
	static String rate(Request r, JsonObject spec, String field, double own) {
		List<JsonObject> peers = spec == null || own <= 0 ? new ArrayList<JsonObject>() : r.store.where("fuelPeers", field, Store.str(spec, field));
		if (peers.isEmpty())
			return "-1";
		int beaten = 0;
		for (JsonObject peer : peers)
			if (peer.get("averageFuel").getAsDouble() > own)
				beaten++;
		return format("%.2f", (double) beaten / peers.size());
	}

	static JsonObject fuelAna(Request r) {
		List<JsonObject> trips = trips(r);
		String objId = r.str("vehicleId");
		double km = sum(trips, "mileage"), litres = sum(trips, "fuel"), hours = sum(trips, "minutes") / 60, price = price(r);
		double own = km > 0 ? litres / km * 100 : 0;
		JsonObject spec = r.store.find("fuelSpecs", "objId", objId);
		List<JsonObject> sameStyle = spec == null ? new ArrayList<JsonObject>() : r.store.where("fuelPeers", "styleName", Store.str(spec, "styleName"));
		String odometer = "0";
		for (JsonObject reading : r.store.where("carReadings", "objId", objId))
			odometer = format("%.0f", reading.get("odometer").getAsDouble());
		JsonObject detail = new JsonObject();
		detail.addProperty("comprehensiveFuelConsumption", spec == null ? "" : Store.str(spec, "ratedFuel"));
		detail.addProperty("sameVehicleFuelConsumption", sameStyle.isEmpty() ? "" : format("%.1f", sum(sameStyle, "averageFuel") / sameStyle.size()));
		detail.addProperty("monthFuelConsumption", km > 0 ? format("%.2f", own) : "");
		detail.addProperty("defeatSameStyleRate", rate(r, spec, "styleName", own));
		detail.addProperty("defeatSameDisplRate", rate(r, spec, "displacement", own));
		detail.addProperty("currentMiles", odometer);
		detail.addProperty("monthMile", format("%.1f", km));
		detail.addProperty("monthSpeed", hours > 0 ? format("%.1f", km / hours) : "");
		detail.addProperty("monthFuelCost", format("%.2f", litres * price));
		detail.addProperty("monthFuel", format("%.2f", litres));
		detail.addProperty("monthDuration", format("%.1f", hours));
		detail.addProperty("fuelPrice", format("%.2f", price));
		return Reply.ok(detail);
	}

	/** One row a day driven; today's trips only with today=1. */
	static JsonObject summary(Request r) {
		List<JsonObject> trips = trips(r);
		double price = price(r);
		String today = HomeCommands.today().toString();
		JsonArray dataList = new JsonArray();
		for (Map.Entry<String, List<JsonObject>> day : days(trips).entrySet()) {
			if (day.getKey().equals(today) && r.integer("today", 0) != 1)
				continue;
			double km = sum(day.getValue(), "mileage"), litres = sum(day.getValue(), "fuel");
			JsonObject row = new JsonObject();
			row.addProperty("date", day.getKey());
			row.addProperty("mileAge", format("%.1f", km));
			row.addProperty("fuelAge", format("%.2f", litres));
			row.addProperty("averageFuel", km > 0 ? format("%.2f", litres / km * 100) : "0");
			row.addProperty("fuelCost", format("%.2f", litres * price));
			dataList.add(row);
		}
		JsonObject detail = new JsonObject();
		detail.add("dataList", dataList);
		return Reply.ok(detail);
	}

	static JsonObject fourEmer(Request r) {
		JsonArray dataList = new JsonArray();
		for (Map.Entry<String, List<JsonObject>> day : days(trips(r)).entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("date", day.getKey());
			for (String kind : new String[] { "hAccelerate", "hDecelerate", "hBrake", "hSwerve" })
				row.addProperty(kind + "Times", (int) sum(day.getValue(), kind));
			dataList.add(row);
		}
		JsonObject detail = new JsonObject();
		detail.add("dataList", dataList);
		return Reply.ok(detail);
	}
}
