/*
 * Renders maintenance guide entries, each showing its number and content text, and reuses recycled
 * row views through a holder stored in the view tag. The entry whose itemNo is 1 is styled as the
 * header with its own background and larger padding, while every other entry gets the lower
 * background.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.activity.MaintainGuideItem;

import java.util.List;

public class MaintainGuideAdapter extends ArrayAdapter<MaintainGuideItem> {
	protected LayoutInflater inflater;
	private Context context;
	private List<MaintainGuideItem> items;
	String emptyText = "";

	public MaintainGuideAdapter(Context mcontext, List<MaintainGuideItem> listItems) {
		super(mcontext, R.layout.maintainguide_content, listItems);
		context = mcontext;
		inflater = LayoutInflater.from(context);// 加载布局管理器
		this.items = listItems;// 绑定数据源
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MaintainGuideViewHolder holder = null;
		final MaintainGuideItem item = items.get(position);
		// On first use the row is inflated, its three child views are looked up once and kept in a
		// holder, and later calls read that holder back from the tag.
		if (convertView == null) {
			holder = new MaintainGuideViewHolder(this);
			convertView = inflater.inflate(R.layout.maintainguide_content, null);
			holder.contentLayout = ((LinearLayout) convertView.findViewById(R.id.maintain_content));
			holder.titleView = ((TextView) convertView.findViewById(R.id.maintainguide_item));
			holder.countView = ((TextView) convertView.findViewById(R.id.maintainguide_count));
			convertView.setTag(holder);
		} else {
			holder = (MaintainGuideViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 8, 0);
		// Both branches set background and padding because a recycled row may have been the header
		// before; for example, a view that showed itemNo 1 and is reused for itemNo 3 switches to
		// the lower background with 8 and 8 padding.
		if (item.itemNo == 1) { // 显示为头部
			holder.contentLayout.setBackgroundResource(R.drawable.maintain_guide_bg);
			holder.contentLayout.setPadding(0, 18, 0, 10);
		} else {// 显示为其他项
			holder.contentLayout.setBackgroundResource(R.drawable.maintain_guide_bg_below);
			holder.contentLayout.setPadding(0, 8, 0, 8);
		}

		holder.contentLayout.setLayoutParams(layoutParams);
		// Concatenating with an empty string turns the int into text; passing the int directly
		// would make TextView treat it as a string resource id.
		holder.countView.setText("" + item.itemNo);
		holder.titleView.setText(item.content);
		return convertView;
	}
}
