/*
 * Drives the map screen base through a minimal subclass that builds a map frame, attaches a
 * SupportMapFragment and then calls initMap. start runs the activity up to resumed and drains the
 * main looper, so work posted during startup, such as the first location fix, has landed before
 * any assertion. The location.lat system property steers the fix the screen receives. It is
 * cleared after every test so an override never carries over.
 */
package com.tordalia.app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.apai.chixingtianxia.R;
import com.tordalia.app.marker.MapMarker;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The map screen base, through a screen that holds only the map: markers, camera, taps, navigation, location. */
@RunWith(RobolectricTestRunner.class)
public class BasePoiMapActivityTest {

	public static class PoiMapScreen extends BasePoiMapActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout mapFrame = new FrameLayout(this);
			// The frame gets the id that the fragment transaction targets, so the map fragment has
			// a container to go into.
			mapFrame.setId(R.id.mapFragment);
			setContentView(mapFrame);
			getSupportFragmentManager().beginTransaction().add(R.id.mapFragment, new SupportMapFragment()).commit();
			// executePendingTransactions runs the commit now. Without it the fragment would attach
			// on a later looper pass, after initMap has already run.
			getSupportFragmentManager().executePendingTransactions();
			initMap();
		}
	}

	@After
	public void clearLocation() {
		// Only location.lat is ever set by these tests, so clearing it brings the next test back
		// to the resource default.
		System.clearProperty("location.lat");
	}

	/**
	 * setup() takes the activity through create, start and resume. The extra idle delivers
	 * anything those steps posted to the main looper.
	 */
	private static PoiMapScreen start(ActivityController<PoiMapScreen> controller) {
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * Scans the markers currently on screen and returns null when no title matches; callers turn
	 * that null into a failure with assertNotNull.
	 */
	private static Marker markerTitled(AMap map, String title) {
		for (Marker marker : map.getMapScreenMarkers()) {
			if (title.equals(marker.getTitle())) {
				return marker;
			}
		}
		return null;
	}

	@Test
	public void showsPointsMovesTheCameraAndOpensThePopupOnATap() {
		PoiMapScreen screen = start(Robolectric.buildActivity(PoiMapScreen.class));
		PoiInfo info = new PoiInfo();
		info.name = "南山加油站";
		info.address = "南山区B路";
		MapMarker station = MapMarker.createFromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 22.53, 113.93);
		station.setUserData(info);
		// The key given to addMarker is what the marker shows as its title, which is how
		// markerTitled finds it below.
		screen.markerOverlay.addMarker("station", station);
		screen.markerOverlay.addMarker("garage", MapMarker.createFromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 22.60, 114.05));
		screen.showOverlay(screen.markerOverlay);
		AMap map = screen.getMap();
		Marker marker = markerTitled(map, "station");
		assertNotNull(marker);
		assertNotNull(markerTitled(map, "garage"));

		screen.zoomToFitRoute(screen.markerOverlay);
		// Advancing the clock lets the camera move finish. The visible bounds must then enclose
		// both points: southwest latitude at most 22.53 and northeast longitude at least 114.05.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude <= 22.53);
		assertTrue(map.getProjection().getVisibleRegion().latLngBounds.northeast.longitude >= 114.05);

		map.clickMarker(marker);
		assertTrue(marker.isInfoWindowShown());
		assertEquals("南山加油站", ((TextView) screen.findViewById(R.id.poi_popup_name)).getText().toString());
		// A tap on empty map, away from any marker, must hide the popup again.
		map.clickMap(new LatLng(22.55, 113.95));
		assertFalse(marker.isInfoWindowShown());
	}

	@Test
	public void navigatesFromTheUserToTheTargetAndLocatesAgainAfterAPause() {
		ActivityController<PoiMapScreen> controller = Robolectric.buildActivity(PoiMapScreen.class);
		PoiMapScreen screen = start(controller);
		// No property is set yet, so this latitude comes from the location_lat resource.
		assertEquals(22.540503, screen.getMyLocation().latitude, 1e-9);

		screen.showBaiduNaviDialog(22.6, 114.1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Intent navigation = shadowOf(screen).getNextStartedActivity();
		String uri = navigation.toUri(0);
		// The origin is the current fix and the destination is the pair passed to
		// showBaiduNaviDialog.
		assertTrue(uri, uri.contains("origin=latlng:22.540503,113.934528"));
		assertTrue(uri, uri.contains("destination=latlng:22.6,114.1"));

		controller.pause();
		// The property changes while the screen is paused, so only a fix requested on resume can
		// pick up 22.55. The idle then delivers that posted fix.
		System.setProperty("location.lat", "22.55");
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22.55, screen.getMyLocation().latitude, 1e-9);
	}
}
