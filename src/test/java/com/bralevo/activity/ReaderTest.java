/*
 * Drives MuPDFActivity through whole user flows: page swipes, the thumbnail strip and contents
 * screen, link taps, the password and open-failure dialogs, article buttons in one- and two-page
 * layouts, share items, audio controls and video links, plus the Articles web calls. Helpers find
 * the ReaderView, tap points given in PDF units and swipe horizontally. Screens a tap opens are
 * read from the application's or the reader's queue of started activities.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdf.view.ReaderView;
import com.bralevo.view.TwoWayView;
import com.example.androidgridupdatedadapter.activity.DownloadActivity;
import com.example.androidgridupdatedadapter.activity.WebViewActivity;
import com.example.androidgridupdatedadapter.activity.WebViewFullScreenActivity;
import com.example.androidgridupdatedadapter.activity.YoutubeFullScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

/** The reader, started as DownloadActivity starts it on a downloaded issue. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends ServerTest {
	/**
	 * The test application, whose queue of started activities shows which screen a tap opened.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Yields the intent DownloadActivity started for the issue, so the reader is opened with the
	 * same extras a real download would give it; "11" is the publisher id the link and share
	 * checks also expect.
	 */
	Intent downloaded(String id) throws Exception {
		store(id, "11");
		Robolectric.buildActivity(DownloadActivity.class, new Intent(app, DownloadActivity.class).putExtra("Publication_id", id)).setup();
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	static ReaderView docView(MuPDFActivity reader) {
		// The ReaderView is the first child of the first child of the content frame; wrapping it
		// in another layout would break every test that calls this.
		return (ReaderView) ((ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** A tap at a point of the displayed page, given in the PDF's points from the top left. */
	static void tapPage(ReaderView view, float x, float y) {
		View page = view.getDisplayedView();
		// The sample pages are 400 points wide, so a page shown 800 pixels wide gives scale 2 and
		// a point at x 100 lands 200 pixels from the page's left edge.
		float scale = page.getWidth() / 400f;
		long now = SystemClock.uptimeMillis();
		// Calls the tap handler directly, so no gesture detector timing is involved.
		view.onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, page.getLeft() + x * scale, page.getTop() + y * scale, 0));
	}

	static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// Down, one midway move and up, 50 ms apart at y 200, sent through dispatchTouchEvent so
		// the view's own touch handling runs.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void anIssueOpensAtItsFirstPageAndItsPagesCanBeReached() throws Exception {
		Intent intent = downloaded("101");
		ActivityController<MuPDFActivity> controller = Robolectric.buildActivity(MuPDFActivity.class, intent).setup();
		MuPDFActivity reader = controller.get();
		idle();
		ReaderView view = docView(reader);

		assertEquals("Winter Issue", ((TextView) reader.findViewById(R.id.docNameText)).getText().toString());
		assertEquals(0, view.getDisplayedViewIndex());
		View page = view.getDisplayedView();
		Bitmap shown = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(shown));
		// Samples near the bottom right corner of the rendered page, the same colour MuPDFCoreTest
		// reads from a direct draw.
		assertEquals(0xFFE3F2FD, shown.getPixel(page.getWidth() - 3, page.getHeight() - 3));

		// A right-to-left swipe across the view advances one page; the reverse goes back.
		swipe(view, view.getWidth() - 10, 10);
		assertEquals(1, view.getDisplayedViewIndex());
		swipe(view, 10, view.getWidth() - 10);
		assertEquals(0, view.getDisplayedViewIndex());

		TwoWayView thumbs = (TwoWayView) ((ViewGroup) reader.findViewById(R.id.PreviewBarHolder)).getChildAt(0);
		assertEquals(4, thumbs.getAdapter().getCount());
		// Clicks thumbnail 3 with its adapter id, and the reader moves to view 3.
		thumbs.performItemClick(thumbs.getChildAt(3), 3, thumbs.getAdapter().getItemId(3));
		assertEquals(3, view.getDisplayedViewIndex());

		reader.findViewById(R.id.tocicon).performClick();
		Intent contents = shadowOf(reader).getNextStartedActivityForResult().intent;
		assertEquals(tableofcontent.class.getName(), contents.getComponent().getClassName());
		// Returns result code 2 as the contents screen does for zero-based page 2; the reader
		// moves there.
		shadowOf(reader).receiveResult(contents, 2, null);
		assertEquals(2, view.getDisplayedViewIndex());

		// Tearing down and rebuilding the reader checks that the last shown page comes back on the
		// next open.
		controller.pause().stop().destroy();
		MuPDFActivity again = Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();
		assertEquals(2, docView(again).getDisplayedViewIndex());
	}

	@Test
	public void pageAndWebLinksOpenTheirTargets() throws Exception {
		MuPDFActivity reader = Robolectric.buildActivity(MuPDFActivity.class, downloaded("101")).setup().get();
		idle();
		ReaderView view = docView(reader);
		// Cleared so the next started activity read is the one a tap opens, not an earlier start.
		shadowOf(app).clearNextStartedActivities();

		// On page 0, y 240 is the web link, 420 the full-screen link and 180 the internal link to
		// page 2, all in PDF points.
		tapPage(view, 100, 240);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(URL + "about.aspx?u=11&p=web", web.getStringExtra("url"));

		tapPage(view, 100, 420);
		Intent photos = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewFullScreenActivity.class.getName(), photos.getComponent().getClassName());
		// The URL given to the full-screen view is fetched from the test server to check what it
		// serves.
		assertTrue(fetch(photos.getStringExtra("url")).contains("https://www.flickr.com/photos/northwind/winter"));

		tapPage(view, 100, 180);
		assertEquals(2, view.getDisplayedViewIndex());
	}

	@Test
	public void aProtectedIssueAsksForItsPasswordUntilItIsRight() throws Exception {
		MuPDFActivity reader = Robolectric.buildActivity(MuPDFActivity.class, downloaded("103")).setup().get();

		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter password", shadowOf(ask).getTitle().toString());
		((EditText) shadowOf(ask).getView()).setText("guess");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A wrong password brings up a fresh dialog rather than keeping the first one open.
		assertNotEquals(ask, again);
		assertEquals("Enter password", shadowOf(again).getTitle().toString());

		((EditText) shadowOf(again).getView()).setText("members-only");
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The issue's title appears only after the right password unlocks the document.
		assertEquals("Members Edition", ((TextView) reader.findViewById(R.id.docNameText)).getText().toString());
	}

	@Test
	public void aFileThatIsNoPdfFailsToOpen() throws Exception {
		// Replaces the data URI with the path of an XML file of the same issue, so the reader
		// tries to open something that is not a PDF.
		Intent intent = downloaded("101").setData(android.net.Uri.parse(new java.io.File(app.getDir("publication", 0), "101/x/page1.xml").getAbsolutePath()));
		MuPDFActivity reader = Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();

		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Open failed", shadowOf(failed).getTitle().toString());
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the failure dialog finishes the reader.
		assertTrue(reader.isFinishing());
	}

	MuPDFActivity readWithArticles() throws Exception {
		MuPDFActivity reader = Robolectric.buildActivity(MuPDFActivity.class, downloaded("101")).setup().get();
		// Runs the main looper a full second ahead so work the reader posts with a delay has run
		// before the buttons are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(app).clearNextStartedActivities();
		return reader;
	}

	@Test
	public void articlesShowTheirButtonsAndList() throws Exception {
		MuPDFActivity reader = readWithArticles();
		ReaderView view = docView(reader);

		// The articles icon shows for an issue with articles, while the per-page button shows only
		// on pages whose row carries an article id other than 0.
		assertEquals(View.VISIBLE, reader.findViewById(R.id.articlesicon).getVisibility());
		assertEquals(View.GONE, reader.findViewById(R.id.btnArticlesSingle).getVisibility());
		view.setDisplayedViewIndex(1);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.btnArticlesSingle).getVisibility());
		reader.findViewById(R.id.btnArticlesSingle).performClick();
		// The button opens the article of the page shown: view 1 is page 2, whose row carries id
		// 501.
		assertEquals(URL + "articles/article.aspx?articleid=501&inapp=remove", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
		view.setDisplayedViewIndex(3);
		assertEquals(View.GONE, reader.findViewById(R.id.btnArticlesSingle).getVisibility());

		reader.findViewById(R.id.articlesicon).performClick();
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(ArticlesListView.class.getName(), list.getComponent().getClassName());
		assertEquals(101, list.getIntExtra("PubID", 0));
		// The list screen gets titles and ids as two parallel arrays in the same order.
		assertEquals("[Ice roads, Harbour lights]", java.util.Arrays.toString(list.getStringArrayExtra("articlesListForListview_article_title")));
		assertEquals("[501, 502]", java.util.Arrays.toString(list.getStringArrayExtra("articlesListForListview_article_id")));
	}

	@Test
	public void inTwoPageLayoutEachPageOfASpreadHasItsArticleButton() throws Exception {
		// The landscape qualifier switches the reader to two-page spreads, so 4 pages become 3
		// views.
		RuntimeEnvironment.setQualifiers("+land");
		MuPDFActivity reader = readWithArticles();
		ReaderView view = docView(reader);

		assertEquals(3, view.getAdapter().getCount());
		assertEquals(View.GONE, reader.findViewById(R.id.btnArticlesSingle).getVisibility());
		view.setDisplayedViewIndex(1);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.btnArticlesLeft).getVisibility());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.btnArticlesRight).getVisibility());
		// View 1 spreads pages 2 and 3, so the right button opens the third page's article, 502.
		reader.findViewById(R.id.btnArticlesRight).performClick();
		assertEquals(URL + "articles/article.aspx?articleid=502&inapp=remove", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

		TwoWayView thumbs = (TwoWayView) ((ViewGroup) reader.findViewById(R.id.PreviewBarHolder)).getChildAt(0);
		assertEquals(4, thumbs.getAdapter().getCount());
		// Thumbnails stay one per page, but their ids are view indices: the fourth page, index 3,
		// sits in view 2.
		assertEquals(2, thumbs.getAdapter().getItemId(3));
		reader.findViewById(R.id.tocicon).performClick();
		// A contents result of page 3 is mapped to the view that holds it, view 2.
		shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivityForResult().intent, 3, null);
		assertEquals(2, view.getDisplayedViewIndex());
	}

	@Test
	public void shareItemsOpenTheSharePagesWithTheStoreLink() throws Exception {
		MuPDFActivity reader = readWithArticles();
		reader.findViewById(R.id.shareicon).performClick();
		PopupMenu share = ShadowPopupMenu.getLatestPopupMenu();

		shadowOf(share).getOnMenuItemClickListener().onMenuItemClick(share.getMenu().findItem(R.id.menu_facebook));
		// The share URL carries the store address built from the package name.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=market://details?id=talbedor.vtmag", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
		shadowOf(share).getOnMenuItemClickListener().onMenuItemClick(share.getMenu().findItem(R.id.menu_email));
		// Email sharing is started from the reader itself, so its intent is read from the reader's
		// queue, not the application's.
		assertTrue(shadowOf(reader).getNextStartedActivity().getData().toString().startsWith("mailto:?subject=Download android app"));
	}

	@Test
	public void withoutAStoreLinkTheShareItemsSaySo() throws Exception {
		// Empties the publisher's store link on the test server before the reader loads it.
		server.publisher("11").put("GoogleAppLink", "");
		MuPDFActivity reader = readWithArticles();
		reader.findViewById(R.id.shareicon).performClick();
		PopupMenu share = ShadowPopupMenu.getLatestPopupMenu();

		shadowOf(share).getOnMenuItemClickListener().onMenuItemClick(share.getMenu().findItem(R.id.menu_twitter));
		// With no store link, the share item shows this toast instead of opening a page.
		assertEquals("You are not connected to internet. Please connect and load edition again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void audioAndVideoLinksPlay() throws Exception {
		String mp3 = URL + "clients/11/audio/interview.mp3";
		// Registers a 95-second length for the mp3 so the shadow player can prepare it; 95000 ms
		// shows as 1:35.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(95000, 0));
		MuPDFActivity reader = readWithArticles();
		ReaderView view = docView(reader);
		TextView status = (TextView) reader.findViewById(R.id.mp3statustext);

		tapPage(view, 100, 300);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.mp3playerview).getVisibility());
		assertEquals("1:35", ((TextView) reader.findViewById(R.id.textViewtotaltime)).getText().toString());
		SeekBar bar = (SeekBar) reader.findViewById(R.id.seekBarmp3play);
		// Seeking to 50 on a 0 to 100 bar lands at half the length: 95000 / 2 = 47500 ms.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
		idle();
		// The player is a static field of MuPDFActivity, so it is read by reflection.
		assertEquals(47500, ReflectionHelpers.<MediaPlayer>getStaticField(MuPDFActivity.class, "mediaPlayer").getCurrentPosition());
		reader.findViewById(R.id.mp3pausebutton).performClick();
		assertEquals("Pause", status.getText().toString());
		reader.findViewById(R.id.mp3playpausebutton).performClick();
		assertEquals("Playing", status.getText().toString());
		reader.findViewById(R.id.mp3stopbutton).performClick();
		assertEquals("Stoped", status.getText().toString());

		// y 360 on page 0 is the video link; its URL reaches the YouTube screen unchanged.
		tapPage(view, 100, 360);
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(YoutubeFullScreenActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("https://www.youtube.com/watch?v=Nw7Kq2Lx9Ab", video.getStringExtra("VIDEO_URL"));
	}

	@Test
	public void theArticlesCallsReturnAnIssuesRows() {
		// Points the web service client at the test server by overwriting its namespace and
		// service URL fields.
		Articles articles = new Articles();
		articles.NAMESPACE = URL;
		articles.talbedor_webservice_url = URL + "service.asmx";

		ArrayList<ArrayList<String>> pages = articles.GetPagesWithArticleIDsByPubID(101);
		assertEquals(4, pages.size());
		// Each page row holds the one-based page number, a title and an article id, with 0 where
		// the page has no article.
		assertEquals("[2, Ice roads, 501]", pages.get(1).toString());
		assertEquals("[4, Page 4, 0]", pages.get(3).toString());
		// The article list pairs each id with its title, in the issue's order.
		assertEquals("[[501, Ice roads], [502, Harbour lights]]", articles.GetArticleIDsByPubID(101).toString());
	}
}
