/*
 * Checks the table-of-contents screen against a sample PDF's outline. The outline is placed in the
 * shared OutlineActivityData holder before the screen is built, then the list rows are inspected,
 * and a click on one row must set the result code and finish the screen.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.domain.OutlineActivityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class tableofcontentTest {
	@Test
	public void listsTheOutlineAndReturnsTheChosenPage() throws Exception {
		// The outline goes into the shared holder first so that it is already there when the
		// screen is set up.
		OutlineActivityData.get().items = new MuPDFCore("stubs/server/data/publications/101/p/winter.pdf", "", "101").getOutline();
		tableofcontent screen = Robolectric.buildActivity(tableofcontent.class).setup().get();
		ListView list = (ListView) screen.findViewById(talbedor.vtmag.R.id.mylist);

		assertEquals(5, list.getAdapter().getCount());
		TextView title = (TextView) list.getChildAt(3).findViewById(talbedor.vtmag.R.id.title);
		assertEquals("Harbour lights", title.getText().toString());
		assertEquals("3", ((TextView) list.getChildAt(3).findViewById(talbedor.vtmag.R.id.page)).getText().toString());
		// Before any click the result is still -1, the value of Activity.RESULT_OK. Clicking row
		// 3, which shows page "3", yields 2, one less than the page shown.
		assertEquals(-1, shadowOf(screen).getResultCode());

		shadowOf(list).performItemClick(3);
		assertEquals(2, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
