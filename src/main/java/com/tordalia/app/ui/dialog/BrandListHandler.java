/*
 * Handles the brand list reply for a brand dialog: on a zero result it rebuilds the dialog's brand
 * list, optionally prepending an entry with an empty id, drops the loading footer and refreshes
 * the adapter.
 */
package com.tordalia.app.ui.dialog;

import android.widget.Toast;

import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;

import java.util.ArrayList;

class BrandListHandler extends OFNetHandler {

	final BrandSelectDialog dialog;

	BrandListHandler(BrandSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(OFNetMessage msg) {
		// The footer shows the error and the dialog closes.
		dialog.footView.showMessage(msg.errors);
		dialog.dismiss();
	}

	@Override
	public void onSuccess(OFNetMessage msg) {
		BrandBean brandBean = (BrandBean) msg.responsebean;
		ArrayList<BrandBean.Brand> brands = brandBean.detail.dataList;
		// Any nonzero result shows the server's note and closes the dialog without touching the
		// list.
		if (brandBean.result == 0) {
			dialog.brands.clear();
			// The extra entry goes first, so position 0 maps to it and every server brand shifts
			// down by one.
			if (dialog.includeAll) {
				BrandBean.Brand brand = new BrandBean.Brand();
				brand.id = "";
				brand.name = "全部";
				dialog.brands.add(brand);
			}
			for (BrandBean.Brand brand : brands) {
				dialog.brands.add(brand);
			}
			dialog.listView.removeFooterView(dialog.footView);
			dialog.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(dialog.context, msg.responsebean.resultNote,
					Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	}

}
