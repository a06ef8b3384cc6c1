/*
 * The three default methods form a chain, onCarChanged to onCarChange to onCarInfoChanged, which
 * ends by doing nothing; overriding an earlier method cuts off the later ones.
 */
package com.tordalia.app.ui.widget;

import com.tordalia.app.bean.CarInfo;

/**
 * Told when the user switches to another of their cars. The switcher calls onCarChanged; a
 * screen implements whichever of the three names it uses, the others lead to it.
 */
public interface CarChangeListener {

	default void onCarChanged(CarInfo car) {
		onCarChange(car);
	}

	default void onCarChange(CarInfo car) {
		onCarInfoChanged(car);
	}

	default void onCarInfoChanged(CarInfo car) {
	}
}
