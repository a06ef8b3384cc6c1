/*
 * Shows the current car on an AMap map with its plate, speed, time and status, and keeps a
 * repeating timer task running every 15 seconds while the screen is resumed; requestRealTrack asks
 * the server for the car's real-time track. Replies come back through uiSuccess, uiError and
 * uiFailure, routed by the thread name given to netPost. A track reply updates the panel, redraws
 * the car marker and may post a move from the last to the newest position. Two toggles send the
 * car's public and invisible states, and failures flip them back, with carInfo as the shared
 * record that keeps change callbacks from sending again. onCarChanged switches the car in place
 * and resets the marker, the timer, the toggles and the driving-record switch.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.apai.chixingtianxia.R;
import com.tordalia.app.AppConstants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.DrivingRecordSwitchBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.marker.MapOverlayStore;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.ui.widget.CarChangeListener;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.ButtonStyler;
import com.tordalia.app.utils.DownloadUtils;
import com.tordalia.oxygen.widget.ConfirmDialog;
import com.tordalia.oxygen.widget.OutSlidingDrawer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CarFormeMapActivity extends BaseAMapActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, CarChangeListener{
	CarInfo carInfo;
	OutSlidingDrawer slidingDrawer;
	View	navigationButton,carHistoryButton;
	TextView lpnoText,speedText,timeText,statusText,publicStatusText,hideStatusText;
	ToggleButton publicToggle,hideToggle;
	Button	positionRoleButton;
	MapOverlayStore markerLayer;
	/**
	 * Baseline compared with each track reply; a reply at the same point skips the redraw and the
	 * move.
	 */
	double latitude,longitude;
	MyEditText publicInfoEdit;
	/**
	 * All marker moves are posted here, so onCarChanged can drop any pending ones with a single
	 * removeCallbacksAndMessages call.
	 */
	Handler moveHandler = new Handler();
	/**
	 * Daemon timer made in onCreate and cancelled only in onDestroy; its tasks run on the timer's
	 * own thread, not on the UI thread.
	 */
	Timer timer;
	TimerTask timerTask;
	/**
	 * Which target the position button shows next: false means the next tap shows the user's
	 * location, true means it goes to the car.
	 */
	private boolean locatingCar = false;
	public String drivingRecordSwitch;
	
	Button fuelCountButton,conditionButton,historyButton,filesButton,pickedMeButton;
	/**
	 * Each menu button gets its own icon paired with the shared highlight drawable, and all four
	 * clicks go to onClick.
	 */
	private void initMenuButtons()
	{
		fuelCountButton = (Button) findViewById(R.id.fuelcount);
		conditionButton = (Button) findViewById(R.id.carcondition);
		historyButton = (Button) findViewById(R.id.carhistory);
		filesButton = (Button) findViewById(R.id.carfiles);
		fuelCountButton.setOnClickListener(this);
		conditionButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		filesButton.setOnClickListener(this);
		ButtonStyler.getInstance(this).setMenuBackground(fuelCountButton, R.drawable.cxz_mycar_menu_fuel_consumption_statistics, R.drawable.cxz_mycar_menu_hl);
		ButtonStyler.getInstance(this).setMenuBackground(conditionButton, R.drawable.cxz_mycar_menu_real_time_condition, R.drawable.cxz_mycar_menu_hl);
		ButtonStyler.getInstance(this).setMenuBackground(historyButton, R.drawable.cxz_mycar_menu_vehicle_history, R.drawable.cxz_mycar_menu_hl);
		ButtonStyler.getInstance(this).setMenuBackground(filesButton, R.drawable.cxz_mycar_menu_vehicle_file, R.drawable.cxz_mycar_menu_hl);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycarmap);
		initMap();
		setUseAnimation(true);
		carInfo = MyApplication.getCurrentCar();
		// The int casts make any coordinate between -1 and 1 count as zero: latitude 0.6 and
		// longitude -0.3 both give 0, so a bound car there follows the user's location. An unbound
		// car opens at the fixed center point at zoom 1. A bound car with a real position sets
		// neither here, and refreshCarMarker in onResume moves the camera to it.
		if((int)carInfo.latitude==0&&(int)carInfo.longitude==0&&carInfo.isBinded()){
			setFollowLocation(true);
		} else if(!carInfo.isBinded()){
			moveToLocation(AppConstants.CENTER_POINT.latitude, AppConstants.CENTER_POINT.longitude, 1f);
		}

		setTitle(R.string.main_position);
		MapHelper.setCarChangeListener(this);
		setRightButton(R.string.main_poi, new TitleRightClickListener(this));
		slidingDrawer = (OutSlidingDrawer) findViewById(R.id.slidingdraw);
		slidingDrawer.findViewById(R.id.slidecontentlayout).setOnTouchListener(new SlideTouchListener(this));
		navigationButton = findViewById(R.id.btn_navigation);
		navigationButton.setOnClickListener(this);
		carHistoryButton = findViewById(R.id.btn_carhistory);
		carHistoryButton.setOnClickListener(this);
		lpnoText = (TextView) findViewById(R.id.txt_carlpno);
		lpnoText.setText(carInfo.getLpnoName());
		speedText = (TextView) findViewById(R.id.txt_speed);
		timeText = (TextView) findViewById(R.id.txt_time);
		publicToggle = (ToggleButton) findViewById(R.id.toogle_publiccar);
		hideToggle = (ToggleButton) findViewById(R.id.toogle_hidelocation);
		publicToggle.setOnCheckedChangeListener(this);
		hideToggle.setOnCheckedChangeListener(this);
		positionRoleButton = (Button) findViewById(R.id.positionRoleBtn);
		positionRoleButton.setOnClickListener(this);
		
		pickedMeButton = (Button) findViewById(R.id.btn_pickedme);
		pickedMeButton.setOnClickListener(this);
		
		statusText = (TextView) findViewById(R.id.carStatus);
		publicStatusText = (TextView) findViewById(R.id.carPublicStatus);
		hideStatusText =  (TextView) findViewById(R.id.carHideStatus);
		initMenuButtons();
		markerLayer = new MapOverlayStore();
		timer = new Timer(true);
		
		MapHelper.setCarRefreshListener(new CarFormeMapRefreshListener(this));
		findViewById(R.id.contentLayout).setOnTouchListener(new ContentTouchListener(this));
		// Sent once at creation; onCarChanged sends it again for each newly chosen car.
		requestDrivingRecordSwitch();
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		// Only the task is cancelled; the timer stays alive for startTrackTimer and is cancelled at
		// destroy. A cancelled TimerTask cannot be scheduled again, so a new one is made each time.
		if (null != timer && null != timerTask) {
			timerTask.cancel();
		}
	}

	/**
	 * Cancelling the timer ends its thread and any scheduled task; startTrackTimer must not run
	 * after this, because Timer.schedule on a cancelled Timer throws IllegalStateException.
	 */
	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The right title button set in onCreate is hidden again on every resume.
		titleBar.getRightView().setVisibility(View.GONE);
		if(null != carInfo) {
			refreshCarMarker();
			startTrackTimer();
			// Taken from carInfo on every resume, so a track reply equal to the stored position
			// skips the redraw.
			latitude = carInfo.latitude;
			longitude = carInfo.longitude;
			syncToggles();
		}
	}
	/**
	 * The old task is cancelled before a new one is made, so at most one repeating task runs;
	 * delay 0 fires the first run at once, then every 15000 ms.
	 */
	private void startTrackTimer()
	{
		if(null != timer && null != timerTask){
			timerTask.cancel();
		}
		timerTask = new RealTrackTask(this);
		timer.schedule(timerTask, 0, 15 * 1000);
	}
	/**
	 * The same thread name goes to cancelNetThread and netPost, and the ui callbacks match replies
	 * by it. Nothing is sent without a car.
	 */
	final void requestRealTrack()
	{
		if (null != carInfo) {
			cancelNetThread("serviceObjsRealTrack");
			netPost("serviceObjsRealTrack", PackagePostData.serviceObjsRealTrack(carInfo.objId), ServiceObjsRealTrackBean.class);
		}
	}
	
	/**
	 * Clears the layer before drawing, so only one marker, keyed by objId, is shown. With
	 * existsContract "0" the layer stays empty and a toast shows instead. An onlineStatus of 0
	 * picks the disabled icon. The camera moves only if both coordinates are exactly non-zero:
	 * latitude 31.2 with longitude 0.0 draws the marker but leaves the camera.
	 */
	private void refreshCarMarker(){
		if (null != carInfo) {
			clearOverlay(markerLayer);
			if ("0".equals(carInfo.existsContract)) {
				showServiceUnavailable();
			}else
			{
				MapMarker marker = MapMarker.createFromBitmap(
						carInfo.onlineStatus == 0 ? BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car_disable): BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car), 
								carInfo.latitude, carInfo.longitude);
				marker.setRotation(carInfo.direction);
				markerLayer.putMarker(carInfo.objId, marker);
				showOverlay(markerLayer);
				if (Double.compare(carInfo.latitude,0)!=0&&Double.compare(carInfo.longitude,0)!=0) {									
					moveToLocation(carInfo.latitude,carInfo.longitude,MyApplication.defaultZoom);
				}
			}
		}
	}


	private void showServiceUnavailable() {
		Toast.makeText(this, R.string.error_map_service, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Requires the car's marker to be in markerLayer under carInfo.objId, which refreshCarMarker
	 * puts there only when existsContract is not "0". Sets animating, so uiSuccess drops track
	 * replies until the flag is cleared.
	 */
	public void animateMarker(double fromLat,double fromLng,double toLat, double toLng) {
		MapMarker carMarker = markerLayer.getMarkers().get(carInfo.objId);
		long start = SystemClock.uptimeMillis();
		Marker marker = (Marker) carMarker.getTag();
		// For a move from (30.0, 120.0) to (30.001, 120.002) the runnable below gets 120.0, 0.002,
		// 30.0 and 0.001.
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		// Set before the first frame is posted, so a track reply arriving in between is already
		// dropped.
		animating = true;
		Log.i("anim", "start : "+fromLat + ","+fromLng+","+toLat+","+toLng+",");
		// runnable receives start longitude, longitude delta, start latitude, latitude delta
		moveHandler.post(new MarkerMoveRunnable(this, start, interpolator, fromLng, toLng - fromLng, fromLat, toLat - fromLat, marker));
		
	}
	/**
	 * Uses MyApplication's current car rather than the carInfo field; the reply sets
	 * drivingRecordSwitch and the history button's visibility.
	 */
	private void requestDrivingRecordSwitch(){
		cancelNetThread("getDrivingRecordSwitch");
		netPost("getDrivingRecordSwitch", PackagePostData.getDrivingRecordSwitch(MyApplication.getCurrentCar().objId), DrivingRecordSwitchBean.class);
	}
	/**
	 * Set by animateMarker and cleared in onCarChanged; while true, uiSuccess drops track replies.
	 */
	boolean animating;
	/**
	 * Set just before the public toggle is flipped back after a failed request; the next
	 * publicToggle change event skips its request and clears it.
	 */
	boolean ignoreCheckChange;
	
	/**
	 * Called through MapHelper when another car is chosen; speed and time stay blank until the
	 * first track reply fills them, and startTrackTimer asks for the new car's track at once.
	 */
	@Override
	public void onCarChanged(CarInfo carInfo) {
		this.carInfo = carInfo;
		lpnoText.setText(this.carInfo.getLpnoName());
		speedText.setText("");
		timeText.setText("");
		// A move still to come or running is the previous car's.
		moveHandler.removeCallbacksAndMessages(null);
		animating = false;
		refreshCarMarker();
		startTrackTimer();
		syncToggles();
		requestDrivingRecordSwitch();
	}
	
	/**
	 * A value of 1 checks a toggle and any other value unchecks it. Because the hide listener uses
	 * the same agreement test as the public one, neither toggle sends a request from here.
	 */
	public void syncToggles(){
		publicToggle.setChecked(carInfo.ispublic==1);
		hideToggle.setChecked(carInfo.invisibleStatus==1);
	}

	/**
	 * isChecked travels with the request as its object, and uiSuccess reads it back to set
	 * invisibleStatus.
	 */
	private void sendInvisibleState(final boolean isChecked){
		showNetProgress("", "transformVehicleInvisibleState");
		String status = isChecked?"1":"0";//状态 0-可见1-不可见
		netPostWithObject("transformVehicleInvisibleState", PackagePostData.transformVehicleInvisibleState(carInfo.objId,status), null, isChecked);
	}
	
	/**
	 * companyName is empty when turning public off; turning it on goes through the dialog that
	 * asks for a company name.
	 */
	private void sendPublicState(final boolean isChecked,String companyName){
		showNetProgress("", "transformVehiclePublicState");
		netPostWithObject("transformVehiclePublicState", PackagePostData.transformVehiclePublicState(carInfo.objId,isChecked,companyName), null, isChecked);
	}
	
	
	/**
	 * Sends the public state with whatever text is in the dialog's field at the moment of
	 * confirming.
	 */
	class PublicInfoConfirmListener implements ConfirmDialog.ConfirmInterface{
		
		@Override
		public void onClickSure() {
			String company = publicInfoEdit.getText().toString();
			sendPublicState(true,company);				
		}
		
	}
	
	
	private void showPublicInfoDialog(){
		ConfirmDialog dialog = new ConfirmDialog(CarFormeMapActivity.this);
		dialog.setCustomView(R.layout.mycarmapforpublic);
		dialog.setDialogTitle(R.string.input_public_info);
		dialog.setPositiveListener(new PublicInfoConfirmListener());
		dialog.setNegativeListener(new PublicInfoCancelListener(CarFormeMapActivity.this));
		dialog.show();	
		// The field is looked up after show and kept in publicInfoEdit for the confirm listener.
		publicInfoEdit = (MyEditText) dialog.findViewById(R.id.et_publicinfo);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (null != carInfo) {			
			if (button.equals(publicToggle)){
				// A request goes out only when the toggle disagrees with carInfo. So setChecked
				// from syncToggles, which copies carInfo, sends nothing.
				if(!ignoreCheckChange)
				{
					// Turning public on only opens the dialog; the request goes out from the
					// dialog's confirm.
					if(isChecked && carInfo.ispublic==0) {
						showPublicInfoDialog();
					} else if(!isChecked && carInfo.ispublic==1)
						sendPublicState(isChecked,"");
				}
				// Cleared on every public change event, whether or not it blocked a request.
				ignoreCheckChange = false;
			} else if(button.equals(hideToggle)) {
				if(isChecked && carInfo.invisibleStatus==0) {
					sendInvisibleState(isChecked);
				} else if(!isChecked && carInfo.invisibleStatus==1) {
					sendInvisibleState(isChecked);
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.equals(navigationButton)){
			if ("0".equals(carInfo.existsContract)) {
				showServiceUnavailable();
			}else {
				showBaiduNaviDialog(carInfo.latitude, carInfo.longitude);
			}	
		}else if(v.equals(carHistoryButton)){
			// Only a switch of "0" blocks; before the reply arrives the value is null and the list
			// opens.
			if("0".equals(drivingRecordSwitch)){
				Toast.makeText(this, "此功能已经被用户隐藏", Toast.LENGTH_SHORT).show();
			}else{
				startActivity(new Intent(CarFormeMapActivity.this, CarHistoryListActivity.class));
			}
		}else if (v.equals(positionRoleButton)) {
			// With no contract the toast shows and locatingCar stays true, so the next tap tries
			// the car again.
			if(locatingCar) {
				if ("0".equals(carInfo.existsContract)) {
					showServiceUnavailable();
				}else
				{					
					if (Double.compare(carInfo.latitude,0)!=0&&Double.compare(carInfo.longitude,0)!=0) {
						moveToLocation(carInfo.latitude, carInfo.longitude);
					}else {
						Toast.makeText(this, R.string.car_no_position, Toast.LENGTH_LONG).show();
					}
					positionRoleButton.setBackgroundResource(R.drawable.cxz_location_button_location_person);
					locatingCar = false;
				}
			}else {
				showMyLocation();
				positionRoleButton.setBackgroundResource(R.drawable.cxz_location_button_location_car);
				locatingCar = true;
			}
		}else if (v == fuelCountButton){
			Intent intent = new Intent(CarFormeMapActivity.this, StatisticsChartActivity.class);
			// The statistics screen gets the contract flag as an extra instead of being blocked
			// here.
			intent.putExtra("existsContract", carInfo.existsContract);
			startActivity(intent);
		}else if (v == conditionButton){
			if ("0".equals(carInfo.existsContract)) {
				showServiceUnavailable();
			}else
			startActivity(new Intent(CarFormeMapActivity.this, RealConditionAcitivity.class));
		}else if (v == historyButton){
			startActivity(new Intent(CarFormeMapActivity.this, BusinessHistoryListActivity.class));
		}else if (v == filesButton){
			startActivity(new Intent(CarFormeMapActivity.this, MyVehicleDetailActivity.class));
		}else if (v == pickedMeButton){
			startActivity(new Intent(CarFormeMapActivity.this, PickedMeActivity.class));
		}
	}

	@Override
	public void uiError(OFNetMessage error) {
		// Track errors skip the base handler; a 493 result is handled below and other track errors
		// do nothing here.
		if (!"serviceObjsRealTrack".equals(error.threadName)) {
			super.uiError(error);
		}
		if ("serviceObjsRealTrack".equals(error.threadName)) {
			// A 493 fills the panel from the cached carInfo with speed 0.0. existsContract is set
			// to "0" after the toast, so repeated 493 replies toast only once until a successful
			// track sets it back.
			if (error.responsebean.result == 493) {
				speedText.setText("0.0km/h");
				
				String statusStr = DownloadUtils.getOnlineStatusText(carInfo.onlineStatus);
				
				statusText.setText(statusStr);
				if(carInfo.ispublic == 1)
					publicStatusText.setVisibility(View.VISIBLE);
				else
					publicStatusText.setVisibility(View.GONE);
				
				if(carInfo.invisibleStatus == 1)
					hideStatusText.setVisibility(View.VISIBLE);
				else
					hideStatusText.setVisibility(View.GONE);
				
				syncToggles();//设置checkbox的状态
				if (!"0".equals(carInfo.existsContract)) {
					showServiceUnavailable();
					carInfo.existsContract = "0";
				}
			}
		}
		// carInfo was not changed by the failed request, so after the flip-back the hide listener
		// finds agreement and sends nothing.
		if("transformVehicleInvisibleState".equals(error.threadName))
		{
			hideToggle.setChecked(!(hideToggle.isChecked()));
		}else if ("transformVehiclePublicState".equals(error.threadName))
		{
			ignoreCheckChange = true;
			publicToggle.setChecked(!(publicToggle.isChecked()));
		}
	}
	
	/**
	 * Same flip-back as uiError; track failures are dropped without the base handler or any panel
	 * update.
	 */
	@Override
	public void uiFailure(OFNetMessage error) {
		if (!"serviceObjsRealTrack".equals(error.threadName)) {
			super.uiFailure(error);
		}
		if("transformVehicleInvisibleState".equals(error.threadName))
		{
			hideToggle.setChecked(!(hideToggle.isChecked()));
		}else if ("transformVehiclePublicState".equals(error.threadName))
		{
			ignoreCheckChange = true;
			publicToggle.setChecked(!(publicToggle.isChecked()));
		}
	}

	@Override
	public void uiSuccess(OFNetMessage response) {
		super.uiSuccess(response);
		// While a marker animation runs, track polls are ignored.
		if(animating && "serviceObjsRealTrack".equals(response.threadName)){
			return;
		}
		if (response.threadName.equals("serviceObjsRealTrack")) {
			ServiceObjsRealTrackBean bean = (ServiceObjsRealTrackBean) response.responsebean;
			// Only the first entry of objList is read.
			ServiceObjsRealTrackBean.Track detail = bean.detail.objList.get(0);

			// An empty posSpeed shows the unknown-speed text; "42" shows "42km/h".
			String speedText = TextUtils.isEmpty(detail.posSpeed)? getString(R.string.speed_unknow) :detail.posSpeed+"km/h";
			this.speedText.setText(speedText);
			this.timeText.setText(detail.posTime);
			
			String statusStr = DownloadUtils.getOnlineStatusText(detail.onlineStatus);
			
			statusText.setText(statusStr);
			if(detail.ispublic == 1)
				publicStatusText.setVisibility(View.VISIBLE);
			else
				publicStatusText.setVisibility(View.GONE);
			
			if(detail.invisibleStatus == 1)
				hideStatusText.setVisibility(View.VISIBLE);
			else
				hideStatusText.setVisibility(View.GONE);
			
			// A successful track sets the contract flag back to "1", so the marker is drawn again
			// and a later 493 shows the toast again.
			carInfo.existsContract = "1";
			// latitude/longitude are the position at resume, then where the last move ended.
			if (latitude!=detail.latitude||longitude!=detail.longitude) {
				// The marker is first redrawn at the previous point from lastLatitude and
				// lastLongitude, and any move toward the new point is posted one second later.
				carInfo.latitude = detail.lastLatitude;
				carInfo.longitude = detail.lastLongitude;
				carInfo.onlineStatus = detail.onlineStatus;
				carInfo.direction = detail.getPosDirection();
				refreshCarMarker();
				LatLng fromLatLng = new LatLng(detail.lastLatitude, detail.lastLongitude);
				LatLng toLatLng = new LatLng(detail.latitude, detail.longitude);
				float distance = AMapUtils.calculateLineDistance(fromLatLng, toLatLng);
				// The move runs for a jump under 100 m, or for any car whose onlineStatus is not
				// 0; a car with onlineStatus 0 that jumped 250 m stays at the previous point.
				if (distance<100||carInfo.onlineStatus!=0) {
					moveHandler.postDelayed(new RealTrackMarkerMover(this, detail),1000);
				}
			}
			// Toggle flags come from the reply, and syncToggles then sends nothing because the
			// toggles and carInfo agree.
			carInfo.ispublic = detail.ispublic;
			carInfo.invisibleStatus = detail.invisibleStatus;
			syncToggles();
		} else if("transformVehiclePublicState".equals(response.threadName)) {
			// response.object is the Boolean passed to netPostWithObject in sendPublicState.
			// carInfo is updated before setChecked, so the listener sees agreement and sends
			// nothing.
			Boolean isChecked = (Boolean)response.object;
			carInfo.ispublic = isChecked?1:0;
			publicToggle.setChecked(isChecked);
			if(carInfo.ispublic == 1)
				publicStatusText.setVisibility(View.VISIBLE);
			else
				publicStatusText.setVisibility(View.GONE);
			
			// The new flag goes into the current car and into every entry of the user's car list
			// with the same objId.
			MyApplication.setCurrentCar(carInfo);
			ArrayList<CarInfo> cars = MyApplication.getUserPrefs().cars;
			for (int i = 0; i < cars.size(); i++) {
				CarInfo car = cars.get(i);
				if (car.objId.equals(carInfo.objId)) {
					car.ispublic = carInfo.ispublic;
				}
			}
			
		} else if("transformVehicleInvisibleState".equals(response.threadName)) {
			Boolean isChecked = (Boolean)response.object;
			// Same order as the public branch: carInfo first, then the toggle, so no request
			// follows.
			carInfo.invisibleStatus = isChecked?1:0;
			hideToggle.setChecked(isChecked);
			if(carInfo.invisibleStatus == 1)
				hideStatusText.setVisibility(View.VISIBLE);
			else
				hideStatusText.setVisibility(View.GONE);
			
			MyApplication.setCurrentCar(carInfo);
			ArrayList<CarInfo> cars = MyApplication.getUserPrefs().cars;
			for (int i = 0; i < cars.size(); i++) {
				CarInfo car = cars.get(i);
				if (car.objId.equals(carInfo.objId)) {
					car.invisibleStatus = carInfo.invisibleStatus;
				}
			}
		} else if(response.threadName.equals("getDrivingRecordSwitch")) {
			DrivingRecordSwitchBean bean = (DrivingRecordSwitchBean) response.responsebean;
			// A switch of "0" hides the history button; any other value, including null, shows it.
			drivingRecordSwitch = bean.detail.switchVal;
			if("0".equals(drivingRecordSwitch)){
				carHistoryButton.setVisibility(View.GONE);
			}else{
				carHistoryButton.setVisibility(View.VISIBLE);
			}
		}
	}

}
