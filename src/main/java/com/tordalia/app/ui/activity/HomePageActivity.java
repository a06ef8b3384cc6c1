/*
 * Runs the home screen: it fetches the user's car list, picks a current car, then shows weather,
 * road restriction, the last vehicle exam score and a paged news carousel. Every network call goes
 * through sendRequest with a name string, and the reply comes back in uiSuccess, uiError or
 * uiFailure, which branch on that same name in message.threadName. A successful car list leads to
 * a firstPageData request and a carousel request; any section missing from firstPageData triggers
 * its own single request. The shared state is carInfo, cityCode and currentScore, plus
 * MyApplication's current car, and the two are not always the same object. Broadcast receivers are
 * set up in onCreate and removed in onDestroy, while the chat observer and the carousel loop
 * follow onResume and onPause.
 */
package com.tordalia.app.ui.activity;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.tordalia.app.bean.CmsHomePage4ztBean.NewInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ActivityTracker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AvailableObjListBean;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.FirstPageDataBean;
import com.tordalia.app.bean.FirstPageDataBean.GetLastVehicleExamV1;
import com.tordalia.app.bean.FirstPageDataBean.GetVehicleRest;
import com.tordalia.app.bean.FirstPageDataBean.GetWeatherAndWashIndex;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.GetVehicleRestBean;
import com.tordalia.app.bean.GetWeatherAndWashIndexBean;
import com.tordalia.app.city.LocationCallback;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CarChangeListener;
import com.tordalia.app.ui.widget.CarRefreshListener;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.app.utils.ButtonStyler;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.app.utils.HoloCircularProgressBar;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.CardManager;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.oxygen.util.JsonUtils;
import com.tordalia.oxygen.widget.ConfirmDialog;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingAnimation;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingDirection;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

import java.util.ArrayList;

/**
 * Through the implemented interfaces, onCityChanged reloads first-page data for a new city,
 * onCarChanged reloads exam and carousel data for another car, and the no-argument onClick sends
 * the car-list request again.
 */
public class HomePageActivity extends BaseActivtiy implements LocationCallback, CarChangeListener, CarRefreshListener{
	Button							messageCountButton;
	private RelativeLayout					checkingCarLayout;
	SlidingPanel					slidingPanel;
	LoopCirclePageIndicator			pageIndicator;
	ViewPager						zinfoPager;
	TextView						errorPagerText;
	TextView						cityText;
	TextView						weatherText;
	TextView						washIndexText;
	TextView						highwayText;
	TextView						carScoreText;
	TextView						carMaintainText;
	TextView						carNoteText;
	ImageView						weatherIcon;
	private ImageView						myCarMark;
	private ImageView						ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5;
	/**
	 * Filled in initViews in on-screen order, so setStarRating and every caller of it must run
	 * after initViews.
	 */
	private ImageView[]						ratingStars;
	private HoloCircularProgressBar			scoreProgress;

	HomePageMessageReceiver							msgReceiver;
	HomePageCarsReceiver							carsReceiver;
	/**
	 * Created with the field, registered for the chat URI in onResume and unregistered in onPause,
	 * so it only receives changes while the screen is in the foreground.
	 */
	private ContentObserver					chatObserver				= new HomePageChatObserver(this);

	HomePagePagerAdapter							pagerAdapter;
	/**
	 * Holds either emptyValue or the raw score string from the server or from an activity result;
	 * updateStars parses it unless it equals emptyValue.
	 */
	String									currentScore;
	public CarInfo									carInfo;
	UserPrefs								appPrefs;
	public String									cityCode;
	/**
	 * Only the value "1" makes bindLastVehicleExam show the numeric score.
	 */
	String									examResultType;
	View							hideView;
	
	/**
	 * Set by the first back press and expected to be cleared by HomePageBackResetRunnable, which
	 * is posted 2000 ms later; a second press while it is true exits the app.
	 */
	boolean									backPressed = false;
	
	/**
	 * Serves as the visible placeholder and as the sentinel that updateStars and onActivityResult
	 * compare against, so changing it changes both the display and the checks.
	 */
	public static String emptyValue = "--";
	AccountPrefs						userAccount;
	/**
	 * Highlights the first rating stars and resets the others to normal, so rating 3 lights
	 * indexes 0 to 2 and dims 3 and 4; 0 dims all five, and any value of 5 or more lights all
	 * five.
	 */
	private void setStarRating(int rating) {
        for (int i = 0; i < 5; i++) {
            if (i < rating) {
                ratingStars[i].setBackgroundResource(R.drawable.cxz_condition_index_star_hl);
            } else {
            	ratingStars[i].setBackgroundResource(R.drawable.cxz_condition_index_star_normal);
            }
        }
    }
	
	/**
	 * The score is shown only when examResultType is "1"; anything else shows emptyValue with an
	 * empty ring. The ring fraction is score/100, so "85" fills 0.85 of it. currentScore ends up
	 * as either emptyValue or the raw score string.
	 */
	private void bindLastVehicleExam(FirstPageDataBean.GetLastVehicleExamV1 bean) {
		examResultType = bean.examResultType;
		if ("1".equals(examResultType)) {
			carScoreText.setText(bean.examScore);
			// The ring takes a 0 to 1 fraction; a score string that is not numeric makes
			// Float.parseFloat throw here.
			scoreProgress.setProgress(Float.parseFloat(bean.examScore)/100);
			currentScore = bean.examScore;
		} else {
			carScoreText.setText(emptyValue);
			scoreProgress.setProgress(0f);
			currentScore = emptyValue;
		}
		
		// Runs after currentScore is set, so the stars follow the same value as the text:
		// emptyValue gives zero stars.
		updateStars(currentScore);
		
		carNoteText.setText(bean.note);
		String carMaintain;
		// A null or empty carbonEmission is shown as "--" inside the same formatted string, so the
		// label text stays in place.
		if(!TextUtils.isEmpty(bean.carbonEmission)){
			carMaintain = getString(R.string.carbonEmission, bean.carbonEmission);
		}else{
			carMaintain = getString(R.string.carbonEmission, "--");
		}
		carMaintainText.setText(carMaintain);
	}

	private void bindVehicleRest(FirstPageDataBean.GetVehicleRest bean) {
		highwayText.setText(bean.restLicense);	
	}

	private void bindWeather(FirstPageDataBean.GetWeatherAndWashIndex bean) {
		// getWeatherIconRes turns the service's image code into a drawable, falling back to a
		// default icon for unknown codes.
		weatherIcon.setImageResource(getWeatherIconRes(bean.today.img));
		weatherText.setText(bean.today.temp);
		washIndexText.setText(bean.today.washIndex);
		cityText.setText(bean.city);
	}

	/**
	 * On a repeat call the existing receivers are unregistered before being registered again,
	 * which avoids double registration; the first call only creates them. onDestroy unregisters
	 * whatever exists here.
	 */
	private void registerReceivers() {
		if (msgReceiver == null) {
			msgReceiver = new HomePageMessageReceiver(this);
		} else {
			unregisterReceiver(msgReceiver);
		}
		
		if (carsReceiver == null) {
			carsReceiver = new HomePageCarsReceiver(this);
		} else {
			unregisterReceiver(carsReceiver);
		}
		
		registerReceiver(msgReceiver, new IntentFilter("com.tordalia.msg.receiver"));
		registerReceiver(carsReceiver, new IntentFilter("com.tordalia.cars.receiver"));
	}
	
	private void refreshForCar(CarInfo carInfo) {
		// The progress indicator is tagged with the exam request's name, so it is tied to that
		// reply; loadLastVehicleExam sends nothing when the car has no objId.
		showProgress("", "getLastVehicleExamV1");
		loadCmsHomePage();
		loadLastVehicleExam();
		// The score is reset to the placeholder right away, so the previous car's score is not
		// shown while the new one loads.
		carScoreText.setText(emptyValue);
		scoreProgress.setProgress(0f);
		updateCarDisplay();
		refreshCarViews();
	}
	
	final void updateMessageCount() {
		int newMessageCount = MyApplication.getNewMessageCount();
		messageCountButton = (Button)findViewById(R.id.main_message_count);
		if (newMessageCount > 0) {
			messageCountButton.setVisibility(View.VISIBLE);
			// Counts of 100 or more are capped as "99+": 150 shows "99+", 7 shows "7", and 0 hides
			// the badge.
			String text = newMessageCount >= 100 ? "99+" : newMessageCount + "";
			messageCountButton.setText(text);
		} else {
			messageCountButton.setVisibility(View.GONE);
		}
	}

	// Maps the exam score to a number of highlighted stars
	private void updateStars(String score) {
		if(!emptyValue.equals(score)){
			float scoreValue = Float.parseFloat(score);
			// The bands are 60 or less gives 2 stars, above 60 up to 75 gives 3, above 75 up to 90
			// gives 4, and above 90 gives 5. For example, 75 gives 3 stars and 75.5 gives 4.
			if (scoreValue <= 60) {
				setStarRating(2);
			}else if (60 < scoreValue && scoreValue <=75) {
				setStarRating(3);
			}else if(scoreValue <= 90 && scoreValue > 75){
				setStarRating(4);
			}else{
				setStarRating(5);
			}
		}else{
			setStarRating(0);
		}
		
	}
	
	final void updateImMessageCount() {
		Button imMessageButton = (Button)findViewById(R.id.main_im_message_count);
		// Counts only messages for the signed-in user that were not sent by them and are still
		// unread.
		String where = "user = '" + userAccount.username + "' AND from_me = 0 AND read = 0";
		Cursor c = getContentResolver().query(ChatProvider.CONTENT_URI,new String[] {"count(pid)"}, where, null, null);
		// An aggregate count query returns one row, so the first column of the first row is the
		// unread total.
		c.moveToFirst();
		int newCount = c.getInt(0);
		c.close();
		if (newCount > 0) {
			imMessageButton.setVisibility(View.VISIBLE);
			String text = newCount >= 100 ? "99+" : newCount + "";
			imMessageButton.setText(text);
		} else {
			imMessageButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Must run before any bind method, because those write into the views looked up here.
	 */
	private void initViews() {
		cityText = (TextView) findViewById(R.id.main_city_text);
		washIndexText = (TextView) findViewById(R.id.main_wash_car_text);
		highwayText = (TextView) findViewById(R.id.main_highway_condition_text);
		weatherText = (TextView) findViewById(R.id.main_weather_text);
		weatherIcon = (ImageView) findViewById(R.id.main_weather_icon);
		
		ratingStar1 = (ImageView) findViewById(R.id.ratingBar1);
		ratingStar2 = (ImageView) findViewById(R.id.ratingBar2);
		ratingStar3 = (ImageView) findViewById(R.id.ratingBar3);
		ratingStar4 = (ImageView) findViewById(R.id.ratingBar4);
		ratingStar5 = (ImageView) findViewById(R.id.ratingBar5);

		ratingStars = new ImageView[]{ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5};
		carScoreText = (TextView)findViewById(R.id.main_car_score);
		carNoteText = (TextView)findViewById(R.id.car_info_note);
		carMaintainText = (TextView)findViewById(R.id.car_info_maintain);
		initSosButtons();
		// Registers this activity for city changes; onDestroy clears the callback again.
		LocationService.getInstance().setCallback(this);
	}
	private void initSosButtons() {
		ButtonStyler.of(this).apply(findViewById(R.id.cxz_sos_button_help),
				R.drawable.cxz_sos_button_help, R.drawable.cxz_sos_button_hl);
		ButtonStyler
				.of(this)
				.apply(findViewById(R.id.cxz_sos_button_insurance),
						R.drawable.cxz_sos_button_insurance,
						R.drawable.cxz_sos_button_hl);
	}
	//获取车列表
	final void loadAvailableObjList() {
		// The progress indicator carries the request name, so it matches the reply for
		// "availableObjList".
		showProgress(getString(R.string.hud_getmycar), "availableObjList");
		sendRequest("availableObjList", PackagePostData.availableObjList(), AvailableObjListBean.class);
	}
	
	private void loadCmsHomePage() {
		String brandId = "";
		String vehicleId = "";
		String objId = "";
		// brandId and the vehicle id come from the local carInfo, but objId comes from
		// MyApplication's current car. Each part stays an empty string when its source is null.
		if(carInfo!=null){
			brandId = carInfo.brandId;
			vehicleId = carInfo.authId;
		}
		if(MyApplication.getCurrentCar()!=null){
			objId = MyApplication.getCurrentCar().objId;
		}
		sendRequest("cmsHomePage4zt", PackagePostData.cmsCarouselFigure(brandId,vehicleId,objId), CmsHomePage4ztBean.class);
	}
	
	private void loadFirstPageData() {
		String objId="";
		if(carInfo != null){
			objId = carInfo.objId;
		}
		// appPrefs.userId is read here, so appPrefs must already be set, as onCreate does before
		// the car list loads.
		sendRequest("firstPageData", PackagePostData.firstPageData("",cityCode,appPrefs.userId,objId), FirstPageDataBean.class);
	}
	
	private void loadWeather() {
		sendRequest("getWeatherAndWashIndex", PackagePostData.getWeatherAndWashIndex("", cityCode), GetWeatherAndWashIndexBean.class);
	}
	
	private void loadVehicleRest() {
		sendRequest("getVehicleRest", PackagePostData.getVehicleRest("", cityCode), GetVehicleRestBean.class);
	}
	
	private void loadLastVehicleExam() {
		String objid="";
		if(carInfo != null){
			objid = carInfo.objId;
		}
		// Without a selected car, or with an empty objId, no request is sent and the score keeps
		// its current display.
		if(!TextUtils.isEmpty(objid)){
			sendRequest("getLastVehicleExamV1", PackagePostData.getLastVehicleExamV1(objid), GetLastVehicleExamV1Bean.class);
		}
	}

	/**
	 * Clears both the persisted "mycars" JSON and the car held here and in MyApplication, and
	 * detaches MapHelper's change listener, then resets the score and car views to their empty
	 * state.
	 */
	private void clearSelectedCar() {
		SharedPreferences prefs = UserPrefs.getDefaultPrefs(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mycars", "");
		// commit writes synchronously, so the cleared list is stored before the UI is reset.
		editor.commit();
		MapHelper.setCarChangeListener(null);
		carInfo = null;
		MyApplication.setCurrentCar(null);
		carScoreText.setText(emptyValue);
		scoreProgress.setProgress(0f);
		updateCarDisplay();
		refreshCarViews();
	}
	
	private void showRegisterCarDialog () {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleText(R.string.notice);
        dialog.setMessageText(R.string.show_register_carnet);
        dialog.setOnConfirmListener(new HomePageRegisterConfirmListener(this));
        dialog.show();
	}
	
	private void showNoVehicleSosDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleText(R.string.notice);
        dialog.setMessageText(R.string.sosnovehicle);
        dialog.setOnConfirmListener(new HomePageSosConfirmListener(this));
        dialog.show();
	}
	
	private void updateCarDisplay() {
		TextView carText = (TextView) findViewById(R.id.main_car_text);
		carText.setText("");
		if (carInfo != null) {
			// The plate number is always shown when a car exists, and the id name is appended only
			// when it is non-empty.
			String carLpno = String.format(getString(R.string.carlpno), carInfo.lpno);
			carText.setText(carLpno);
			if(!TextUtils.isEmpty(carInfo.idName)) {
				String carName = String.format(getString(R.string.caridname), carInfo.idName );
				carText.append(carName);
			}
		}
	}
	
	private void refreshCarViews() {
		// myCarMark is looked up in onCreate, so this must not run before that lookup.
		myCarMark.setVisibility(carInfo != null ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Stores the list as JSON and rewires MapHelper, then chooses the car whose objId equals
	 * defaultPrivObjId. With ids [a, b, c] and default b, index becomes 1. If ids repeat, the last
	 * match wins. If nothing matches, carInfo keeps its earlier value and index stays 0. An empty
	 * default picks the first car. An empty list clears the selection instead.
	 */
	public void handleCarList(AvailableObjListBean result) {
		ArrayList<CarInfo> myCars = result.detail.privateList;
		int index = 0;
		SharedPreferences prefs = UserPrefs.getDefaultPrefs(this);
		SharedPreferences.Editor editor = prefs.edit();
		if (myCars != null && myCars.size() >0) {
			
			// The full private list is saved, and the chosen index is written separately below as
			// "defaultPrivIndex".
			editor.putString("mycars", JsonUtils.toJson(result.detail.privateList));
			editor.commit();
			MapHelper.clearCars();
			MapHelper.setCarChangeListener(this);
			MapHelper.setCarRefreshListener(this);
			if (!TextUtils.isEmpty(this.appPrefs.defaultPrivObjId)) {
				for (int i = 0; i < myCars.size(); i++) {
					CarInfo car = myCars.get(i);
					if (this.appPrefs.defaultPrivObjId.equals(car.objId)) {
						carInfo = car;
						index = i;
					}
				}
			} else {
				carInfo = myCars.get(0);
			}
			MyApplication.setCurrentCar(carInfo);
			editor.putInt("defaultPrivIndex", index);
			editor.commit();
		} else {
			clearSelectedCar();
		}
	}
	
	@Override
	public void onCarChanged(CarInfo info) {
		// carInfo changes here, but MyApplication's current car is not updated, so loadCmsHomePage
		// still reads the objId of the app-wide car.
		carInfo = info;
		refreshForCar(info);
	}
	
	@Override
	public void onCityChanged(String city) {
		// Replaces the city code and requests the combined first-page data rather than the single
		// weather or restriction calls.
		cityCode = city;
		loadFirstPageData();
	}

	public boolean checkCarSelected() {
		// Checks MyApplication's current car rather than the local carInfo.
		if(MyApplication.getCurrentCar()==null){
			Toast.makeText(HomePageActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
			return false;
		}else{
			return true;
		}
	}
	
	// Maps the weather service's image code to a drawable
	public int getWeatherIconRes(String weatherImg) {
		// Any code not listed, such as 2, 18 or anything above 28, keeps this default icon. A null
		// or non-numeric string makes parseInt throw, and the result becomes the transparent color
		// resource.
		int weatherIconResid = R.drawable.cxz_weather_yin;
		 try {
			 int weatherImgInt = Integer.parseInt(weatherImg);
			switch (weatherImgInt) {
			case 0:
				weatherIconResid = R.drawable.cxz_weather_sunny;
				break;
			case 1:
				weatherIconResid = R.drawable.cxz_weather_cloudy;
				break;
			case 19:
				weatherIconResid = R.drawable.cxz_weather_snow;
				break;
			case 20:
				weatherIconResid = R.drawable.cxz_weather_snow;
				break;
			case 10:
			case 11:
				weatherIconResid = R.drawable.cxz_weather_moderate_rain;
				break;
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				weatherIconResid = R.drawable.cxz_weather_light_rain;
				break;
			case 12:
				weatherIconResid = R.drawable.cxz_weather_heavy_rain;
				break;
			case 4:
				weatherIconResid = R.drawable.cxz_weather_rainstorm;
				break;
			case 5:
				weatherIconResid = R.drawable.cxz_weather_thunderstorm;
				break;
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				weatherIconResid = R.drawable.cxz_weather_zsnow;
				break;
			case 26:
			case 27:
			case 28:
				weatherIconResid = R.drawable.cxz_weather_dsnow;
				break;

			default:
				break;
			}
		} catch (NumberFormatException e) {
			weatherIconResid = R.color.trans;
		}
		return weatherIconResid;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Handles every request code alike. Only RESULT_OK with an "examScore" extra that is
		// neither empty nor emptyValue updates the score.
		switch(resultCode){
			case RESULT_OK:
				String score = data.getStringExtra("examScore");
				// Only a real score changes the ring, the text and the stars; an empty extra or
				// the placeholder leaves the screen as it was.
				if(!CommonUtils.isEmpty(score) && !emptyValue.equals(score)){
					currentScore = data.getStringExtra("examScore");
					carScoreText.setText(currentScore);
					scoreProgress.setProgress(Float.parseFloat(currentScore)/100);
					updateStars(currentScore);
				}
				break;
			default:
					break;
		}
		
	}

	@Override
	public void onClick() {
		// Cancels any car-list request still in flight before sending it again, so only one reply
		// is handled; unlike loadAvailableObjList, this shows no progress indicator.
		cancelRequest("availableObjList");
		sendRequest("availableObjList", PackagePostData.availableObjList(), AvailableObjListBean.class);
	}
	
	public void onClick4S(View v) {
		startActivity(new Intent(HomePageActivity.this, ServiceFor4SActivity.class));
	}

	public void onClickBox(View v) {
		startActivity(new Intent(HomePageActivity.this, ServiceForFriendActivity.class));
	}

	public void onClickChatNet(View v) {
		// The demo account, matched case-insensitively, gets a register prompt instead of the
		// car-net screen.
		if(!"cxtxdemo".equalsIgnoreCase(userAccount.username)){
			startActivity(new Intent(HomePageActivity.this, CarNetMainActivity.class));
		}else{
			showRegisterCarDialog();
		}
		
	}

	public void onClickDriver(View v) {
		// 点击代驾服务
		if(carInfo != null && !TextUtils.isEmpty(carInfo.designateDriverPhone)){
			CommonUtils.call(this, carInfo.designateDriverPhone);
		}else{
			Toast.makeText(this,"服务商暂未开通代驾服务", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClickInsure(View v) {
		// 事故救援
		if(carInfo != null){
			startActivity(new Intent(HomePageActivity.this, InsureSOSMapActivity.class));
		}else{
			showNoVehicleSosDialog();
		}
		
	}

	public void onClickMsg(View v) {
		startActivity(new Intent(HomePageActivity.this, MessageTypeActivity.class));
	}

	public void onClickPosition(View v) {
		// 车辆定位
		if(checkCarSelected()){
			startActivity(new Intent(HomePageActivity.this, CarFormeMapActivity.class));
		}
	}

	public void onClickRescue(View v) {
		startActivity(new Intent(HomePageActivity.this, SosPositionListActivity.class));
	}

	public void onClickSetting(View v) {
		startActivity(new Intent(HomePageActivity.this, SettingActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_homepage);
		userAccount = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(this));
		MyApplication app = (MyApplication)getApplication();
		// The demo account loads guest data and every other account loads its own data.
		if(!"cxtxdemo".equalsIgnoreCase(userAccount.username)){
			app.loadAccountData();
		}else{
			app.loadGuestData();
		}
		// The card key must be set before getCard so that cards are read for this user.
		CardManager.setCardKey(userAccount.username);
		CardManager.getInstance().getCard(this);
		setTitleRes(R.string.app_name);
		
		scoreProgress = (HoloCircularProgressBar)findViewById(R.id.holoCircularProgressBar1);
        scoreProgress.setMarkerEnabled(false);
        scoreProgress.setProgressColor(Color.parseColor("#ffffffff"));
        scoreProgress.setProgressBackgroundColor(Color.parseColor("#5F462F"));
		
		setRightButton(R.drawable.cxz_common_navi_button_settings, new HomePageSettingsClickListener(this));
		MapHelper.addButton(R.drawable.cxz_navi_button_pick_me, new HomePagePickMeClickListener(this));
		// The pick-me button is added to MapHelper but starts out invisible.
		MapHelper.getPickMeButton().setVisibility(View.INVISIBLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is stored in static fields on MyApplication for use elsewhere.
		MyApplication.screenHeight = dm.heightPixels;
		MyApplication.screenWidth = dm.widthPixels;
		initViews();
		hideView = findViewById(R.id.hideview);
		hideView.setOnTouchListener(new HomePageHideViewTouchListener(this));
		slidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		slidingPanel.setSlidingAnimation(new SlidingAnimation(SlidingDirection.OUT));
		slidingPanel.setOnPanelListener(new HomePagePanelListener(this));
		// appPrefs and carInfo are set before the car list is requested, because handleCarList and
		// the later requests read them.
		appPrefs = MyApplication.getUserPrefs();
		carInfo = MyApplication.getCurrentCar();
		loadAvailableObjList();
		zinfoPager = (ViewPager) findViewById(R.id.zinfopager);
		pagerAdapter = new HomePagePagerAdapter(this, getSupportFragmentManager());
		zinfoPager.setAdapter(pagerAdapter);
		errorPagerText = (TextView)findView(R.id.txt_errorpager);
		myCarMark = (ImageView)findView(R.id.main_my_car_mark);
		pageIndicator = (LoopCirclePageIndicator)findViewById(R.id.indicator);
		pageIndicator.setViewPager(zinfoPager);
		String switchtime = MyApplication.getConfig().switchTime;
		// A missing interval falls back to 6 seconds, so the pager switches every 6000 ms; a
		// non-numeric value makes parseLong throw.
		if(TextUtils.isEmpty(switchtime)){
			switchtime = "6";
		}
		pageIndicator.setSwitchInterval(Long.parseLong(switchtime) * 1000);
		
		registerReceivers();
		// Prefers the city from the location service and falls back to the saved city name.
		cityCode = TextUtils.isEmpty(LocationService.getInstance().getCity()) ? appPrefs.cityName : LocationService.getInstance().getCity();
		
		checkingCarLayout = (RelativeLayout)findViewById(R.id.main_home_checking_car);
		checkingCarLayout.setOnClickListener(new HomePageCheckCarClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters the receivers that registerReceivers set up, and the city callback.
		super.onDestroy();
		LocationService.getInstance().setCallback(null);
		// cancel broadcast
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
		if (carsReceiver != null) {
			unregisterReceiver(carsReceiver);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The first back press returns false and shows a hint; a second press while backPressed is
		// still true finishes every tracked activity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPressed== true) {
				ActivityTracker.getInstance().finishAll();
				return true;
			} else {
				backPressed = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT)
						.show();
				new Handler().postDelayed(new HomePageBackResetRunnable(this), 2000);
				return false;
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume: the observer and the carousel loop stop while the screen is not
		// visible.
		getContentResolver().unregisterContentObserver(chatObserver);
		pageIndicator.stopLoop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Badges are recounted on every resume, since no chat changes are seen while the observer
		// is unregistered.
		updateMessageCount();
		updateImMessageCount();
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true,
				chatObserver);
		// The sliding panel is forced closed each time the screen comes back.
		slidingPanel.setExpanded(false, false);
		pageIndicator.startLoop();
	}

	@Override
	public void uiError(OFNetMessage message) {
		// A failed car list is treated as having no car. Because firstPageData is never requested
		// on this path, weather and road restriction are loaded separately, the carousel is still
		// loaded, and the card manager gets an empty list.
		if ("availableObjList".equals(message.threadName)) {
			carNoteText.setText("您暂时还没有车辆，请先添加车辆");
			loadWeather();
			loadVehicleRest();
			clearSelectedCar();
			loadCmsHomePage();
			CardManager.getInstance().updateCarInfo(this, new ArrayList<CarInfo>());
			super.uiError(message);
		} else if ("cmsHomePage4zt".equals(message.threadName)) {
			errorPagerText.setVisibility(View.VISIBLE);
		} else if ("getLastVehicleExamV1".equals(message.threadName)) {
			// An exam error still binds the detail carried by the response, the same way a success
			// does.
			GetLastVehicleExamV1Bean lastVehicleExam = (GetLastVehicleExamV1Bean) message.responsebean;
			bindLastVehicleExam(lastVehicleExam.detail);
		} else {
			super.uiError(message);
		}
	}
	
	@Override
	public void uiFailure(OFNetMessage message) {
		// Base handling runs first, then a carousel failure reveals the error text.
		super.uiFailure(message);
		if ("cmsHomePage4zt".equals(message.threadName)) {
			errorPagerText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		if ("availableObjList".equals(message.threadName)) {
			AvailableObjListBean availableObjListBean = (AvailableObjListBean) message.responsebean;
			// A hasPrivate value of 0 skips firstPageData, so weather and road restriction are
			// fetched directly. Otherwise the car is chosen first, so loadFirstPageData and
			// loadCmsHomePage use it.
			if(availableObjListBean.detail.hasPrivate == 0) {
				clearSelectedCar();
				loadWeather();
				loadVehicleRest();
			} else {
				handleCarList(availableObjListBean);
				// HomePageCarListRunnable is posted with a 10 ms delay, after the car views update
				// below.
				new Handler().postDelayed(new HomePageCarListRunnable(this), 10L);
				updateCarDisplay();
				refreshCarViews();
				loadFirstPageData();
			}
			// The card manager is updated only with a non-empty list, whichever branch ran above.
			if(availableObjListBean.detail.privateList !=null && !availableObjListBean.detail.privateList.isEmpty()){
				CardManager.getInstance().updateCarInfo(this, availableObjListBean.detail.privateList);
			}
			loadCmsHomePage();
		} else if ("firstPageData".equals(message.threadName)) {
			FirstPageDataBean firstPageData = (FirstPageDataBean)message.responsebean;
			// Each section missing from the combined reply triggers its own request, and each
			// present section is bound directly.
			if(firstPageData.detail.getWeatherAndWashIndex == null) {
				loadWeather();
			} else {
				bindWeather(firstPageData.detail.getWeatherAndWashIndex);
			}
			if(firstPageData.detail.getVehicleRest == null) {
				loadVehicleRest();
			} else {
				bindVehicleRest(firstPageData.detail.getVehicleRest);
			}
			if(firstPageData.detail.getLastVehicleExamV1	 == null) {
				loadLastVehicleExam();
			} else {
				bindLastVehicleExam(firstPageData.detail.getLastVehicleExamV1);
			}
		} else if ("getWeatherAndWashIndex".equals(message.threadName)) {
			GetWeatherAndWashIndexBean weatherBean = (GetWeatherAndWashIndexBean) message.responsebean;
			bindWeather(weatherBean.detail);
		} else if ("getVehicleRest".equals(message.threadName)) {
			GetVehicleRestBean vehicleRestBean = (GetVehicleRestBean) message.responsebean;
			bindVehicleRest(vehicleRestBean.detail);
		} else if ("getLastVehicleExamV1".equals(message.threadName)) {
			GetLastVehicleExamV1Bean lastVehicleExam = (GetLastVehicleExamV1Bean) message.responsebean;
			bindLastVehicleExam(lastVehicleExam.detail);
		} else if("cmsHomePage4zt".equals(message.threadName)){
			CmsHomePage4ztBean  cmsHomePage = (CmsHomePage4ztBean)message.responsebean;
			// A null dataList leaves the pager as it was. An empty list clears the data and shows
			// the error text.
			if(cmsHomePage.detail.dataList!=null){
				pagerAdapter.setData(cmsHomePage.detail.dataList);
				pagerAdapter.notifyDataSetChanged();
				if(cmsHomePage.detail.dataList.size() > 0){
					errorPagerText.setVisibility(View.GONE);
				}else{
					errorPagerText.setVisibility(View.VISIBLE);
				}
				// Jumps to item 1 without animating, then restarts the automatic switching.
				zinfoPager.setCurrentItem(1, false);
				pageIndicator.startLoop();
			}
			
		}
	}
	
	@Override
	public void uiFinish(OFNetMessage msg) {
		// Only delegates; no request names get extra handling when a request finishes.
		super.uiFinish(msg);
	}

	/**
	 * One carousel page. Its NewInfo is given through withNewInfo before the views exist, or
	 * through setNewInfo afterwards, and it is kept as a Serializable across instance-state saves.
	 */
	public static class ViewFragment extends Fragment {
		/**
		 * Shared by all pages, it caches images in memory and on disk, so revisited pages reuse
		 * downloads.
		 */
		private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		CmsHomePage4ztBean.NewInfo	newInfo;
		private ImageView pagerImage;
		private TextView pagerTitle;
	
		private void refreshView() {
			// The view checks let setNewInfo run before onCreateView, in which case only newInfo
			// is stored.
			if(pagerImage!=null){
				ImageLoader.getInstance().displayImage(newInfo.largeImgUrl, pagerImage, displayOptions);
				pagerImage.setOnClickListener(new HomePageImageClickListener(this));
			}
			if(pagerTitle!=null){
				pagerTitle.setText(newInfo.infoTitle);
			}
		}
	
		public void setNewInfo(CmsHomePage4ztBean.NewInfo data){
			newInfo = data;
			refreshView();
		}
	
		/**
		 * Stores the data without touching views and returns this for chaining; onCreateView shows
		 * it later.
		 */
		public HomePageActivity.ViewFragment withNewInfo(CmsHomePage4ztBean.NewInfo data){
			newInfo = data;
			return this;
		}
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Restores the page data saved by onSaveInstanceState when the fragment is recreated.
			if(savedInstanceState!=null && savedInstanceState.containsKey("newInfo")){
				newInfo = (CmsHomePage4ztBean.NewInfo) savedInstanceState.getSerializable("newInfo");
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// Inflated with no parent, so the returned view is attached by the fragment framework.
			View contentView = inflater.inflate(R.layout.homepageritem, null);
			pagerImage = (ImageView)contentView.findViewById(R.id.pagerimage);
			pagerTitle = (TextView)contentView.findViewById(R.id.pagertitle);
			refreshView();
			return contentView;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			// newInfo is stored under the same key that onCreate reads back.
			outState.putSerializable("newInfo", newInfo);
			super.onSaveInstanceState(outState);
		}

	}
}
