/*
 * Covers the issue store: LoadingDataActivity fetches a user's issues and timestamp, saves them
 * through DatabaseHandler and starts GridActivity, which shows them in a pager, a grid and a
 * library of downloaded issues. The covers helper runs that loader and returns the activity it
 * started, and store builds GridActivity from that intent, so a test can reload after changing the
 * server's publisher and issue JSON, the local database or the stored "TimestempCoverscreen"
 * preference. Other tests check offline behaviour, failed fetches and the refresh broadcast.
 */
package com.example.androidgridupdatedadapter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bralevo.activity.MuPDFActivity;
import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.model.Publication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

public class StoreTest extends ServerTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new handler per test instance, used both to arrange local rows before a load and to check
	 * what a load saved.
	 */
	DatabaseHandler db = new DatabaseHandler(app);

	/** Starts the covers loader as the home screen does and returns what it starts next. */
	Intent covers(int userid) {
		// The user ID goes as an int "myuserid" extra; the result is null when the loader starts
		// nothing, as offline with no stored issues.
		Robolectric.buildActivity(LoadingDataActivity.class, new Intent(app, LoadingDataActivity.class).putExtra("myuserid", userid)).setup();
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	GridActivity store(Intent intent) {
		// Building from the loader's intent passes its extras, such as "userid_from_mainactivity",
		// through to GridActivity.
		GridActivity screen = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
		idle();
		return screen;
	}

	static String text(GridActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void coversLoaderStoresTheIssuesAndOpensTheStore() {
		// Each pdf and cover address is built from the server URL, the issue ID and the file name:
		// issue 101 with "winter.pdf" gives URL + "publications/101/p/winter.pdf".
		Intent next = covers(11);

		assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getExtras().getInt("userid_from_mainactivity"));
		List<Publication> issues = db.getAllPublicationsbasedonuserid("11");
		assertEquals(3, issues.size());
		assertEquals("Winter Issue", issues.get(0).getPublicationTitle());
		assertEquals(URL + "publications/101/p/winter.pdf", issues.get(0).getPdfurl());
		assertEquals(URL + "publications/101/j/coveripad.jpg", issues.get(0).getCoverurl());
		assertEquals("northwind_spring", issues.get(1).getGoogleProductID());
		// The publisher's timestamp is saved as text under "TimestempCoverscreen".
		assertEquals("2026-12-01 09:00:00", PreferenceManager.getDefaultSharedPreferences(app).getString("TimestempCoverscreen", null));
	}

	@Test
	public void aRefreshKeepsTheDownloadedStateAndTakesNewTexts() throws Exception {
		// Issue 101 is marked downloaded with a local path and retitled on the server, and the
		// stored timestamp is set to a value unlike the server's before reloading; the reload must
		// take the new title yet keep the local download fields.
		covers(11);
		Publication winter = db.getPublication("101");
		winter.setIsdownloaded(true);
		winter.setPdfabslutepath("/files/winter.pdf");
		db.updatePublication(winter);
		server.issue("101").put("publicationTitle", "Winter Issue (revised)");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("TimestempCoverscreen", "old").commit();

		covers(11);
		winter = db.getPublication("101");
		assertEquals("Winter Issue (revised)", winter.getPublicationTitle());
		assertTrue(winter.getisIsdownloaded());
		assertEquals("/files/winter.pdf", winter.getPdfabslutepath());
	}

	@Test
	public void offlineTheStoredIssuesShowOrTheDialogAsks() {
		// Offline with no stored issues the loader starts nothing and shows a dialog; once one
		// issue for user 11 is in the database, the same offline load opens the store.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(covers(11));
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text);
		assertEquals("Please check your internet connection and try again.", text.getText().toString());

		db.addPublication(new Publication("101", "Winter Issue", "winter.pdf", "4", "", "", "", "", "", "", false, "11", "", "not", "not", 0, "", "not", "not"));
		Intent next = covers(11);
		assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void storeShowsTheIssuesWithTheirActions() {
		GridActivity screen = store(covers(11));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);

		// Pager page 0 is issue 101; the title, detail and button views show whichever page is
		// current.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Winter Issue", text(screen, R.id.tvtitle));
		assertEquals("Ice roads, harbour lights and the northern fleet.", text(screen, R.id.tvdetail));
		assertEquals("Download", text(screen, R.id.btndownload));
		assertEquals("Preview", text(screen, R.id.btnperview));

		// Download starts DownloadActivity with "Publication_id", and Preview starts
		// PerviewActivity with "pubid", both for the current issue.
		screen.findViewById(R.id.btndownload).performClick();
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("101", download.getStringExtra("Publication_id"));

		screen.findViewById(R.id.btnperview).performClick();
		Intent preview = shadowOf(app).getNextStartedActivity();
		assertEquals(PerviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("101", preview.getStringExtra("pubid"));

		// Moving to page 1 must refresh the shared title and button texts.
		pager.setCurrentItem(1);
		idle();
		assertEquals("Spring Issue", text(screen, R.id.tvtitle));
		assertEquals("Buy: ", text(screen, R.id.btndownload));

		screen.findViewById(R.id.btnactionBargrid).performClick();
		idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.grid_view).getVisibility());
		assertEquals(3, ((GridView) screen.findViewById(R.id.grid_view)).getAdapter().getCount());

		// Settings gets the user as the string "11", although the store was reached with int
		// extras.
		screen.findViewById(R.id.btnactionBarsetting).performClick();
		assertEquals("11", shadowOf(app).getNextStartedActivity().getStringExtra("userid"));
	}

	@Test
	public void theLibraryListsDownloadedIssuesToReadOrDelete() {
		Intent next = covers(11);
		// Only issue 102 is marked downloaded, with a path and page list, and this is saved before
		// the store is built from the earlier loader intent.
		Publication spring = db.getPublication("102");
		spring.setIsdownloaded(true);
		spring.setPdfabslutepath("/files/spring.pdf");
		spring.setArrayofxmlist("page1.xml,");
		db.updatePublication(spring);
		GridActivity screen = store(next);

		// The library button cuts the pager to the single downloaded issue and relabels the
		// buttons Read and Delete.
		screen.findViewById(R.id.btnactionBarlibrary).performClick();
		idle();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("Spring Issue", text(screen, R.id.tvtitle));
		assertEquals("Read", text(screen, R.id.btndownload));
		assertEquals("Delete", text(screen, R.id.btnperview));

		// Read opens MuPDFActivity as ACTION_VIEW on the stored path, passing the page list and
		// publication ID as extras.
		screen.findViewById(R.id.btndownload).performClick();
		Intent read = shadowOf(app).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, read.getAction());
		assertEquals("/files/spring.pdf", read.getData().toString());
		assertEquals("page1.xml,", read.getStringExtra("stringofxmlist"));
		assertEquals("102", read.getStringExtra("PublicationID"));

		// Delete clears the downloaded flag and restarts the store.
		screen.findViewById(R.id.btnperview).performClick();
		assertFalse(db.getPublication("102").getisIsdownloaded());
		assertEquals(GridActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedIssueListOrTimestampOpensTheStoredIssuesWithoutSavingATimestamp() throws Exception {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// The first load stores a timestamp; it is then cleared and the server's timestamp
		// removed, so the second load must not save one.
		covers(11);
		preferences.edit().remove("TimestempCoverscreen").commit();
		server.publisher("11").remove("Timestamp");
		covers(11);
		assertNull(preferences.getString("TimestempCoverscreen", null));

		// The timestamp is back but "issues" is now the string "none", so the issue list cannot be
		// read; the store still opens and no timestamp is stored.
		server.publisher("11").put("Timestamp", "2026-12-15 10:00:00").put("issues", "none");
		Intent next = covers(11);
		assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
		assertNull(preferences.getString("TimestempCoverscreen", null));
	}

	@Test
	public void theSecondUsersCoversAreThatUsersIssues() {
		covers(11);
		// Loading user 11 first must not leak into user 12's store, which has one issue.
		GridActivity screen = store(covers(12));

		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("Harbour Edition", text(screen, R.id.tvtitle));
	}

	@Test
	public void refreshAndAChangedTimestampReloadTheCovers() throws Exception {
		GridActivity screen = store(covers(11));
		// GridActivity registers exactly one receiver for the package name plus ".Gridactivity".
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(app.getPackageName() + ".Gridactivity")).size());

		screen.findViewById(R.id.btnactionBarrefresh).performClick();
		Intent refresh = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingDataActivity.class.getName(), refresh.getComponent().getClassName());
		// getExtras().get gives an Integer, which equals the boxed 11.
		assertEquals(11, refresh.getExtras().get("myuserid"));

		screen = store(covers(11));
		// Clearing the queue leaves any later started activity to come from the broadcast alone.
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent(app.getPackageName() + ".Gridactivity"));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// With an unchanged server timestamp the broadcast starts nothing; once it changes, the
		// broadcast starts the loader and the store finishes.
		server.publisher("11").put("Timestamp", "2026-12-15 10:00:00");
		app.sendBroadcast(new Intent(app.getPackageName() + ".Gridactivity"));
		idle();
		Intent reload = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingDataActivity.class.getName(), reload.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
