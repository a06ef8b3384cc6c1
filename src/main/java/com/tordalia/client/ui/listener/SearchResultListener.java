/*
 * Lets a search panel hand the start of a search to whatever runs it.
 */
package com.tordalia.client.ui.listener;

/**
 * Told when the user starts a search; hasCriteria is true when there is something to search for.
 */
public interface SearchResultListener {
	void onSearchResult(boolean hasCriteria);
}
