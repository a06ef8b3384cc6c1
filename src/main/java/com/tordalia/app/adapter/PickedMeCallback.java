/*
 * Receives the user and vehicle ids of the row whose button was pressed.
 */
package com.tordalia.app.adapter;

public interface PickedMeCallback {
	public void onClick(String userId,String vehicleId);
}
