package server;

import com.google.gson.JsonObject;

/**
 * Stands in for one command of the app's backend: answers one request ({"cmd","params","auth"} or a GET)
 * with the reply the app parses ({"result":0,"resultNote":..,"detail":{..}}); throw Reply.Fail to refuse.
 */
public interface Command {
	JsonObject handle(Request r);
}
