/*
 * All state is static and every view lookup goes through front, so any method that touches the bar
 * needs a front activity with an actionbar view, or it fails on null. helperBar inflates the
 * helper row into the bar the first time and only finds it afterwards; the switcher, refresh and
 * pick-me buttons all live in that row. The car list is cached on the chooser's first use and kept
 * until clearCars. One location request runs at a time through locationRelay, which forwards only
 * error-free fixes to the single listener.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.ui.widget.CarChangeListener;
import com.tordalia.app.ui.widget.CarRefreshListener;

import java.util.ArrayList;

/**
 * The title bar of the screen in front, reached from anywhere: its car switcher (a button with the
 * current car's plate; choosing another of the user's cars makes it the current car and tells the
 * CarChangeListener), its refresh and pick-me buttons and its right button text; and the device
 * location for one listener. The screen in front is followed by frontTracker, which MyApplication
 * registers.
 */
public class MapHelper {

	public interface OnLocationChangeListener {
		void onLocationChanged(AMapLocation aLocation);
	}

	/**
	 * The last activity created or resumed; it is cleared only when that same activity is
	 * destroyed, never on pause or stop.
	 */
	private static Activity front;
	private static CarChangeListener carChangeListener;
	private static CarRefreshListener carRefreshListener;
	/** The user's cars as the switcher lists them; read again from the stored list after clearCars. */
	private static ArrayList<CarInfo> cars;
	private static OnLocationChangeListener locationListener;
	private static LocationManagerProxy locationProxy;

	/**
	 * Must be registered through registerFrontTracker before any bar method is called. Both
	 * creation and resumption set front, so a newly created activity is front even before it
	 * resumes.
	 */
	private static final Application.ActivityLifecycleCallbacks frontTracker = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			front = activity;
		}

		@Override
		public void onActivityResumed(Activity activity) {
			front = activity;
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Only the tracked activity clears front, so destroying an activity behind it leaves
			// front in place.
			if (front == activity) {
				front = null;
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	};

	private static final AMapLocationListener locationRelay = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			// Fixes with a nonzero error code are dropped; only this AMapLocation callback
			// forwards anything.
			if (locationListener != null && aLocation.getAMapException().getErrorCode() == 0) {
				locationListener.onLocationChanged(aLocation);
			}
		}

		@Override
		public void onLocationChanged(Location location) {
		}
	};

	public static void registerFrontTracker(Application application) {
		application.registerActivityLifecycleCallbacks(frontTracker);
	}

	private static RelativeLayout bar() {
		// Throws NullPointerException when no activity is in front, and the cast needs the bar to
		// be a RelativeLayout.
		return (RelativeLayout) front.findViewById(R.id.actionbar);
	}

	/**
	 * The row of car switcher, refresh and pick-me buttons, put left of the right button (or at the
	 * right edge when that is gone) once; the title then takes the room between the left button and
	 * the row, so neither is covered.
	 */
	private static View helperBar() {
		RelativeLayout bar = bar();
		View helperBar = bar.findViewById(R.id.map_helper_bar);
		if (helperBar == null) {
			helperBar = front.getLayoutInflater().inflate(R.layout.map_helper_bar, bar, false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.LEFT_OF, R.id.action_right_layout);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.alignWithParent = true;
			bar.addView(helperBar, params);
			// This part runs only when the row was just added, so the title's rules are set once
			// per bar: it is widened to fill the space between action_left and the row.
			RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) bar.findViewById(R.id.action_title_layout).getLayoutParams();
			title.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			title.addRule(RelativeLayout.RIGHT_OF, R.id.action_left);
			title.addRule(RelativeLayout.LEFT_OF, R.id.map_helper_bar);
		}
		return helperBar;
	}

	/** A plain title bar: no car switcher. */
	public static void init() {
		hideCarSwitcher();
	}

	public static void hideCarSwitcher() {
		// Calling this inflates the helper row if it isn't there yet.
		getEntryView().setVisibility(View.GONE);
	}

	/** The car switcher's button. */
	public static View getEntryView() {
		return helperBar().findViewById(R.id.map_helper_car);
	}

	public static View getLeftButton() {
		return bar().findViewById(R.id.action_left);
	}

	public static void setRightText(int resId) {
		((Button) bar().findViewById(R.id.action_right)).setText(resId);
	}

	/** Shows the car switcher for the listener, or hides it for null. */
	public static void setCarChangeListener(CarChangeListener listener) {
		carChangeListener = listener;
		if (listener == null) {
			hideCarSwitcher();
			return;
		}
		View entry = getEntryView();
		entry.setVisibility(View.VISIBLE);
		// A fresh click handler is set on each call; it always opens the chooser, which reads the
		// static carChangeListener when a car is picked.
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCarChooser();
			}
		});
		// Puts the current plate on the button straight away.
		refresh();
	}

	public static void setOnCarChangeListener(CarChangeListener listener) {
		setCarChangeListener(listener);
	}

	/** Shows a refresh button that calls the listener. */
	public static void setCarRefreshListener(CarRefreshListener listener) {
		carRefreshListener = listener;
		View refreshButton = helperBar().findViewById(R.id.map_helper_refresh);
		refreshButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
		// The handler reads the static field at tap time, so the most recently set listener is the
		// one called.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carRefreshListener.onClick();
			}
		});
	}

	public static void clearCars() {
		cars = null;
	}

	/** The car switcher shows the current car's plate again. */
	public static void refresh() {
		CarInfo car = MyApplication.getCurrentCar();
		Button entry = (Button) getEntryView();
		if (car != null) {
			entry.setText(car.getLpnoName());
		} else {
			entry.setText(R.string.map_helper_no_car);
		}
	}

	private static void showCarChooser() {
		if (cars == null) {
			// Cached from UserPrefs on first use; if UserPrefs later replaces its list, the
			// chooser does not see the new one until clearCars.
			cars = MyApplication.getUserPrefs().cars != null ? MyApplication.getUserPrefs().cars : new ArrayList<CarInfo>();
		}
		final ArrayList<CarInfo> choices = cars;
		String[] names = new String[choices.size()];
		// With -1 no row is checked, which happens when there is no current car or it is not in
		// the list; cars are matched by objId.
		int checked = -1;
		CarInfo current = MyApplication.getCurrentCar();
		for (int i = 0; i < choices.size(); i++) {
			names[i] = choices.get(i).getLpnoName();
			if (current != null && choices.get(i).objId.equals(current.objId)) {
				checked = i;
			}
		}
		new AlertDialog.Builder(front).setTitle(R.string.map_helper_choose_car).setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choosing the car that is already current still sets it again, refreshes the
				// button and notifies the listener.
				dialog.dismiss();
				CarInfo car = choices.get(which);
				MyApplication.setCurrentCar(car);
				refresh();
				if (carChangeListener != null) {
					carChangeListener.onCarChanged(car);
				}
			}
		}).show();
	}

	/** Adds the pick-me button to the title bar. */
	public static void addButton(int drawableId, View.OnClickListener listener) {
		// There is one pick-me slot, so a second call replaces its image and click listener.
		ImageButton button = (ImageButton) getPickMeButton();
		button.setImageResource(drawableId);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	public static View getPickMeButton() {
		return helperBar().findViewById(R.id.map_helper_pick_me);
	}

	/** The listener hears each location fix of the device; null stops it. */
	public static void setOnLocationChangeListener(OnLocationChangeListener listener) {
		locationListener = listener;
		// Any earlier request is removed first, so at most one stream of updates is active.
		if (locationProxy != null) {
			locationProxy.removeUpdates(locationRelay);
		}
		if (listener != null) {
			locationProxy = LocationManagerProxy.getInstance(MyApplication.getInstance());
			// Asks the "lbs" provider for updates at 60000 ms and 200 m intervals, using the
			// application instance as the context.
			locationProxy.requestLocationData("lbs", 60 * 1000, 200, locationRelay);
		}
	}
}
