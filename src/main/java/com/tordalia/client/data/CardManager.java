/*
 * Keeps the user's own Card as a lazily created singleton. The card is cached in memory and saved
 * as XML in the private "cardManager" SharedPreferences under the current cardKey. Location and
 * vehicle updates edit that card, save it and post a CardChangedEvent on the default EventBus.
 * When no card is in memory yet, the latest update of each kind is held until writeCard stores a
 * card and applies it.
 */
package com.tordalia.client.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.geo.CardChangedEvent;
import com.tordalia.app.geo.GeoPoint;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.fragment.MainNearByFragment;
import com.tordalia.client.util.NearbyNavigator;
import com.tordalia.oxygen.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class CardManager {
	private static CardManager instance;
	private Card card;
	/**
	 * Only the most recent value is kept: each update received while card is null overwrites the
	 * previous one.
	 */
	private GeoPoint pendingLocation;
	private ArrayList<CarInfo> pendingCars;
	private static String cardKey = "myCard";

	private CardManager() {
	}

	public static CardManager getInstance() {
		if (instance == null) {
			instance = new CardManager();
		}
		return instance;
	}

	/**
	 * Clearing the cached card makes the next getCard reload from the new key instead of returning
	 * the card read under the old one.
	 */
	public static void setCardKey(String key) {
		if (instance != null) {
			instance.card = null;
		}
		cardKey = key;
	}

	/**
	 * Requires card to be non-null; each caller checks this before calling.
	 */
	private void saveCard(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("cardManager", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(cardKey, card.toXML()).commit();
	}

	// Applies car and location updates that arrived before the card was available.
	private boolean flushPending(Context context) {
		// Returns true when anything was applied. Since card is set by then, each applied update
		// saves the card and posts its own CardChangedEvent.
		boolean flushed = false;
		if (pendingCars != null) {
			updateCarInfo(context, pendingCars);
			pendingCars = null;
			flushed = true;
		}
		if (pendingLocation != null) {
			updateLocation(context, pendingLocation);
			pendingLocation = null;
			flushed = true;
		}
		return flushed;
	}

	/**
	 * Reads the stored XML only on first use, or after setCardKey cleared the cache, and returns
	 * null when nothing is stored under the key.
	 */
	public Card getCard(Context context) {
		if (card == null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("cardManager",
					Context.MODE_PRIVATE);
			String cardXML = sharedPreferences.getString(cardKey, null);
			if (cardXML != null) {
				card = Card.create(cardXML);
			}
		}

		return card;
	}

	public void updateLocation(Context context, GeoPoint p) {
		Logger.debug("MyCardManager", "putMyLocEvent : " + p);
		// Only the in-memory card is checked, so a card that is stored but not yet loaded through
		// getCard still causes the point to be queued.
		if (card != null) {
			Card.Geo geo = new Card.Geo();
			geo.setLat(p.getLatitude());
			geo.setLon(p.getLongitude());
			geo.setTs(MainNearByFragment.dateFormat.format(new Date()));
			card.setGeo(geo);
			saveCard(context);
			EventBus.getDefault().post(new CardChangedEvent());
		} else {
			pendingLocation = p;
		}
	}

	public void writeCard(Context context, Card _card) {
		boolean changed = false;
		// Missing fields get defaults: the nickname is derived from the account jid through
		// NearbyNavigator.getNickname, and the gender becomes 2.
		if (_card.getNickName() == null) {
			_card.setNickName(NearbyNavigator.getNickname(new AccountPrefs(PreferenceManager
					.getDefaultSharedPreferences(context)).jid));
			changed = true;
		}
		if (_card.getGender() == null) {
			_card.setGender(2);
			changed = true;
		}
		UserPrefs userPrefs = new UserPrefs(UserPrefs.getDefaultPrefs(context));
		// Both branches clear the vehicle list first, so the card ends up holding exactly the cars
		// in UserPrefs, or none when that list is null.
		if (userPrefs.cars != null) {
			_card.setVehicleList(null);
			for (CarInfo car : userPrefs.cars) {
				_card.addCarInfo(car);
			}

		} else {
			_card.setVehicleList(null);
		}
		card = _card;
		String xml = card.toXML();
		context.getSharedPreferences("cardManager", Context.MODE_PRIVATE).edit()
				.putString(cardKey, xml).commit();
		Logger.info("MyCardManager", "xmppWriteCard:" + xml);
		// If flushing applied any update, those updates already posted an event, so returning here
		// avoids posting a second one.
		if (flushPending(context)) {
			return;
		}
		// card was just set from _card, so this posts whenever flushPending applied nothing.
		if (changed || card != null) {
			EventBus.getDefault().post(new CardChangedEvent());
		}
	}

	public void updateCarInfo(Context context, ArrayList<CarInfo> carInfos) {
		Logger.debug("MyCardManager", "putCarInfo : " + carInfos.size());
		if (card != null) {
			card.setVehicleList(null);
			for (CarInfo carInfo : carInfos) {
				card.addCarInfo(carInfo);
			}
			saveCard(context);
			EventBus.getDefault().post(new CardChangedEvent());

		} else {
			pendingCars = carInfos;
		}
	}

	/**
	 * Unlike writeCard, this stores the card as given: it fills no defaults, merges no UserPrefs
	 * cars and applies no pending updates.
	 */
	public void setCard(Context context, Card card) {
		context.getSharedPreferences("cardManager", Context.MODE_PRIVATE).edit()
				.putString(cardKey, card.toXML()).commit();
		this.card = card;
		if (this.card != null) {
			EventBus.getDefault().post(new CardChangedEvent());
		}
	}
}
