package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's 4S-store and car-friend commands: maintenance status and guide, service
 * bookings and their history, the store card and its staff, the store's models and test-drive bookings,
 * dealer activities and brand news (list, detail, sign-up, search scope), complaints and app feedback,
 * and the designated-driver companies near a point.
 * Tables: storeDetails, staff, maintainStatus, maintainGuides, bookings, news, driverDepts (fours.json);
 * stores4s, series (vehicle.json); cars, users (account.json). Bookings, sign-ups, test drives,
 * complaints and suggestions are kept for the run.
 */
public class FoursCommands {
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	public static void register(Registry r) {
		r.add("indVecMStatusList", FoursCommands::maintainStatus);
		r.add("vecMaintainGuide", FoursCommands::maintainGuide);
		r.add("onlineBookingV1", FoursCommands::booking);
		r.add("onlineBookingHis", FoursCommands::bookingHistory);
		r.add("departmentDetail", FoursCommands::departmentDetail);
		r.add("queryStaffList", FoursCommands::staffList);
		r.add("cmsGetBrandInfo", FoursCommands::storeBrands);
		r.add("cmsGetSeriesOfBrand", FoursCommands::seriesOfBrand);
		r.add("addBookTestdrive", FoursCommands::testDrive);
		r.add("cmsInfoListV1", FoursCommands::newsList);
		r.add("cmsInfoDetail", FoursCommands::newsDetail);
		r.add("cmsApply4Activity", FoursCommands::apply);
		r.add("cmsDeptScope", q -> scope(q, storeDetail(q, q.need("carrierDeptId"))));
		r.add("vehicleComplain", FoursCommands::complain);
		r.add("gidAppSuggest", FoursCommands::suggest);
		r.add("sosDeptList", FoursCommands::driverDepts);
	}

	static String text(JsonObject row, String field) {
		String value = Store.str(row, field);
		return value != null ? value : "";
	}

	static String image(Request r, String path) {
		return path != null && path.startsWith("/") ? r.host + path : path;
	}

	static JsonObject store(Request r, String deptId) {
		return r.store.get("stores4s", "carrierDeptId", deptId);
	}

	static JsonObject storeDetail(Request r, String deptId) {
		return r.store.get("storeDetails", "deptId", deptId);
	}

	/** "yyyy-MM-dd HH:mm", runs of spaces allowed between date and time. */
	static LocalDateTime minute(String field, String value) {
		try {
			return LocalDateTime.parse(value.trim().replaceAll("\\s+", " "), MINUTE);
		} catch (DateTimeParseException e) {
			throw new Reply.Fail(Reply.BAD_PARAM, "bad time: " + field + "=" + value);
		}
	}

	static LocalDateTime now() {
		return HomeCommands.today().atTime(java.time.LocalTime.now());
	}

	/** {lpno, currentMiles, vehicleList[{maintainDaysLeft, maintainMilesLeft, vendorName, last/next items}]}. */
	static JsonObject maintainStatus(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("objId"));
		JsonObject status = r.store.find("maintainStatus", "objId", Store.str(car, "objId"));
		JsonObject detail = new JsonObject();
		detail.addProperty("lpno", text(car, "lpno"));
		JsonArray list = new JsonArray();
		if (status != null) {
			detail.addProperty("currentMiles", text(status, "currentMiles"));
			LocalDate due = LocalDate.parse(text(status, "lastMaintainDate")).plusDays(Long.parseLong(text(status, "intervalDays")));
			long milesLeft = Long.parseLong(text(status, "lastMaintainMiles")) + Long.parseLong(text(status, "intervalMiles"))
					- Long.parseLong(text(status, "currentMiles"));
			JsonObject maintain = new JsonObject();
			maintain.addProperty("maintainDaysLeft", ChronoUnit.DAYS.between(HomeCommands.today(), due));
			maintain.addProperty("maintainMilesLeft", milesLeft);
			JsonObject vendor = r.store.find("stores4s", "carrierDeptId", Store.str(car, "authId"));
			maintain.addProperty("vendorName", text(vendor, "carrierDeptName"));
			maintain.add("lastMaintainItem", packageOf(status.get("lastItems")));
			maintain.add("maintainItem", packageOf(status.get("nextItems")));
			list.add(maintain);
		}
		detail.add("vehicleList", list);
		return Reply.ok(detail);
	}

	static JsonObject packageOf(JsonElement items) {
		JsonObject item = new JsonObject();
		item.add("packageDetail", items != null ? items.deepCopy() : new JsonArray());
		return item;
	}

	/** The guide sections for the car model, then those for every model. */
	static JsonObject maintainGuide(Request r) {
		r.user();
		String productId = r.str("productId");
		JsonArray guides = new JsonArray();
		for (JsonObject row : r.store.rows("maintainGuides"))
			if (Store.str(row, "productId") != null && Store.str(row, "productId").equals(productId))
				guides.add(row);
		for (JsonObject row : r.store.rows("maintainGuides"))
			if (Store.str(row, "productId") == null)
				guides.add(row);
		JsonObject detail = new JsonObject();
		detail.add("guideList", guides);
		return Reply.ok(detail);
	}

	/** A service booking of one of the user's cars at a store, types 1-4, not in the past. */
	static JsonObject booking(Request r) {
		JsonObject user = r.user();
		JsonObject car = HomeCommands.ownCar(r, r.need("vehicleId"));
		store(r, r.need("carrierDeptId"));
		String type = r.need("bookType");
		if (!type.matches("[1-4]"))
			throw new Reply.Fail(Reply.BAD_PARAM, "bad bookType: " + type);
		LocalDateTime time = minute("bookTime", r.need("bookTime"));
		if (time.isBefore(now().truncatedTo(ChronoUnit.MINUTES)))
			throw new Reply.Fail(Reply.BAD_PARAM, "预约时间不能早于当前时间");
		JsonObject row = new JsonObject();
		row.addProperty("userId", Store.str(user, "userId"));
		row.addProperty("objId", Store.str(car, "objId"));
		row.addProperty("carrierDeptId", r.str("carrierDeptId"));
		row.addProperty("bookType", type);
		row.addProperty("bookTime", time.format(MINUTE));
		row.addProperty("status", "0");
		r.store.insert("bookings", "bookingId", row);
		return Reply.ok();
	}

	/** The car's bookings, latest booked time first, paged from 0: {list[{bookDate, serviceTime, bookType, authName, logoPath, status}]}. */
	static JsonObject bookingHistory(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("objId"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject booking : r.store.where("bookings", "objId", Store.str(car, "objId"))) {
			JsonObject item = new JsonObject();
			String time = text(booking, "bookTime");
			item.addProperty("bookDate", time.substring(0, 10));
			item.addProperty("serviceTime", time.substring(11));
			item.addProperty("bookType", text(booking, "bookType"));
			item.addProperty("authName", text(r.store.find("stores4s", "carrierDeptId", Store.str(booking, "carrierDeptId")), "carrierDeptName"));
			item.addProperty("logoPath", "/images/brand-" + text(car, "brandId") + ".png");
			item.addProperty("status", text(booking, "status"));
			rows.add(item);
		}
		rows.sort(Comparator.comparing((JsonObject row) -> text(row, "bookDate") + text(row, "serviceTime")).reversed());
		JsonObject reply = Reply.ok(new JsonObject());
		reply.getAsJsonObject("detail").add("list", Reply.page(r, rows, reply, 0));
		return reply;
	}

	/** The store card, with its distance in km from the given point when there is one. */
	static JsonObject departmentDetail(Request r) {
		r.user();
		String deptId = r.need("deptId");
		JsonObject store = store(r, deptId);
		JsonObject info = storeDetail(r, deptId);
		JsonObject detail = new JsonObject();
		detail.addProperty("deptName", text(store, "carrierDeptName"));
		for (String key : new String[] { "salePhone", "servicePhone", "rescuePhone" })
			detail.addProperty(key, text(store, key));
		for (String key : new String[] { "address", "contactPerson", "contactPersonPhone", "deptNote", "latitude", "longitude" })
			detail.addProperty(key, text(info, key));
		detail.addProperty("picUrl", image(r, Store.str(info, "picUrl")));
		double lat = parse(r.str("latitude")), lon = parse(r.str("longitude"));
		if (!Double.isNaN(lat) && !Double.isNaN(lon) && (lat != 0 || lon != 0))
			detail.addProperty("distance", String.format("%.1f公里",
					Store.distance(lat, lon, Double.parseDouble(text(info, "latitude")), Double.parseDouble(text(info, "longitude"))) / 1000));
		else
			detail.addProperty("distance", "");
		return Reply.ok(detail);
	}

	static double parse(String value) {
		try {
			return value == null ? Double.NaN : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** The store's staff grouped by department (the app sends this one without auth). */
	static JsonObject staffList(Request r) {
		String deptId = r.need("carrierDeptId");
		store(r, deptId);
		Map<String, JsonArray> byDept = new LinkedHashMap<String, JsonArray>();
		for (JsonObject row : r.store.where("staff", "carrierDeptId", deptId)) {
			JsonObject staff = new JsonObject();
			for (String key : new String[] { "userId", "name", "phone" })
				staff.addProperty(key, text(row, key));
			staff.addProperty("picUrl", image(r, Store.str(row, "picUrl")));
			byDept.computeIfAbsent(text(row, "deptName"), key -> new JsonArray()).add(staff);
		}
		JsonArray dataList = new JsonArray();
		for (Map.Entry<String, JsonArray> entry : byDept.entrySet()) {
			JsonObject dept = new JsonObject();
			dept.addProperty("deptName", entry.getKey());
			dept.add("staffList", entry.getValue());
			dataList.add(dept);
		}
		JsonObject detail = new JsonObject();
		detail.add("dataList", dataList);
		return Reply.ok(detail);
	}

	/** The brands a store sells: {dataList[{id, name}]}. */
	static JsonObject storeBrands(Request r) {
		r.user();
		JsonArray dataList = new JsonArray();
		for (JsonElement brandId : storeDetail(r, r.need("carrierDeptId")).getAsJsonArray("brandIds")) {
			JsonObject brand = r.store.get("brands", "id", brandId.getAsString());
			JsonObject item = new JsonObject();
			item.addProperty("id", text(brand, "id"));
			item.addProperty("name", text(brand, "name"));
			dataList.add(item);
		}
		JsonObject detail = new JsonObject();
		detail.add("dataList", dataList);
		return Reply.ok(detail);
	}

	/** A brand's series, {dataList[{id, name, displacementList}]}; a store given must sell the brand. */
	static JsonObject seriesOfBrand(Request r) {
		r.user();
		String brandId = r.need("brandId");
		if (r.str("carrierDeptId") != null && !storeDetail(r, r.str("carrierDeptId")).getAsJsonArray("brandIds").toString().contains("\"" + brandId + "\""))
			throw new Reply.Fail(Reply.NOT_FOUND, "该店不销售此品牌");
		JsonArray dataList = new JsonArray();
		for (JsonObject series : r.store.where("series", "brandId", brandId)) {
			JsonObject item = new JsonObject();
			for (String key : new String[] { "id", "name", "displacementList" })
				item.addProperty(key, text(series, key));
			dataList.add(item);
		}
		JsonObject detail = new JsonObject();
		detail.add("dataList", dataList);
		return Reply.ok(detail);
	}

	/** A test drive of a series at a store, later than now, with an 11-digit phone. */
	static JsonObject testDrive(Request r) {
		JsonObject user = r.user();
		store(r, r.need("storeId"));
		r.store.get("series", "id", r.need("productId"));
		if (!r.need("mobilephone").matches("\\d{11}"))
			throw new Reply.Fail(Reply.BAD_PARAM, "bad mobilephone");
		r.need("userName");
		LocalDateTime time = minute("bookTime", r.need("bookTime"));
		if (!time.isAfter(now()))
			throw new Reply.Fail(Reply.BAD_PARAM, "预约时间必须晚于当前时间");
		JsonObject row = r.params.deepCopy();
		row.addProperty("userId", Store.str(user, "userId"));
		r.store.insert("testDrives", "testDriveId", row);
		return Reply.ok();
	}

	/**
	 * Brand news (infoTypeId 1, newsType ZT) of the store and brand, those of no store or brand too, or dealer
	 * activities (2, HD) of the store; latest first, paged from 0.
	 */
	static JsonObject newsList(Request r) {
		r.user();
		String type = r.need("infoTypeId");
		if (!type.matches("[12]"))
			throw new Reply.Fail(Reply.BAD_PARAM, "bad infoTypeId: " + type);
		String deptId = r.str("carrierDeptId"), brandId = r.str("brandId");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject news : r.store.where("news", "newsType", type.equals("1") ? "ZT" : "HD")) {
			if ((type.equals("2") || Store.str(news, "carrierDeptId") != null) && !String.valueOf(deptId).equals(Store.str(news, "carrierDeptId")))
				continue;
			if (Store.str(news, "brandId") != null && brandId != null && !brandId.equals(Store.str(news, "brandId")))
				continue;
			JsonObject item = new JsonObject();
			for (String key : new String[] { "newsId", "infoId", "newsType", "title", "publishTime", "brandId" })
				item.addProperty(key, text(news, key));
			item.addProperty("imgUrl", image(r, Store.str(news, "imgUrl")));
			item.addProperty("storeName", text(r.store.find("stores4s", "carrierDeptId", Store.str(news, "carrierDeptId")), "carrierDeptName"));
			rows.add(item);
		}
		rows.sort(Comparator.comparing((JsonObject row) -> text(row, "publishTime")).reversed());
		return Reply.page(r, rows, "dataList", 0);
	}

	/** {infoTitle, publishTime "yyyy-MM-dd HH:mm", preorderStatus (0 may sign up, 1 signed up), carrierDepteName, infoContent}. */
	static JsonObject newsDetail(Request r) {
		JsonObject user = r.user();
		JsonObject news = r.store.get("news", "infoId", r.need("infoId"));
		JsonObject detail = new JsonObject();
		detail.addProperty("infoTitle", text(news, "infoTitle"));
		String time = text(news, "publishTime");
		detail.addProperty("publishTime", time.length() == 10 ? time + " 00:00" : time);
		JsonObject store = r.store.find("stores4s", "carrierDeptId", Store.str(news, "carrierDeptId"));
		detail.addProperty("carrierDepteName", store != null ? text(store, "carrierDeptName") : text(news, "carrierDeptName"));
		if ("1".equals(Store.str(news, "preorder")))
			detail.addProperty("preorderStatus", applied(r, news, user) ? "1" : "0");
		JsonArray content = new JsonArray();
		if (news.has("content"))
			for (JsonElement element : news.getAsJsonArray("content")) {
				JsonObject part = element.getAsJsonObject().deepCopy();
				if ("img".equals(Store.str(part, "contentType")))
					part.addProperty("contentString", image(r, Store.str(part, "contentString")));
				content.add(part);
			}
		detail.add("infoContent", content);
		return Reply.ok(detail);
	}

	static boolean applied(Request r, JsonObject news, JsonObject user) {
		for (JsonObject row : r.store.where("activityApplies", "infoId", Store.str(news, "infoId")))
			if (Store.str(user, "userId").equals(Store.str(row, "userId")))
				return true;
		return false;
	}

	/** Signs the user up for an activity that takes sign-ups, once. */
	static JsonObject apply(Request r) {
		JsonObject user = r.user();
		JsonObject news = r.store.get("news", "infoId", r.need("infoId"));
		if (!"1".equals(Store.str(news, "preorder")))
			throw new Reply.Fail(Reply.BAD_PARAM, "该活动无需报名");
		if (applied(r, news, user))
			throw new Reply.Fail(Reply.BAD_PARAM, "您已报名参加该活动");
		JsonObject row = new JsonObject();
		row.addProperty("infoId", Store.str(news, "infoId"));
		row.addProperty("userId", Store.str(user, "userId"));
		row.addProperty("vehicleId", r.str("vehicleId", ""));
		r.store.table("activityApplies").add(row);
		return Reply.ok();
	}

	static JsonObject scope(Request r, JsonObject info) {
		JsonObject detail = new JsonObject();
		detail.addProperty("carsOnsaleScope", text(info, "carsOnsaleScope"));
		detail.addProperty("activityScope", text(info, "activityScope"));
		return Reply.ok(detail);
	}

	static String content(Request r) {
		String content = r.need("content").trim();
		if (content.isEmpty() || content.length() > 120)
			throw new Reply.Fail(Reply.BAD_PARAM, "内容须为1到120个字");
		return content;
	}

	/** A complaint about one of the user's cars' store (complainTarget), type a number. */
	static JsonObject complain(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("vehicleId"));
		if (!r.need("complainType").matches("\\d+"))
			throw new Reply.Fail(Reply.BAD_PARAM, "bad complainType");
		JsonObject row = new JsonObject();
		row.addProperty("vehicleId", Store.str(car, "objId"));
		row.addProperty("complainType", r.str("complainType"));
		row.addProperty("complainTarget", r.need("complainTarget"));
		row.addProperty("complainTime", minute("complainTime", r.need("complainTime")).format(MINUTE));
		row.addProperty("content", content(r));
		r.store.insert("complaints", "complaintId", row);
		return Reply.ok();
	}

	/** App feedback of the signed-in user. */
	static JsonObject suggest(Request r) {
		JsonObject user = r.user();
		if (!Store.str(user, "userId").equals(r.need("userId")))
			throw new Reply.Fail(Reply.BAD_AUTH, "not your account");
		JsonObject row = new JsonObject();
		row.addProperty("userId", Store.str(user, "userId"));
		row.addProperty("suggestType", r.need("suggestType"));
		row.addProperty("suggestTime", minute("suggestTime", r.need("suggestTime")).format(MINUTE));
		row.addProperty("content", content(r));
		r.store.insert("suggestions", "suggestionId", row);
		return Reply.ok();
	}

	/** The companies of a type nearest the point first, 5 a page from 0: {deptList[{.., distance}]}. */
	static JsonObject driverDepts(Request r) {
		r.user();
		String type = r.need("type");
		double lat = r.number("latitude"), lon = r.number("longitude");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject dept : r.store.where("driverDepts", "type", type)) {
			JsonObject item = new JsonObject();
			for (String key : new String[] { "deptId", "deptName", "contactPhone", "address", "price", "note" })
				item.addProperty(key, text(dept, key));
			item.addProperty("icon", image(r, Store.str(dept, "icon")));
			double metres = Store.distance(lat, lon, dept.get("latitude").getAsDouble(), dept.get("longitude").getAsDouble());
			item.addProperty("metres", metres);
			item.addProperty("distance", String.format("%.1f公里", metres / 1000));
			rows.add(item);
		}
		rows.sort(Comparator.comparingDouble(row -> row.get("metres").getAsDouble()));
		rows.forEach(row -> row.remove("metres"));
		if (!r.params.has("onePageNum"))
			r.params.addProperty("onePageNum", 5);
		JsonObject reply = Reply.ok(new JsonObject());
		reply.getAsJsonObject("detail").add("deptList", Reply.page(r, rows, reply, 0));
		return reply;
	}
}
