/*
 * Plays a YouTube video full screen. onCreate keeps the VIDEO_URL extra and starts the player
 * view's initialization with the developer key; the player library then calls back one of the two
 * listener methods. On success the video id is cut from the URL by
 * ApphomescreenActivity.getYouTubeVideoId and loaded; on failure a long toast shows the result.
 */
package com.example.androidgridupdatedadapter.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.developerkey.DeveloperKey;
import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import talbedor.vtmag.R;

public class YoutubeFullScreenActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	/**
	 * Read in the success callback, so it must be set before initialize is called.
	 */
	String VIDEO_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.youtubefullscreenactivity);

		VIDEO_URL = getIntent().getStringExtra("VIDEO_URL");
		YouTubePlayerView youtubeplayerview = (YouTubePlayerView) findViewById(R.id.youtubeplayerview);
		// Initialization completes later; this activity receives one of the callbacks below when
		// it does.
		youtubeplayerview.initialize(DeveloperKey.DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player is left as it is; only a fresh one is set to full screen and given the
		// video.
		if (!wasRestored) {
			String video_id = ApphomescreenActivity.getYouTubeVideoId(VIDEO_URL);
			PrintLogs.printInfo("YouTube video id :: " + video_id);
			player.setFullscreen(true);
			player.loadVideo(video_id);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, "YouTube player could not start: " + result, Toast.LENGTH_LONG).show();
	}
}
