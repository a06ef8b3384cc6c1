/*
 * initMap registers this screen as the map's info window adapter and as its marker and map click
 * listener. A tapped marker opens its info window, and the map then asks getInfoWindow. That
 * method looks the marker up by title in markerOverlay, makes popupView once and fills it through
 * showMarkerInfo. shownMarker remembers the open window so a map tap can close it. Subclasses can
 * swap the layout and its filling by overriding createPopupView and showMarkerInfo together.
 */
package com.tordalia.app.ui.base;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.apai.chixingtianxia.R;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.marker.MapOverlayStore;

/**
 * Map screen of points: the markers of markerOverlay open a popup (createPopupView, filled by
 * showMarkerInfo with the marker's MapMarker) when tapped, and a tap on the map closes it.
 */
public class BasePoiMapActivity extends BaseAMapActivity implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

	/**
	 * Markers are looked up here by the title of the map marker.
	 */
	protected MapOverlayStore markerOverlay = new MapOverlayStore();
	/** Made by createPopupView the first time a popup opens. */
	protected View popupView;
	private Marker shownMarker;

	@Override
	protected void initMap() {
		super.initMap();
		setupMapListeners();
	}

	protected void setupMapListeners() {
		getMap().setInfoWindowAdapter(this);
		getMap().setOnMarkerClickListener(this);
		getMap().setOnMapClickListener(this);
	}

	protected View createPopupView() {
		return getLayoutInflater().inflate(R.layout.poi_popup, null);
	}

	/** Shows the marker's PoiInfo; markers that carry other data show the popup as it was. */
	protected void showMarkerInfo(MapMarker marker) {
		if (marker.getUserData() instanceof PoiInfo) {
			PoiInfo info = (PoiInfo) marker.getUserData();
			((TextView) popupView.findViewById(R.id.poi_popup_name)).setText(info.name);
			((TextView) popupView.findViewById(R.id.poi_popup_address)).setText(info.address);
			((TextView) popupView.findViewById(R.id.poi_popup_tele)).setText(info.telephone);
			((TextView) popupView.findViewById(R.id.poi_popup_contracter)).setText(info.contracter);
		}
	}

	/** Markers of markerOverlay (titled with their key) get the popup; others the map's own window. */
	@Override
	public View getInfoWindow(Marker marker) {
		// A null title, or a title not in markerOverlay, gives null, which leaves the map to draw
		// its default window.
		MapMarker mapMarker = marker.getTitle() != null ? markerOverlay.getMarker(marker.getTitle()) : null;
		if (mapMarker == null) {
			return null;
		}
		// One view serves every marker and is refilled on each call.
		if (popupView == null) {
			popupView = createPopupView();
		}
		showMarkerInfo(mapMarker);
		return popupView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		shownMarker = marker;
		// Returning true consumes the tap, so the map's own marker click handling does not also
		// run.
		return true;
	}

	@Override
	public void onMapClick(LatLng point) {
		if (shownMarker != null) {
			shownMarker.hideInfoWindow();
			shownMarker = null;
		}
	}

	/** The marker must have been drawn by showOverlay. */
	public void showInfoWindow(MapMarker mapMarker) {
		shownMarker = (Marker) mapMarker.getTag();
		shownMarker.showInfoWindow();
	}

	/** Draws the store again after its markers changed: earlier point markers leave the map. */
	protected void refreshOverlay(MapOverlayStore mapOverlayStore) {
		// Every on-screen marker except carMarker is removed, whether or not it came from this
		// store, before showOverlay draws the store again.
		for (Marker marker : getMap().getMapScreenMarkers()) {
			if (marker != carMarker) {
				marker.remove();
			}
		}
		showOverlay(mapOverlayStore);
	}

	public void setZoomControlsVisible(boolean visible) {
		uiSettings.setZoomControlsEnabled(visible);
	}

	public void setMyLocationVisible(boolean visible) {
		getMap().setMyLocationEnabled(visible);
	}
}
