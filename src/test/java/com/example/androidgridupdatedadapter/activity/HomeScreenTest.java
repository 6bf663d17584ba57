/*
 * Tests the two-step start of the home screen. LoadingApphomescreenDataActivity fetches a
 * publisher's home settings into the default shared preferences and then starts either
 * ApphomescreenActivity or the covers loader. ApphomescreenActivity then builds the page. load()
 * builds the loader for a user id, idles, and returns whatever Intent it started next. home()
 * builds the home screen from that Intent. Several tests first change the stub server's publisher
 * data to reach other branches: timestamp caching, the kinds of video, button fills, and the
 * broadcast that reloads the home screen.
 */
package com.example.androidgridupdatedadapter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

public class HomeScreenTest extends ServerTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	/** Starts the loader as the user list does and returns what it starts next. */
	Intent load(String userid) {
		// The id is passed in as a string extra, while the Intent the loader starts carries it
		// back as an int.
		Robolectric.buildActivity(LoadingApphomescreenDataActivity.class, new Intent(app, LoadingApphomescreenDataActivity.class).putExtra("myuserid", userid)).setup();
		idle();
		// This is null when the loader started nothing, as in the offline test.
		return shadowOf(app).getNextStartedActivity();
	}

	ApphomescreenActivity home(Intent intent) {
		ApphomescreenActivity screen = Robolectric.buildActivity(ApphomescreenActivity.class, intent).setup().get();
		idle();
		return screen;
	}

	@Test
	public void loaderStoresTheHomeSettingsAndOpensTheHomeScreen() {
		Intent next = load("11");

		assertEquals(ApphomescreenActivity.class.getName(), next.getComponent().getClassName());
		// get() returns the Integer 11, not the string "11", because the loader forwards the id as
		// an int.
		assertEquals(11, next.getExtras().get("myuserid"));
		// The stored timestamp is what a later load compares with the server's to decide whether
		// to fetch again.
		assertEquals("2026-12-01 09:00:00", preferences.getString("Timestempapphomescreen", null));
		assertEquals("Read the Winter Issue now", preferences.getString("RibbenText", null));
		assertEquals("#C62828", preferences.getString("clrRibbon", null));
		// This only checks that the button list is stored as JSON array text that begins with an
		// object.
		assertTrue(preferences.getString("LargeButton", "").startsWith("[{"));
	}

	@Test
	public void aPublisherThatJumpsToCoversOpensTheCoversWithItsDefaultColours() {
		Intent next = load("12");

		// Publisher 12 goes straight to the covers loader, and the stored ribbon colour is the
		// default #eb0000.
		assertEquals(LoadingDataActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(12, next.getExtras().get("myuserid"));
		assertEquals("#eb0000", preferences.getString("clrRibbon", null));
	}

	@Test
	public void anUnchangedTimestampSkipsTheFetch() throws Exception {
		load("11");
		// Only the ribbon text changes on the server, not the timestamp. The second load must keep
		// the stored text, which shows that the fetch was skipped.
		server.publisher("11").getJSONObject("home").put("RibbenText", "Changed on the server");

		Intent next = load("11");
		assertEquals(ApphomescreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Read the Winter Issue now", preferences.getString("RibbenText", null));
	}

	@Test
	public void homeScreenShowsThePublishersPage() {
		ApphomescreenActivity screen = home(load("11"));

		assertEquals("Read the Winter Issue now", ((TextView) screen.findViewById(R.id.ribbentextview)).getText().toString());
		assertNotNull(((ImageView) screen.findViewById(R.id.logoimageapphomescreen)).getDrawable());
		assertNotNull(((ImageView) screen.findViewById(R.id.imageviewcoverapphomescreen)).getDrawable());
		assertEquals(URL + "GetFeatureDescription.aspx?pid=101", shadowOf((WebView) screen.findViewById(R.id.webviewapphomescreentext)).getLastLoadedUrl());
		// ColorDrawable returns the colour with its alpha, so the expected value is written in
		// full ARGB form with an opaque 0xFF top byte.
		assertEquals(0xFF10324A, ((ColorDrawable) screen.findViewById(R.id.linearlayoutapphomesreenmaincontainer).getBackground()).getColor());
		GridView large = (GridView) screen.findViewById(R.id.gridviewapphomescreenlaargebtn);
		GridView small = (GridView) screen.findViewById(R.id.gridviewapphomescreensmallbtn);
		// Publisher 11 has one large button cell and two small ones.
		assertEquals(1, large.getAdapter().getCount());
		assertEquals(2, small.getAdapter().getCount());
		for (GridView grid : new GridView[] { large, small }) {
			View cell = grid.getChildAt(0);
			// Each first cell must be laid out with a height, and its background image must fill
			// that height minus the cell's top and bottom padding.
			assertTrue(cell.getHeight() > 0);
			assertEquals(cell.getHeight() - cell.getPaddingTop() - cell.getPaddingBottom(), cell.findViewById(R.id.imageViewbackgroundimg).getHeight());
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.moreinfoapphomescreen).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_youtube_view).getVisibility());
	}

	@Test
	public void homeScreenButtonsOpenTheirScreens() {
		ApphomescreenActivity screen = home(load("11"));

		GridView large = (GridView) screen.findViewById(R.id.gridviewapphomescreenlaargebtn);
		// The large button opens a screen whose url extra carries the user id and the subscribe
		// page.
		shadowOf(large).performItemClick(0);
		assertEquals(URL + "about.aspx?u=11&p=subscribe", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

		screen.findViewById(R.id.moreinfoapphomescreen).performClick();
		Intent moreInfo = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewFullScreenActivity.class.getName(), moreInfo.getComponent().getClassName());
		assertEquals(URL + "about.aspx?u=11&p=preview", moreInfo.getStringExtra("url"));

		screen.findViewById(R.id.settingapphomescreen).performClick();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("11", settings.getStringExtra("userid"));

		// The publications ribbon opens the covers loader with the id as an int extra, while
		// settings received it as the string "11".
		screen.findViewById(R.id.publicationsribben).performClick();
		Intent covers = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingDataActivity.class.getName(), covers.getComponent().getClassName());
		assertEquals(11, covers.getExtras().get("myuserid"));

		screen.findViewById(R.id.youtube_preview).performClick();
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(YoutubeFullScreenActivity.class.getName(), video.getComponent().getClassName());
		// The player is built from the preview's Intent, and its view's first child shows the id
		// taken from the YouTube URL.
		YoutubeFullScreenActivity player = Robolectric.buildActivity(YoutubeFullScreenActivity.class, video).setup().get();
		TextView shown = (TextView) ((android.view.ViewGroup) player.findViewById(R.id.youtubeplayerview)).getChildAt(0);
		assertEquals("YouTube video Nw7Kq2Lx9Ab", shown.getText().toString());
	}

	@Test
	public void anotherVideoUrlOpensTheStreamScreen() throws Exception {
		// With the jump to covers turned off, publisher 12's home screen loads. Its non-YouTube
		// video URL then shows a screenshot, and the more-info button is hidden.
		server.publisher("12").getJSONObject("home").put("AppJumpToCovers", "false");
		ApphomescreenActivity screen = home(load("12"));

		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_videoscreenshot).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.moreinfoapphomescreen).getVisibility());
		assertNotNull(((ImageView) screen.findViewById(R.id.videoscreenshot)).getDrawable());
		screen.findViewById(R.id.videoscreenshot).performClick();
		Intent stream = shadowOf(app).getNextStartedActivity();
		assertEquals(StreemingActivity.class.getName(), stream.getComponent().getClassName());
		// The stream screen receives the full video URL under VIDEO_URL.
		assertEquals(URL + "clients/12/Video/harbour.mp4", stream.getStringExtra("VIDEO_URL"));
	}

	@Test
	public void offlineTheLoaderSaysItIsNotConnected() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, the loader starts nothing and only shows a toast.
		assertNull(load("11"));
		assertEquals("sorry internet not connected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReusedButtonCellShowsItsOwnFill() throws Exception {
		// This enables the second large button and makes it use an image fill, so the large grid
		// has an image cell at position 1 next to a colour cell at position 0.
		server.publisher("11").getJSONObject("home").getJSONArray("LargeButton").getJSONObject(1).put("EnableButton", "1").put("ButtonFillUseImage", "1");
		ApphomescreenActivity screen = home(load("11"));

		// In the small grid the positions are reversed: cell 0 has the image fill and cell 1 the
		// colour fill.
		reuseFillImageCellForFillColour((GridView) screen.findViewById(R.id.gridviewapphomescreenlaargebtn), 1, 0);
		reuseFillImageCellForFillColour((GridView) screen.findViewById(R.id.gridviewapphomescreensmallbtn), 0, 1);
	}

	/**
	 * Passes an image-filled cell back in as the convertView for a colour-filled position. The
	 * adapter must clear the old drawable rather than leave the previous image showing.
	 */
	static void reuseFillImageCellForFillColour(GridView grid, int fillImage, int fillColour) {
		View cell = grid.getChildAt(fillImage);
		assertNotNull(((ImageView) cell.findViewById(R.id.imageViewbackgroundimg)).getDrawable());
		grid.getAdapter().getView(fillColour, cell, grid);
		assertNull(((ImageView) cell.findViewById(R.id.imageViewbackgroundimg)).getDrawable());
	}

	@Test
	public void aChangedServerTimestampReloadsTheHomeScreen() throws Exception {
		Intent intent = load("11");
		ApphomescreenActivity screen = home(intent);
		// The home screen registers exactly one receiver for the package's .Apphomescreen action.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(app.getPackageName() + ".Apphomescreen")).size());
		shadowOf(app).clearNextStartedActivities();

		// While the server timestamp is unchanged, the broadcast starts nothing.
		app.sendBroadcast(new Intent(app.getPackageName() + ".Apphomescreen"));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// A newer server timestamp makes the broadcast restart the loader, with the id as a string
		// extra, and finish the home screen.
		server.publisher("11").put("Timestamp", "2026-12-15 10:00:00");
		app.sendBroadcast(new Intent(app.getPackageName() + ".Apphomescreen"));
		idle();
		Intent reload = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingApphomescreenDataActivity.class.getName(), reload.getComponent().getClassName());
		assertEquals("11", reload.getStringExtra("myuserid"));
		assertTrue(screen.isFinishing());

		screen = home(intent);
		// With the server stopped, the check fails quietly: nothing is restarted and the screen
		// stays open.
		server.stop();
		app.sendBroadcast(new Intent(app.getPackageName() + ".Apphomescreen"));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void youTubeIdsAreFoundInTheirUrlForms() {
		// The watch, short-link and embed forms all yield the 11-character id. A non-YouTube URL,
		// a five-character id and an empty string all give null.
		assertEquals("Nw7Kq2Lx9Ab", ApphomescreenActivity.getYouTubeVideoId("https://www.youtube.com/watch?v=Nw7Kq2Lx9Ab&t=5"));
		assertEquals("Nw7Kq2Lx9Ab", ApphomescreenActivity.getYouTubeVideoId("http://youtu.be/Nw7Kq2Lx9Ab"));
		assertEquals("Nw7Kq2Lx9Ab", ApphomescreenActivity.getYouTubeVideoId("http://www.youtube.com/embed/Nw7Kq2Lx9Ab?rel=0"));
		assertNull(ApphomescreenActivity.getYouTubeVideoId("http://127.0.0.1:8642/clients/12/Video/harbour.mp4"));
		assertNull(ApphomescreenActivity.getYouTubeVideoId("http://youtu.be/short"));
		assertNull(ApphomescreenActivity.getYouTubeVideoId(""));
	}
}
