/*
 * Turns a reply's raw text into a ResultJson by reading each known key with the lenient opt
 * getters of org.json.
 */
package com.tordalia.app.net;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultJsonHelp {

	/** Reads a reply's text; missing fields stay 0/null, text that is no JSON object gives null. */
	public static ResultJson unpackResult(String results) {
		if (results == null)
			return null;
		try {
			JSONObject json = new JSONObject(results);
			ResultJson resultJson = new ResultJson();
			resultJson.result = json.optInt("result");
			// The null fallback keeps an absent note null; the one-argument optString would return
			// a non-null default instead.
			resultJson.resultNote = json.optString("resultNote", null);
			resultJson.pageNo = json.optInt("pageNo");
			resultJson.pages = json.optInt("pages");
			resultJson.detail = json.optJSONObject("detail");
			return resultJson;
		} catch (JSONException e) {
			// Malformed text and null text both end as null, so callers need only one check.
			return null;
		}
	}
}
