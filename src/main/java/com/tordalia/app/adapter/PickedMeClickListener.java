/*
 * Forwards a row button press as that row's user and vehicle ids to the adapter's callback, and
 * does nothing if no callback is set.
 */
package com.tordalia.app.adapter;

import android.view.View;

import com.tordalia.app.bean.SearchUserOrVehBean.DataBean;

class PickedMeClickListener implements View.OnClickListener {
	private final DataBean bean;
	final PickedMeAdapter adapter;
	PickedMeClickListener(PickedMeAdapter pickedMeAdapter, DataBean bean) {
		adapter = pickedMeAdapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if(adapter.clickListener!=null){
			adapter.clickListener.onClick(bean.userId,bean.vehicleId);
		}

	}
}
