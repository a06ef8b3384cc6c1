/*
 * Base screen for paged lists. A subclass calls initList after onCreate has set the list layout,
 * and initList wires up the list, a status footer, item clicks and scrolling, then calls the
 * subclass's loadData. Responses come back through showData, which tracks the zero-based pageNo
 * against the pages total and merges items; uiError and uiFailure report into the footer, and
 * uiFinish sets the finished flag.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.apai.chixingtianxia.R;
import com.tordalia.app.adapter.MarkerAdapter;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.List;

/**
 * 列表父类：ListView加入FootView，关于ListView的初始化，setOnItemClickListener等在initList中，
 * onListItemClick由子类重载。
 * 
 */
public abstract class AbstractPathLikeListActivity<T> extends BaseActivtiy {

	protected ListView listView;

	protected MyFootView footView;

	protected MarkerAdapter<T> adapter;

	protected int pageNo;

	protected int pages;

	protected int listWidth = 0;
	
	protected boolean finished;

	/**
	 * The title bar's title layout must sit in a RelativeLayout, because its params are cast to
	 * RelativeLayout.LayoutParams; the width becomes the given dimension in pixels.
	 */
	protected void setListWidth(int listWidthId) {
		listWidth = getResources().getDimensionPixelSize(listWidthId);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getTitleLayout().getLayoutParams();
		params.width = listWidth;
		titleBar.getTitleLayout().setLayoutParams(params);
	}

	protected void initList(int titleId, MarkerAdapter<T> adapter) {
		setTitleRes(titleId);
		listView = (ListView)findViewById(R.id.listview);
		this.adapter = adapter;
		footView = new MyFootView(this);
		footView.getClickView().setOnClickListener(getFootClickListener());
		// The footer is added before setAdapter, an order older platform versions require, and
		// false keeps it from being selectable.
		listView.addFooterView(footView, null, false);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new PathListItemClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		// loadData runs last, so the subclass finds listView, adapter and footView already set.
		loadData();
	}

	protected abstract void loadData();
	
	/**
	 * 子类重载
	 */
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * FootView的点击监听
	 */
	protected View.OnClickListener getFootClickListener() {
		return new FootClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_car_list);
	}

	@Override
	public void uiError(OFNetMessage message) {
		footView.showMessage(message.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		// A failure on page 0 shows the network errors; a failure on a later page keeps the loaded
		// items and shows them as a note.
		if (pageNo == 0) {
			footView.showError(message.errors);
		} else {
			footView.showMessage(message.errors);
		}
	}
	
	public void showData(OFNetMessage message, List<T> list) {
		// Paging state comes from the response. Page 0 replaces the current items; any later page
		// appends to them.
		pageNo = message.responsebean.pageNo;
		pages = message.responsebean.pages;
		if (pageNo == 0) {
			adapter.getItems().clear();
		}
		adapter.getItems().addAll(list);
		// With pages 3, the response for pageNo 2 shows the all-data note; an empty list on any
		// other page shows the no-data note.
		if(pageNo + 1 == pages) {
			footView.showMessage(getString(R.string.getalldata));
		} else if(list.isEmpty()) {
			footView.showMessage(getString(R.string.no_data));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void uiFinish(OFNetMessage message) {
		super.uiFinish(message);
		finished = true;
	}
	
	
}
