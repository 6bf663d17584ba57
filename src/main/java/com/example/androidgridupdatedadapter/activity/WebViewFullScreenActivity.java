/*
 * Shows the page named by the url extra in a full-screen WebView with JavaScript on and links kept
 * inside the view; there is no on-screen back button, so the system back key closes it.
 */
package com.example.androidgridupdatedadapter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import talbedor.vtmag.R;

public class WebViewFullScreenActivity extends Activity {
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.webviewfullscreen);

		WebView webviewfullscreen = (WebView) findViewById(R.id.webviewfullscreen);
		webviewfullscreen.getSettings().setJavaScriptEnabled(true);
		// Without a client, following a link would open it outside this view.
		webviewfullscreen.setWebViewClient(new WebViewClient());
		webviewfullscreen.loadUrl(getIntent().getStringExtra("url"));
	}
}
