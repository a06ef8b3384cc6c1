/*
 * Lists online booking history items through the shared marker adapter base with the booking row
 * layout, handing row binding to a history binder.
 */
package com.tordalia.app.adapter;

import android.content.Context;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.OnlineBookingHisBean;

public class OnlineBookingAdapter extends MarkerAdapter<OnlineBookingHisBean.Item> {

	public OnlineBookingAdapter(Context context, int markerWidth) {
		super(context, markerWidth, R.layout.outlinebooking_list_item);
	}

	/**
	 * Maps booking type codes "1" to "4" to display labels; any other value, including null,
	 * yields an empty string.
	 */
	public static String getBookingTypeName(String bookingType) {
		if ("1".equals(bookingType)) {
			return "维修预约";
		} else if ("2".equals(bookingType)) {
			return "保养预约";
		} else if ("3".equals(bookingType)) {
			return "保险预约";
		} else if ("4".equals(bookingType)) {
			return "年审预约";
		}
		return "";
	}

	@Override
	ItemBinder createBinder(Context context) {
		return new HistoryBinder(context, this);
	}

}
