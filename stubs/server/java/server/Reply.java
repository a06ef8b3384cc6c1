package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stands in for the backend's reply format: {"result":0,"resultNote":"..","pageNo":..,"pages":..,"detail":{..}}.
 * A refusal is a non-zero result with a resultNote (throw Fail from anywhere in a handler).
 */
public final class Reply {
	public static final int BAD_AUTH = 1;
	public static final int BAD_PARAM = 2;
	public static final int NOT_FOUND = 3;
	public static final int UNKNOWN_CMD = 404;

	/** A refusal: BackendServer answers it as {"result":result,"resultNote":message}. */
	public static class Fail extends RuntimeException {
		public final int result;

		public Fail(int result, String note) {
			super(note);
			this.result = result;
		}
	}

	private Reply() {
	}

	public static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", 0);
		reply.addProperty("resultNote", "ok");
		return reply;
	}

	public static JsonObject ok(JsonElement detail) {
		JsonObject reply = ok();
		reply.add("detail", detail);
		return reply;
	}

	public static JsonObject fail(int result, String note) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", result);
		reply.addProperty("resultNote", note);
		reply.add("detail", new JsonObject()); // the app binds a refusal's detail too (HomePageActivity's exam)
		return reply;
	}

	/**
	 * One page of items as {"result":0,"pageNo":n,"pages":p,"detail":{listKey:[..]}}. The page is the
	 * request's pageNo counted from firstPage (0 for most screens); its size is onePageNum, else pageSize,
	 * else 10.
	 */
	public static JsonObject page(Request r, List<? extends JsonElement> items, String listKey, int firstPage) {
		JsonObject detail = new JsonObject();
		JsonObject reply = ok(detail);
		detail.add(listKey, page(r, items, reply, firstPage));
		return reply;
	}

	/** As above, but sets pageNo/pages on the given reply and returns the page, for other detail shapes. */
	public static JsonArray page(Request r, List<? extends JsonElement> items, JsonObject reply, int firstPage) {
		int size = r.integer("onePageNum", r.integer("pageSize", 10));
		int pageNo = r.integer("pageNo", firstPage);
		if (size <= 0 || pageNo < firstPage)
			throw new Fail(BAD_PARAM, "bad page: pageNo " + pageNo + ", size " + size);
		int pages = (items.size() + size - 1) / size;
		JsonArray page = new JsonArray();
		int from = (pageNo - firstPage) * size;
		for (int i = from; i < Math.min(items.size(), from + size); i++)
			page.add(items.get(i));
		reply.addProperty("pageNo", pageNo);
		reply.addProperty("pages", pages);
		return page;
	}
}
