/*
 * Both handlers call r.user() first and work on deep copies of rows, so stored rows keep carrierId
 * and gain no metres or distance field. search sorts on exact metres before rounding to
 * kilometres.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the backend's nearby-places commands: carrierPoiTypeList (the POI categories of a
 * carrier, else the common ones of carrier "0") and POISearchDistance (the places of one category
 * within 50 km of the request's point, nearest first, paged from 0, distance in km).
 * Tables: poiTypes, pois (poi.json).
 */
public class PoiCommands {
	static final double RANGE_METRES = 50000;

	public static void register(Registry r) {
		r.add("carrierPoiTypeList", PoiCommands::types);
		r.add("POISearchDistance", PoiCommands::search);
	}

	static JsonObject types(Request r) {
		r.user();
		List<JsonObject> rows = r.store.where("poiTypes", "carrierId", r.str("carrierId", "0"));
		if (rows.isEmpty())
			rows = r.store.where("poiTypes", "carrierId", "0");
		JsonArray types = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject type = row.deepCopy();
			type.remove("carrierId");
			type.addProperty("imageURL", FoursCommands.image(r, Store.str(row, "imageURL")));
			types.add(type);
		}
		JsonObject detail = new JsonObject();
		detail.add("dataList", types);
		return Reply.ok(detail);
	}

	static JsonObject search(Request r) {
		r.user();
		double lat = r.number("latitude"), lon = r.number("longitude");
		if (Math.abs(lat) > 90 || Math.abs(lon) > 180)
			throw new Reply.Fail(Reply.BAD_PARAM, "bad point: " + lat + "," + lon);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : r.store.where("pois", "category", r.need("category"))) {
			double metres = Store.distance(lat, lon, Double.parseDouble(Store.str(row, "latitude")), Double.parseDouble(Store.str(row, "longitude")));
			if (metres > RANGE_METRES)
				continue;
			JsonObject poi = row.deepCopy();
			poi.addProperty("metres", metres);
			found.add(poi);
		}
		found.sort(Comparator.comparingDouble(poi -> poi.get("metres").getAsDouble()));
		for (JsonObject poi : found) {
			poi.addProperty("distance", String.format("%.1f", poi.remove("metres").getAsDouble() / 1000));
			poi.addProperty("logoPic", FoursCommands.image(r, Store.str(poi, "logoPic")));
		}
		return Reply.page(r, found, "POIArray", 0);
	}
}
