/*
 * Builds the same list layout and loading footer as ListDialog, but fills the list from a
 * vehicleProductInfoV3 request that the constructor posts straight away. On a successful answer
 * each SeriesInfo becomes a StyleSelectResult, the footer is removed and the adapter refreshed. A
 * non-zero result code toasts the server's note and dismisses the dialog. A failed request leaves
 * the dialog open with the error shown in the footer. vspId and authId pass through
 * BrandSelectDialog.vspIdOr and authIdOr before posting.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.ArrayList;

/**
 * Lists the series (models) of one brand, requested in the constructor; a tap hands the series to
 * the listener and closes the dialog.
 */
public class StyleSelectDialog extends Dialog {

	Context context;
	StyleSelectListener listener;
	ListView listView;
	MyFootView footView;
	BaseAdapter adapter;
	/**
	 * Rebuilt from each successful answer; its order is the row order the click handler indexes.
	 */
	ArrayList<StyleSelectResult> series = new ArrayList<StyleSelectResult>();

	public StyleSelectDialog(Context context, String brandId, String vspId, String authId) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		setContentView(R.layout.dialog_list);
		setCanceledOnTouchOutside(true);
		((TextView) findViewById(R.id.dialogtitle)).setText(R.string.selectCarStyle);
		listView = (ListView) findViewById(R.id.listview);
		footView = new MyFootView(context);
		footView.showLoading();
		// Not selectable, so the loading row cannot fire the click handler.
		listView.addFooterView(footView, null, false);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return series.size();
			}

			@Override
			public Object getItem(int position) {
				return series.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(StyleSelectDialog.this.context).inflate(R.layout.dialog_listitem, null);
				}
				((TextView) convertView.findViewById(R.id.txt_name)).setText(series.get(position).name);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The position matches series because the footer sits after the rows and
					// cannot be clicked.
					listener.onStyleSelected(series.get(position));
				}
				dismiss();
			}
		});

		// Posted from the constructor, so every new dialog sends its own request rather than
		// waiting for show.
		new OFNetWorkThread(new ThreadGroup(getClass().getName()), "vehicleProductInfoV3", new OFNetHandler() {

			@Override
			public void onSuccess(OFNetMessage msg) {
				// Any non-zero result counts as a refusal: the user sees resultNote and the dialog
				// closes without a list.
				if (msg.responsebean.result != 0) {
					Toast.makeText(StyleSelectDialog.this.context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
					dismiss();
					return;
				}
				// Cleared first so that a repeated answer replaces the rows rather than appending
				// to them.
				series.clear();
				for (VehicleProductInfoV2Bean.SeriesInfo info : ((VehicleProductInfoV2Bean) msg.responsebean).detail.dataList) {
					StyleSelectResult result = new StyleSelectResult();
					result.id = info.id;
					result.name = info.name;
					// The displacement string is copied unparsed, still comma-separated.
					result.displacementCode = info.displacementList;
					series.add(result);
				}
				listView.removeFooterView(footView);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(OFNetMessage msg) {
				// Unlike a refusal, a failed request keeps the dialog open. The footer's loading
				// state is replaced by msg.errors.
				footView.showError(msg.errors);
			}
		}).post(MyApplication.serverUrl, VehicleProductInfoV2Bean.class,
				PackagePostData.vehicleProductInfoV3(brandId, BrandSelectDialog.vspIdOr(vspId), BrandSelectDialog.authIdOr(authId)), null);
	}

	public void setListener(StyleSelectListener listener) {
		this.listener = listener;
	}
}
