/*
 * Stand-in for the YouTube Android Player API's view: it starts at once and shows the id of the
 * video loaded into it instead of playing it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
	private final TextView videoText;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		videoText = new TextView(context);
		videoText.setTextColor(Color.WHITE);
		videoText.setGravity(Gravity.CENTER);
		addView(videoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			public void loadVideo(String videoId) {
				videoText.setText("YouTube video " + videoId);
			}

			public void setFullscreen(boolean fullscreen) {
			}
		}, false);
	}
}
