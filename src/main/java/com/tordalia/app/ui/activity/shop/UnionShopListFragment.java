/*
 * Lists merchants page by page in a pull-to-refresh container. Each load-more request from the
 * container calls loadMerchants, and the result comes back through uiSuccess, uiError and
 * uiFinish. A response for page 0 replaces the adapter's list, while later pages are appended.
 * Tapping a row opens UnionShopDetailActivity for that merchant's recUid.
 */
package com.tordalia.app.ui.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.GetMerchantsBean;
import com.tordalia.app.bean.GetMerchantsBean.Merchant;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.view.LoadMoreListener;
import com.tordalia.app.ui.view.PullListVeiwContainer;

public class UnionShopListFragment extends BaseFragment {

	MerchantAdapter adapter;
	PullListVeiwContainer listContainer;

	/**
	 * The type is kept in the arguments bundle so it survives the fragment being recreated;
	 * loadMerchants reads it back on every request.
	 */
	public static UnionShopListFragment newInstance(String type) {
		UnionShopListFragment fragment = new UnionShopListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	public UnionShopListFragment() {
	}

	/**
	 * The page asked for is sent as pageNo. uiSuccess relies on the response's pageNo.
	 */
	final void loadMerchants(int pageNo) {
		String type = getArguments().getString("type");
		// An empty type, as sent by UnionShopActivity, sends "1" as the second argument; any
		// non-empty type, such as "2" from UnionShopTypeActivity, sends "0".
		netPost("getMerchants", PackagePostData.getMerchants(type, TextUtils.isEmpty(type) ? "1" : "0", pageNo), GetMerchantsBean.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listContainer = (PullListVeiwContainer) getView().findViewById(R.id.pullContainer);
		listContainer.getListView().setDivider(new ColorDrawable(Color.WHITE));
		// The divider height is in pixels.
		listContainer.getListView().setDividerHeight(10);
		adapter = new MerchantAdapter(this);
		listContainer.getListView().setAdapter(adapter);
		listContainer.setLoadMoreListener(new LoadMoreListener() {

			@Override
			public void onLoadMore(int numberCurrentPage) {
				loadMerchants(numberCurrentPage);
			}
		});
		listContainer.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through parent.getAdapter() rather than the adapter field keeps
				// positions right if the list view wraps the adapter, for example with header
				// views.
				Merchant merchant = (Merchant) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), UnionShopDetailActivity.class);
				intent.putExtra("recUid", merchant.recUid);
				startActivity(intent);
			}
		});

		listContainer.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_pullcontainer, container, false);
	}

	@Override
	public void uiError(OFNetMessage ofNetMessage) {
		// Only the message is shown; the list keeps whatever merchants it already holds.
		listContainer.showMessage(ofNetMessage.errors);
	}

	@Override
	public void uiFinish(OFNetMessage ofNetMessage) {
		super.uiFinish(ofNetMessage);
		// Ends the container's loading state whenever the base class reports that a request has
		// finished.
		listContainer.finishLoading();
	}

	@Override
	public void uiSuccess(OFNetMessage ofNetMessage) {
		super.uiSuccess(ofNetMessage);
		GetMerchantsBean responseBean = (GetMerchantsBean) ofNetMessage.responsebean;

		// Page 0 means a fresh load, so the old rows are dropped, and only then is an empty result
		// reported as no data. A later page with no items simply adds nothing.
		if (responseBean.pageNo == 0) {
			adapter.getMerchants().clear();
			if (responseBean.detail.dataList.isEmpty()) {
				listContainer.showMessage("没有数据");
			}
		}

		adapter.getMerchants().addAll(responseBean.detail.dataList);
		adapter.notifyDataSetChanged();

	}
}
