package com.tordalia.app.prefs;

import com.google.gson.reflect.TypeToken;
import com.tordalia.app.bean.CarInfo;

import java.util.ArrayList;

/**
 * The Gson type of the saved car list ("mycars").
 */
class CarListTypeToken extends TypeToken<ArrayList<CarInfo>> {

	CarListTypeToken(UserPrefs prefs) {
	}
}
