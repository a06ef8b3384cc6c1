/*
 * Holds one decoded server reply, filled field by field by ResultJsonHelp.unpackResult and then
 * read by its callers.
 */
package com.tordalia.app.net;

import org.json.JSONObject;

/**
 * A reply read as plain JSON: {"result":..,"resultNote":..,"pageNo":..,"pages":..,"detail":{..}}.
 */
public class ResultJson {

	public int result;
	public String resultNote;
	public int pageNo;
	public int pages;
	public JSONObject detail;
}
