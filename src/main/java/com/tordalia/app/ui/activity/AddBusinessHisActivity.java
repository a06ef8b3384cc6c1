/*
 * Form for adding a business history entry to the current vehicle: time and category come from a
 * date-time picker and a single-choice type dialog, while caption, remark and cost are typed. A
 * save button sits in the title bar; save validates the input, posts the entry, and on success
 * returns result code 1000 and closes the screen.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectDialog;
import com.tordalia.oxygen.dialog.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

public class AddBusinessHisActivity extends BaseActivtiy {

	private EditText captionEdit;
	private EditText remarkEdit;
	private EditText costEdit;
	
	EditText timeEdit;
	EditText categoryEdit;
	
	private Button timeButton;
	private Button categoryButton;
	
	ItemSelectDialog typeSelector;
	DateTimePickerDialog timePicker;
	
	String categoryId;
	
	private View.OnClickListener timeClickListener;
	private View.OnClickListener categoryClickListener;

	/**
	 * Each item's label holds the type text and its code holds its 1-based position: the third
	 * type gets code "3".
	 */
	private List<DialogItem> buildTypeList() {
		List<DialogItem> list = new ArrayList<DialogItem>();
		String[] types = getResources().getStringArray(R.array.business_his_types);
		for (int i = 0; i < types.length; i++) {
			DialogItem item = new DialogItem();
			item.code = "" +(i+1);
			item.label = types[i];
			list.add(item);
		}
		return list;
	}
	
	private boolean isEmpty(EditText editText) {
		// Trimmed first, so whitespace-only text counts as empty.
		String text = editText.getText().toString().trim();
		return "".equals(text);
	}

	private boolean validateInput() {
		int hintMessageResId = -1;
		// Time and category are checked as alternatives, so at most one of their hints is chosen,
		// time first. The caption check runs on its own and overrides either: with time and
		// caption both empty, only the caption hint shows and the caption field takes focus.
		// Remark and cost are optional.
		if (isEmpty(timeEdit)) {
			hintMessageResId = R.string.business_his_add_time_hint;
		} else if (isEmpty(categoryEdit)) {
			hintMessageResId = R.string.business_his_add_category_hint;
		}
		if (isEmpty(captionEdit)) {
			hintMessageResId = R.string.business_his_add_caption_hint;
			captionEdit.requestFocus();
		}
		// -1 means no hint was chosen, so all three required fields have text.
		boolean result = hintMessageResId == -1;
		if (result == false) {
			Toast.makeText(this, hintMessageResId, Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_business_his);
		setTitleRes(R.string.business_his_add_title);
		setRightButton(R.string.business_his_add_save, new SaveClickListener(this));
		timeEdit = (EditText) findView(R.id.et_time);
		categoryEdit = (EditText) findView(R.id.et_category);
		captionEdit = (EditText) findView(R.id.et_caption);
		remarkEdit = (EditText) findView(R.id.et_remark);
		costEdit = (EditText) findView(R.id.et_cost);
		
		timeButton = (Button) findView(R.id.btn_selecttime);
		categoryButton = (Button) findView(R.id.btn_selectcategory);
		
		typeSelector = new ItemSelectDialog(this);
		typeSelector.setSingleChoice(true);
		typeSelector.setTitle(R.string.renewal_selector_title);
		// The dialog lists the business_his_types array, with the codes buildTypeList assigns.
		typeSelector.setItems(buildTypeList());
		typeSelector.setOnItemSelectedListener(new TypeSelectListener(this));
		timePicker = new DateTimePickerDialog(this, 0);
		
		timeClickListener = new TimeClickListener(this);
		// Field and button share one listener, so tapping either opens the same picker.
		timeEdit.setOnClickListener(timeClickListener);
		timeButton.setOnClickListener(timeClickListener);
		categoryClickListener = new CategoryClickListener(this);
		categoryEdit.setOnClickListener(categoryClickListener);
		categoryButton.setOnClickListener(categoryClickListener);
	}
	
	

	public void save(View view) {
		if (validateInput() == false) {
			return;
		}
		showProgressRes(R.string.business_his_add_save_processing, "addVehicleBusinessHis");
		// A current vehicle must be selected; its objId names the vehicle the entry belongs to.
		String objId = MyApplication.getCurrentVehicle().objId;
		String usageTime = timeEdit.getText().toString();
		String title = captionEdit.getText().toString();
		String content = remarkEdit.getText().toString();
		String cost = costEdit.getText().toString();
		// categoryId is sent as the field currently holds it, and two arguments are sent as empty
		// strings.
		netPost("addVehicleBusinessHis", PackagePostData.addVehicleBusinessHis(objId, usageTime, title, content, categoryId, "", cost, ""), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		// The save request is the only one this screen posts, so any success means the entry was
		// saved; 1000 is the result code the calling screen receives.
		super.uiSuccess(message);
		Toast.makeText(this, R.string.business_his_add_save_success, Toast.LENGTH_SHORT).show();
		setResult(1000);
		finish();
	}
	
	

}
