package com.TORTEVIO.malaysiancars;

import android.content.Context;
import android.webkit.WebView;

/**
 * Shows one image of the car gallery in a WebView, where it can be zoomed and panned.
 */
public class WebImage {

	Context context;

	public WebImage(Context context) {
		this.context = context;
	}

	public void displayWebImage(WebView webView, String url) {
		webView.loadUrl(url);
	}
}
