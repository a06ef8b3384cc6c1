/*
 * Sets the layout before the title and the WebView so that both exist, then loads the page of the
 * "url" extra into the view with id weblayout.
 */
package com.tordalia.app.ui.activity.box;

import android.os.Bundle;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseWebActivity;

/**
 * Shows the web page of the "url" extra under the "title" extra.
 */
public class InsureWebActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);
		setTitleText(getIntent().getStringExtra("title"));
		initWebView(R.id.weblayout).loadUrl(getIntent().getStringExtra("url"));
	}
}
