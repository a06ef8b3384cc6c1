/*
 * Runs the car-condition check screen: an animated progress phase, then a result view with the
 * score, the star level and fault counts for each vehicle system. When car info exists, onCreate
 * animates the circular progress toward the score passed in the scoreValue extra. It also starts
 * the detection thread and requests both the exam events and the last exam result. The ticker
 * runnables and handlers are built with this activity, and showResult and resetResult switch the
 * layout back from the loading state set by showLoading. Tapping a system opens its fault list,
 * and leaving with Back returns the current score to the caller.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CustomProgressBar;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.app.utils.HoloCircularProgressBar;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetectionActivity extends BaseActivtiy {
	CustomProgressBar detectionProgress;
	TextView messageView;
	ListView troubleList;
	TroubleAdapter troubleAdapter;
	JSONArray troubleRows;
	private TextView scoreView;
	/**
	 * stepIndex and progressValue are reset to 0 together by showResult and onclickRe; resetResult
	 * sets progressValue to 100 instead.
	 */
	int stepIndex = 0;
	int progressValue;
	private RelativeLayout redetectionLayout;
	/**
	 * Score as text. "--" means no score: updateScoreLevel skips it and parseScore turns it into
	 * -1.
	 */
	String examScore = "--";
	private LinearLayout starLayout;
	private int starSizePx;
	Animation zoomIn;
	ImageView[] starViews;
	private ScrollView vehicleExamScroll;
	private TextView powerCount;
	private TextView chassisCount;
	private TextView bodyCount;
	private TextView signalCount;
	private TextView othersCount;
	private Button shareButton;
	private Thread detectionThread;
	/**
	 * Number of trouble rows per percent of progress, computed in loadTroubleData.
	 */
	int progressStep;
	/**
	 * Set to true by startDetection and cleared in onDestroy.
	 */
	boolean running;
	/**
	 * Length of the progress animation in milliseconds. onCreate replaces it with the configured
	 * examSeconds times 1000, so "20" gives 20000, and keeps 15000 when that value cannot be
	 * parsed.
	 */
	int detectionDuration = 15000;
	HoloCircularProgressBar circularProgress;
	private Thread reDetectionThread;
	String vehicleId;
	ArrayList<VehicleExamBean.VehicleExam> powerList;
	ArrayList<VehicleExamBean.VehicleExam> chassisList;
	ArrayList<VehicleExamBean.VehicleExam> bodyList;
	ArrayList<VehicleExamBean.VehicleExam> signalList;
	ArrayList<VehicleExamBean.VehicleExam> otherList;
	/**
	 * Star level from 2 to 5, set by updateScoreLevel.
	 */
	int scoreLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detection);
		setTitleRes(R.string.car_conditon);
		try {
			detectionDuration = Integer.parseInt(MyApplication.getConfig().examSeconds) * 1000;
		} catch (Exception e) {
			detectionDuration = 15000;
		}
		circularProgress = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar1);
		circularProgress.setMarkerEnabled(false);
		circularProgress.setProgressColor(Color.parseColor("#ffffffff"));
		circularProgress.setProgressBackgroundColor(Color.parseColor("#5F462F"));
		setRightButton(R.string.fault_his_title, new VehicleExamFaultHistoryListener(this));
		messageView = (TextView) findViewById(R.id.detectionmessage);
		detectionProgress = (CustomProgressBar) findViewById(R.id.detectionprogressbar);
		scoreView = (TextView) findViewById(R.id.scroe);
		starLayout = (LinearLayout) findViewById(R.id.ll_star);
		zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		// The five star images, in the order of their ids; showResult loops over exactly these
		// five.
		starViews = new ImageView[] {//
				(ImageView) findViewById(R.id.ratingBar1),//
				(ImageView) findViewById(R.id.ratingBar2),//
				(ImageView) findViewById(R.id.ratingBar3),//
				(ImageView) findViewById(R.id.ratingBar4),//
				(ImageView) findViewById(R.id.ratingBar5)//
		};
		redetectionLayout = (RelativeLayout) findViewById(R.id.redetection);
		detectionProgress.setMax(100);
		troubleList = (ListView) findViewById(R.id.trouble);
		troubleList.setEnabled(false);
		troubleAdapter = new TroubleAdapter(this, this);
		troubleList.setAdapter(troubleAdapter);
		vehicleExamScroll = (ScrollView) findViewById(R.id.vehicleexam);
		powerCount = (TextView) findViewById(R.id.power_count);
		chassisCount = (TextView) findViewById(R.id.chasis_count);
		bodyCount = (TextView) findViewById(R.id.body_count);
		signalCount = (TextView) findViewById(R.id.signal_count);
		othersCount = (TextView) findViewById(R.id.others_count);
		shareButton = (Button) findViewById(R.id.share_btn);
		shareButton.setOnClickListener(new VehicleExamShareListener(this));
		// Without car info, vehicleId stays empty and no loading state, animation, thread or
		// request is started.
		if (MyApplication.getCarInfo() == null) {
			this.vehicleId = "";
		} else {
			this.vehicleId = MyApplication.getCarInfo().objId;
			showLoading();
			examScore = this.getIntent().getStringExtra("scoreValue");
			// A score of "80" animates the ring to 0.8 over detectionDuration.
			startProgressAnimation(Float.parseFloat(examScore) / 100f);
			updateScoreLevel(examScore);
			startDetection();
			loadExamEvents();
			loadLastExam();
		}
	}
	
	private void startProgressAnimation(float value) {
		circularProgress.setProgress(0);
		// Animates the ring's progress property; ProgressUpdateListener is called on each update.
		ObjectAnimator animator = ObjectAnimator.ofFloat(circularProgress, "progress", value);
		animator.setDuration(detectionDuration);
		animator.reverse();
		animator.addUpdateListener(new ProgressUpdateListener(this));
		animator.start();
		
	}

	// 将百分制分数换算成星级
	private void updateScoreLevel(String value) {
		// "--" leaves the previous level. A score of 90 to 100 gives 5, 75 to 89 gives 4, 60 to 74
		// gives 3, and below 60 gives 2. A score above 100 also leaves the level unchanged, and
		// any other non-numeric text throws NumberFormatException.
		if (!"--".equals(value)) {
			int score = Integer.parseInt(value);
			if (score >= 90 && score <= 100) {
				scoreLevel = 5;
			} else if (score >= 75 && score < 90) {
				scoreLevel = 4;
			} else if (score >= 60 && score < 75) {
				scoreLevel = 3;
			} else if (Integer.parseInt(value) < 60) {
				scoreLevel = 2;
			}
		}
	}

	private void loadExamEvents() {
		// Posts only when a vehicle id exists; the reply is handled under the same thread name in
		// uiSuccess.
		if (!TextUtils.isEmpty(vehicleId))
			netPost("getVehicleExamEvent", PackagePostData.getVehicleExamEvent(vehicleId), VehicleExamBean.class);
	}

	private void loadLastExam() {
		CarInfo carInfo = MyApplication.getCarInfo();
		// Reads car info again instead of using vehicleId, and skips the request when the car info
		// or its objId is missing.
		String objId = carInfo == null ? "" : carInfo.objId;
		if (!TextUtils.isEmpty(objId))
			netPost("getLastVehicleExamV1", PackagePostData.getLastVehicleExamV1(objId), GetLastVehicleExamV1Bean.class);
	}

	final void loadTroubleData() {
		try {
			InputStream inputStream;
			inputStream = getResources().openRawResource(R.raw.trouble);
			// The buffer is sized from available() and filled by a single read. The bytes are
			// decoded as UTF-8 and must hold a JSON object with a ROW array.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			String json = EncodingUtils.getString(buffer, "UTF-8");
			troubleRows = new JSONObject(json).getJSONArray("ROW");
			// Converts 46 dp to pixels for the current screen.
			starSizePx = CommonUtils.dpToPx(getBaseContext(), 46f);
			// Integer division: 250 rows give 2, and fewer than 100 rows give 0.
			progressStep = troubleRows.length() / 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns -1 for text that is not an integer, such as "--".
	 */
	public int parseScore(String number) {
		int score = -1;
		try {
			score = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return score;
	}

	
	/**
	 * Treats a null list as empty.
	 */
	public int countItems(ArrayList items) {
		return items == null ? 0 : items.size();
	}

	public void startDetection() {
		// Each call makes a new thread for detectionTicker. running is set before start, so the
		// flag is already true when the thread begins.
		detectionThread = new Thread(detectionTicker);
		running = true;
		detectionThread.start();
	}

	Runnable detectionTicker = new DetectionTicker(this);

	Handler detectionHandler = new DetectionHandler(this);

	@Override
	public void onBackPressed() {
		// Sends the current score back as the examScore extra with RESULT_OK, then closes.
		Intent data = new Intent(this, HomePageActivity.class);
		data.putExtra("examScore", examScore);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending ticker callbacks and clears running; nulling the field makes this run
		// only once.
		if (detectionThread != null) {
			detectionHandler.removeCallbacks(detectionTicker);
			running = false;
			detectionThread = null;
		}
	}

	public void showCount(TextView view, ArrayList list) {
		int count = countItems(list);
		if (count > 0) {
			view.setVisibility(View.VISIBLE);
			// Uses list.size() directly, since count > 0 already rules out a null list.
			view.setText("" + list.size());
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public void showLoading() {
		// Loading state: the trouble list and progress bar are visible, the results and stars
		// hidden, re-detection disabled and the score shown as "--".
		this.vehicleExamScroll.setVisibility(View.GONE);
		this.troubleList.setVisibility(View.VISIBLE);
		this.starLayout.setVisibility(View.GONE);
		this.detectionProgress.setVisibility(View.VISIBLE);
		this.redetectionLayout.setEnabled(false);
		this.scoreView.setText("--");
	}

	public void updateShareButton() {
		// A score of 0 or below, or "--" parsed as -1, disables sharing.
		if (parseScore(examScore) <= 0) {
			shareButton.setEnabled(false);
		} else {
			shareButton.setEnabled(true);
		}
	}

	public void startReDetection() {
		reDetectionThread = new Thread(reDetectionTicker);
		reDetectionThread.start();
	}

	Runnable reDetectionTicker = new ReDetectionTicker(this);

	Handler reDetectionHandler = new ReDetectionHandler(this);

	public void showResult() {
		vehicleExamScroll.setVisibility(View.VISIBLE);
		troubleList.setVisibility(View.GONE);
		// Differs from resetResult by zeroing progressValue and stepIndex, stopping
		// detectionTicker and resetting all five stars to the normal image.
		redetectionLayout.setEnabled(true);
		MapHelper.getEntryView().setEnabled(true);
		starLayout.setVisibility(View.VISIBLE);
		messageView.setText("车况检测完成");
		detectionProgress.setVisibility(View.GONE);
		scoreView.setText(examScore);
		detectionProgress.setProgress(0);
		progressValue = 0;
		stepIndex = 0;
		detectionHandler.removeCallbacks(detectionTicker);
		troubleRows = null;
		troubleAdapter.clear();

		for (int i = 0; i < 5; i++) {
			starViews[i].setBackgroundResource(R.drawable.cxz_condition_index_star_normal);
		}

	}
	
	public void resetResult() {
		vehicleExamScroll.setVisibility(View.VISIBLE);
		troubleList.setVisibility(View.GONE);
		redetectionLayout.setEnabled(true);
		MapHelper.getEntryView().setEnabled(true);
		starLayout.setVisibility(View.VISIBLE);
		messageView.setText("车况检测完成");
		detectionProgress.setVisibility(View.GONE);
		scoreView.setText(examScore);
		detectionProgress.setProgress(0);
		// Leaves progress at 100, keeps stepIndex and the star images as they were, and does not
		// touch the ticker.
		progressValue = 100;
		troubleRows = null;
		troubleAdapter.clear();

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("getVehicleExamEvent".equals(msg.threadName)) {
			VehicleExamBean vehicleExamBean = (VehicleExamBean) msg.responsebean;
			// Counts change only when result is 0; a null category list hides its count.
			if (vehicleExamBean.result == 0) {
				powerList = vehicleExamBean.detail.power;
				showCount(powerCount, powerList);
				chassisList = vehicleExamBean.detail.chassis;
				showCount(chassisCount, chassisList);
				bodyList = vehicleExamBean.detail.body;
				showCount(bodyCount, bodyList);
				signalList = vehicleExamBean.detail.genericNetwork;
				showCount(signalCount, signalList);
				otherList = vehicleExamBean.detail.other;
				showCount(othersCount, otherList);
				// Blanks paramValue on every item of the other category after counting; openDetail
				// later passes this same list.
				if (otherList != null) {
					for (VehicleExamBean.VehicleExam item : otherList) {
						item.paramValue = "";
					}
				}
			}
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			if ("1".equals(bean.detail.examResultType)) {// 1 有检测结果
				examScore = bean.detail.examScore;
			} else {
				examScore = HomePageActivity.emptyValue;
			}
			// Recomputes the star level and the share button from the new score.
			updateScoreLevel(String.valueOf(examScore));
			updateShareButton();
		}
	}

	public void onClickPower(View v) {
		openDetail(powerList, "暂无动力系统故障", "动力系统当前故障");
	}

	public void onClickChasis(View v) {
		openDetail(chassisList, "暂无底盘系统故障", "底盘系统当前故障");
	}

	public void onClickBody(View v) {
		openDetail(bodyList, "暂无车身系统故障", "车身系统当前故障");
	}

	public void onClickSignal(View v) {
		openDetail(signalList, "暂无信号系统故障", "信号系统当前故障");
	}

	public void onClickOthers(View v) {
		openDetail(otherList, "暂无其他事项故障", "其他事项");
	}

	/**
	 * The list goes into MyApplication's cache under "list", and only the title goes into the
	 * Intent. An empty or null list shows tipEmpty instead.
	 */
	public void openDetail(ArrayList list, String tipEmpty, String tipTitle) {
		Intent publicIntent = new Intent();
		if (countItems(list) == 0) {
			Toast.makeText(this, tipEmpty, Toast.LENGTH_SHORT).show();
		} else {
			publicIntent.putExtra("title", tipTitle);
			MyApplication.putCache("list", list);
			publicIntent.setClass(this, VehicleExamDetailActivity.class);
			this.startActivity(publicIntent);
		}
	}
	
	public void onclickRe(View v) {
		detectionProgress.setProgress(0);
		progressValue = 0;
		stepIndex = 0;
		// Restarts the animation from the current score, so "85" gives 0.85, then enters the
		// loading state and starts a new detection thread.
		startProgressAnimation(parseScore(examScore) / 100f);
		showLoading();
		startDetection();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whichever activity returns, pending callbacks of both tickers are removed and the
		// finished view is shown with progress at 100.
		detectionHandler.removeCallbacks(detectionTicker);
		reDetectionHandler.removeCallbacks(reDetectionTicker);
		resetResult();	
	}

}
