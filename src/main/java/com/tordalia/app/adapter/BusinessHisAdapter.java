package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.BusinessHisBean.BusinessHis;

import java.text.SimpleDateFormat;

/**
 * Service records as a timeline: the first record of each day carries the date mark, and each row
 * shows the category, caption, remark and cost.
 */
public class BusinessHisAdapter extends MarkerAdapter<BusinessHis> {

	public BusinessHisAdapter(Context context, int markerWidth) {
		super(context, markerWidth, R.layout.business_his_list_item);
	}

	@Override
	ItemBinder createBinder(Context context) {
		return new BusinessHisBinder(context, this);
	}

	static class BusinessHisHolder extends RowHolder {
		TextView typeText, captionText, remarkText, costText;
	}

	static class BusinessHisBinder extends ItemBinder {

		final BusinessHisAdapter adapter;
		final String[] types;
		final SimpleDateFormat dateFormat;
		final String captionPattern, remarkPattern, costPattern;

		BusinessHisBinder(Context context, BusinessHisAdapter adapter) {
			this.adapter = adapter;
			Resources resources = context.getResources();
			types = resources.getStringArray(R.array.business_his_types);
			dateFormat = new SimpleDateFormat(resources.getString(R.string.path_like_date_format));
			captionPattern = resources.getString(R.string.business_his_caption_pattern);
			remarkPattern = resources.getString(R.string.business_his_remark_pattern);
			costPattern = resources.getString(R.string.business_his_cost_pattern);
		}

		@Override
		RowHolder createHolder(View row) {
			BusinessHisHolder holder = new BusinessHisHolder();
			holder.typeText = findView(row, R.id.booktype);
			holder.captionText = findView(row, R.id.tv_caption);
			holder.remarkText = findView(row, R.id.tv_remark);
			holder.costText = findView(row, R.id.tv_cost);
			return holder;
		}

		@Override
		void bind(int position, Object rowModel, RowHolder rowHolder) {
			BusinessHis item = (BusinessHis) rowModel;
			BusinessHisHolder holder = (BusinessHisHolder) rowHolder;
			String day = dateFormat.format(item.getDate());
			if (position == 0 || !day.equals(dateFormat.format(adapter.getItem(position - 1).getDate()))) {
				holder.markText.setText(day);
				holder.markIcon.setVisibility(View.VISIBLE);
				holder.markIcon.setImageResource(R.drawable.cxz_condition_index_history_timeline_icon);
			} else {
				holder.markText.setText("");
				holder.markIcon.setVisibility(View.GONE);
			}
			int type;
			try {
				type = Integer.parseInt(item.type);
			} catch (NumberFormatException e) {
				type = 0;
			}
			holder.typeText.setText(type >= 1 && type <= types.length ? types[type - 1] : "");
			holder.captionText.setText(String.format(captionPattern, item.topic));
			holder.remarkText.setText(String.format(remarkPattern, item.content == null ? "" : item.content));
			holder.costText.setText(String.format(costPattern, item.cost == null ? "" : item.cost));
		}
	}
}
