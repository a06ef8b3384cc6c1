package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

/**
 * Stands in for the backend's home-page commands: availableObjList (the user's cars), firstPageData and
 * its three parts getWeatherAndWashIndex, getVehicleRest, getLastVehicleExamV1 (which checks the car now, as
 * ConditionCommands.check; the first page gives the exam last kept), and cmsCarouselFigureV1.
 * Tables: users, cars, cities (account.json); weather, vehicleExams, news (home.json).
 */
public class HomeCommands {
	/** The day the answers are for (restrictions, news expiry); tests may set it. */
	public static LocalDate today;

	public static void register(Registry r) {
		r.add("availableObjList", HomeCommands::availableObjList);
		r.add("firstPageData", HomeCommands::firstPageData);
		r.add("getWeatherAndWashIndex", q -> Reply.ok(weather(q, city(q))));
		r.add("getVehicleRest", q -> Reply.ok(vehicleRest(city(q))));
		r.add("getLastVehicleExamV1", q -> Reply.ok(lastExam(q, ConditionCommands.check(q, ownCar(q, q.need("objId"))))));
		r.add("cmsCarouselFigureV1", HomeCommands::carousel);
	}

	static LocalDate today() {
		return today != null ? today : LocalDate.now();
	}

	/** The signed-in user's cars with their store's name and their model; hasPrivate is 1 when there is at least one. */
	static JsonObject availableObjList(Request r) {
		List<JsonObject> cars = r.store.where("cars", "ownerUserId", Store.str(r.user(), "userId"));
		JsonObject detail = new JsonObject();
		detail.addProperty("hasPrivate", cars.isEmpty() ? 0 : 1);
		JsonArray list = new JsonArray();
		for (JsonObject car : cars) {
			JsonObject item = car.deepCopy();
			item.addProperty("authName", Store.str(r.store.find("stores4s", "carrierDeptId", Store.str(car, "authId")), "carrierDeptName"));
			item.addProperty("productId", Store.str(r.store.find("carProperties", "objId", Store.str(car, "objId")), "productId"));
			list.add(item);
		}
		detail.add("privateList", list);
		return Reply.ok(detail);
	}

	/** The three parts at once; a part that can't be had (unknown city, no car) is left out. */
	static JsonObject firstPageData(Request r) {
		r.user();
		JsonObject detail = new JsonObject();
		JsonObject city = findCity(r);
		if (city != null) {
			JsonObject weather = r.store.find("weather", "cityId", Store.str(city, "cityId"));
			if (weather != null)
				detail.add("getWeatherAndWashIndex", weather(r, city));
			detail.add("getVehicleRest", vehicleRest(city));
		}
		if (r.str("objId") != null)
			detail.add("getLastVehicleExamV1", lastExam(r, ownCar(r, r.str("objId"))));
		return Reply.ok(detail);
	}

	/** The city named by cityId, else by cityName; null when neither matches. */
	static JsonObject findCity(Request r) {
		JsonObject city = r.store.find("cities", "cityId", r.str("cityId"));
		if (city == null && r.str("cityName") != null)
			for (JsonObject row : r.store.rows("cities"))
				if (r.str("cityName").startsWith(Store.str(row, "cityName")) || Store.str(row, "cityName").startsWith(r.str("cityName")))
					return row;
		return city;
	}

	static JsonObject city(Request r) {
		if (r.str("cityId") == null && r.str("cityName") == null)
			throw new Reply.Fail(Reply.BAD_PARAM, "missing param: cityId or cityName");
		JsonObject city = findCity(r);
		if (city == null)
			throw new Reply.Fail(Reply.NOT_FOUND, "unknown city: " + r.str("cityId", r.str("cityName")));
		return city;
	}

	/** {city, today{img, temp, washIndex}}: the wash index follows rain in the next days. */
	static JsonObject weather(Request r, JsonObject city) {
		JsonObject weather = r.store.get("weather", "cityId", Store.str(city, "cityId"));
		JsonArray days = weather.getAsJsonArray("days");
		JsonObject day = days.get(today().getDayOfYear() % days.size()).getAsJsonObject();
		int rainyDays = 0;
		for (int i = 0; i < 3; i++)
			if ("rain".equals(Store.str(days.get((today().getDayOfYear() + i) % days.size()).getAsJsonObject(), "kind")))
				rainyDays++;
		JsonObject todayJson = new JsonObject();
		todayJson.addProperty("img", day.get("img").getAsInt());
		todayJson.addProperty("temp", Store.str(day, "low") + "~" + Store.str(day, "high") + "℃");
		todayJson.addProperty("washIndex", rainyDays == 0 ? "适宜" : rainyDays == 1 ? "较适宜" : "不宜");
		JsonObject detail = new JsonObject();
		detail.addProperty("city", Store.str(city, "cityName"));
		detail.add("today", todayJson);
		return detail;
	}

	/** {restLicense}: the plate end digits barred today by the city's weekday rule, if it has one. */
	static JsonObject vehicleRest(JsonObject city) {
		JsonElement rule = city.get("restRule");
		int weekday = today().getDayOfWeek().getValue();
		String digits = rule != null && rule.isJsonArray() && weekday <= rule.getAsJsonArray().size() ? rule.getAsJsonArray().get(weekday - 1).getAsString() : "";
		JsonObject detail = new JsonObject();
		detail.addProperty("restLicense", digits.isEmpty() ? "不限行" : "尾号" + digits.replace(",", "和") + "限行");
		return detail;
	}

	/** The car's newest check (the last kept) {examResultType "1", examScore, note, carbonEmission}, or type "0" without one. */
	static JsonObject lastExam(Request r, JsonObject car) {
		JsonObject last = null;
		for (JsonObject exam : r.store.where("vehicleExams", "objId", Store.str(car, "objId")))
			last = exam;
		if (last == null) {
			JsonObject none = new JsonObject();
			none.addProperty("examResultType", "0");
			none.addProperty("note", "This car has not been checked yet");
			return none;
		}
		JsonObject detail = last.deepCopy();
		detail.addProperty("examResultType", "1");
		return detail;
	}

	/** A car of the signed-in user. */
	static JsonObject ownCar(Request r, String objId) {
		JsonObject car = r.store.get("cars", "objId", objId);
		if (!Store.str(r.user(), "userId").equals(Store.str(car, "ownerUserId")))
			throw new Reply.Fail(Reply.NOT_FOUND, "not your car: " + objId);
		return car;
	}

	/** {dataList}: banner news not expired today, for all brands or the given brand and store. */
	static JsonObject carousel(Request r) {
		r.user();
		JsonArray dataList = new JsonArray();
		String day = today().toString();
		for (JsonObject news : r.store.where("news", "isBanner", "1")) {
			if (Store.str(news, "endTime") != null && Store.str(news, "endTime").compareTo(day) < 0)
				continue;
			if (Store.str(news, "brandId") != null && !Store.str(news, "brandId").equals(r.str("brandId")))
				continue;
			if (Store.str(news, "carrierDeptId") != null && !Store.str(news, "carrierDeptId").equals(r.str("carrierDeptId")))
				continue;
			JsonObject item = news.deepCopy();
			for (String key : new String[] { "imgUrl", "largeImgUrl" })
				if (Store.str(item, key) != null && Store.str(item, key).startsWith("/"))
					item.addProperty(key, r.host + Store.str(item, key));
			dataList.add(item);
		}
		JsonObject detail = new JsonObject();
		detail.add("dataList", dataList);
		return Reply.ok(detail);
	}
}
