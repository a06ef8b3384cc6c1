package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's used-car, rental-car and partner-shop commands: used cars of a city
 * filtered by age, brand and price, rental cars of a city, and partner merchants by category (or the
 * home recommendations) with their activity details.
 * Tables: carShops, usedCars, rentCars, merchants (used.json); cities (account.json). A store id
 * stands for its whole dealer group (the shops with its carrierId). Nothing is written.
 */
public class UsedCommands {

	public static void register(Registry r) {
		r.add("getSecondhandVehicleList", UsedCommands::usedList);
		r.add("getSecondhandVehicleInfo", UsedCommands::usedInfo);
		r.add("vehicleRentList", UsedCommands::rentList);
		r.add("vehicleRentDetail", UsedCommands::rentDetail);
		r.add("getMerchants", UsedCommands::merchants);
		r.add("getMerchantActInfo", UsedCommands::merchantInfo);
	}

	static String text(JsonObject row, String field) {
		String value = Store.str(row, field);
		return value != null ? value : "";
	}

	static String image(Request r, String path) {
		return path.startsWith("/") ? r.host + path : path;
	}

	static JsonArray images(Request r, JsonObject row, String field) {
		JsonArray out = new JsonArray();
		for (JsonElement pic : row.getAsJsonArray(field))
			out.add(image(r, pic.getAsString()));
		return out;
	}

	/** The rows of table in the request's city (when given) at shops of the storeId's group (when given), newest first. */
	static List<JsonObject> offers(Request r, String table) {
		String carrierId = null;
		if (r.str("storeId") != null)
			carrierId = Store.str(r.store.get("carShops", "storeId", r.str("storeId")), "carrierId");
		String cityId = r.str("cityId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : r.store.rows(table)) {
			JsonObject shop = r.store.get("carShops", "storeId", Store.str(row, "storeId"));
			if ((cityId == null || cityId.equals(Store.str(row, "cityId"))) && (carrierId == null || carrierId.equals(Store.str(shop, "carrierId"))))
				out.add(row);
		}
		return out;
	}

	/** "a-b" (a <= value < b) or "a-" (value >= a); null or "" lets every value pass. */
	static boolean inRange(Request r, String key, String value) {
		String range = r.str(key);
		if (range == null)
			return true;
		String[] ends = range.split("-", -1);
		try {
			double v = Double.parseDouble(value);
			if (ends.length != 2 || v < Double.parseDouble(ends[0]))
				return false;
			return ends[1].isEmpty() || v < Double.parseDouble(ends[1]);
		} catch (NumberFormatException e) {
			throw new Reply.Fail(Reply.BAD_PARAM, "bad range: " + key + "=" + range);
		}
	}

	/** Used cars for sale, pageNo from 0: {vehicleList[{recUid, productName, price, publishTime, age, distanceRun, picUrl}]}. */
	static JsonObject usedList(Request r) {
		r.user();
		String brandId = r.str("brandId");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject car : offers(r, "usedCars")) {
			if ((brandId == null || brandId.equals(Store.str(car, "brandId"))) && inRange(r, "ageRange", text(car, "age")) && inRange(r, "priceRange", text(car, "price"))) {
				JsonObject row = new JsonObject();
				for (String field : new String[] { "recUid", "productName", "price", "publishTime", "age", "distanceRun" })
					row.addProperty(field, text(car, field));
				JsonArray pics = images(r, car, "pics");
				row.addProperty("picUrl", pics.size() > 0 ? pics.get(0).getAsString() : "");
				rows.add(row);
			}
		}
		rows.sort((a, b) -> text(b, "publishTime").compareTo(text(a, "publishTime")));
		return Reply.page(r, rows, "vehicleList", 0);
	}

	/** One used car with its pictures and selling store. */
	static JsonObject usedInfo(Request r) {
		r.user();
		JsonObject car = r.store.get("usedCars", "recUid", r.need("recUid"));
		JsonObject shop = r.store.get("carShops", "storeId", Store.str(car, "storeId"));
		JsonObject detail = new JsonObject();
		for (String field : new String[] { "productName", "displacement", "color", "price", "age", "distanceRun", "publishTime", "vehicleDesc" })
			detail.addProperty(field, text(car, field));
		detail.add("picUrl", images(r, car, "pics"));
		detail.addProperty("mobilephone", text(shop, "phone"));
		detail.addProperty("deptName", text(shop, "deptName"));
		detail.addProperty("deptAddress", text(shop, "address"));
		return Reply.ok(detail);
	}

	/** Rental cars, pageNo from 0: {dataList[{recUid, seriesName, price (per day), color, output, shopAddress, imageUrl}]}. */
	static JsonObject rentList(Request r) {
		r.user();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject car : offers(r, "rentCars")) {
			JsonObject row = new JsonObject();
			row.addProperty("recUid", text(car, "recUid"));
			row.addProperty("seriesName", text(car, "seriesName"));
			row.addProperty("price", text(car, "dailyRentPrice"));
			row.addProperty("color", text(car, "color"));
			row.addProperty("output", text(car, "engineDisplacement"));
			row.addProperty("shopAddress", text(r.store.get("carShops", "storeId", Store.str(car, "storeId")), "address"));
			JsonArray pics = images(r, car, "pics");
			row.addProperty("imageUrl", pics.size() > 0 ? pics.get(0).getAsString() : "");
			rows.add(row);
		}
		return Reply.page(r, rows, "dataList", 0);
	}

	/** One rental car: prices, terms, its city and store. */
	static JsonObject rentDetail(Request r) {
		r.user();
		JsonObject car = r.store.get("rentCars", "recUid", r.need("recUid"));
		JsonObject shop = r.store.get("carShops", "storeId", Store.str(car, "storeId"));
		JsonObject detail = new JsonObject();
		for (String field : new String[] { "dailyRentPrice", "monthRentPrice", "color", "engineDisplacement", "transmissionType", "deposit", "timeoutPrice", "mileoutPrice", "driveMode", "vehicleDesc" })
			detail.addProperty(field, text(car, field));
		detail.add("picUrl", images(r, car, "pics"));
		detail.addProperty("mobilephone", text(shop, "phone"));
		detail.addProperty("deptName", text(shop, "deptName"));
		detail.addProperty("cityName", text(r.store.get("cities", "cityId", Store.str(car, "cityId")), "cityName"));
		return Reply.ok(detail);
	}

	/** Merchants of one category (merchantType 0 food, 1 leisure, 2 car life), or with isHomeRecommend "1" the recommended ones of all. */
	static JsonObject merchants(Request r) {
		r.user();
		boolean recommended = "1".equals(r.str("isHomeRecommend"));
		String type = r.str("merchantType");
		if (!recommended && !("0".equals(type) || "1".equals(type) || "2".equals(type)))
			throw new Reply.Fail(Reply.BAD_PARAM, "bad merchantType: " + type);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject merchant : r.store.rows("merchants")) {
			if (recommended ? "1".equals(Store.str(merchant, "homeRecommend")) : type.equals(Store.str(merchant, "merchantType"))) {
				JsonObject row = new JsonObject();
				row.addProperty("recUid", text(merchant, "recUid"));
				row.addProperty("merchantName", text(merchant, "merchantName"));
				row.addProperty("coverImgUrl", image(r, text(merchant, "coverImgUrl")));
				rows.add(row);
			}
		}
		return Reply.page(r, rows, "dataList", 0);
	}

	/** A merchant's activity: pictures, place, phone, period, notice and content ("txt" text / "img" picture with its size). */
	static JsonObject merchantInfo(Request r) {
		r.user();
		JsonObject merchant = r.store.get("merchants", "recUid", r.need("recUid"));
		JsonObject detail = new JsonObject();
		for (String field : new String[] { "merchantName", "merchantAddress", "latitude", "longitude", "merchantPhone", "activityStartTime", "activityEndTime", "notice" })
			detail.addProperty(field, text(merchant, field));
		detail.add("imgList", images(r, merchant, "imgList"));
		JsonArray content = new JsonArray();
		for (JsonElement element : merchant.getAsJsonArray("content")) {
			JsonObject part = element.getAsJsonObject().deepCopy();
			if ("img".equals(Store.str(part, "contentType")))
				part.addProperty("contentString", image(r, text(part, "contentString")));
			content.add(part);
		}
		detail.add("content", content);
		return Reply.ok(detail);
	}
}
