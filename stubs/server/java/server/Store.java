package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's database: every stubs/server/data/*.json file (an object of tables, each an
 * array of rows) merged into one set of tables in memory. What the app writes stays for the server's run.
 * The server calls handlers one at a time, so handlers may read and write tables freely.
 */
public class Store {
	private final Map<String, JsonArray> tables = new HashMap<String, JsonArray>();

	/** Loads the *.json files lying beside account.json on the class path (stubs/server/data). */
	public static Store load() {
		URL anchor = Store.class.getResource("/account.json");
		if (anchor == null)
			throw new IllegalStateException("stubs/server/data is not on the class path");
		try {
			File[] files = new File(anchor.toURI()).getParentFile().listFiles((dir, name) -> name.endsWith(".json"));
			Arrays.sort(files);
			Store store = new Store();
			for (File file : files)
				store.merge(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
			return store;
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("cannot read seed data", e);
		}
	}

	/** Adds each top-level key as a table; a table named in two files gets the rows of both. */
	void merge(JsonObject data) {
		for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
			JsonElement value = entry.getValue();
			if (value.isJsonArray())
				table(entry.getKey()).addAll(value.getAsJsonArray());
			else
				table(entry.getKey()).add(value);
		}
	}

	/** The live table (created empty when absent): changes to it are kept. */
	public JsonArray table(String name) {
		JsonArray table = tables.get(name);
		if (table == null) {
			table = new JsonArray();
			tables.put(name, table);
		}
		return table;
	}

	/** The rows of a table (a copy of the list; the rows themselves are live). */
	public List<JsonObject> rows(String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : table(table))
			rows.add(row.getAsJsonObject());
		return rows;
	}

	/** The rows whose field equals value as text. */
	public List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : rows(table))
			if (value != null && value.equals(str(row, field)))
				rows.add(row);
		return rows;
	}

	/** The first row whose field equals value, or null. */
	public JsonObject find(String table, String field, String value) {
		List<JsonObject> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** As find, but refuses with NOT_FOUND when there is no such row. */
	public JsonObject get(String table, String field, String value) {
		JsonObject row = find(table, field, value);
		if (row == null)
			throw new Reply.Fail(Reply.NOT_FOUND, "no " + table + " with " + field + " " + value);
		return row;
	}

	/** Appends a row, giving it idField = one more than the largest numeric id in the table; returns it. */
	public JsonObject insert(String table, String idField, JsonObject row) {
		long max = 0;
		for (JsonObject other : rows(table)) {
			try {
				max = Math.max(max, Long.parseLong(str(other, idField)));
			} catch (NumberFormatException e) {
				// ids that are not numbers don't count
			}
		}
		row.addProperty(idField, String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	/** Removes the rows whose field equals value; returns how many went. */
	public int delete(String table, String field, String value) {
		List<JsonObject> gone = where(table, field, value);
		for (JsonObject row : gone)
			table(table).remove(row);
		return gone.size();
	}

	/** The user with this name and password, refused with BAD_AUTH otherwise. */
	public JsonObject signedIn(String userName, String password) {
		if (userName == null)
			throw new Reply.Fail(Reply.BAD_AUTH, "not signed in");
		JsonObject user = find("users", "userName", userName);
		if (user == null)
			throw new Reply.Fail(Reply.BAD_AUTH, "unknown user: " + userName);
		if (!str(user, "password").equals(password))
			throw new Reply.Fail(Reply.BAD_AUTH, "wrong password");
		return user;
	}

	/** A field as text (numbers too), or null when absent, JSON null or empty. */
	public static String str(JsonObject object, String field) {
		JsonElement value = object == null ? null : object.get(field);
		if (value == null || value.isJsonNull())
			return null;
		String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
		return text.isEmpty() ? null : text;
	}

	/** Great-circle distance in metres between two points given in degrees. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
