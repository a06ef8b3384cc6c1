package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for one request to the app's backend: the posted {"cmd","params","auth"} (or a GET's query
 * string as params), with helpers to read params, require them and check the signed-in user.
 */
public class Request {
	public final String path;
	public final String cmd;
	public final JsonObject params;
	public final JsonObject auth;
	/** The posted bytes as they came (for uploads). */
	public final byte[] body;
	/** "http://host:port" as the app called it, to build image and file URLs. */
	public final String host;
	public final Store store;

	public Request(String path, String cmd, JsonObject params, JsonObject auth, byte[] body, String host, Store store) {
		this.path = path;
		this.cmd = cmd;
		this.params = params != null ? params : new JsonObject();
		this.auth = auth != null ? auth : new JsonObject();
		this.body = body;
		this.host = host;
		this.store = store;
	}

	/** A param as text (numbers too), or null when absent, JSON null or empty. */
	public String str(String key) {
		return Store.str(params, key);
	}

	public String str(String key, String fallback) {
		String value = str(key);
		return value != null ? value : fallback;
	}

	/** A required param: refuses the request with BAD_PARAM when it is missing or empty. */
	public String need(String key) {
		String value = str(key);
		if (value == null)
			throw new Reply.Fail(Reply.BAD_PARAM, "missing param: " + key);
		return value;
	}

	public int integer(String key, int fallback) {
		String value = str(key);
		if (value == null)
			return fallback;
		try {
			return (int) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new Reply.Fail(Reply.BAD_PARAM, "not a number: " + key + "=" + value);
		}
	}

	public double number(String key) {
		String value = need(key);
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new Reply.Fail(Reply.BAD_PARAM, "not a number: " + key + "=" + value);
		}
	}

	/** The user named by auth.userName/auth.password; refuses with BAD_AUTH when they don't match a user. */
	public JsonObject user() {
		return store.signedIn(Store.str(auth, "userName"), Store.str(auth, "password"));
	}

	/** A param object or array as given (for nested params), or null. */
	public JsonElement raw(String key) {
		JsonElement value = params.get(key);
		return value == null || value.isJsonNull() ? null : value;
	}
}
