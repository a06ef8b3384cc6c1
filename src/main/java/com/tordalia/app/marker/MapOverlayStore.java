/*
 * Collects markers keyed by id and an ordered list of route points, plus the flags and start/end
 * ids used to draw them. Marker and point access is synchronized on the store instance. Flags, ids
 * and icons are plain fields.
 */
package com.tordalia.app.marker;

import com.apai.chixingtianxia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapOverlayStore {
	private Map<String, MapMarker> markers = new HashMap<String, MapMarker>();
	private List<RoutePoint> points = new ArrayList<RoutePoint>();
	private boolean draggable;
	private boolean clickable;
	private String startPointId; 
	private String endPointId;
	/**
	 * Drawable resource ids for the start and end icons; there is no setter, so they stay fixed.
	 */
	private int iconFirst = R.drawable.cxz_location_icon_location_first;
	private int iconEnd = R.drawable.cxz_location_icon_location_end;
	
	public synchronized MapMarker getMarker(String id) {
		return markers.get(id);
	}

	public synchronized void addPoint(RoutePoint point) {
		points.add(point);
	}

	/**
	 * A null id throws; an existing id is replaced by the new marker.
	 */
	public synchronized void putMarker(String id, MapMarker marker) {
		if (id == null)
			throw new IllegalArgumentException("name can't be null");
		markers.put(id, marker);
	}

	public void addMarker(String id, MapMarker marker) {
		putMarker(id, marker);
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}
	
	public boolean isClickable() {
		return this.clickable;
	}
	
	public void setStartPointId(String startPointId) {
		this.startPointId = startPointId;
	}
	
	public boolean isDraggable() {
		return draggable;
	}

	/**
	 * Returns the live map, not a copy, so changes and iteration through it happen outside this
	 * lock. getPoints does the same.
	 */
	public synchronized Map<String, MapMarker> getMarkers() {
		return markers;
	}

	public void setEndPointId(String endPointId) {
		this.endPointId = endPointId;
	}
	
	public synchronized List<RoutePoint> getPoints() {
		return points;
	}

	public String getStartPointId() {
		return startPointId;
	}
	
	public String getEndPointId() {
		return endPointId;
	}
	
	public int getIconFirst(){
		return iconFirst;
	}
	
	public int getIconEnd(){
		return iconEnd;
	}
	
	/**
	 * Empties markers and points but keeps the flags, start/end ids and icons.
	 */
	public synchronized void clear() {
		markers.clear();
		points.clear();
	}
}
