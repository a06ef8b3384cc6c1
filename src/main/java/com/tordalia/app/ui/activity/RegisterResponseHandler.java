package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.tordalia.app.city.LocationService;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;

class RegisterResponseHandler extends OFNetHandler {
    final RegisterActivity activity;
    
    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(OFNetMessage message) {
        // The server's error text is shown as is in a short toast.
        Toast.makeText(activity.getBaseContext(), message.errors, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(OFNetMessage response) {
        String cityJson = response.results;
        SharedPreferences sharePre = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        SharedPreferences.Editor e = sharePre.edit();
        // The raw results are saved under "cityjson", where RegisterActivity looks for the cached
        // list; commit writes synchronously, so this finishes before the city lookup below.
        e.putString("cityjson", cityJson);
        e.commit();

        LocationService instance = LocationService.getInstance();
        String currentCity = instance.getCity();
        // The city from LocationService is matched against the same JSON just saved.
        activity.findCityInJson(currentCity, cityJson);
    }
}
