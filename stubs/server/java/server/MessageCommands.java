/*
 * Each handler gets the signed-in user or one of their cars through Request and
 * HomeCommands.ownCar, works on rows of the shared store and answers through Reply.
 * switchMsgRemind calls getMsgRemind first to learn whether the car already has the service. It
 * then checks every attribute before it changes any row, so one bad entry leaves the table
 * untouched. New rows for a car without the service get the pending mark.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the backend's message commands: msgListPage (a user's messages of one type, newest
 * first, paged from 0), getMsgRemind / switchMsgRemind (a car's push switches, IS_SEND_MSG per
 * service; a car has the message service when it has rows other than those saved before it had it, marked
 * "pending"), pickMeUpDetail (the points of a pick-me-up request sent to the user), and
 * cityTreeByHotPoint (the city list of the city picker, as cityTreeByCurrentCity gives it).
 * Tables: messages, msgRemind, pickMeUps (message.json); cars, cities (account.json).
 */
public class MessageCommands {
	public static void register(Registry r) {
		r.add("msgListPage", MessageCommands::msgListPage);
		r.add("getMsgRemind", MessageCommands::getMsgRemind);
		r.add("switchMsgRemind", MessageCommands::switchMsgRemind);
		r.add("pickMeUpDetail", MessageCommands::pickMeUpDetail);
		r.add("cityTreeByHotPoint", AccountCommands::cityTree);
	}

	static JsonObject msgListPage(Request r) {
		String userId = Store.str(r.user(), "userId");
		String msgType = r.need("msgType");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject msg : r.store.where("messages", "userId", userId))
			if (msgType.equals(Store.str(msg, "msgType")))
				rows.add(msg);
		Collections.sort(rows, (a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
		return Reply.page(r, rows, "msgList", 0);
	}

	/** {existsContract, serviceAttrList[{serviceId, attributeValue}]} of one of the user's cars. */
	static JsonObject getMsgRemind(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("vehicleId"));
		JsonArray list = new JsonArray();
		boolean service = false;
		for (JsonObject row : r.store.where("msgRemind", "objId", Store.str(car, "objId"))) {
			service |= Store.str(row, "pending") == null;
			JsonObject attr = new JsonObject();
			attr.addProperty("serviceId", Store.str(row, "serviceId"));
			attr.addProperty("attributeValue", Store.str(row, "attributeValue"));
			list.add(attr);
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("existsContract", service ? "1" : "0");
		detail.add("serviceAttrList", list);
		return Reply.ok(detail);
	}

	/** Sets IS_SEND_MSG "0"/"1" per service; a car without the message service keeps them for when it opens. */
	static JsonObject switchMsgRemind(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("vehicleId"));
		boolean service = "1".equals(Store.str(getMsgRemind(r).getAsJsonObject("detail"), "existsContract"));
		JsonElement attrs = r.raw("serviceAttrList");
		if (attrs == null || !attrs.isJsonArray() || attrs.getAsJsonArray().size() == 0)
			throw new Reply.Fail(Reply.BAD_PARAM, "missing param: serviceAttrList");
		for (JsonElement element : attrs.getAsJsonArray()) {
			JsonObject attr = element.getAsJsonObject();
			String serviceId = Store.str(attr, "serviceId");
			String value = Store.str(attr, "attributeValue");
			if (!"IS_SEND_MSG".equals(Store.str(attr, "attributeName")) || serviceId == null || !serviceId.matches("\\d+")
					|| !("0".equals(value) || "1".equals(value)))
				throw new Reply.Fail(Reply.BAD_PARAM, "bad service attribute: " + attr);
		}
		for (JsonElement element : attrs.getAsJsonArray()) {
			JsonObject attr = element.getAsJsonObject();
			JsonObject row = null;
			for (JsonObject old : r.store.where("msgRemind", "objId", Store.str(car, "objId")))
				if (Store.str(attr, "serviceId").equals(Store.str(old, "serviceId")))
					row = old;
			if (row == null) {
				row = new JsonObject();
				row.addProperty("objId", Store.str(car, "objId"));
				row.addProperty("serviceId", Store.str(attr, "serviceId"));
				if (!service)
					row.addProperty("pending", "1");
				r.store.table("msgRemind").add(row);
			}
			row.addProperty("attributeValue", Store.str(attr, "attributeValue"));
		}
		return Reply.ok();
	}

	/** {fromLon, fromLat, toLon, toLat} of a request the signed-in user received. */
	static JsonObject pickMeUpDetail(Request r) {
		JsonObject request = r.store.get("pickMeUps", "recdId", r.need("recdId"));
		if (!Store.str(r.user(), "userId").equals(Store.str(request, "receivedUserId")))
			throw new Reply.Fail(Reply.NOT_FOUND, "no such request for you: " + r.str("recdId"));
		JsonObject detail = new JsonObject();
		for (String key : new String[] { "fromLon", "fromLat", "toLon", "toLat" })
			detail.addProperty(key, Store.str(request, key));
		return Reply.ok(detail);
	}
}
