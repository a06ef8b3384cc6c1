/*
 * Everything runs on a main-looper Handler. Attaching the view posts onLoaded, which fires only
 * once per map. animateCamera keeps its pending finish Runnable and callback in fields, so
 * cancelAnimation, which every camera move calls first, can remove the Runnable and call onCancel.
 * The camera is set to the resolved position at once even when animated, so getCameraPosition and
 * each new Projection never see an in-between camera. Marker, Polyline and Polygon keep this map
 * and call back removeMarker, removeOverlay and the info-window methods. Only one info window is
 * open at a time, and removing its marker closes it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's map (the real one is a native renderer with an online tile service
 * and is not rebuilt). It keeps markers, lines, polygons, the camera, the open info window and the
 * listeners in memory and draws nothing: its view is a plain FrameLayout that holds only the open
 * info window. Listeners are called as the SDK calls them: map loaded, then a camera change finish
 * for the first camera, once the view is attached to a window; camera change and finish at once
 * after moveCamera; after animateCamera the change at once, the finish and the callback when the
 * duration has passed (a newer move cancels it); screenshots are posted with a plain bitmap of the
 * view's size. Tests play the user's taps with clickMarker, clickInfoWindow and clickMap,
 * and see the map through getMapScreenMarkers, getPolylines and getCameraPosition.
 */
public class AMap {
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 20f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FrameLayout view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Object> overlays = new ArrayList<Object>();
	/** The SDK starts on Beijing at zoom 10. */
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private boolean loaded;
	private boolean myLocationEnabled;
	private Marker infoWindowMarker;
	private View infoWindow;
	private Runnable animationEnd;
	private CancelableCallback animationCallback;

	private OnMapLoadedListener mapLoadedListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapClickListener mapClickListener;

	public AMap(Context context) {
		view = new FrameLayout(context) {
			@Override
			protected void onAttachedToWindow() {
				super.onAttachedToWindow();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onLoaded();
					}
				});
			}
		};
	}

	View getView() {
		return view;
	}

	private void onLoaded() {
		if (loaded)
			return;
		loaded = true;
		if (mapLoadedListener != null)
			mapLoadedListener.onMapLoaded();
		if (cameraChangeListener != null)
			cameraChangeListener.onCameraChangeFinish(camera);
	}

	int viewWidth() {
		return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
	}

	int viewHeight() {
		return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void moveCamera(CameraUpdate update) {
		cancelAnimation();
		camera = resolve(update);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
		cancelAnimation();
		camera = resolve(update);
		if (cameraChangeListener != null)
			cameraChangeListener.onCameraChange(camera);
		animationCallback = callback;
		animationEnd = new Runnable() {
			@Override
			public void run() {
				animationEnd = null;
				animationCallback = null;
				if (cameraChangeListener != null)
					cameraChangeListener.onCameraChangeFinish(camera);
				if (callback != null)
					callback.onFinish();
			}
		};
		handler.postDelayed(animationEnd, durationMs);
	}

	private void cancelAnimation() {
		if (animationEnd != null) {
			handler.removeCallbacks(animationEnd);
			animationEnd = null;
			if (animationCallback != null)
				animationCallback.onCancel();
			animationCallback = null;
		}
	}

	private CameraPosition resolve(CameraUpdate update) {
		if (update.position != null) {
			LatLng target = update.position.target != null ? update.position.target : camera.target;
			return new CameraPosition(target, clampZoom(update.position.zoom), update.position.tilt, update.position.bearing);
		}
		LatLngBounds bounds = update.bounds;
		double width = viewWidth() - 2 * update.padding;
		double height = viewHeight() - 2 * update.padding;
		if (width <= 0)
			width = viewWidth();
		if (height <= 0)
			height = viewHeight();
		double west = Projection.lngToX(bounds.southwest.longitude);
		double east = Projection.lngToX(bounds.northeast.longitude);
		double north = Projection.latToY(bounds.northeast.latitude);
		double south = Projection.latToY(bounds.southwest.latitude);
		double zoom = MAX_ZOOM;
		if (east > west)
			zoom = Math.min(zoom, Math.log(width / ((east - west) * 256)) / Math.log(2));
		if (south > north)
			zoom = Math.min(zoom, Math.log(height / ((south - north) * 256)) / Math.log(2));
		LatLng center = new LatLng(Projection.yToLat((north + south) / 2), Projection.xToLng((west + east) / 2));
		return new CameraPosition(center, clampZoom((float) zoom), 0, 0);
	}

	private static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		overlays.add(polyline);
		return polyline;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(this, options);
		overlays.add(polygon);
		return polygon;
	}

	/** Called by Marker.remove. */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
		if (infoWindowMarker == marker)
			hideInfoWindow();
	}

	/** Called by Polyline.remove and Polygon.remove. */
	public void removeOverlay(Object overlay) {
		overlays.remove(overlay);
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<Polyline> getPolylines() {
		List<Polyline> polylines = new ArrayList<Polyline>();
		for (Object overlay : overlays)
			if (overlay instanceof Polyline)
				polylines.add((Polyline) overlay);
		return polylines;
	}

	/**
	 * Opens the marker's info window in the map view: the adapter's window, else its contents,
	 * else a text with the marker's title; nothing when all are missing.
	 */
	public void showInfoWindow(Marker marker) {
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null)
				window = infoWindowAdapter.getInfoContents(marker);
		}
		if (window == null && marker.getTitle() != null) {
			TextView title = new TextView(view.getContext());
			title.setText(marker.getTitle());
			window = title;
		}
		hideInfoWindow();
		if (window != null) {
			if (window.getParent() instanceof ViewGroup)
				((ViewGroup) window.getParent()).removeView(window);
			view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			infoWindow = window;
			infoWindowMarker = marker;
		}
	}

	/** Called by Marker.hideInfoWindow. */
	public void hideInfoWindow(Marker marker) {
		if (infoWindowMarker == marker)
			hideInfoWindow();
	}

	private void hideInfoWindow() {
		if (infoWindow != null)
			view.removeView(infoWindow);
		infoWindow = null;
		infoWindowMarker = null;
	}

	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	/** A tap on a marker: the listener, and the info window unless the listener consumed it. */
	public void clickMarker(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
			marker.showInfoWindow();
	}

	/** A tap on the open info window of a marker. */
	public void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null)
			infoWindowClickListener.onInfoWindowClick(marker);
	}

	/** A tap on the map away from markers. */
	public void clickMap(LatLng point) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onMapScreenShot(plainBitmap());
			}
		});
	}

	public void getMapPrintScreen(final onMapPrintScreenListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onMapPrint(new BitmapDrawable(view.getResources(), plainBitmap()));
			}
		});
	}

	/** A map-coloured bitmap of the view's size: the stand-in renders no tiles. */
	private Bitmap plainBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(viewWidth(), viewHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffe9e5dc);
		return bitmap;
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);
	}

	public interface onMapPrintScreenListener {
		void onMapPrint(Drawable drawable);
	}
}
