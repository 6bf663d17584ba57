/*
 * Plays the stream named by the VIDEO_URL extra in a full-screen VideoView without a title bar,
 * starting as soon as the screen is created. A toggle button pauses and resumes that same
 * playback.
 */
package com.example.androidgridupdatedadapter.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.example.androidgridupdatedadapter.utils.PrintLogs;

import talbedor.vtmag.R;

public class StreemingActivity extends Activity {
	VideoView videoviewer;
	ToggleButton playtogglebutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window features once content has been
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_streaming);

		String VIDEO_URL = getIntent().getStringExtra("VIDEO_URL");
		PrintLogs.printInfo("VIDEO_URL :: " + VIDEO_URL);
		videoviewer = (VideoView) findViewById(R.id.videoviewer);
		videoviewer.setVideoURI(Uri.parse(VIDEO_URL));
		videoviewer.start();

		playtogglebutton = (ToggleButton) findViewById(R.id.playtogglebutton);
		// Checked to match the playback started just above, so the first click unchecks it and
		// pauses.
		playtogglebutton.setChecked(true);
		playtogglebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isChecked already holds the state after the click, so checked means resume.
				if (playtogglebutton.isChecked()) {
					videoviewer.start();
				} else {
					videoviewer.pause();
				}
			}
		});
	}
}
