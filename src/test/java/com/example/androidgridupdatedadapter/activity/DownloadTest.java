/*
 * Drives the publication download screen one issue at a time against the stub server reached
 * through ServerTest. download() stores the publication row if the database lacks it, builds
 * DownloadActivity with the id as the Publication_id extra, and idles so the work is done before
 * checks run. Results are read back from three places: files under the application's private
 * publication directory, the database row, and the reader Intent the screen starts. Other tests
 * change the server's issue data, hold back AsyncTask work or drop the network to reach the
 * failure, cancel and offline paths.
 */
package com.example.androidgridupdatedadapter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralevo.activity.MuPDFActivity;
import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.model.Publication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

public class DownloadTest extends ServerTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Handler over the test application's context; each test reads publication rows back through
	 * it after a download.
	 */
	DatabaseHandler db = new DatabaseHandler(app);

	DownloadActivity download(String id) throws Exception {
		// The row is stored only when absent, so a second call for the same id keeps the row from
		// the earlier run, including its downloaded flag.
		if (!db.findPublication(id))
			store(id, "11");
		DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, new Intent(app, DownloadActivity.class).putExtra("Publication_id", id)).setup().get();
		// Callers assert as soon as this returns, so the screen is idled here and the download has
		// finished or failed by then.
		idle();
		return screen;
	}

	@Test
	public void anIssueIsDownloadedAndOpensInTheReader() throws Exception {
		DownloadActivity screen = download("101");

		assertEquals("Winter Issue", ((TextView) screen.findViewById(R.id.textViewdownloadactivitytitle)).getText().toString());
		// Both bars at 100 show that the PDF part and the page-file part each ran to completion.
		assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBardownloadpdf)).getProgress());
		assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBardownloadxml)).getProgress());
		File issue = new File(app.getDir("publication", Context.MODE_PRIVATE), "101");
		File pdf = new File(issue, "p/winter.pdf");
		// A byte-for-byte comparison with the server's source file catches a truncated or altered
		// saved PDF.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/publications/101/p/winter.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
		assertTrue(new File(issue, "x/page1.xml").isFile());
		assertTrue(new File(issue, "x/page2.xml").isFile());

		Publication stored = db.getPublication("101");
		assertTrue(stored.getisIsdownloaded());
		// Each page file name is followed by a comma, so two pages give "page1.xml,page2.xml,"
		// with a trailing comma.
		assertEquals("page1.xml,page2.xml,", stored.getArrayofxmlist());
		assertEquals(pdf.getAbsolutePath(), stored.getPdfabslutepath());

		// On success the screen starts the reader with the PDF path as its data and the page list
		// and id as extras, then finishes itself.
		Intent reader = shadowOf(app).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, reader.getAction());
		assertEquals(pdf.getAbsolutePath(), reader.getData().toString());
		assertEquals("page1.xml,page2.xml,", reader.getStringExtra("stringofxmlist"));
		assertEquals("101", reader.getStringExtra("PublicationID"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aSecondDownloadStoresOnlyItsOwnFiles() throws Exception {
		download("101");
		// Issue 201 has one page, so its list must read "page1.xml,"; 101's two-page list must
		// neither carry over into it nor be overwritten.
		download("201");

		assertEquals("page1.xml,", db.getPublication("201").getArrayofxmlist());
		assertEquals("page1.xml,page2.xml,", db.getPublication("101").getArrayofxmlist());
	}

	@Test
	public void aFailedPdfFileListOrPageFileLeavesTheIssueNotDownloaded() throws Exception {
		// Issue 103 is downloaded first as a control, showing that a normal issue does get marked
		// downloaded.
		download("103");
		assertTrue(db.getPublication("103").getisIsdownloaded());
		// This drops 103's reader launch, so the null checks below only see starts from the
		// failing downloads.
		shadowOf(app).clearNextStartedActivities();
		// Each issue gets a different failure: 101 names a PDF the server lacks, 102 has no files
		// array at all, and 201 lists a page file that does not exist.
		server.issue("101").put("pdfFileName", "missing.pdf");
		server.issue("102").remove("files");
		server.issue("201").getJSONArray("files").put("missing.xml");
		for (String id : new String[] { "101", "102", "201" }) {
			download(id);
			// Every failure must leave the row not downloaded and must start no reader.
			assertFalse(db.getPublication(id).getisIsdownloaded());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void backCancelsARunningDownload() throws Exception {
		final List<Runnable> queued = new ArrayList<Runnable>();
		store("101", "11");
		// AsyncTask work is collected into the list instead of run, so the back button is pressed
		// while the download is still pending.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		DownloadActivity screen = download("101");

		screen.findViewById(R.id.btnback).performClick();
		assertTrue(screen.isFinishing());
		// The held tasks run only after the screen has finished. This shows that cancelled work
		// sets no flag, leaves no PDF and starts no reader.
		for (Runnable task : queued)
			task.run();
		idle();
		assertFalse(db.getPublication("101").getisIsdownloaded());
		assertFalse(new File(app.getDir("publication", Context.MODE_PRIVATE), "101/p/winter.pdf").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkTheDialogAsksToCheckTheConnection() throws Exception {
		// A null active network makes the screen see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DownloadActivity screen = download("101");

		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text);
		assertEquals("Please check your internet connection and try again.", text.getText().toString());
		// The OK button on the connection dialog closes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(screen.isFinishing());
	}
}
