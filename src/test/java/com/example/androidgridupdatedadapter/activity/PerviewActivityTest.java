/*
 * Opens the preview screen for a stored publication under a chosen network type and checks what it
 * shows. open() stores the publication, reports a connected active network of the given type
 * through the shadow connectivity manager, builds PerviewActivity with the pubid extra, and idles.
 * On Wi-Fi the preview pager is filled. An issue without preview pages gives a toast. A mobile
 * connection shows the connection dialog instead.
 */
package com.example.androidgridupdatedadapter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

public class PerviewActivityTest extends ServerTest {
	PerviewActivity open(String pubid, int networkType) throws Exception {
		store(pubid, "11");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the detailed and the plain state say connected, and only the type differs between
		// tests. A mobile network is therefore fully connected and still reaches the dialog.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
		PerviewActivity screen = Robolectric.buildActivity(PerviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PerviewActivity.class).putExtra("pubid", pubid)).setup().get();
		idle();
		return screen;
	}

	@Test
	public void onWifiThePreviewPagesShow() throws Exception {
		PerviewActivity screen = open("101", ConnectivityManager.TYPE_WIFI);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.previewpager);

		assertEquals("Preview: Winter Issue", ((TextView) screen.findViewById(R.id.previewtitletopbar)).getText().toString());
		assertEquals(2, pager.getAdapter().getCount());
		// The test takes the pager's last child as the page for position 0.
		android.view.View first = pager.getChildAt(pager.getChildCount() - 1);
		assertEquals("Preview : Cover", ((TextView) first.findViewById(R.id.previewtitlepage)).getText().toString());
		// The counter is one-based: position 0 of 2 pages reads "Displaying 1/2".
		assertEquals("Displaying 1/2", ((TextView) first.findViewById(R.id.previewdesplaying)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.previewitemimageView)).getDrawable());
	}

	@Test
	public void anIssueWithoutPagesSaysSo() throws Exception {
		open("102", ConnectivityManager.TYPE_WIFI);

		assertEquals("No preview available for this edition", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutWifiTheDialogClosesTheScreen() throws Exception {
		PerviewActivity screen = open("101", ConnectivityManager.TYPE_MOBILE);

		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text);
		assertEquals("Please check your internet connection and try again.", text.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(screen.isFinishing());
	}
}
