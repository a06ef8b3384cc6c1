package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Stands in for the backend's insurance quote, renewalCalculation: from the car's price, seat count and
 * start date it answers the option lists (code shown to the user, label the whole-yuan amount) and the
 * rates the app multiplies them by.
 */
public class RenewalCommands {
	/** Third-party cover (code) and its premium per seat class: under 6, 6 to 9, 10 and more. */
	static final String[] THIRD_PARTY = { "5万", "10万", "20万", "50万", "100万" };
	static final int[][] THIRD_PARTY_PREMIUM = { { 710, 1026, 1270, 1721, 2242 }, { 659, 928, 1131, 1507, 1963 }, { 761, 1097, 1330, 1785, 2357 } };
	static final String[] DAMAGE_RATE = { "0.0128", "0.0122", "0.0118" };

	public static void register(Registry r) {
		r.add("renewalCalculation", RenewalCommands::renewalCalculation);
	}

	static JsonObject renewalCalculation(Request r) {
		r.user();
		double price = r.number("price");
		int seats = r.integer("seatNum", 0);
		if (price <= 0)
			throw new Reply.Fail(Reply.BAD_PARAM, "车辆价格须大于0");
		if (seats <= 0)
			throw new Reply.Fail(Reply.BAD_PARAM, "座位数须大于0");
		LocalDate start;
		try {
			start = LocalDate.parse(r.need("startDate"));
		} catch (DateTimeParseException e) {
			throw new Reply.Fail(Reply.BAD_PARAM, "起保日期格式不正确: " + r.str("startDate"));
		}
		if (start.isBefore(LocalDate.now()))
			throw new Reply.Fail(Reply.BAD_PARAM, "起保日期不能早于今天");
		int seatClass = seats < 6 ? 0 : seats < 10 ? 1 : 2;

		JsonObject detail = new JsonObject();
		detail.addProperty("startPriceRate", DAMAGE_RATE[seatClass]);
		detail.addProperty("seatFeeRate", "0.0040");
		detail.addProperty("insuranceRate", price < 300000 ? "0.0450" : "0.0600");
		detail.addProperty("unitRate", "0.0026");
		JsonArray insured = new JsonArray();
		JsonArray deposit = new JsonArray();
		for (int percent = 100; percent >= 70; percent -= 10) {
			insured.add(item(percent + "%车价", Math.round(price * percent / 100)));
			deposit.add(item((percent - 60) + "%车价", Math.round(price * (percent - 60) / 100)));
		}
		detail.add("startPriceOptions", insured);
		JsonArray thirdParty = new JsonArray();
		for (int i = 0; i < THIRD_PARTY.length; i++)
			thirdParty.add(item(THIRD_PARTY[i], THIRD_PARTY_PREMIUM[seatClass][i]));
		detail.add("endPriceOptions", thirdParty);
		detail.add("depositOptions", deposit);
		JsonArray seatCover = new JsonArray();
		for (int perSeat : new int[] { 10000, 20000, 50000 })
			seatCover.add(item(perSeat / 10000 + "万/座×" + seats, (long) perSeat * seats));
		detail.add("seatFeeOptions", seatCover);
		JsonArray scratch = new JsonArray();
		for (int cover : new int[] { 2000, 5000, 10000, 20000 })
			scratch.add(item(cover + "元", cover));
		detail.add("insuranceOptions", scratch);
		return Reply.ok(detail);
	}

	static JsonObject item(String code, long label) {
		JsonObject item = new JsonObject();
		item.addProperty("code", code);
		item.addProperty("label", String.valueOf(label));
		return item;
	}
}
