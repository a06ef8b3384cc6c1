/*
 * A single-method callback that hands one string back to the caller.
 */
package com.tordalia.oxygen.callback;

/**
 * Receives one text result, such as a saved file's path.
 */
public interface StringCallback {
	void onResult(String result);
}
