/*
 * Checks three screens that only show a given address: WebViewActivity and
 * WebViewFullScreenActivity load the "url" extra into their WebView, and StreemingActivity plays
 * the "VIDEO_URL" extra in a VideoView. Robolectric shadows report what was loaded or played, and
 * fetch reads the page from the server to check its content.
 */
package com.example.androidgridupdatedadapter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

public class WebScreensTest extends ServerTest {
	@Test
	public void webScreenLoadsTheUrlAndGoesBack() throws Exception {
		String url = URL + "about.aspx?u=11&p=preview";
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url)).setup().get();

		assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webactivitywebview)).getLastLoadedUrl());
		assertTrue(fetch(url).contains("Northwind Monthly"));
		// The back view must finish the activity instead of navigating inside the WebView.
		screen.findViewById(R.id.backwebviewactivity).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void fullScreenVariantLoadsTheUrl() {
		String url = URL + "GetFeatureDescription.aspx?pid=101";
		WebViewFullScreenActivity screen = Robolectric.buildActivity(WebViewFullScreenActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebViewFullScreenActivity.class).putExtra("url", url)).setup().get();

		assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webviewfullscreen)).getLastLoadedUrl());
	}

	@Test
	public void streamScreenPlaysAndPauses() {
		String url = URL + "clients/12/Video/harbour.mp4";
		StreemingActivity screen = Robolectric.buildActivity(StreemingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StreemingActivity.class).putExtra("VIDEO_URL", url)).setup().get();
		// The shadow records the URI set and the last playback call, so the state can be checked
		// without real video.
		ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoviewer));

		assertEquals(url, video.getVideoURIString());
		// Playback has already started after setup, and each toggle click switches between pause
		// and start.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		screen.findViewById(R.id.playtogglebutton).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		screen.findViewById(R.id.playtogglebutton).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
