/*
 * Unlike ZXing's activity, the result carries no SCAN_RESULT_FORMAT extra, and a handed-in code
 * finishes the activity before any layout is built.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the ZXing barcode scanner screen (the camera is a device, not rebuilt). A code
 * handed in as the SCAN_RESULT extra is returned at once; otherwise the code is typed into a field
 * and returned with the OK button. Callers read it as the SCAN_RESULT extra of RESULT_OK; Back
 * cancels.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	public static final String SCAN_RESULT = "SCAN_RESULT";

	private EditText codeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String handedIn = getIntent().getStringExtra(SCAN_RESULT);
		if (handedIn != null) {
			returnCode(handedIn);
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeInput = new EditText(this);
		codeInput.setHint("扫描码");
		layout.addView(codeInput);
		Button okButton = new Button(this);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		layout.addView(okButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		returnCode(codeInput.getText().toString());
	}

	private void returnCode(String code) {
		setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, code));
		finish();
	}
}
