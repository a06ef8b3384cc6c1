package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's vehicle commands: the user's vehicles (list, add, delete, bind and
 * unbind a device, service period), the brand/series/style catalogue, the vehicle file and its
 * default speed, the service history, and the 4S stores by city. Data: cars (account.json) and
 * vehicle.json (brands, series, styles, devices, carProperties, servicePeriods, businessHis,
 * stores4s).
 */
public class VehicleCommands {

	/** The properties of a vehicle file, as vehicleProperty answers and modVehicleProperty takes them. */
	static final String[] PROPERTIES = { "brandId", "brandName", "productId", "productName", "styleId", "styleName", "engineDisplacement",
			"color", "transmissionType", "fuelType", "emissionStd", "produceTime", "vehicleType", "ownerName", "ownerTelephone", "registTime",
			"registAgency", "displayDistance", "serviceType" };

	/** Set by tests for date-dependent answers; null means today. */
	static LocalDate today;

	public static void register(Registry r) {
		r.add("myGrantedVehicleList", VehicleCommands::grantedList);
		r.add("addVehicle", VehicleCommands::addVehicle);
		r.add("initVehicleServiceDef", VehicleCommands::initServiceDef);
		r.add("getCurrentServicePeriod", VehicleCommands::servicePeriod);
		r.add("validateDevice", VehicleCommands::validateDevice);
		r.add("bindDeviceVehicle", VehicleCommands::bindDevice);
		r.add("unBindDeviceVehicle", VehicleCommands::unbindDevice);
		r.add("delVehicle", VehicleCommands::delVehicle);
		r.add("vehicleBrandInfoV3", VehicleCommands::brands);
		r.add("vehicleProductInfoV3", VehicleCommands::series);
		r.add("vehicleStyleInfoV3", VehicleCommands::styles);
		r.add("vehicleProperty", VehicleCommands::property);
		r.add("modVehicleProperty", VehicleCommands::modProperty);
		r.add("queryVehicleServiceDef", VehicleCommands::queryServiceDef);
		r.add("updateSingleVehicleServiceDef", VehicleCommands::updateServiceDef);
		r.add("vehicleBusinessHisList", VehicleCommands::businessList);
		r.add("addVehicleBusinessHis", VehicleCommands::addBusiness);
		r.add("cmsGetCityStore", VehicleCommands::cityStores);
	}

	static LocalDate today() {
		return today != null ? today : LocalDate.now();
	}

	/** The signed-in user's car with that objId; refuses another user's car or an unknown one. */
	static JsonObject ownCar(Request r, String objId) {
		JsonObject car = r.store.get("cars", "objId", objId);
		if (!Store.str(r.user(), "userId").equals(Store.str(car, "ownerUserId")))
			throw new Reply.Fail(Reply.NOT_FOUND, "not your vehicle: " + objId);
		return car;
	}

	static String text(JsonObject row, String field) {
		String value = Store.str(row, field);
		return value != null ? value : "";
	}

	static JsonObject grantedList(Request r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject car : r.store.where("cars", "ownerUserId", Store.str(r.user(), "userId"))) {
			JsonObject vehicle = new JsonObject();
			vehicle.addProperty("objId", text(car, "objId"));
			vehicle.addProperty("lpno", text(car, "lpno"));
			vehicle.addProperty("idName", text(car, "idName"));
			vehicle.addProperty("isbind", "1".equals(Store.str(car, "isbind")) ? "1" : "0");
			rows.add(vehicle);
		}
		return Reply.page(r, rows, "vehicleList", 0);
	}

	/** A plate is unique among all cars; "except" is the car being renamed. */
	static void checkPlate(Request r, String lpno, String except) {
		for (JsonObject car : r.store.where("cars", "lpno", lpno))
			if (!Store.str(car, "objId").equals(except))
				throw new Reply.Fail(Reply.BAD_PARAM, "车牌号已存在: " + lpno);
	}

	static JsonObject addVehicle(Request r) {
		JsonObject user = r.user();
		String lpno = r.need("lpno").trim().toUpperCase();
		String brandId = r.need("brandId");
		r.store.get("brands", "id", brandId);
		String productId = r.need("productId");
		JsonObject series = r.store.get("series", "id", productId);
		if (!brandId.equals(Store.str(series, "brandId")))
			throw new Reply.Fail(Reply.BAD_PARAM, "series " + productId + " is not of brand " + brandId);
		r.need("fuelType");
		String vin = r.str("vin");
		if (vin != null && !vin.toUpperCase().matches("[A-HJ-NPR-Z0-9]{17}"))
			throw new Reply.Fail(Reply.BAD_PARAM, "VIN码格式错误");
		checkPlate(r, lpno, null);
		JsonObject car = new JsonObject();
		car.addProperty("ownerUserId", Store.str(user, "userId"));
		car.addProperty("lpno", lpno);
		car.addProperty("idName", r.str("idName", ""));
		car.addProperty("brandId", brandId);
		car.addProperty("productId", productId);
		car.addProperty("vin", vin != null ? vin.toUpperCase() : "");
		car.addProperty("isbind", "0");
		car.addProperty("ispublic", "0");
		car.addProperty("authId", text(user, "deptId"));
		car.addProperty("vspId", text(user, "vspId"));
		r.store.insert("cars", "objId", car);
		JsonObject properties = new JsonObject();
		properties.addProperty("objId", Store.str(car, "objId"));
		properties.addProperty("styleId", r.str("styleId", ""));
		properties.addProperty("fuelType", r.need("fuelType"));
		properties.addProperty("engineDisplacement", r.str("displacement", ""));
		properties.addProperty("transmissionType", r.str("transmissionType", ""));
		properties.addProperty("ownerName", r.str("ownerName", text(user, "realName")));
		properties.addProperty("ownerTelephone", r.str("ownerTelephone", text(user, "mobile")));
		r.store.table("carProperties").add(properties);
		JsonObject detail = new JsonObject();
		detail.addProperty("objId", Store.str(car, "objId"));
		return Reply.ok(detail);
	}

	/** Gives a new vehicle its default services: a one-year period from today and the default speed. */
	static JsonObject initServiceDef(Request r) {
		JsonObject car = ownCar(r, r.need("vehicleId"));
		if (r.store.find("servicePeriods", "vehicleId", Store.str(car, "objId")) == null) {
			JsonObject period = new JsonObject();
			period.addProperty("vehicleId", Store.str(car, "objId"));
			period.addProperty("contractStartDate", today().toString());
			period.addProperty("guaranteePeriod", "12");
			r.store.table("servicePeriods").add(period);
		}
		JsonObject properties = properties(r, car);
		if (Store.str(properties, "speedLimit") == null)
			properties.addProperty("speedLimit", "120");
		return Reply.ok();
	}

	/** Start, length in months and the end the two give. */
	static JsonObject servicePeriod(Request r) {
		JsonObject car = ownCar(r, r.need("vehicleId"));
		JsonObject period = r.store.get("servicePeriods", "vehicleId", Store.str(car, "objId"));
		LocalDate start = LocalDate.parse(Store.str(period, "contractStartDate"));
		int months = Integer.parseInt(Store.str(period, "guaranteePeriod"));
		JsonObject detail = new JsonObject();
		detail.addProperty("contractStartDate", start.toString());
		detail.addProperty("guaranteePeriod", String.valueOf(months));
		detail.addProperty("contractEndDate", start.plusMonths(months).toString());
		return Reply.ok(detail);
	}

	/** A device that exists and is free; bound to another car, it is refused. */
	static JsonObject freeDevice(Request r, String deviceId, JsonObject car) {
		JsonObject device = r.store.find("devices", "deviceId", deviceId);
		if (device == null)
			throw new Reply.Fail(Reply.NOT_FOUND, "设备号不存在: " + deviceId);
		String boundTo = Store.str(device, "objId");
		if (boundTo != null && !boundTo.equals(Store.str(car, "objId")))
			throw new Reply.Fail(Reply.BAD_PARAM, "设备已绑定其他车辆");
		return device;
	}

	/** alertMess warns when the device last served another car; empty otherwise. */
	static JsonObject validateDevice(Request r) {
		JsonObject car = ownCar(r, r.need("objId"));
		JsonObject device = freeDevice(r, r.need("deviceId"), car);
		String last = Store.str(device, "lastObjId");
		JsonObject detail = new JsonObject();
		detail.addProperty("alertMess", last != null && !last.equals(Store.str(car, "objId")) ? "该设备曾绑定其他车辆，绑定后将不再保留原有记录，是否继续？" : "");
		return Reply.ok(detail);
	}

	static JsonObject bindDevice(Request r) {
		JsonObject car = ownCar(r, r.need("objId"));
		if ("1".equals(Store.str(car, "isbind")))
			throw new Reply.Fail(Reply.BAD_PARAM, "车辆已绑定设备");
		JsonObject device = freeDevice(r, r.need("deviceId"), car);
		device.addProperty("objId", Store.str(car, "objId"));
		car.addProperty("isbind", "1");
		car.addProperty("deviceId", Store.str(device, "deviceId"));
		return Reply.ok();
	}

	static JsonObject unbindDevice(Request r) {
		JsonObject car = ownCar(r, r.need("objId"));
		if (!"1".equals(Store.str(car, "isbind")))
			throw new Reply.Fail(Reply.BAD_PARAM, "车辆未绑定设备");
		for (JsonObject device : r.store.where("devices", "objId", Store.str(car, "objId"))) {
			device.remove("objId");
			device.addProperty("lastObjId", Store.str(car, "objId"));
		}
		car.addProperty("isbind", "0");
		car.remove("deviceId");
		return Reply.ok();
	}

	/** A car with a bound device must be unbound first. */
	static JsonObject delVehicle(Request r) {
		JsonObject car = ownCar(r, r.need("objId"));
		if ("1".equals(Store.str(car, "isbind")))
			throw new Reply.Fail(Reply.BAD_PARAM, "请先解除设备绑定");
		String objId = Store.str(car, "objId");
		r.store.delete("cars", "objId", objId);
		r.store.delete("carProperties", "objId", objId);
		r.store.delete("servicePeriods", "vehicleId", objId);
		r.store.delete("businessHis", "objId", objId);
		return Reply.ok();
	}

	static JsonObject list(List<JsonObject> rows, String... fields) {
		JsonArray list = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject item = new JsonObject();
			for (String field : fields)
				item.addProperty(field, text(row, field));
			list.add(item);
		}
		JsonObject detail = new JsonObject();
		detail.add("dataList", list);
		return Reply.ok(detail);
	}

	/** The brands a provider (carrierId) sells; all brands when none is named. */
	static JsonObject brands(Request r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject brand : r.store.rows("brands"))
			if (r.str("carrierId") == null || Store.str(brand, "vspIds") == null
					|| ("," + Store.str(brand, "vspIds") + ",").contains("," + r.str("carrierId") + ","))
				rows.add(brand);
		rows.sort(Comparator.comparing(row -> text(row, "letter")));
		return list(rows, "id", "name");
	}

	static JsonObject series(Request r) {
		String brandId = r.need("brandId");
		r.store.get("brands", "id", brandId);
		return list(r.store.where("series", "brandId", brandId), "id", "name", "displacementList");
	}

	/** A series' styles; no series given means none. */
	static JsonObject styles(Request r) {
		String productId = r.str("productId");
		return list(productId == null ? new ArrayList<JsonObject>() : r.store.where("styles", "productId", productId), "styleId", "styleName",
				"displacement", "transmissionType");
	}

	/** The car's property row, made empty when it has none yet. */
	static JsonObject properties(Request r, JsonObject car) {
		JsonObject row = r.store.find("carProperties", "objId", Store.str(car, "objId"));
		if (row == null) {
			row = new JsonObject();
			row.addProperty("objId", Store.str(car, "objId"));
			r.store.table("carProperties").add(row);
		}
		return row;
	}

	static JsonObject property(Request r) {
		JsonObject car = ownCar(r, r.need("objId"));
		JsonObject row = properties(r, car);
		JsonObject basic = new JsonObject();
		basic.addProperty("objId", Store.str(car, "objId"));
		basic.addProperty("licensePlateNo", text(car, "lpno"));
		basic.addProperty("idName", text(car, "idName"));
		for (String key : PROPERTIES)
			basic.addProperty(key, text(row, key));
		basic.addProperty("brandId", text(car, "brandId"));
		if (Store.str(car, "productId") != null)
			basic.addProperty("productId", text(car, "productId"));
		JsonObject brand = r.store.find("brands", "id", Store.str(car, "brandId"));
		basic.addProperty("brandName", text(brand, "name"));
		JsonObject series = r.store.find("series", "id", Store.str(basic, "productId"));
		basic.addProperty("productName", text(series, "name"));
		JsonObject style = r.store.find("styles", "styleId", Store.str(row, "styleId"));
		basic.addProperty("styleName", text(style, "styleName"));
		JsonObject detail = new JsonObject();
		detail.add("basicProperty", basic);
		return Reply.ok(detail);
	}

	/** Takes the edited file: the plate stays unique and the mileage a number up to 1,000,000 km. */
	static JsonObject modProperty(Request r) {
		JsonElement raw = r.raw("basicProperty");
		if (raw == null || !raw.isJsonObject())
			throw new Reply.Fail(Reply.BAD_PARAM, "missing param: basicProperty");
		JsonObject basic = raw.getAsJsonObject();
		JsonObject car = ownCar(r, Store.str(basic, "objId"));
		String lpno = Store.str(basic, "licensePlateNo");
		if (lpno == null)
			throw new Reply.Fail(Reply.BAD_PARAM, "车牌号不能为空");
		checkPlate(r, lpno, Store.str(car, "objId"));
		String distance = Store.str(basic, "displayDistance");
		if (distance != null) {
			double km;
			try {
				km = Double.parseDouble(distance);
			} catch (NumberFormatException e) {
				throw new Reply.Fail(Reply.BAD_PARAM, "里程不是数字: " + distance);
			}
			if (km < 0 || km > 1000000)
				throw new Reply.Fail(Reply.BAD_PARAM, "里程超出范围: " + distance);
		}
		String brandId = Store.str(basic, "brandId");
		if (brandId != null)
			r.store.get("brands", "id", brandId);
		car.addProperty("lpno", lpno);
		car.addProperty("idName", text(basic, "idName"));
		car.addProperty("brandId", text(basic, "brandId"));
		car.addProperty("productId", text(basic, "productId"));
		JsonObject row = properties(r, car);
		for (String key : PROPERTIES)
			row.addProperty(key, text(basic, key));
		return Reply.ok();
	}

	/** The default speed as the SPEED_LIMIT attribute of service 9000. */
	static JsonObject queryServiceDef(Request r) {
		JsonObject row = properties(r, ownCar(r, r.need("vehicleId")));
		JsonArray attrs = new JsonArray();
		if (Store.str(row, "speedLimit") != null) {
			JsonObject attr = new JsonObject();
			attr.addProperty("attributeName", "SPEED_LIMIT");
			attr.addProperty("attributeValue", Store.str(row, "speedLimit"));
			attrs.add(attr);
		}
		JsonObject service = new JsonObject();
		service.addProperty("serviceId", r.str("serviceId", "9000"));
		service.add("attrList", attrs);
		JsonArray services = new JsonArray();
		services.add(service);
		JsonObject detail = new JsonObject();
		detail.add("vehicleServiceList", services);
		return Reply.ok(detail);
	}

	static JsonObject updateServiceDef(Request r) {
		JsonObject row = properties(r, ownCar(r, r.need("vehicleId")));
		JsonElement raw = r.raw("serviceAttrList");
		if (raw == null || !raw.isJsonArray())
			throw new Reply.Fail(Reply.BAD_PARAM, "missing param: serviceAttrList");
		for (JsonElement element : raw.getAsJsonArray()) {
			JsonObject attr = element.getAsJsonObject();
			if (!"SPEED_LIMIT".equals(Store.str(attr, "attributeName")))
				continue;
			String value = Store.str(attr, "attributeValue");
			int speed;
			try {
				speed = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				throw new Reply.Fail(Reply.BAD_PARAM, "默认车速不是整数: " + value);
			}
			if (speed <= 0 || speed > 250)
				throw new Reply.Fail(Reply.BAD_PARAM, "默认车速超出范围: " + value);
			row.addProperty("speedLimit", String.valueOf(speed));
		}
		return Reply.ok();
	}

	/** The car's records of one type (all when type is empty), newest first. */
	static JsonObject businessList(Request r) {
		JsonObject car = ownCar(r, r.need("objId"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject record : r.store.where("businessHis", "objId", Store.str(car, "objId")))
			if (r.str("type") == null || r.str("type").equals(Store.str(record, "type")))
				rows.add(record);
		rows.sort(Comparator.comparing((JsonObject row) -> text(row, "handleDate")).thenComparing(row -> Long.parseLong(text(row, "recUid")))
				.reversed());
		return Reply.page(r, rows, "dataList", 0);
	}

	static JsonObject addBusiness(Request r) {
		JsonObject car = ownCar(r, r.need("objId"));
		String handleDate = r.need("handleDate");
		try {
			if (LocalDate.parse(handleDate.length() > 10 ? handleDate.substring(0, 10) : handleDate).isAfter(today()))
				throw new Reply.Fail(Reply.BAD_PARAM, "时间不能晚于今天");
		} catch (DateTimeParseException e) {
			throw new Reply.Fail(Reply.BAD_PARAM, "时间格式错误: " + handleDate);
		}
		String type = r.need("type");
		if (!type.matches("[1-6]"))
			throw new Reply.Fail(Reply.BAD_PARAM, "类别错误: " + type);
		String cost = r.str("cost");
		if (cost != null) {
			try {
				if (Double.parseDouble(cost) < 0)
					throw new Reply.Fail(Reply.BAD_PARAM, "费用不能为负");
			} catch (NumberFormatException e) {
				throw new Reply.Fail(Reply.BAD_PARAM, "费用不是数字: " + cost);
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("objId", Store.str(car, "objId"));
		record.addProperty("handleDate", handleDate);
		record.addProperty("topic", r.need("topic"));
		record.addProperty("content", r.str("content", ""));
		record.addProperty("type", type);
		record.addProperty("cost", cost != null ? cost : "");
		record.addProperty("storeId", r.str("storeId", ""));
		r.store.insert("businessHis", "recUid", record);
		return Reply.ok();
	}

	/** The 4S stores of a provider, grouped by city in city order. */
	static JsonObject cityStores(Request r) {
		Map<String, JsonArray> byCity = new LinkedHashMap<String, JsonArray>();
		List<JsonObject> stores = r.store.rows("stores4s");
		stores.sort(Comparator.comparing(row -> Integer.parseInt(text(row, "cityId"))));
		for (JsonObject store : stores)
			if (r.str("carrierId") == null || r.str("carrierId").equals(Store.str(store, "carrierId")))
				byCity.computeIfAbsent(text(store, "cityId"), key -> new JsonArray()).add(store);
		JsonArray cities = new JsonArray();
		for (Map.Entry<String, JsonArray> entry : byCity.entrySet()) {
			JsonObject city = new JsonObject();
			city.addProperty("cityId", entry.getKey());
			city.addProperty("cityName", text(r.store.find("cities", "cityId", entry.getKey()), "cityName"));
			city.add("storeList", entry.getValue());
			cities.add(city);
		}
		JsonObject detail = new JsonObject();
		detail.add("cityList", cities);
		return Reply.ok(detail);
	}
}
