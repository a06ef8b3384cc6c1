package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.utils.DownloadUtils;

/**
 * Public vehicles as a timeline: the mark shows each car's distance (sent in metres) in km, the row
 * its plate, brand, position and prices.
 */
public class PublicCarAdapter extends MarkerAdapter<VehicleListBean.Vehicle> {

	public PublicCarAdapter(Context context, int markerWidth) {
		super(context, markerWidth, R.layout.public_car_list_item);
	}

	@Override
	ItemBinder createBinder(Context context) {
		return new PublicCarBinder(context);
	}

	static class PublicCarHolder extends RowHolder {
		TextView lpnoText, brandText, positionText, priceText;
	}

	static class PublicCarBinder extends ItemBinder {
		final Context context;

		PublicCarBinder(Context context) {
			this.context = context;
		}

		@Override
		RowHolder createHolder(View row) {
			PublicCarHolder holder = new PublicCarHolder();
			holder.lpnoText = findView(row, R.id.txt_lpno);
			holder.brandText = findView(row, R.id.txt_brand);
			holder.positionText = findView(row, R.id.txt_position);
			holder.priceText = findView(row, R.id.txt_price);
			return holder;
		}

		@Override
		void bind(int position, Object rowModel, RowHolder rowHolder) {
			VehicleListBean.Vehicle vehicle = (VehicleListBean.Vehicle) rowModel;
			PublicCarHolder holder = (PublicCarHolder) rowHolder;
			holder.markIcon.setImageResource(R.drawable.cxz_location_icon_overt_vehicles);
			holder.markText.setText(vehicle.distance == null ? "" : context.getString(R.string.public_car_distance, DownloadUtils.parseDouble(vehicle.distance, 0) / 1000));
			holder.lpnoText.setText(vehicle.lpno != null ? vehicle.lpno : vehicle.licensePlateNo);
			holder.brandText.setText(vehicle.brandName);
			holder.positionText.setText(vehicle.positionNote);
			holder.priceText.setText(vehicle.extPrice == null ? "" : context.getString(R.string.public_car_price, vehicle.extPrice, vehicle.deposit));
		}
	}
}
