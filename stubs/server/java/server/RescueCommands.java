package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the backend's rescue and accident-report commands: vehicleRescueDetail (the rescue
 * desk of the car's 4S store, or of the user's store without a car), resuceOrgList (a store's
 * rescue organisations, nearest to the car first), reportRescue (the nearest organisation sets out
 * for the car), resuceDynamicInfo (where that rescue vehicle is now: it drives straight to the car
 * at 40 km/h), insureCorpList (the insurers), vehicleReportDanger (an accident report, kept) and
 * vehicleDangerDetail (the car's latest report).
 * Tables: rescueOrgs, insureCorps (rescue.json); rescues, dangers (written here); cars, stores4s, storeDetails.
 */
public class RescueCommands {
	static final double RESCUE_SPEED = 40000 / 3600.0;

	public static void register(Registry r) {
		r.add("vehicleRescueDetail", RescueCommands::rescueDetail);
		r.add("resuceOrgList", RescueCommands::orgList);
		r.add("reportRescue", RescueCommands::report);
		r.add("resuceDynamicInfo", RescueCommands::dynamicInfo);
		r.add("insureCorpList", RescueCommands::insurers);
		r.add("vehicleReportDanger", RescueCommands::reportDanger);
		r.add("vehicleDangerDetail", RescueCommands::dangerDetail);
	}

	static double num(JsonObject row, String field) {
		return Double.parseDouble(Store.str(row, field));
	}

	static String km(double metres) {
		return String.format("%.1f公里", metres / 1000);
	}

	static JsonObject rescueDetail(Request r) {
		JsonObject user = r.user();
		String vehicleId = r.str("vehicleId");
		JsonObject from = vehicleId != null ? VehicleCommands.ownCar(r, vehicleId) : user;
		String deptId = Store.str(from, vehicleId != null ? "carrierDeptId" : "deptId");
		if (deptId == null)
			throw new Reply.Fail(Reply.NOT_FOUND, "no rescue department for you");
		JsonObject store = FoursCommands.store(r, deptId), info = FoursCommands.storeDetail(r, deptId);
		JsonObject detail = new JsonObject();
		detail.addProperty("deptName", Store.str(store, "carrierDeptName"));
		for (String key : new String[] { "salePhone", "servicePhone", "rescuePhone" })
			detail.addProperty(key, Store.str(store, key));
		for (String key : new String[] { "address", "contactPerson", "contactPersonPhone", "deptNote", "latitude", "longitude" })
			detail.addProperty(key, Store.str(info, key));
		detail.addProperty("picUrl", FoursCommands.image(r, Store.str(info, "picUrl")));
		detail.addProperty("distance", km(Store.distance(num(from, "latitude"), num(from, "longitude"), num(info, "latitude"), num(info, "longitude"))));
		return Reply.ok(detail);
	}

	/** The store's organisations, nearest to the point first, each with its distance. */
	static List<JsonObject> orgs(Request r, String deptId, double lat, double lon) {
		List<JsonObject> orgs = new ArrayList<JsonObject>();
		for (JsonObject row : r.store.where("rescueOrgs", "carrierDeptId", deptId)) {
			JsonObject org = row.deepCopy();
			org.addProperty("distance", km(Store.distance(lat, lon, num(org, "latitude"), num(org, "longitude"))));
			orgs.add(org);
		}
		orgs.sort(Comparator.comparingDouble(org -> Store.distance(lat, lon, num(org, "latitude"), num(org, "longitude"))));
		return orgs;
	}

	static JsonObject orgList(Request r) {
		JsonObject user = r.user();
		String vehicleId = r.str("vehicleId");
		JsonObject from = vehicleId != null ? VehicleCommands.ownCar(r, vehicleId) : user;
		JsonArray list = new JsonArray();
		for (JsonObject org : orgs(r, r.need("carrierDeptId"), num(from, "latitude"), num(from, "longitude")))
			list.add(org);
		JsonObject detail = new JsonObject();
		detail.add("resuceOrgList", list);
		return Reply.ok(detail);
	}

	static JsonObject report(Request r) {
		JsonObject car = VehicleCommands.ownCar(r, r.need("vehicleId"));
		if (!"1".equals(Store.str(car, "isbind")))
			throw new Reply.Fail(Reply.BAD_PARAM, "the car has no device to report its position");
		List<JsonObject> orgs = orgs(r, Store.str(car, "carrierDeptId"), num(car, "latitude"), num(car, "longitude"));
		if (orgs.isEmpty())
			throw new Reply.Fail(Reply.NOT_FOUND, "no rescue organisation serves this car");
		r.store.delete("rescues", "vehicleId", Store.str(car, "objId"));
		JsonObject rescue = new JsonObject();
		rescue.addProperty("vehicleId", Store.str(car, "objId"));
		rescue.addProperty("orgId", Store.str(orgs.get(0), "orgId"));
		rescue.addProperty("latitude", num(car, "latitude"));
		rescue.addProperty("longitude", num(car, "longitude"));
		rescue.addProperty("startMillis", System.currentTimeMillis());
		r.store.insert("rescues", "rescueId", rescue);
		JsonObject detail = new JsonObject();
		detail.addProperty("rescueId", Store.str(rescue, "rescueId"));
		detail.addProperty("orgName", Store.str(orgs.get(0), "orgName"));
		return Reply.ok(detail);
	}

	/** The rescue vehicle on the straight line from its base to the car, as far as it has come by now. */
	static JsonObject dynamicInfo(Request r) {
		JsonObject car = VehicleCommands.ownCar(r, r.need("userVehicleId"));
		JsonObject rescue = r.store.find("rescues", "vehicleId", Store.str(car, "objId"));
		if (rescue == null)
			throw new Reply.Fail(Reply.NOT_FOUND, "no rescue reported for " + Store.str(car, "lpno"));
		JsonObject org = r.store.get("rescueOrgs", "orgId", Store.str(rescue, "orgId"));
		double lat0 = num(org, "latitude"), lon0 = num(org, "longitude"), lat1 = num(rescue, "latitude"), lon1 = num(rescue, "longitude");
		double total = Store.distance(lat0, lon0, lat1, lon1);
		double seconds = (System.currentTimeMillis() - rescue.get("startMillis").getAsLong()) / 1000.0;
		double done = total == 0 ? 1 : Math.min(1, seconds * RESCUE_SPEED / total);
		JsonObject detail = new JsonObject();
		detail.addProperty("resuceType", r.integer("resuceType", 1));
		detail.addProperty("orgName", Store.str(org, "orgName"));
		detail.addProperty("phone", Store.str(org, "phone"));
		detail.addProperty("latitude", lat0 + (lat1 - lat0) * done);
		detail.addProperty("longitude", lon0 + (lon1 - lon0) * done);
		detail.addProperty("distance", km(total * (1 - done)));
		detail.addProperty("status", done < 1 ? "1" : "2");
		return Reply.ok(detail);
	}

	static JsonObject insurers(Request r) {
		r.user();
		JsonArray list = new JsonArray();
		for (JsonObject corp : r.store.rows("insureCorps"))
			list.add(corp);
		JsonObject detail = new JsonObject();
		detail.add("dataList", list);
		return Reply.ok(detail);
	}

	static JsonObject reportDanger(Request r) {
		JsonObject user = r.user();
		if (!Store.str(user, "userId").equals(r.need("userId")))
			throw new Reply.Fail(Reply.BAD_AUTH, "you can only report for yourself");
		JsonObject car = VehicleCommands.ownCar(r, r.need("vehicleId"));
		JsonObject corp = r.store.get("insureCorps", "insuranceId", r.need("insuranceId"));
		JsonObject danger = new JsonObject();
		danger.addProperty("vehicleId", Store.str(car, "objId"));
		danger.addProperty("userId", Store.str(user, "userId"));
		for (String key : new String[] { "realName", "mobilePhone", "address", "occurTime", "reportTime", "photoUrls", "detail" })
			danger.addProperty(key, r.str(key, ""));
		danger.addProperty("latitude", r.number("userLatitude"));
		danger.addProperty("longitude", r.number("userLongitude"));
		danger.addProperty("insuranceName", Store.str(corp, "insuranceName"));
		danger.addProperty("reportPhone", Store.str(corp, "reportPhone"));
		danger.addProperty("status", "已受理");
		r.store.insert("dangers", "dangerId", danger);
		return Reply.ok(danger);
	}

	static JsonObject dangerDetail(Request r) {
		JsonObject car = VehicleCommands.ownCar(r, r.need("vehicleId"));
		List<JsonObject> dangers = r.store.where("dangers", "vehicleId", Store.str(car, "objId"));
		return Reply.ok(dangers.isEmpty() ? new JsonObject() : dangers.get(dangers.size() - 1));
	}
}
