/*
 * Handles a tap on a row's left cell by passing that car's recUid to the adapter's
 * OnCarClickListener; it does nothing while none is set.
 */
package com.tordalia.app.adapter;

import android.view.View;

import com.tordalia.app.bean.SecondHandCarBean.SecondHandCar;

class SecondHandCarLeftClickListener implements View.OnClickListener {

	final SecondHandCarAdapter	owner;
	private final SecondHandCar[]  cars;

	SecondHandCarLeftClickListener(SecondHandCarAdapter adapter, SecondHandCar[] row_cars) {
		owner = adapter;
		this.cars = row_cars;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener!=null) {
			owner.listener.onClick(cars[0].recUid);
		}
	}
}
