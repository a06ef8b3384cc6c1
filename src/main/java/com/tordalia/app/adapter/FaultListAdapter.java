package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.FaultListBean.Fault;

/**
 * Fault codes as a timeline, newest first: the first fault of each day carries the date mark, and
 * each row shows the code, its description and the time it was reported.
 */
public class FaultListAdapter extends MarkerAdapter<Fault> {

	public FaultListAdapter(Context context, int markerWidth) {
		super(context, markerWidth, R.layout.fault_list_item);
	}

	@Override
	ItemBinder createBinder(Context context) {
		return new FaultBinder(this);
	}

	static class FaultHolder extends RowHolder {
		TextView codeText, descText, timeText;
	}

	static class FaultBinder extends ItemBinder {
		final FaultListAdapter adapter;

		FaultBinder(FaultListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		RowHolder createHolder(View row) {
			FaultHolder holder = new FaultHolder();
			holder.codeText = findView(row, R.id.tv_code);
			holder.descText = findView(row, R.id.tv_desc);
			holder.timeText = findView(row, R.id.tv_time);
			return holder;
		}

		/** time is "yyyy-MM-dd HH:mm:ss": the mark shows its "MM-dd", the row its "HH:mm". */
		@Override
		void bind(int position, Object rowModel, RowHolder rowHolder) {
			Fault item = (Fault) rowModel;
			FaultHolder holder = (FaultHolder) rowHolder;
			String time = item.time == null ? "" : item.time;
			String day = time.length() >= 10 ? time.substring(5, 10) : time;
			String lastTime = position == 0 ? null : adapter.getItem(position - 1).time;
			if (lastTime == null || !lastTime.startsWith(time.length() >= 10 ? time.substring(0, 10) : time)) {
				holder.markText.setText(day);
				holder.markIcon.setVisibility(View.VISIBLE);
				holder.markIcon.setImageResource(R.drawable.cxz_condition_index_history_timeline_icon);
			} else {
				holder.markText.setText("");
				holder.markIcon.setVisibility(View.GONE);
			}
			holder.codeText.setText(item.tcCode);
			holder.descText.setText(item.tcDesc);
			holder.timeText.setText(time.length() >= 16 ? time.substring(11, 16) : "");
		}
	}
}
