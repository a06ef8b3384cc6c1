/*
 * Drives the nearby-place screens under Robolectric against a local backend, from the category
 * grid to the paged list to the one-place map. setUp signs in a demo user whose only car sits at a
 * fixed point. tapCategory opens the grid and taps a category, and each test then takes the intent
 * the grid started and follows it to the next screen. By default the grid searches around the car;
 * positionRoleBtn switches it to the phone's position, which changes both the coordinates passed
 * on and the places returned. Every screen reads the prefs and the current car, so setUp must
 * finish before any screen is built.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.net.ResultJsonHelp;
import com.tordalia.app.ui.base.BaseAMapActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Nearby places: the category grid around the car or the phone, the paged list, one place on the map. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {

	@Before
	public void setUp() {
		// The backend must be up before any screen sends a request; idling the main looper then
		// runs whatever was queued on it before the prefs are filled.
		ScreenDriver.startBackend();
		shadowOf(Looper.getMainLooper()).idle();
		MyApplication.getUserPrefs().userId = "1";
		MyApplication.getUserPrefs().username = "cxtxdemo";
		MyApplication.getUserPrefs().password = "000000";
		// The same car is both the only entry in the prefs' car list and the current car, so
		// searches centred on the car start from this latitude and longitude.
		CarInfo car = new CarInfo();
		car.objId = "1001";
		car.lpno = "粤A12345";
		car.latitude = 23.1372;
		car.longitude = 113.3301;
		MyApplication.getUserPrefs().cars = new ArrayList<CarInfo>();
		MyApplication.getUserPrefs().cars.add(car);
		MyApplication.setCurrentCar(car);
	}

	/** Opens the grid, waits for the categories and taps the one at index. */
	private static PoiSearchMapActivity tapCategory(PoiSearchMapActivity grid, int index) {
		GridView gridView = (GridView) grid.findViewById(R.id.myGrid);
		// The grid is filled asynchronously, so the tap waits until the adapter holds five
		// categories; the tests tap indexes 0, 2 and 4 within that range.
		await(() -> gridView.getAdapter().getCount() == 5);
		// The grid can start collapsed; clicking the handle shows it first, so the tap lands on a
		// visible grid.
		if (gridView.getVisibility() != View.VISIBLE)
			grid.findViewById(R.id.poi_handle).performClick();
		// Position and id are both the index, so the click handler gets the same number whichever
		// of the two it reads.
		gridView.performItemClick(gridView.getAdapter().getView(index, null, gridView), index, index);
		// peek leaves the started intent queued, so the caller can still take it with
		// getNextStartedActivity or ScreenDriver.follow.
		await(() -> shadowOf(grid).peekNextStartedActivity() != null);
		return grid;
	}

	/** The map's place markers (the location marker has no title). */
	private static List<Marker> titled(BaseAMapActivity screen) {
		// Markers without a title are skipped, so index 0 of the result is the first place and
		// never the location marker.
		List<Marker> markers = new ArrayList<Marker>();
		for (Marker marker : screen.getMap().getMapScreenMarkers())
			if (marker.getTitle() != null)
				markers.add(marker);
		return markers;
	}

	private static JSONObject firstPlace(Intent list) throws Exception {
		// The list intent carries the backend's raw reply as the "results" string extra;
		// unpackResult parses it, and entry 0 of POIArray is the first place the list will show.
		return ResultJsonHelp.unpackResult(list.getStringExtra("results")).detail.getJSONArray("POIArray").getJSONObject(0);
	}

	@Test
	public void aCategorySearchesAroundTheCarOrThePhoneAndOpensTheList() throws Exception {
		PoiSearchMapActivity grid = Robolectric.buildActivity(PoiSearchMapActivity.class).setup().get();
		tapCategory(grid, 0);
		// get, unlike peek, takes the intent off the queue, so the second tap below is checked
		// against a fresh intent.
		Intent list = shadowOf(grid).getNextStartedActivity();
		assertEquals(PoiSearchListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("加油站", list.getStringExtra("title"));
		assertEquals("中石化天河加油站1", firstPlace(list).getString("name"));

		// After switching to the phone's position, the same category has to pass the phone's
		// latitude as a string extra and return a different first place.
		grid.findViewById(R.id.positionRoleBtn).performClick();
		tapCategory(grid, 0);
		list = shadowOf(grid).getNextStartedActivity();
		assertEquals("22.540503", list.getStringExtra("latitudeString"));
		assertEquals("中石油南山加油站", firstPlace(list).getString("name"));
	}

	@Test
	public void theRentalPlaceNearThePhoneListsThatShopsCars() {
		// The city id is set before the grid is built, so anything the screens read from the prefs
		// at start-up already sees it.
		MyApplication.getUserPrefs().cityId = "4403";
		PoiSearchMapActivity grid = Robolectric.buildActivity(PoiSearchMapActivity.class).setup().get();
		grid.findViewById(R.id.positionRoleBtn).performClick();
		// Category 4 is the rental place; follow builds the list from the intent the grid started.
		PoiSearchListActivity list = ScreenDriver.follow(tapCategory(grid, 4), PoiSearchListActivity.class);
		((ListView) list.findViewById(R.id.poi_list)).performItemClick(null, 0, 0);
		// A tap on the first rental place opens that shop's car list, which loads asynchronously,
		// hence the wait for one row.
		RentCarActivity shop = ScreenDriver.follow(list, RentCarActivity.class);
		await(() -> shop.adapter.getCount() == 1);
		assertEquals("丰田卡罗拉", shop.adapter.getRentItem(0).seriesName);
	}

	@Test
	public void aCategoryWithNothingNearbyShowsNoDataWithoutPaging() {
		// Category 2 is the one for which the backend has no nearby places.
		PoiSearchMapActivity grid = tapCategory(Robolectric.buildActivity(PoiSearchMapActivity.class).setup().get(), 2);
		PoiSearchListActivity list = ScreenDriver.follow(grid, PoiSearchListActivity.class);
		assertEquals(0, ((ListView) list.findViewById(R.id.poi_list)).getAdapter().getCount());
		assertEquals(list.getString(R.string.no_data), ((TextView) list.findViewById(R.id.pageinfo)).getText().toString());
		// With no results both page buttons are hidden, so neither previous nor next can be
		// pressed on the empty list.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.beforebtn).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.afterbtn).getVisibility());
	}

	@Test
	public void theListPagesDialsAndShowsPlacesOnTheMap() {
		PoiSearchMapActivity grid = tapCategory(Robolectric.buildActivity(PoiSearchMapActivity.class).setup().get(), 0);
		PoiSearchListActivity list = ScreenDriver.follow(grid, PoiSearchListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.poi_list);
		TextView pageInfo = (TextView) list.findViewById(R.id.pageinfo);
		// Ten rows on page 1 of 2, then two rows on page 2, means the backend holds 12 places
		// paged ten at a time.
		assertEquals(10, listView.getAdapter().getCount());
		assertEquals("第1/2页", pageInfo.getText().toString());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.beforebtn).getVisibility());

		// getView with a null convertView builds a fresh row bound to place 1, so its distance and
		// buttons can be read without laying out the list.
		View second = listView.getAdapter().getView(1, null, listView);
		assertEquals("1.1公里", ((TextView) second.findViewById(R.id.poi_distance)).getText().toString());
		// This place's phone button opens a list of numbers, and picking row 1 dials the second
		// one; row 0's button below dials straight away, with no pick in between.
		second.findViewById(R.id.poi_telbtn).performClick();
		ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		numbers.performItemClick(null, 1, 1);
		assertEquals("tel:020-87009999", shadowOf(list).getNextStartedActivity().getData().toString());
		listView.getAdapter().getView(0, null, listView).findViewById(R.id.poi_telbtn).performClick();
		assertEquals("tel:020-87000001", shadowOf(list).getNextStartedActivity().getData().toString());

		list.findViewById(R.id.afterbtn).performClick();
		// Paging sends a new request, so the label is awaited before the rows are counted; on the
		// last page the next button is hidden.
		await(() -> pageInfo.getText().toString().equals("第2/2页"));
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.afterbtn).getVisibility());

		// The map button of the first row on page 2 opens just that place, the eleventh result,
		// with its info window already open.
		listView.getAdapter().getView(0, null, listView).findViewById(R.id.poi_mapbtn).performClick();
		PoiSearchResultMapActivity place = ScreenDriver.follow(list, PoiSearchResultMapActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		Marker marker = titled(place).get(0);
		assertTrue(marker.isInfoWindowShown());
		assertEquals("中石化天河加油站11", ((TextView) place.findViewById(R.id.poi_popup_name)).getText().toString());
		place.titleBar.getRightButton().performClick();
		// The right title button recentres the camera on the place; 250 ms of looper time let the
		// camera update run before the target is compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(marker.getPosition().latitude, place.getMap().getCameraPosition().target.latitude, 1e-6);

		// The list's right button opens the map with every place on the current page, so two
		// markers match page 2's two rows.
		list.titleBar.getRightButton().performClick();
		PoiSearchMapActivity all = ScreenDriver.follow(list, PoiSearchMapActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, titled(all).size());
	}
}
