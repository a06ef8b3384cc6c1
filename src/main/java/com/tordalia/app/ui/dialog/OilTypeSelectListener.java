package com.tordalia.app.ui.dialog;

/**
 * Called with the row picked in a ListDialog (fuel grade, gearbox type, displacement).
 */
public interface OilTypeSelectListener {
	/**
	 * One-method callback that carries the whole picked row, code and label, to the caller.
	 */
	public void onOilTypeSelected(OilTypeSelectResult result);
}
