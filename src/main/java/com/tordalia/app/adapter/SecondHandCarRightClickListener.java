/*
 * Handles a tap on the right cell. It is attached only when the row's second car exists, so
 * cars[1] is always set when it runs.
 */
package com.tordalia.app.adapter;

import android.view.View;

import com.tordalia.app.bean.SecondHandCarBean.SecondHandCar;

class SecondHandCarRightClickListener implements View.OnClickListener {

	final SecondHandCarAdapter	owner;
	private final SecondHandCar[]  cars;

	SecondHandCarRightClickListener(SecondHandCarAdapter adapter, SecondHandCar[] row_cars) {
		owner = adapter;
		this.cars = row_cars;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener!=null) {
			owner.listener.onClick(cars[1].recUid);
		}
	}
}
