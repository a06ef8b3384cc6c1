/*
 * Backs the merchant list with a plain list of Merchant beans, which UnionShopListFragment clears
 * and fills directly through getMerchants. Rows are recycled through a MerchantViewHolder stored
 * in each row's tag.
 */
package com.tordalia.app.ui.activity.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.GetMerchantsBean.Merchant;
import com.tordalia.oxygen.image.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

class MerchantAdapter extends BaseAdapter {

	final UnionShopListFragment fragment;
	public List<Merchant> merchants = new ArrayList<Merchant>();

	/**
	 * One options object is shared by every row holder, with the same drawable passed for both
	 * image arguments.
	 */
	DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.shop_image_defalut, R.drawable.shop_image_defalut);

	public MerchantAdapter(UnionShopListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public Merchant getMerchant(int index) {
		return merchants.get(index);
	}

	public List<Merchant> getMerchants() {
		return merchants;
	}

	@Override
	public int getCount() {
		return merchants.size();
	}

	@Override
	public Object getItem(int position) {
		return getMerchant(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantViewHolder viewHolder;
		// A new row is inflated only when there is none to recycle. A recycled row already carries
		// its holder in its tag, and bind then overwrites both of its fields.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.listitem_unionshop, null);
			viewHolder = new MerchantViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantViewHolder) convertView.getTag();
		}
		viewHolder.bind(getMerchant(position));
		return convertView;
	}

}
