/*
 * These helpers set the signed-in user, and optionally the current car, straight in the
 * application's prefs so that a 4S screen can be built without logging in.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.bean.CarInfo;

/** The signed-in state the 4S and car-friend screens start from: a seed user and, when given, their car. */
final class FoursTestSupport {
	private FoursTestSupport() {
	}

	/**
	 * Starts the backend, writes the user's credentials and corp id, and clears the current car.
	 * Tests that need a car must call car afterwards.
	 */
	static void signIn(String userName, String password, String userId) {
		ScreenDriver.startBackend();
		MyApplication.getUserPrefs().username = userName;
		MyApplication.getUserPrefs().password = password;
		MyApplication.getUserPrefs().userId = userId;
		MyApplication.getUserPrefs().operatorCorpId = "10";
		MyApplication.setCurrentCar(null);
	}

	/** A car as the sign-in stores it (the seed's values). */
	static CarInfo car(String objId, String lpno, String authId, String authName, String brandId, String productId) {
		CarInfo car = new CarInfo();
		car.objId = objId;
		car.lpno = lpno;
		car.authId = authId;
		car.authName = authName;
		car.brandId = brandId;
		car.productId = productId;
		MyApplication.setCurrentCar(car);
		return car;
	}
}
