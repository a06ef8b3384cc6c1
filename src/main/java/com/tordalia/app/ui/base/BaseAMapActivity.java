/*
 * Base activity that hosts an AMap map fragment, tracks the device location and draws the contents
 * of a MapOverlayStore onto the map. initMap must run first. It fetches the map, hides the zoom
 * buttons and starts location requests. Each fix reaches onLocationChanged, which moves an
 * animated position marker and, when followLocation is set, recentres the camera once. The draw
 * methods turn store markers and route points into map markers, polylines and start/end pins, and
 * store each created Marker in its MapMarker tag so the clear and remove methods can find it
 * later. Camera moves go through updateCamera, and most are posted 200 ms later on the window's
 * decor view; navigation helpers launch an external map app by intent and open a download page if
 * that fails.
 */
package com.tordalia.app.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CoordinateBean;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.marker.MapOverlayStore;
import com.tordalia.app.marker.RoutePoint;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.oxygen.util.Logger;
import com.tordalia.oxygen.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses receive the location and map-load callbacks; onLocationChanged(AMapLocation) is the
 * only callback with behaviour here, the rest are empty hooks.
 */
public class BaseAMapActivity extends BaseActivtiy implements AMapLocationListener, OnMapLoadedListener {

    /**
     * Taken from aMap in initMap, so it stays null until initMap has run.
     */
    public UiSettings uiSettings;
    private AMap aMap;
    private Marker startMarker;
    private Marker endMarker;
    private Polyline polyline;
    /**
     * Holds every polyline that drawSegmentedRoute adds, so removePolyline can take all of them
     * off; the single polyline field only tracks the most recent one.
     */
    private List<Polyline> segmentPolylines = new ArrayList<Polyline>();
    /**
     * Last fix from onLocationChanged. It is null until the first fix arrives, so until then
     * showMyLocation does nothing and getMyLocation returns null.
     */
    LatLng currentLatLng;
    /**
     * Created on the first location fix by initCarMarker and only repositioned after that, so
     * there is one such marker per activity.
     */
    Marker carMarker;
    private Handler handler = new Handler();
    LocationManagerProxy locationManager;
    private String locationDesc;
    /**
     * The flag is cleared after the first fix that recentres the camera, so each call to
     * setFollowLocation(true) takes effect at most once.
     */
    private boolean followLocation;// 初始化地图后是否要跟随

    /**
     * Must run after the layout containing R.id.mapFragment is set, because the map comes from
     * that fragment. The map is fetched only while aMap is null, so later calls reuse it, but
     * every call starts a new location request.
     */
    protected void initMap() {
        if (aMap == null) {
            aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
        }
        uiSettings = aMap.getUiSettings();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
        startLocate();
    }
    /**
     * Read by updateCamera: true animates over 1000 ms and passes the callback on, false jumps
     * with moveCamera and never invokes the callback.
     */
    private boolean useAnimation;

    /**
     * Measuring with UNSPECIFIED specs lets the view take its natural size. Laying it out at that
     * size and building the drawing cache then renders it without attaching it to a window, and
     * the returned bitmap is the view's drawing cache.
     */
    private static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Inflates amap_marker, fills in the title and icon, and renders the view to a bitmap for a
     * start or end pin. The title keeps the visibility the layout gives it, unlike the
     * three-argument overload.
     */
    private Bitmap createMarkerBitmap(String title, int resourceId) {
        View view = this.getLayoutInflater().inflate(R.layout.amap_marker, null);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        ImageView iconImage = (ImageView) view.findViewById(R.id.icon);
        titleText.setText(title);
        iconImage.setImageResource(resourceId);

        return viewToBitmap(view);
    }

    /**
     * The lookup uses the marker title as the store key, which matches markers added by drawRoute
     * and showOverlay. The start and end pins are titled "start" and "end", so they resolve to
     * whatever the store holds under those keys.
     */
    public MapMarker findPointInfo(MapOverlayStore mapOverlayStore, Marker marker) {
        return mapOverlayStore.getMarker(marker.getTitle());
    }

    /**
     * Keeps the map's current zoom level and changes only the target.
     */
    public void moveToLocation(double latitude, double longitude) {
        moveToLocationKeepZoom(latitude, longitude, null);
    }

    /**
     * 地图定位到指定的坐标位置
     */
    protected void moveToLocation(double latitude, double longitude, float zoom) {
        moveToLocation(latitude, longitude, zoom, null);
    }

    /**
     * Builds a flat camera (tilt 0) at the given zoom and applies it 200 ms later on the UI
     * thread; the callback fires only when useAnimation is true.
     */
    protected void moveToLocation(double latitude, double longitude, float zoom, CancelableCallback callback) {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(zoom).tilt(0).build();
        getWindow().getDecorView().postDelayed(new CameraAnimateTask(cameraPosition, callback), 200);
    }

    protected void moveToLocationKeepZoom(double latitude, double longitude, CancelableCallback callback) {
        // The zoom is read at call time, so a zoom change made during the 200 ms delay is
        // overwritten by this value.
        float zoom = aMap.getCameraPosition().zoom;
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(zoom).tilt(0).build();
        getWindow().getDecorView().postDelayed(new CameraMoveTask(cameraPosition, callback), 200);
    }

    /**
     * Runnable that carries a prepared camera position to updateCamera once the post delay has
     * passed.
     */
    private class CameraAnimateTask implements Runnable {
        CameraPosition cameraPosition;
        CancelableCallback callback;

        public CameraAnimateTask(CameraPosition cameraPosition, CancelableCallback callback) {
            super();
            this.cameraPosition = cameraPosition;
            this.callback = callback;
        }

        @Override
        public void run() {
            updateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), callback);
        }
    }

    /**
     * Same effect as CameraAnimateTask: whether the move animates is decided by useAnimation in
     * updateCamera, not by which task is posted.
     */
    private class CameraMoveTask implements Runnable {
        CameraPosition cameraPosition;
        CancelableCallback callback;

        public CameraMoveTask(CameraPosition cameraPosition, CancelableCallback callback) {
            super();
            this.cameraPosition = cameraPosition;
            this.callback = callback;
        }

        @Override
        public void run() {
            updateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), callback);
        }
    }

    protected void updateCamera(CameraUpdate cameraUpdate, CancelableCallback callback) {
        if (useAnimation) {
            // The map reports the end of the 1000 ms animation to the callback through onFinish or
            // onCancel.
            aMap.animateCamera(cameraUpdate, 1000, callback);
        } else {
            aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * The bounds are built only when the task runs, and 40 is the padding in pixels kept around
     * them.
     */
    private class FitBoundsTask implements Runnable {
        LatLngBounds.Builder builder;

        public FitBoundsTask(LatLngBounds.Builder builder) {
            super();
            this.builder = builder;
        }

        @Override
        public void run() {
            updateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 40), null);
        }
    }

    public void setFollowLocation(boolean followLocation) {
        this.followLocation = followLocation;
    }

    /**
     * Passes 0,0 as the origin, which startBaiduNavi replaces with the LocationService
     * coordinates, so navigation starts from the current location.
     */
    private class NaviDialogListener implements ConfirmDialog.OnConfirmListener {
        private double lat;
        private double lon;

        public NaviDialogListener(double lat, double lon) {
            super();
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public void onOkClick() {
            startBaiduNavi(0, 0, lat, lon);
        }
    }

    /**
     * Asks for confirmation first; only the OK button starts navigation to the given point.
     */
    public void showBaiduNaviDialog(double lat, double lon) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleRes(R.string.remind);
        confirmDialog.setMessageRes(R.string.is_use_baidunagi);
        confirmDialog.setOnConfirmListener(new NaviDialogListener(lat, lon));
        confirmDialog.show();
    }

    /**
     * Builds a driving-directions intent URI for the external map app. An origin latitude or
     * longitude that is exactly 0 is replaced, each one checked separately, by the LocationService
     * value, and the destination is labelled with the LocationService address. If parsing the URI
     * or starting the activity throws, for example because the app is missing, a toast is shown
     * and a browser page for getting the app opens instead.
     */
    public void startBaiduNavi(final double lat1, final double lon1, final double lat2, final double lon2) {
        try {
            Intent intent = Intent
                    .getIntent("intent://map/direction?" + "origin=latlng:" + (lat1 == 0 ? LocationService.getInstance().getLatitude() : lat1) + "," + (lon1 == 0 ? LocationService.getInstance().getLongitude() : lon1) + "|name:"
                            + "我的位置" + "&destination=latlng:" + lat2 + "," + lon2 + "|name:" + LocationService.getInstance().getAddress()
                            + "&mode=driving&" + "coord_type=gcj02&src=examplecorp|xfinder#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(BaseAMapActivity.this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("http://as.baidu.com/a/item?docid=2947238&f=web_alad_6");
            intent.setData(uri);
            startActivity(intent);
            e.printStackTrace();
        }
    }

    /**
     * Uses the same intent pattern as startBaiduNavi, but takes both ends exactly as given, with
     * no zero check and fixed labels. uiSuccess calls it with the two locations from the
     * coordinateChange response.
     */
    public void startBaiduNaviRoute(final double lat1, final double lon1, final double lat2, final double lon2) {
        try {
            Intent intent = Intent
                    .getIntent("intent://map/direction?" + "origin=latlng:" + lat1 + "," + lon1 + "|name:" + "我的位置" + "&destination=latlng:" + lat2 + "," + lon2 + "|name:"
                            + "车的位置" + "&&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(BaseAMapActivity.this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("http://as.baidu.com/a/item?docid=2947238&f=web_alad_6");
            intent.setData(uri);
            startActivity(intent);
            e.printStackTrace();
        }
    }

    /**
     * With exactly one marker, the camera centres on it at MyApplication.defaultZoom and the route
     * points are ignored. Otherwise all markers and route points go into one bounds; two markers
     * and ten points give the box around all twelve. If the store has neither, the camera is left
     * alone.
     */
    public void zoomToFitRoute(MapOverlayStore mapOverlayStore) {
        boolean hasPoints = false;
        LatLngBounds.Builder builder = LatLngBounds.builder();

        if (!mapOverlayStore.getMarkers().isEmpty()) {
            if (mapOverlayStore.getMarkers().size() == 1) {
                // The loop only fetches the single value and returns on its first pass.
                for (MapMarker mapMarker : mapOverlayStore.getMarkers().values()) {
                    moveToLocation(mapMarker.getLatitude(), mapMarker.getLongitude(), MyApplication.defaultZoom);
                    return;
                }
            }
            for (MapMarker mapMarker : mapOverlayStore.getMarkers().values()) {
                builder.include(new LatLng(mapMarker.getLatitude(), mapMarker.getLongitude()));
                hasPoints = true;
            }
        }

        for (RoutePoint routePoint : mapOverlayStore.getPoints()) {
            builder.include(new LatLng(routePoint.getLatitude(), routePoint.getLongitude()));
            hasPoints = true;
        }

        // The post is skipped when nothing was included, so builder.build() only runs when at
        // least one point has been added.
        if (hasPoints) {
            getWindow().getDecorView().postDelayed(new FitBoundsTask(builder), 200);
        }
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    /**
     * Draws the store markers titled by their store key, a red polyline through the route points,
     * and the start and end pins. Pins need at least one route point; with a single point, both
     * pins sit on it.
     */
    protected void drawRoute(MapOverlayStore mapOverlayStore) {
        for (String key : mapOverlayStore.getMarkers().keySet()) {
            MapMarker mapMarker = mapOverlayStore.getMarkers().get(key);

            LatLng latLng = new LatLng(mapMarker.getLatitude(), mapMarker.getLongitude());
            // Bitmap.getConfig can return null while copy needs a config, so ARGB_8888 is the
            // fallback. Each map marker gets its own copy of the rotated bitmap, and the created
            // Marker is stored in the MapMarker tag so it can be removed later.
            Bitmap.Config bitmapConfig = mapMarker.getRotatedBitmap().getConfig();
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            // 添加标注
            mapMarker.setTag(aMap.addMarker(new MarkerOptions().position(latLng).title(key)
                    .icon(BitmapDescriptorFactory.fromBitmap(mapMarker.getRotatedBitmap().copy(bitmapConfig, mapMarker.getRotatedBitmap().isMutable())))));
        }
        if (!mapOverlayStore.getPoints().isEmpty()) {
            // Build up polyline options
            PolylineOptions options = new PolylineOptions();
            options.color(Color.RED);

            // Skip points closer than 5 meters to the previous one
            LatLng prevPoint = null;
            for (RoutePoint routePoint : mapOverlayStore.getPoints()) {
                LatLng point = new LatLng(routePoint.getLatitude(), routePoint.getLongitude());
                // prevPoint is the last point drawn, so each point is compared with it. The last
                // point can be dropped while the end pin still sits on it.
                if (prevPoint == null || AMapUtils.calculateLineDistance(prevPoint, point) > 5) {
                    options.add(point);
                    prevPoint = point;
                }
            }

            // The field keeps only this line; removePolyline removes whatever the field holds at
            // the time it runs.
            polyline = aMap.addPolyline(options);

            // Start pin
            RoutePoint routePointStart = mapOverlayStore.getPoints().get(0);
            RoutePoint routePointEnd = mapOverlayStore.getPoints().get(mapOverlayStore.getPoints().size() - 1);
            // The start pin is drawn only when the store is not clickable, and the end pin only
            // when it is not draggable. Any existing pin is removed before its replacement is
            // added, so at most one of each stays on the map.
            if (!mapOverlayStore.isClickable()) {
                if (startMarker != null) {
                    startMarker.remove();
                }

                startMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(routePointStart.getLatitude(), routePointStart.getLongitude())).title("start")
                        .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(mapOverlayStore.getStartPointId(), mapOverlayStore.getIconFirst()))));
            }

            // end pin
            if (!mapOverlayStore.isDraggable()) {
                if (endMarker != null) {
                    endMarker.remove();
                }

                endMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(routePointEnd.getLatitude(), routePointEnd.getLongitude())).title("end")
                        .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(mapOverlayStore.getEndPointId(), mapOverlayStore.getIconEnd()))));
            }
        }
    }

    /**
     * Works like drawRoute, but each marker takes its title from MapMarker.getTitle and the route
     * is drawn as several PolylineSegment lines.
     */
    protected void drawSegmentedRoute(MapOverlayStore mapOverlayStore) {
        // 初始化线颜色等
        PolylineSegment.setResources(getResources());

        // 添加点标注
        for (String key : mapOverlayStore.getMarkers().keySet()) {
            MapMarker mapMarker = mapOverlayStore.getMarkers().get(key);

            LatLng latLng = new LatLng(mapMarker.getLatitude(), mapMarker.getLongitude());

            Bitmap.Config bitmapConfig = mapMarker.getRotatedBitmap().getConfig();
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            // setObject links the Marker back to its MapMarker, while setTag links the other way
            // for the clear and remove methods.
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(mapMarker.getTitle())
                    .icon(BitmapDescriptorFactory.fromBitmap(mapMarker.getRotatedBitmap().copy(bitmapConfig, mapMarker.getRotatedBitmap().isMutable()))));
            marker.setObject(mapMarker);
            mapMarker.setTag(marker);
        }

        // 轨迹点每5个分为一段
        if (!mapOverlayStore.getPoints().isEmpty()) {
            List<PolylineSegment> segments = new ArrayList<PolylineSegment>();
            PolylineSegment segment = new PolylineSegment();

            for (int i = 0; i < mapOverlayStore.getPoints().size(); i++) {
                LatLng latLng = new LatLng(mapOverlayStore.getPoints().get(i).getLatitude(), mapOverlayStore.getPoints().get(i).getLongitude());
                // The point's altitude value is what goes to addPoint as the speed.
                double speed = mapOverlayStore.getPoints().get(i).getAltitude();

                // The last point always closes the current segment and ends the loop, so a route
                // with a single point gives one segment holding that point.
                if (i == mapOverlayStore.getPoints().size() - 1) {
                    segment.addPoint(latLng, speed);
                    segments.add(segment);
                    break;
                }
                // A boundary point goes into both the finished segment and the new one so that the
                // lines join. With 12 points, i=5 closes 0..5, i=10 closes 5..10, and i=11 closes
                // 10..11.
                if (i % 5 == 0 && i != 0) {
                    segment.addPoint(latLng, speed);
                    segments.add(segment);
                    segment = new PolylineSegment();
                }

                segment.addPoint(latLng, speed);
            }

            // Each segment becomes its own polyline, so the polyline field ends up holding only
            // the last one drawn; segmentPolylines keeps them all.
            for (int i = 0; i < segments.size(); i++) {
                PolylineSegment current = segments.get(i);

                // Each segment is finished before its options are handed to the map.
                current.finish();

                polyline = aMap.addPolyline(current.options);
                segmentPolylines.add(polyline);
            }

            // Start pin
            RoutePoint routePointStart = mapOverlayStore.getPoints().get(0);
            RoutePoint routePointEnd = mapOverlayStore.getPoints().get(mapOverlayStore.getPoints().size() - 1);
            // Pins here have null titles and their bitmaps always show the title text, unlike the
            // pins from drawRoute and drawPath.
            if (!mapOverlayStore.isClickable()) {
                if (startMarker != null) {
                    startMarker.remove();
                }

                startMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(routePointStart.getLatitude(), routePointStart.getLongitude())).title(null)
                        .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(mapOverlayStore.getStartPointId(), mapOverlayStore.getIconFirst(), true))));
            }

            if (!mapOverlayStore.isDraggable()) {
                if (endMarker != null) {
                    endMarker.remove();
                }

                endMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(routePointEnd.getLatitude(), routePointEnd.getLongitude())).title(null)
                        .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(mapOverlayStore.getEndPointId(), mapOverlayStore.getIconEnd(), true))));
            }
        }

    }

    public AMap getMap() {
        return aMap;
    }

    /**
     * Adds only the store markers, titled by key with their tags set, and draws no lines or pins.
     */
    protected void showOverlay(MapOverlayStore mapOverlayStore) {
        for (String key : mapOverlayStore.getMarkers().keySet()) {
            MapMarker mapMarker = mapOverlayStore.getMarkers().get(key);

            LatLng latLng = new LatLng(mapMarker.getLatitude(), mapMarker.getLongitude());
            Bitmap.Config bitmapConfig = mapMarker.getRotatedBitmap().getConfig();
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            // 添加标注
            mapMarker.setTag(aMap.addMarker(new MarkerOptions().position(latLng).title(key)
                    .icon(BitmapDescriptorFactory.fromBitmap(mapMarker.getRotatedBitmap().copy(bitmapConfig, mapMarker.getRotatedBitmap().isMutable())))));
        }
    }

    protected LatLng getMyLocation() {
        return currentLatLng;
    }

    /**
     * Same as drawRoute without the 5 metre filter, so every route point goes into the line, and
     * no store markers are added.
     */
    protected void drawPath(MapOverlayStore mapOverlayStore) {
        if (!mapOverlayStore.getPoints().isEmpty()) {
            // Build up polyline options
            PolylineOptions options = new PolylineOptions();
            options.color(Color.RED);

            // Add a line to
            for (RoutePoint routePoint : mapOverlayStore.getPoints()) {
                LatLng point = new LatLng(routePoint.getLatitude(), routePoint.getLongitude());
                options.add(point);
            }
            Log.i(TAG, "printPath : " + mapOverlayStore.getPoints().size());
            polyline = aMap.addPolyline(options);

            // Start pin
            RoutePoint routePointStart = mapOverlayStore.getPoints().get(0);
            RoutePoint routePointEnd = mapOverlayStore.getPoints().get(mapOverlayStore.getPoints().size() - 1);
            if (!mapOverlayStore.isClickable()) {
                if (startMarker != null) {
                    startMarker.remove();
                }

                startMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(routePointStart.getLatitude(), routePointStart.getLongitude())).title("start")
                        .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(mapOverlayStore.getStartPointId(), mapOverlayStore.getIconFirst()))));
            }

            // end pin
            if (!mapOverlayStore.isDraggable()) {
                if (endMarker != null) {
                    endMarker.remove();
                }
                endMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(routePointEnd.getLatitude(), routePointEnd.getLongitude())).title("end")
                        .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(mapOverlayStore.getEndPointId(), mapOverlayStore.getIconEnd()))));
            }
        }
    }

    /**
     * 移动到当前位置
     */
    public void showMyLocation() {
        // Centres on the last fix at the current zoom, applied straight away rather than through
        // the 200 ms post.
        if (this.currentLatLng != null) {
            float zoom = aMap.getCameraPosition().zoom;
            updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(currentLatLng).zoom(zoom).tilt(0).build()), null);
        }
    }

    /**
     * Every MapMarker must still hold the Marker set by a draw method; a tag already nulled by
     * removeMarkersAndTags or clearMarkerTags fails on remove with a NullPointerException. The
     * store itself is cleared afterwards.
     */
    protected void clearOverlay(MapOverlayStore mapOverlayStore) {
        for (MapMarker mapMarker : mapOverlayStore.getMarkers().values()) {
            ((Marker) mapMarker.getTag()).remove();
        }
        mapOverlayStore.clear();
    }

    protected void removePolyline() {
        // Removes the polyline the field holds and every segment drawSegmentedRoute drew.
        if (this.polyline != null) {
            this.polyline.remove();
        }
        for (Polyline segmentPolyline : segmentPolylines) {
            segmentPolyline.remove();
        }
        segmentPolylines.clear();
    }

    /**
     * 除掉所有的标注
     */
    public void removeMarkersAndTags(MapOverlayStore mapOverlayStore) {
        // Takes the markers off the map but leaves them in the store. Because the tags are nulled,
        // a second call, or clearOverlay afterwards, meets a null tag.
        for (MapMarker mapMarker : mapOverlayStore.getMarkers().values()) {
            ((Marker) mapMarker.getTag()).remove();
            mapMarker.setTag(null);
        }

    }

    /**
     * Removes this listener, destroys the proxy and nulls the field; the null is what lets
     * onResume start location again.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    /**
     * Same effect as removeMarkersAndTags.
     */
    protected void clearMarkerTags(MapOverlayStore mapOverlayStore) {
        for (MapMarker mapMarker : mapOverlayStore.getMarkers().values()) {
            ((Marker) mapMarker.getTag()).remove();
            mapMarker.setTag(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location stopped in onPause starts again once the map is set up.
        if (aMap != null && locationManager == null) {
            startLocate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops on every pause, so no updates are requested while the activity is paused.
        stopLocation();
    }

    protected void startLocate() {
        // Requests updates from the "lbs" provider at most every 10 s (10 * 1000 ms) or after 30 m
        // of movement, delivered to onLocationChanged(AMapLocation).
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationData("lbs", 10 * 1000, 30, this);
    }

    @Override
    public void uiSuccess(OFNetMessage ofNetMessage) {
        super.uiSuccess(ofNetMessage);
        // Only the coordinateChange response is handled here: its first two locations become the
        // origin and destination passed to startBaiduNaviRoute.
        if ("coordinateChange".equals(ofNetMessage.threadName)) {
            CoordinateBean coordinateBean = (CoordinateBean) ofNetMessage.responsebean;
            startBaiduNaviRoute(coordinateBean.getLoc(0).latitude, coordinateBean.getLoc(0).longitude, coordinateBean.getLoc(1).latitude, coordinateBean.getLoc(1).longitude);
        }
    }

    /**
     * Platform location callbacks required by the listener interface; they do nothing here.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Registered in initMap; left empty for subclasses to override.
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Logger.debug("test", "onLocationChanged-------");
        Bundle bundle = amapLocation.getExtras();
        locationDesc = bundle.getString("desc");
        // Each fix replaces currentLatLng, creates the car marker on the first call and moves it
        // to the fix.
        currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

        initCarMarker();
        carMarker.setPosition(currentLatLng);
        // With followLocation set, the fix recentres the camera at once at
        // MyApplication.defaultZoom without the 200 ms post. The flag is then cleared, so later
        // fixes leave the camera where it is.
        if (followLocation) {
            updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(currentLatLng).zoom(MyApplication.defaultZoom).tilt(0).build()), null);
            followLocation = false;
        }
    }

    /**
     * The six drawables become the frames of one marker icon, anchored at its centre so the
     * position falls in the middle of the image.
     */
    private void initCarMarker() {
        if (carMarker == null) {
            ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
            carMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist));
        }
    }

    /**
     * Overload used by drawSegmentedRoute: isShow true shows the title text, while false hides it
     * with GONE so the bitmap holds only the icon.
     */
    protected Bitmap createMarkerBitmap(String title, int resourceId, boolean isShow) {
        View view = this.getLayoutInflater().inflate(R.layout.amap_marker, null);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        ImageView iconImage = (ImageView) view.findViewById(R.id.icon);
        titleText.setText(title);
        if (isShow) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        iconImage.setImageResource(resourceId);

        return viewToBitmap(view);
    }

}
