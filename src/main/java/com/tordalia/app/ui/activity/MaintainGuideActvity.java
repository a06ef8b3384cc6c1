/*
 * Lists upkeep guidance grouped into titled sections. onCreate calls loadGuide, which requests
 * getMaintainGuide with the current car's authId and productId, or empty strings when no car is
 * set. uiSuccess wraps each guide item in a MaintainGuideItem that carries its section name,
 * section index and number within the section. It then adds one MaintainGuideAdapter per section
 * to the shared sectionAdapter and sets that adapter on the list.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MaintainGuideAdapter;
import com.tordalia.app.bean.MaintainGuideBean;
import com.tordalia.app.bean.MaintainGuideBean.MaintainGuide;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.SectionedAdapter;

import java.util.ArrayList;

public class MaintainGuideActvity extends BaseActivtiy {
	SectionedAdapter sectionAdapter = new GuideSectionAdapter(this);
	private ListView guideListView;

	public void loadGuide() {
		showProgress("", "getMaintainGuide");
		sendRequest("getMaintainGuide", PackagePostData.getMaintainGuide(MyApplication.getCurrentCar() == null ? "" : MyApplication.getCurrentCar().authId, MyApplication.getCurrentCar() == null ? "" : MyApplication.getCurrentCar().productId),
				MaintainGuideBean.class);
	}

	/**
	 * Empty override, so a failed request leaves the list blank with no message.
	 */
	@Override
	public void uiFailure(OFNetMessage message) {

	}

	@Override
	public void uiError(OFNetMessage message) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintainguide_list);
		setHeaderTitle(R.string.guide_title);
		guideListView = (ListView) findViewById(R.id.listview);
		loadGuide();
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		MaintainGuideBean responsebean = (MaintainGuideBean) message.responsebean;
		ArrayList<MaintainGuideBean.MaintainGuide> guideList = responsebean.detail.guideList;
		// A null guide list sets no adapter at all.
		if (guideList != null) {
			int j = 1;
			int i = 0;
			for (MaintainGuideBean.MaintainGuide maintainGuide : guideList) {
				ArrayList<MaintainGuideItem> items = new ArrayList<MaintainGuideItem>();
				for (String item : maintainGuide.item) {
					MaintainGuideItem detail = new MaintainGuideItem(this);
					detail.sectionName = maintainGuide.name;
					detail.content = item;
					detail.sectionIndex = i;
					// Numbers run 1, 2, 3 within a section and restart for the next one.
					detail.itemNo = j++;
					items.add(detail);
				}
				// 每个分组的序号从1重新开始
				if (i == i++) {
					j = 1;
				}
				sectionAdapter.addSection(maintainGuide.name, new MaintainGuideAdapter(this, items));
			}
			guideListView.setAdapter(sectionAdapter);

		}
	}

}
