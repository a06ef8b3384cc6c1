/*
 * Lets the user send feedback in one of two modes, chosen by the Complaint intent extra. With "1"
 * the screen takes suggestions about the app: the sale/after-sale switch is hidden and the text
 * goes out as the carFeed request. With "0" it takes complaints tied to the current vehicle's
 * objId and auth id, and feedTypeGroup swaps the RadioFrame between sale and after-sale items.
 * Picking an item sets serviceType through onRadioSelected. onClick checks the text before calling
 * submitSuggestion or submitComplaint, and any successful reply shows a toast and closes the
 * screen.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.RadioFrame;
import com.tordalia.app.ui.widget.RadioSelectListener;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.widget.ConfirmDialog;

/**
 * 投诉建议
 * 
 */
public class ComplaintActivity extends BaseActivtiy implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RadioSelectListener {
	/**
	 * Intent extra key for the mode: "0" for complaints, "1" for app suggestions; any other value
	 * keeps the after-sale items and only changes the title.
	 */
	public static String extraKey = "Complaint";
	private String type;
	private EditText contentEdit;
	private Button commitButton;
	private static String serveType = "fours_serve";
	private static String appType = "fours_app";
	private RadioGroup feedTypeGroup;
	private RadioGroup feedObjectGroup;
	private RadioFrame radioFrame;
	private String[] afterSaleItems;
	private String[] saleItems;
	private String[] carAppItems;
	private String afterSaleKey = "fourS_after";
	private String saleKey = "fourS_sale";
	private String carAppKey = "car_myApp";
	private TextView carAppText;
	private boolean isCompany;
	private boolean isSale;
	private TextView titleView;
	private View llView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint);
		type = this.getIntent().getStringExtra(extraKey);
		// Only complaint mode gets the right-hand title button.
		if ("0".equals(type)) {
			showRightButton();
			setTitleText(getString(R.string.complaintSuggest));
		} else {
			setTitleText(getString(R.string.useBack));
		}
        llView = findViewById(R.id.ll_view);
		
		afterSaleItems = getResources().getStringArray(R.array.fourS_after);
		saleItems = getResources().getStringArray(R.array.fourS_sale);
		carAppItems = getResources().getStringArray(R.array.car_myApp);
		initViews();
		showNotice();
	}
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		
		String name = MyApplication.getCarInfo()==null?"":MyApplication.getCarInfo().authName;
		titleView.setText(name);
		
		feedObjectGroup = (RadioGroup) findViewById(R.id.feedObjectGroup);
		feedObjectGroup.setOnCheckedChangeListener(this);
		feedTypeGroup = (RadioGroup) findViewById(R.id.feedTypeGroup);
		feedTypeGroup.setOnCheckedChangeListener(this);
		carAppText = (TextView) findViewById(R.id.CarAppText);
		radioFrame = (RadioFrame) findViewById(R.id.radioFrame);
		radioFrame.setOnRadioSelectListener(this);
		// After-sale items are the default; the mode checks below may replace them.
		radioFrame.setItems(afterSaleItems, 3, afterSaleKey);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		commitButton = (Button) findViewById(R.id.commitButton);
		commitButton.setOnClickListener(this);
		if ("1".equals(type)) {
			isCompany = true;
			feedTypeGroup.setVisibility(View.GONE);
			carAppText.setVisibility(View.VISIBLE);
			// App mode loads the car app items with 2 instead of 3, hides the sale/after-sale
			// switch and llView, and replaces the title text.
			radioFrame.setItems(carAppItems, 2, carAppKey);
			titleView.setText(getString(R.string.companyTitle));
            llView.setVisibility(View.GONE);
		} else if ("0".equals(type)) {
			isCompany = false;
			feedTypeGroup.setVisibility(View.VISIBLE);
			carAppText.setVisibility(View.GONE);
			if(isSale){
				isSale = true;
				radioFrame.setItems(saleItems, 3, saleKey);
			} else {
				isSale = false;
				radioFrame.setItems(afterSaleItems, 3, afterSaleKey);
			}
            llView.setVisibility(View.VISIBLE);
		}

	}

	public void submitSuggestion() {
		// serviceType + "" turns the int code into a string; the timestamp is taken now in
		// yyyy-MM-dd HH:mm form.
		postData = PackagePostData.gidAppSuggest(MyApplication.getUserPrefs().userId, DateUtils.getCurrentTime("yyyy-MM-dd HH:mm"), serviceType + "", contentEdit.getText().toString());
		netPost("carFeed", postData, null);
	}
	
	public void submitComplaint() {
		// 不登陆客户投诉
		if(MyApplication.getCarInfo().authId==null || MyApplication.getCarInfo().authId.equals("")){
			postData = PackagePostData.vehicleComplain(MyApplication.getCarInfo().objId, DateUtils.getCurrentTime("yyyy-MM-dd HH:mm"), serviceType + "", MyApplication.getDefaultInfo().defaultAuthId, contentEdit.getText().toString());
		}else{
			postData = PackagePostData.vehicleComplain(MyApplication.getCarInfo().objId, DateUtils.getCurrentTime("yyyy-MM-dd HH:mm"), serviceType + "", MyApplication.getCarInfo().authId, contentEdit.getText().toString());
		}
		
		netPost("foursFeed", postData, null);
	}

	/**
	 * Request body built by the submit methods just before posting.
	 */
	String postData;
	/**
	 * Code of the chosen item, set by onRadioSelected; as an int field it starts at 0.
	 */
	private int serviceType;

	@Override
	public void onRadioSelected(int index, String key) {
		// After-sale codes start at 101, so index 0 gives 101 and index 2 gives 103. Sale and app
		// items start at 1, so sale index 2 gives 3.
		if (key.equals(afterSaleKey)) {
			serviceType = 101 + index;
		} else if (key.equals(saleKey)) {
			serviceType = 1 + index;
		} else if(key.equals(carAppKey)){
			serviceType = 1 + index;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// feedObjectGroup also reports here but is ignored; only the sale/after-sale switch swaps
		// the item set, and isSale records which set is showing.
		if (group == feedTypeGroup) {
			if (checkedId == R.id.saleRadio) {
				radioFrame.setItems(saleItems, 3, saleKey);
				isSale = true;
			} else {
				radioFrame.setItems(afterSaleItems, 3, afterSaleKey);
				isSale = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == commitButton.getId()){
			// Both checks use the trimmed text, so 120 characters plus surrounding spaces still
			// pass, while 121 characters after trimming are rejected.
			if(contentEdit.getText().toString().trim().equals("")){
				this.showToast(getString(R.string.notNullSuggest));
			}else if(contentEdit.getText().toString().trim().length()>120){
				this.showToast(getString(R.string.lessThan120));
			}else{
				if(isCompany){
					submitSuggestion();
				}else{
					// Complaints need car info because submitComplaint reads its objId and authId;
					// suggestions do not.
					if(MyApplication.getCarInfo()==null){
						this.showToast(getString(R.string.notInfoSubmit));
					}else{
						submitComplaint();
					}
				}
			}
		}
	}

	private void showNotice(){
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle(getString(R.string.notice));
		dialog.setMessage(getString(R.string.noticeMessage));
		// Shown each time the screen is created, before any input.
		dialog.setCancelText(null);
		dialog.show();
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Calls the base handler first, then closes the screen after either request succeeds.
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		if ("foursFeed".equals(threadName)) {
			Toast.makeText(this, "投诉建议提交成功，请您耐心等待处理结果！", Toast.LENGTH_SHORT).show();
		}else if("carFeed".equals(threadName)){
			Toast.makeText(this, "投诉建议提交成功，请您耐心等待处理结果！", Toast.LENGTH_SHORT).show();
		}
		
		finish();
	}
}
