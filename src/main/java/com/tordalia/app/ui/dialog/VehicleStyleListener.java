/*
 * Callback receiving the VehicleStyle tapped in the style dialog.
 */
package com.tordalia.app.ui.dialog;

public interface VehicleStyleListener {
	public void onStyleSelected(VehicleStyle style);
}
