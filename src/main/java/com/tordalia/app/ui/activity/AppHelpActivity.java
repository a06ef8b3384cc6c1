/*
 * Shows help in a WebView with JavaScript on and the page fitted to the screen width: a
 * requested_page_key extra of "0" opens the online FAQ page, and any other value, or none, opens a
 * bundled page from the app's assets.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;

public class AppHelpActivity extends BaseActivtiy {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);

		setTitleRes(R.string.help);

		titleBar.showBackButton();
		webView = (WebView) findViewById(R.id.help_contents);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		String pageKey = getIntent().getStringExtra("requested_page_key");
		if ("0".equals(pageKey)) {
			webView.loadUrl("http://www.vendor.example/faq.html");
		} else {
			webView.loadUrl("file:///android_asset/addVehicleDescription.html");
		}
	}
}
