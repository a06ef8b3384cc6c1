/*
 * Shows one news item or activity picked by the newsId extra, and for activities lets the user
 * sign up. Creation hides both the content and the failure layout and requests the detail; the
 * response goes to showDetail, which fills title, author and date and builds the body as a column
 * of text and image views. The detail's preorderStatus, and later a sign-up response, decides the
 * title bar's right button. Errors and failures are told apart by thread name: sign-up problems
 * become toasts, and detail problems show the failure layout with a retry button.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.app.bean.ActivityInfoBean.InfoContent;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.widget.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/***
 * 品牌资讯或活动详情
 * 
 */
public class ActivityInfoDetailsActivity extends BaseActivtiy {
	LinearLayout loadFailLayout;
	LinearLayout contentLayout;
	private TextView titleView;
	private TextView authorView;
	private TextView dateView;
	private LinearLayout contentList;
	private String newsId;
	Bundle extras;

	String[] imageUrls;
	private String title;
	String preorderStatus;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private int imageCount = 0;
	DisplayImageOptions imageOptions;

	private void setActionButton() {
		// The action button exists only when menuId is "2". preorderStatus "0" offers sign-up
		// through a dialog, "3" offers cancelling the booking, "2" shows a disabled confirm label,
		// and any other value, null included, shows a disabled already-applied label.
		if ("2".equals(extras.getString("menuId"))) {
			if ("0".equals(preorderStatus)) {
				View.OnClickListener listener = new SignUpDialogClickListener(this); // 参加活动
				titleBar.setRightButton("参加活动", listener);
			} else if ("2".equals(preorderStatus)) {
				titleBar.setRightButton("确认参加", null);
				titleBar.setFocusable(false);
				titleBar.setEnabled(false);
				titleBar.setClickable(false);
			} else if ("3".equals(preorderStatus)) {
				View.OnClickListener listener = new SignUpClickListener(this);// 取消预约
				titleBar.setRightButton("取消预约", listener);
			} else {
				titleBar.setRightButton("已申请", null);
				titleBar.setFocusable(false);
				titleBar.setEnabled(false);
				titleBar.setClickable(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityinfo_details);
		titleBar.showBackButton();
		extras = getIntent().getExtras();
		// menuId "1" picks the brand news title; any other value, or none, picks the marketing
		// title. extras must not be null, since getString is called on it directly.
		if ("1".equals(extras.getString("menuId"))) {
			setTitleRes(R.string.brandsnewsdetail_title);
		} else {
			setTitleRes(R.string.marketingdetail_title);
		}
		titleView = (TextView) findViewById(R.id.marketing_detail_title);
		authorView = (TextView) findViewById(R.id.marketing_detail_author);
		dateView = (TextView) findViewById(R.id.marketing_detail_date);
		contentList = (LinearLayout) findViewById(R.id.marketing_msgcontent_LinearLayout);
		loadFailLayout = (LinearLayout) findViewById(R.id.loading_fail);
		contentLayout = (LinearLayout) findViewById(R.id.main_content);

		if (contentList != null) {
			contentList.removeAllViews();
		}
		// Both panels stay hidden until the detail request answers, so nothing half-filled shows
		// while loading.
		loadFailLayout.setVisibility(View.INVISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);
		newsId = extras.getString("newsId");
		loadDetail();

	}

	public void loadDetail() {
		// The progress key matches the request's thread name.
		showProgress("", "cmsInfo4zt");
		String userId = MyApplication.getUserInfo().userId;
		String vehicleId = "";
		// vehicleId stays empty when no vehicle is selected.
		if (MyApplication.getCurrentVehicle() != null) {
			vehicleId = MyApplication.getCurrentVehicle().objId;
		}
		netPost("cmsInfo4zt", PackagePostData.cmsInfoDetail(newsId, userId, vehicleId),ActivityInfoBean.class);
	}

	public void showDetail(ActivityInfoBean info) {
		contentLayout.setVisibility(View.VISIBLE);

		Calendar calendar = Calendar.getInstance();
		// publishTime must match yyyy-MM-dd HH:mm; it is shown as MM-dd HH:mm, without the year.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd HH:mm");
		try {
			title = info.detail.infoTitle;
			String publishTime = info.detail.publishTime;
			preorderStatus = info.detail.preorderStatus;
			// Title and button are set before the date parse, so a badly formed publishTime still
			// leaves them in place, while the ParseException skips the whole body loop below.
			setActionButton();
			String carrierDepteName = info.detail.carrierDepteName;
			ArrayList<InfoContent> infoContent = info.detail.infoContent;

			titleView.setText(title);
			authorView.setText(carrierDepteName);
			calendar.setTime(format.parse(publishTime));
			dateView.setText(shortFormat.format(calendar.getTime()));

			// Cleared on each call, so a reload does not stack a second copy of the body.
			contentList = (LinearLayout) findViewById(R.id.marketing_msgcontent_LinearLayout);
			contentList.removeAllViews();

			ArrayList<String> images = new ArrayList<String>();
			for (InfoContent contentItem : infoContent) {
				String contentType = contentItem.contentType;
				String contentString = contentItem.contentString;
				// Content types other than "txt" and "img" add nothing to the body.
				if ("txt".equals(contentType)) {
					TextView textView = new TextView(this);
					textView.setText("\t\t\t" + contentString);
					textView.setTextColor(Color.parseColor("#373737"));
					textView.setLineSpacing(3.4f, 1F);
					Linkify.addLinks(textView, Linkify.ALL);
					// The size grows by 6 px: 24 px becomes 30 px.
					int textSize = (int) textView.getTextSize() + 6;
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					contentList.addView(textView, params);
				}
				// imageUrls is rebuilt on each image and holds every image URL met so far, in body
				// order.
				if ("img".equals(contentType)) {
					// imageCount is never reset, so view ids keep counting up across reloads; the
					// first image gets id 1.
					imageCount = imageCount + 1;
					images.add(contentString);
					int size = images.size();
					imageUrls = new String[size];
					for (int i = 0; i < size; i++) {
						imageUrls[i] = images.get(i);
					}
					ImageView imageView = new ImageView(this);
					int imgWidth = Integer.parseInt(contentItem.imgWidth);
					int imgHeight = Integer.parseInt(contentItem.imgHeight);
					// A width or height of 0 skips the image: no view is added for it.
					if (imgWidth != 0 && imgHeight != 0) {
						imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.widget_carpic_border));
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int screenWidth = dm.widthPixels;
						// The height keeps the source aspect ratio at full screen width in integer
						// math: an 800 by 600 image on a 1080 px screen gets 600 * 1080 / 800 =
						// 810 px, while the view width is the screen width less 28 dp and FIT_XY
						// fills both.
						int resHeight = imgHeight * screenWidth / imgWidth;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth- CommonUtils.dpToPx(this, 28), resHeight);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						imageView.setLayoutParams(params);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setPadding(6, 6, 6, 6);
						imageView.setId(imageCount);
						imageLoader.displayImage(contentString, imageView, imageOptions, new ImageLoadErrorListener(this, imageView));
						imageView.setImageResource(R.drawable.btn_all_selector);
						imageView.setOnClickListener(new ImageClickListener(this, imageView));
						contentList.addView(imageView);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void showSignUpDialog() {
		// A demo account may not sign up; it gets a toast and no dialog.
		if (MyApplication.getUserInfo().username.equals("cxtxdemo")) {
			Toast.makeText(this, "该账号为演示账号，不能参加活动", Toast.LENGTH_SHORT).show();
			return;
		}

		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCancelText("暂不参加");
		dialog.setConfirmText("参加");
		dialog.setDialogTitle(R.string.remind);
		String titletemp = title.length() > 10 ? title.substring(0, 10) + "..." : title;
		dialog.setMessage("确定参加该活动吗？");
		// Confirming hands off to SignUpConfirmListener, which holds the dialog as well.
		dialog.setOnConfirmListener(new SignUpConfirmListener(this, dialog));
		dialog.show();
	}

	public void signUp() {
		String vehicleId = "";
		// With no current vehicle, the request goes out with an empty vehicleId.
		if (MyApplication.getCurrentVehicle() != null) {
			vehicleId = MyApplication.getCurrentVehicle().objId;
		}
		showProgress("", "addVehicleBusinessHis");
		netPost("addVehicleBusinessHis",PackagePostData.cmsApply4Activity(newsId, MyApplication.getUserInfo().userId, vehicleId),ActivityInfoBean.class);
	}

	@Override
	public void uiError(OFNetMessage message) {
		// Sign-up errors show the server's resultNote and leave the detail on screen; any other
		// thread is the detail load, which swaps to the failure layout and arms the reload button.
		if ("addVehicleBusinessHis".equals(message.threadName)) {
			Toast.makeText(this, message.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		} else {
			contentLayout.setVisibility(View.INVISIBLE);
			loadFailLayout.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_loadcontacts)).setOnClickListener(new DetailReloadListener(this));
		}
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		// Same split as uiError, with the network error text for sign-up and a retry listener for
		// the detail.
		if ("addVehicleBusinessHis".equals(message.threadName)) {
			Toast.makeText(this, message.errors, Toast.LENGTH_SHORT).show();
		} else {
			contentLayout.setVisibility(View.INVISIBLE);
			loadFailLayout.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_loadcontacts)).setOnClickListener(new DetailFailureRetryListener(this));
		}
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		// Both requests are posted with ActivityInfoBean as the response class, so the cast holds
		// on either branch.
		ActivityInfoBean info = (ActivityInfoBean) message.responsebean;
		if ("addVehicleBusinessHis".equals(message.threadName)) {
			// With status "1", setActionButton would fall to its last branch and show the disabled
			// already-applied label if the button were built again.
			preorderStatus = "1";
			titleBar.setRightButton("已经参加", null);
			Toast.makeText(this, "您已报名参加该活动，之后会与您联系活动具体事项", Toast.LENGTH_SHORT).show();
		} else {
			showDetail(info);
		}
	}

}
