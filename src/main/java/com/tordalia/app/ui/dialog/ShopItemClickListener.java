/*
 * Hands the tapped shop to the dialog's listener when one is set, then dismisses the dialog in
 * either case.
 */
package com.tordalia.app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class ShopItemClickListener implements AdapterView.OnItemClickListener {

	final ShopSelectDialog dialog;

	ShopItemClickListener(ShopSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopItem shop = dialog.adapter.getShop(position);
		if (dialog.listener != null) {
			dialog.listener.onShopSelected(shop);
		}
		dialog.dismiss();
	}

}
