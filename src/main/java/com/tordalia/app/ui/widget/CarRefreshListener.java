package com.tordalia.app.ui.widget;

/**
 * Told when the user asks the car switcher to reload the car list.
 */
public interface CarRefreshListener {
	void onClick();
}
