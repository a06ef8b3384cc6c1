/*
 * Keeps a row's cover image and name views so a recycled row does not have to look them up again.
 */
package com.tordalia.app.ui.activity.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.GetMerchantsBean.Merchant;
import com.nostra13.universalimageloader.core.ImageLoader;

class MerchantViewHolder {

	final MerchantAdapter adapter;
	ImageView coverImage;
	TextView nameText;

	public MerchantViewHolder(MerchantAdapter adapter, View view) {
		this.adapter = adapter;
		this.coverImage = (ImageView) view.findViewById(R.id.imageview);
		this.nameText = (TextView) view.findViewById(R.id.txt_name);
	}

	public void bind(Merchant merchant) {
		// Both views are set on every bind, so nothing from a recycled row's previous merchant
		// stays visible; the image uses the adapter's shared options.
		ImageLoader.getInstance().displayImage(merchant.coverImgUrl, coverImage, adapter.imageOptions);
		nameText.setText(merchant.merchantName);
	}

}
