/*
 * A list dialog offering five fixed transmission types with codes 0 to 4, plus an adapter that
 * lets callers receive a pick as a label and code pair and learn when the dialog is cancelled.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class TransmissionTypeDialog extends ListDialog {

	public TransmissionTypeDialog(Context context, String title) {
		super(context, title);
	}

	/** Gets the picked type's label and its code. */
	public interface OnGearboxEditDialogListener {
		public void onfinish(String txt, String gearboxType);

		public void oncancel();
	}

	/**
	 * Wraps the caller's listener: a selection forwards the result's label, then its code, and
	 * cancelling the dialog calls oncancel. The listener must be non-null, and this replaces any
	 * cancel listener set on the dialog earlier.
	 */
	public void setListener(final OnGearboxEditDialogListener listener) {
		setListener(new OilTypeSelectListener() {

			@Override
			public void onOilTypeSelected(OilTypeSelectResult result) {
				listener.onfinish(result.label, result.code);
			}
		});
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				listener.oncancel();
			}
		});
	}

	@Override
	public void loadItems() {
		items.clear();

		// Each entry is a fresh object; the code is the entry's index as a string, from "0" for
		// the first to "4" for the last.
		OilTypeSelectResult itemTemp = null;

		itemTemp = new OilTypeSelectResult(this);
		itemTemp.code = 0 + "";
		itemTemp.label = "自动(AT)";
		items.add(itemTemp);

		itemTemp = new OilTypeSelectResult(this);
		itemTemp.code = 1 + "";
		itemTemp.label = "手动(MT)";
		items.add(itemTemp);

		itemTemp = new OilTypeSelectResult(this);
		itemTemp.code = 2 + "";
		itemTemp.label = "无级变速(CVT)";
		items.add(itemTemp);

		itemTemp = new OilTypeSelectResult(this);
		itemTemp.code = 3 + "";
		itemTemp.label = "双离合变速(DSG)";
		items.add(itemTemp);

		itemTemp = new OilTypeSelectResult(this);
		itemTemp.code = 4 + "";
		itemTemp.label = "序列变速箱(AMT)";
		items.add(itemTemp);

		listView.removeFooterView(footView);
		adapter.notifyDataSetChanged();
	}

}
