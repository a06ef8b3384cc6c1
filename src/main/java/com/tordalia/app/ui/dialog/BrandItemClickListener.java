/*
 * Reports the tapped brand to the dialog's listener, if one is set, and then closes the dialog;
 * the dialog closes even with no listener.
 */
package com.tordalia.app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.bean.BrandBean;

class BrandItemClickListener implements AdapterView.OnItemClickListener {

	final BrandSelectDialog dialog;

	BrandItemClickListener(BrandSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrandBean.Brand brand = dialog.adapter.getBrand(position);
		if (dialog.listener != null) {
			dialog.listener.onBrandSelected(brand);
		}
		dialog.dismiss();
	}

}
