package com.tordalia.oxygen.callback;

/**
 * Receives a text result (such as a file path) when a task ends.
 */
public interface StringCallback {
	void onResult(String result);
}
