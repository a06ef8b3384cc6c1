package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.CmsHomePage4ztBean$NewInfo;
import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;

public class HomePageActivity$ViewFragment extends Fragment {
	/**
	 * Built once and shared by every pager fragment.
	 */
	private static d_2 displayOptions = new f_2()
			.b().c().d();
	CmsHomePage4ztBean$NewInfo	newInfo;
	private ImageView pagerImage;
	private TextView pagerTitle;
	
	/**
	 * The views are null until onCreateView runs, so calling this earlier only keeps the data, and
	 * onCreateView applies it later. newInfo must be set whenever the views exist.
	 */
	private void refreshView() {
		if(pagerImage!=null){
			g_2.a().a(newInfo.largeImgUrl, pagerImage, displayOptions);
			pagerImage.setOnClickListener(new HomePageImageClickListener(this));
		}
		if(pagerTitle!=null){
			pagerTitle.setText(newInfo.infoTitle);
		}
	}
	
	public void setNewInfo(CmsHomePage4ztBean$NewInfo data){
		newInfo = data;
		refreshView();
	}
	
	/**
	 * Sets the data without touching views and returns this, for chaining before the fragment is
	 * attached.
	 */
	public HomePageActivity$ViewFragment withNewInfo(CmsHomePage4ztBean$NewInfo data){
		newInfo = data;
		return this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the item saved under "newInfo" in onSaveInstanceState when the fragment is
		// recreated.
		if(savedInstanceState!=null && savedInstanceState.containsKey("newInfo")){
			newInfo = (CmsHomePage4ztBean$NewInfo) savedInstanceState.getSerializable("newInfo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.homepageritem, null);
		pagerImage = (ImageView)contentView.findViewById(R.id.pagerimage);
		pagerTitle = (TextView)contentView.findViewById(R.id.pagertitle);
		refreshView();
		return contentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("newInfo", newInfo);
		super.onSaveInstanceState(outState);
	}

}
