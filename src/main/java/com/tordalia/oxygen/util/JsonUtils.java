/*
 * Converts between JSON and objects through one shared Gson; fromJson returns Object, so callers
 * cast it to the type they asked for.
 */
package com.tordalia.oxygen.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

	private static final Gson gson = new Gson();

	/** Returns null for null or empty text. */
	public static Object fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
