/*
 * Applies the shop list reply to the dialog: a zero result replaces its shops and refreshes the
 * adapter, and anything else shows a toast and closes the dialog.
 */
package com.tordalia.app.ui.dialog;

import android.widget.Toast;

import com.tordalia.app.bean.ShopBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;

class ShopListHandler extends OFNetHandler {

	final ShopSelectDialog dialog;

	ShopListHandler(ShopSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(OFNetMessage msg) {
		Toast.makeText(dialog.context, msg.errors, Toast.LENGTH_SHORT)
				.show();
		dialog.dismiss();
	}

	@Override
	public void onSuccess(OFNetMessage msg) {
		if (msg.responsebean.result == 0) {
			dialog.shops.clear();
			ShopBean shopBean = (ShopBean) msg.responsebean;
			// A missing store list keeps the footer and shows a message in it; an empty but
			// present list removes the footer, leaving no rows and no message.
			if (shopBean.detail.storeList != null) {
				for (ShopBean.Shop shop : shopBean.detail.storeList) {
					ShopItem shopItem = new ShopItem(dialog);
					shopItem.storeId = shop.storeId;
					shopItem.storeName = shop.storeName;
					dialog.shops.add(shopItem);
				}
				dialog.listView.removeFooterView(dialog.footView);
			} else {
				dialog.footView.showMessage("没有数据");
			}
			dialog.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(dialog.context, msg.responsebean.resultNote,
					Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	}

}
