/*
 * A subclass sets its layout first, calls initWebView with the WebView's id, and loads a page into
 * the returned view, as InsureWebActivity does.
 */
package com.tordalia.app.ui.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen that shows web pages inside the app.
 */
public class BaseWebActivity extends BaseActivtiy {

	/** Sets up the WebView of that id: JavaScript on, links open in the same view. */
	protected WebView initWebView(int id) {
		WebView webView = (WebView) findViewById(id);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		return webView;
	}
}
