/*
 * A single callback with no arguments; no view or car is passed.
 */
package com.tordalia.app.ui.widget;

/**
 * Told when the user asks for the car list to be loaded again.
 */
public interface CarRefreshListener {
	void onClick();
}
