/*
 * Subclassing TypeToken keeps the generic ArrayList<CarInfo> type at runtime, which Gson needs to
 * read the stored list back.
 */
package com.tordalia.app.prefs;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;
import com.tordalia.app.bean.CarInfo;

/**
 * Gson type of the "mycars" list that UserPrefs stores as JSON.
 */
class CarListTypeToken extends TypeToken<ArrayList<CarInfo>> {

	CarListTypeToken() {
	}
}
