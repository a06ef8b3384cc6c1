package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;

/***
 * 关于页面
 * 
 */
public class AboutActivity extends BaseActivtiy {
	private TextView versionView;
	private TextView copyrightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_about);
		setTitleText(getString(R.string.about));
		versionView = (TextView) findViewById(R.id.shelp_version);
		versionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cxz_ic_launcher, 0, 0, 0);
		StringBuffer sb = new StringBuffer();
		// The version label resource is followed directly by "V1.3", so the number shown is fixed
		// here and not read from the installed package.
		sb.append(getString(R.string.version)).append("V").append("1.3");
		versionView.setText(sb.toString());
		copyrightView = (TextView) findViewById(R.id.shelp_copyright_text);
		copyrightView.setText(getString(R.string.copyright_text));
	}

}
