/*
 * Shows one merchant's details. onCreate posts a getMerchantActInfo request for the recUid extra
 * and looks up the views, and uiSuccess fills them from the response. Images go into a ViewPager
 * through ImageAdapter with a page counter. Tapping the address opens a map app and tapping the
 * phone number dials it. The content items are turned into text or image views and added in order
 * to contentLayout.
 */
package com.tordalia.app.ui.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.getMerchantActInfoBean;
import com.tordalia.app.bean.getMerchantActInfoBean.Content;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.image.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UnionShopDetailActivity extends BaseActivtiy {

	ViewPager viewPager;
	TextView pageCountText;
	TextView nameText, addressText, phoneText, timeText, noteText;
	LinearLayout contentLayout;

	/**
	 * Assigned in onCreate and read by ImageAdapter and by the content images, so it must be set
	 * before any image loads.
	 */
	DisplayImageOptions imageOptions;

	ImageAdapter imageAdapter;

	/**
	 * The merchant name and coordinates are written into an intent URI aimed at a map app's
	 * package. Any exception, whether from parsing the URI or from no app handling it, ends in a
	 * toast instead of a crash.
	 */
	private void openBaiduMap(String name, double lat, double lng) {
		try {
			Intent intent = Intent.getIntent("intent://map/direction?origin=我的位置&destination=" + name + "|latlng:" + lat + "," + lng + "&&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unionshopdetail);
		// The request is posted before the views below are looked up, so uiSuccess only works if
		// the response is delivered after onCreate returns.
		String recUid = getIntent().getStringExtra("recUid");
		showProgress("", "getMerchantActInfo ");
		netPost("getMerchantActInfo ", PackagePostData.getMerchantActInfo(recUid), getMerchantActInfoBean.class);

		imageOptions = ImageOptionsFactory.buildOptions(R.drawable.shop_image_defalut, R.drawable.shop_image_defalut);

		findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		nameText = (TextView) findView(R.id.txt_name);
		addressText = (TextView) findView(R.id.txt_address);
		phoneText = (TextView) findView(R.id.txt_phone);
		timeText = (TextView) findView(R.id.txt_time);
		noteText = (TextView) findView(R.id.txt_note);

		contentLayout = (LinearLayout) findView(R.id.layout_content);

		viewPager = (ViewPager) findView(R.id.viewpager);
		pageCountText = (TextView) findView(R.id.txt_pagecount);
		imageAdapter = new ImageAdapter(this);
		viewPager.setAdapter(imageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions start at zero, so selecting index 2 out of 5 images shows "3/5".
				pageCountText.setText(new StringBuilder().append(position + 1).append("/").append(imageAdapter.getCount()).toString());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		final getMerchantActInfoBean responsebean = (getMerchantActInfoBean) netMessage.responsebean;
		List<String> imgList = responsebean.detail.imgList;

		// Images are appended rather than replaced, so a second successful response would add its
		// images after the first set.
		imageAdapter.getImages().addAll(imgList);
		imageAdapter.notifyDataSetChanged();
		// The first page never triggers onPageSelected, so the counter starts as "1/N" here; with
		// no images the counter is hidden.
		if (imgList.size() > 0) {
			pageCountText.setText("1/" + imgList.size());
		} else {
			pageCountText.setVisibility(View.GONE);
		}

		nameText.setText(responsebean.detail.merchantName);
		addressText.setText(responsebean.detail.merchantAddress);
		addressText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The coordinates arrive as strings and are parsed only when the address is
				// tapped.
				double latitude = Double.parseDouble(responsebean.detail.latitude);
				double longitude = Double.parseDouble(responsebean.detail.longitude);
				openBaiduMap(responsebean.detail.merchantAddress, latitude, longitude);
			}
		});
		phoneText.setText(responsebean.detail.merchantPhone);
		phoneText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials the number exactly as shown in the text view.
				CommonUtils.callPhone(UnionShopDetailActivity.this, phoneText.getText().toString());
			}
		});
		timeText.setText(new StringBuilder().append(responsebean.detail.activityStartTime).append("  ~  ").append(responsebean.detail.activityEndTime).toString());
		noteText.setText(responsebean.detail.notice);

		List<Content> contents = responsebean.detail.content;
		// With no content items, the time, content and note sections are all hidden.
		if (contents.isEmpty()) {
			findView(R.id.layout_time).setVisibility(View.GONE);
			findView(R.id.layout_content).setVisibility(View.GONE);
			findView(R.id.layout_note).setVisibility(View.GONE);
		}
		// Items are added in response order; any type other than "txt" and "img" is skipped.
		for (Content content : contents) {
			if ("txt".equals(content.contentType)) {
				TextView textView = new TextView(getBaseContext());
				textView.setText(content.contentString);
				textView.setTextColor(Color.parseColor("#373737"));
				textView.setLineSpacing(3.4f, 1f);
				// The text size is the view's default size in pixels plus 6, and the top margin of
				// 20 below is also in pixels.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textView.getTextSize() + 6);

				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lParams.topMargin = 20;
				contentLayout.addView(textView, lParams);
			} else if ("img".equals(content.contentType)) {
				ImageView imageView = new ImageView(getBaseContext());

				int width = Integer.parseInt(content.imgWidth);
				int height = Integer.parseInt(content.imgHeight);

				// An image with a zero width or height is not added at all, which also avoids
				// dividing by zero below.
				if (width == 0 || height == 0) {
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);

					int screenWidth = dm.widthPixels;
					// The height keeps the source ratio against the full screen width: a 600x400
					// image on a 1080-pixel screen gets 1080*400/600 = 720. The view is then made
					// 28dp narrower than the screen, and FIT_XY stretches the image to fill that
					// box.
					int imageHeight = screenWidth * height / width;

					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(screenWidth - CommonUtils.dpToPx(getBaseContext(), 28.0f), imageHeight);
					lParams.gravity = Gravity.CENTER_HORIZONTAL;
					imageView.setLayoutParams(lParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setPadding(6, 6, 6, 6);

					ImageLoader.getInstance().displayImage(content.contentString, imageView, imageOptions);
					contentLayout.addView(imageView, lParams);
				}
			}
		}

	}

}
