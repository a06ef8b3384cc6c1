/*
 * One-method callback that carries the picked CityStoreItem out to the caller.
 */
package com.tordalia.app.ui.dialog;

/**
 * Called with the store tapped in a CityStoreDialog, before it closes.
 */
public interface CityStoreSelectListener {
	public void onStoreSelected(CityStoreItem store);
}
