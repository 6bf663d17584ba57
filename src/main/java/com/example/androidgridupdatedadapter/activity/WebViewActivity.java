/*
 * Loads the page named by the url extra in a full-screen WebView with JavaScript on. The on-screen
 * back button walks back through pages opened inside the view and closes the screen once there is
 * no earlier page.
 */
package com.example.androidgridupdatedadapter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.example.androidgridupdatedadapter.utils.PrintLogs;

import talbedor.vtmag.R;

public class WebViewActivity extends Activity {
	WebView webactivitywebview;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_webviewactivity);

		String url = getIntent().getStringExtra("url");
		PrintLogs.printInfo("WebViewActivity url :: " + url);
		webactivitywebview = (WebView) findViewById(R.id.webactivitywebview);
		webactivitywebview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links loading inside this view rather than handing
		// them to another app.
		webactivitywebview.setWebViewClient(new WebViewClient());
		webactivitywebview.loadUrl(url);

		ImageButton backwebviewactivity = (ImageButton) findViewById(R.id.backwebviewactivity);
		backwebviewactivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Going back first means a reader who followed three links needs four presses to
				// leave.
				if (webactivitywebview.canGoBack()) {
					webactivitywebview.goBack();
				} else {
					finish();
				}
			}
		});
	}
}
