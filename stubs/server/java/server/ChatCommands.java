package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the backend's chat commands: userNearby (chat users around a point, nearest first,
 * each with the vCard XML the app's client.iqprovider.Card reads; optional gender and car brand/series
 * filters; paged from 0) and transformVehiclePublicState (makes one of the user's cars public or private,
 * with the public text). Tables: chatCards (chat.json); cars (account.json).
 */
public class ChatCommands {
	/** Users farther than this from the asking point are not "nearby". */
	static final double RADIUS_METRES = 50000;

	public static void register(Registry r) {
		r.add("userNearby", ChatCommands::userNearby);
		r.add("transformVehiclePublicState", ChatCommands::transformVehiclePublicState);
	}

	static JsonObject userNearby(Request r) {
		final double lat = r.number("latitude");
		final double lon = r.number("longitude");
		if (Math.abs(lat) > 90 || Math.abs(lon) > 180)
			throw new Reply.Fail(Reply.BAD_PARAM, "no such point: " + lat + "," + lon);
		int gender = r.integer("gender", 0);
		String brandId = r.str("brandId");
		String productId = r.str("productId");
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonObject card : r.store.rows("chatCards")) {
			if (gender != 0 && !String.valueOf(gender).equals(Store.str(card, "gender")))
				continue;
			if (brandId != null && !brandId.equals(Store.str(card, "brandId")))
				continue;
			if (productId != null && !productId.equals(Store.str(card, "productId")))
				continue;
			if (distance(card, lat, lon) <= RADIUS_METRES)
				near.add(card);
		}
		Collections.sort(near, (a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject card : near) {
			JsonObject user = new JsonObject();
			user.addProperty("userName", Store.str(card, "userName"));
			user.addProperty("vcard", vcard(card, r.host));
			users.add(user);
		}
		return Reply.page(r, users, "userList", 0);
	}

	static double distance(JsonObject card, double lat, double lon) {
		return Store.distance(lat, lon, card.get("latitude").getAsDouble(), card.get("longitude").getAsDouble());
	}

	/** The card as the app's Card.toXML writes it. */
	static String vcard(JsonObject card, String host) {
		StringBuilder sb = new StringBuilder("<vCard xmlns=\"vcard-temp\">");
		tag(sb, "NICKNAME", Store.str(card, "nickName"));
		tag(sb, "GENDER", Store.str(card, "gender"));
		tag(sb, "SIGNATURE", Store.str(card, "signature"));
		tag(sb, "SUBSCRIBEAUTH", Store.str(card, "subscribeAuth"));
		sb.append("<GEO>");
		tag(sb, "LAT", Store.str(card, "latitude"));
		tag(sb, "LON", Store.str(card, "longitude"));
		tag(sb, "TS", Store.str(card, "locatedAt"));
		sb.append("</GEO>");
		if (Store.str(card, "photo") != null) {
			sb.append("<ALBUM><PHOTO>");
			tag(sb, "URL", host + Store.str(card, "photo"));
			tag(sb, "THUMBNAIL", host + Store.str(card, "photo"));
			sb.append("</PHOTO></ALBUM>");
		}
		if (Store.str(card, "lpno") != null) {
			sb.append("<VEHICLES><VEHICLE>");
			tag(sb, "ID", Store.str(card, "objId"));
			tag(sb, "LPNO", Store.str(card, "lpno"));
			sb.append("</VEHICLE></VEHICLES>");
		}
		return sb.append("</vCard>").toString();
	}

	private static void tag(StringBuilder sb, String name, String value) {
		if (value != null)
			sb.append('<').append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(name).append('>');
	}

	/** shareState "1" makes the car public (serviceTypeDesc = its public text), "0" private. */
	static JsonObject transformVehiclePublicState(Request r) {
		JsonObject car = HomeCommands.ownCar(r, r.need("vehicleId"));
		String state = r.need("shareState");
		if (!state.equals("0") && !state.equals("1"))
			throw new Reply.Fail(Reply.BAD_PARAM, "shareState must be 0 or 1");
		car.addProperty("ispublic", state);
		car.addProperty("publicInfo", state.equals("1") ? r.str("serviceTypeDesc", "") : "");
		return Reply.ok();
	}
}
