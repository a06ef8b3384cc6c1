package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's public vehicles: findVehicleList (the public cars inside a box given by
 * its south-west and north-east corners), findVehicleListByPoint (the public cars within 50 km of a
 * point, nearest first) and searchVehicle (public cars whose plate "lpno" or owner "ownerName" holds the
 * text). Pages count from 0. A car is public when cars.ispublic is "1" and it is not hidden
 * (invisibleStatus "1"). Rows carry the car's fields (public.json adds priced cars to the cars table),
 * its owner's name, the company its owner gave when making it public (publicInfo), and its distance in metres from the box's centre or the point.
 */
public class PublicCommands {

	static final double NEAR_METRES = 50000;

	public static void register(Registry r) {
		r.add("findVehicleList", PublicCommands::inBox);
		r.add("findVehicleListByPoint", PublicCommands::byPoint);
		r.add("searchVehicle", PublicCommands::search);
	}

	/** The car as the app's vehicle list reads it, with its distance from the point. */
	static JsonObject vehicle(Request r, JsonObject car, double lat, double lon) {
		JsonObject v = car.deepCopy();
		v.addProperty("vehicleId", Store.str(car, "objId"));
		v.addProperty("licensePlateNo", Store.str(car, "lpno"));
		JsonObject owner = r.store.find("users", "userId", Store.str(car, "ownerUserId"));
		if (owner != null)
			v.addProperty("ownerName", Store.str(owner, "realName"));
		if (Store.str(car, "publicInfo") != null)
			v.addProperty("ownerCompany", Store.str(car, "publicInfo"));
		v.addProperty("distance", String.valueOf(Math.round(distanceTo(car, lat, lon))));
		return v;
	}

	static double distanceTo(JsonObject car, double lat, double lon) {
		return Store.distance(lat, lon, car.get("latitude").getAsDouble(), car.get("longitude").getAsDouble());
	}

	static List<JsonObject> publicCars(Request r) {
		r.user();
		List<JsonObject> cars = new ArrayList<JsonObject>();
		for (JsonObject car : r.store.where("cars", "ispublic", "1"))
			if (!"1".equals(Store.str(car, "invisibleStatus")) && car.has("latitude"))
				cars.add(car);
		return cars;
	}

	static JsonObject inBox(Request r) {
		double south = r.number("leftLatitude"), west = r.number("leftLongitude");
		double north = r.number("rightLatitude"), east = r.number("rightLongitude");
		if (south > north || west > east)
			throw new Reply.Fail(Reply.BAD_PARAM, "the left corner must be south-west of the right one");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject car : publicCars(r)) {
			double lat = car.get("latitude").getAsDouble(), lon = car.get("longitude").getAsDouble();
			if (lat >= south && lat <= north && lon >= west && lon <= east)
				rows.add(vehicle(r, car, (south + north) / 2, (west + east) / 2));
		}
		return Reply.page(r, rows, "vehicleList", 0);
	}

	static JsonObject byPoint(Request r) {
		double lat = r.number("latitude"), lon = r.number("longitude");
		List<JsonObject> cars = publicCars(r);
		cars.removeIf(car -> distanceTo(car, lat, lon) > NEAR_METRES);
		cars.sort((a, b) -> Double.compare(distanceTo(a, lat, lon), distanceTo(b, lat, lon)));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject car : cars)
			rows.add(vehicle(r, car, lat, lon));
		return Reply.page(r, rows, "vehicleList", 0);
	}

	/** The searched field is the one of lpno / ownerName the request holds; distances are from the user's city. */
	static JsonObject search(Request r) {
		String key = r.str("lpno") != null ? "lpno" : r.str("ownerName") != null ? "ownerName" : null;
		if (key == null)
			throw new Reply.Fail(Reply.BAD_PARAM, "search by lpno or ownerName");
		String text = r.str(key).trim().toUpperCase();
		JsonObject user = r.user();
		double lat = Double.parseDouble(Store.str(user, "latitude") != null ? Store.str(user, "latitude") : "0");
		double lon = Double.parseDouble(Store.str(user, "longitude") != null ? Store.str(user, "longitude") : "0");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject car : publicCars(r)) {
			JsonObject v = vehicle(r, car, lat, lon);
			String value = Store.str(v, key);
			if (value != null && value.toUpperCase().contains(text))
				rows.add(v);
		}
		return Reply.page(r, rows, "vehicleList", 0);
	}
}
