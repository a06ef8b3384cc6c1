/*
 * Map marker data holder, built either with an index and name or with a bitmap; both record a
 * coordinate. Bitmap markers keep the original image plus a rotated copy derived from it. Tag,
 * title and user data are free slots set after creation.
 */
package com.tordalia.app.marker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MapMarker {
	private double latitude;
	private double longitude;
	private Object tag;
	private String title;
	private String name;
	private Object userData;

	private int rotation = 0;
	private Bitmap sourceBitmap;
	private Bitmap rotatedBitmap;
	private int index;
	
	private MapMarker(int index, double latitude, double longitude, String name) {
		this.index = index;
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
	}

	private MapMarker(Bitmap bitmap, double latitude, double longitude) {
		this.sourceBitmap = bitmap;
		// Starts by sharing the source image, so getRotatedBitmap returns a usable image before
		// any rotation.
		this.rotatedBitmap = bitmap;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public static MapMarker createIndexed(int index, double latitude, double longitude, String name) {
		return new MapMarker(index, latitude, longitude, name);
	}

	public static MapMarker createFromBitmap(Bitmap bitmap, double latitude, double longitude) {
		return new MapMarker(bitmap, latitude, longitude);
	}

	public String getName() {
		return name;
	}

	/**
	 * Always rotates from the source, so angles do not add up: calling setRotation(90) twice still
	 * gives a 90-degree image. Needs a source bitmap, which only createFromBitmap sets.
	 */
	public void setRotation(int angle) {
		this.rotation = angle;
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
				sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIndex() {
		return this.index;
	}
	
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	
	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public Object getTag() {
		return tag;
	}

	public Bitmap getRotatedBitmap() {
		return this.rotatedBitmap;
	}

	public Object getUserData() {
		return this.userData;
	}

	public String getTitle() {
		return title;
	}
}
