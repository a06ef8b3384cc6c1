/*
 * Copies the style list reply into the dialog's styles, formatting each displacement through
 * CommonUtils, then drops the loading footer and refreshes the adapter; a failure or nonzero
 * result shows a toast and closes the dialog.
 */
package com.tordalia.app.ui.dialog;

import android.widget.Toast;

import com.tordalia.app.bean.VehicleStyleBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.utils.CommonUtils;

import java.util.ArrayList;

class VehicleStyleHandler extends OFNetHandler {

	final VehicleStyleDialog dialog;

	VehicleStyleHandler(VehicleStyleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(OFNetMessage msg) {
		Toast.makeText(dialog.context, msg.errors, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}

	@Override
	public void onSuccess(OFNetMessage msg) {
		if (msg.responsebean.result == 0) {
			// The list is cleared only on a zero result, so an error reply leaves earlier styles
			// in place before the dialog closes.
			dialog.styles.clear();
			VehicleStyleBean vehicleStyleBean = (VehicleStyleBean) msg.responsebean;
			ArrayList<VehicleStyleBean.VehicleStyle> dataList = vehicleStyleBean.detail.dataList;
			for (VehicleStyleBean.VehicleStyle vehicleStyle : dataList) {
				VehicleStyle style = new VehicleStyle(dialog);
				style.styleId = vehicleStyle.styleId;
				style.styleName = vehicleStyle.styleName;
				// Only displacement is transformed; the other fields are copied as received.
				style.displacement = CommonUtils.formatDisplacement(vehicleStyle.displacement);
				style.transmissionType = vehicleStyle.transmissionType;
				dialog.styles.add(style);
			}
			dialog.listView.removeFooterView(dialog.footView);
			dialog.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(dialog.context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	}

}
