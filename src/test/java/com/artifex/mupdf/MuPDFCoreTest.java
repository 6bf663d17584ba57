/*
 * Opens sample issues from the stub server's data folder with MuPDFCore and checks page counting,
 * two-page spreads, drawing, links, the outline and password unlocking. Each test opens its own
 * core through open, so a display mode set in one test cannot reach another.
 */
package com.artifex.mupdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The PDF core on the server data's issues, as the reader opens them. */
@RunWith(RobolectricTestRunner.class)
public class MuPDFCoreTest {
	/**
	 * Builds the path <id>/p/<name> under the publications folder; every issue gets the same
	 * "page1.xml," string and its own id.
	 */
	static MuPDFCore open(String id, String name) throws Exception {
		return new MuPDFCore(new File("stubs/server/data/publications/" + id + "/p/" + name).getPath(), "page1.xml,", id);
	}

	@Test
	public void pagesAndSpreadsAreCountedAndMeasured() throws Exception {
		MuPDFCore core = open("101", "winter.pdf");
		assertEquals(4, core.countPages());
		assertEquals(new PointF(400, 600), core.getPageSize(3));

		// Two-page display keeps the first and last pages alone and pairs the middle: 4 pages
		// become views 0, 1+2 and 3, the middle one 800 wide.
		core.setDisplayPages(2);
		assertEquals(3, core.countPages());
		assertEquals(new PointF(400, 600), core.getPageSize(0));
		assertEquals(new PointF(800, 600), core.getPageSize(1));
		assertEquals(new PointF(400, 600), core.getPageSize(2));
		// viewIndexOf maps a zero-based page to the view showing it: page 3 is alone in view 2,
		// and page 2 is the right half of view 1.
		assertEquals(2, core.viewIndexOf(3));
		assertEquals(1, core.viewIndexOf(2));
	}

	@Test
	public void aPageIsDrawnWithItsContent() throws Exception {
		MuPDFCore core = open("101", "winter.pdf");
		// Drawn at half the 400 by 600 page size, so pixel (190, 290) lies near the bottom right
		// corner.
		Bitmap page = core.drawPage(0, 200, 300);

		assertEquals(0xFFE3F2FD, page.getPixel(190, 290));
		assertEquals(0xFF2E7D32, page.getPixel(180, 95));

		core.setDisplayPages(2);
		// The spread is drawn 400 wide, 200 per page, so x 190 samples the left page and x 390 the
		// right one.
		Bitmap spread = core.drawPage(1, 400, 300);
		assertEquals(0xFFFFF8E1, spread.getPixel(190, 290));
		assertEquals(0xFFE8F5E9, spread.getPixel(390, 290));
	}

	@Test
	public void linksAreReadWithTheirTargets() throws Exception {
		MuPDFCore core = open("101", "winter.pdf");
		LinkInfo[] links = core.getPageLinks(0);

		// Page 0 holds five links, the first internal and the next two external; page 1 holds
		// none.
		assertEquals(5, links.length);
		assertEquals(2, ((LinkInfoInternal) links[0]).pageNumber);
		assertEquals(160f, links[0].rect.top, 0.01f);
		assertEquals("http://127.0.0.1:8642/about.aspx?u=11&p=web", ((LinkInfoExternal) links[1]).url);
		assertTrue(((LinkInfoExternal) links[2]).url.endsWith("interview.mp3"));
		assertFalse(((LinkInfoExternal) links[2]).isMediaURI());
		assertEquals(0, core.getPageLinks(1).length);

		core.setDisplayPages(2);
		// With spreads, the link to page 2 targets view 1, the spread that holds that page.
		assertEquals(1, ((LinkInfoInternal) core.getPageLinks(0)[0]).pageNumber);
	}

	@Test
	public void theOutlineListsEntriesWithLevelsAndPages() throws Exception {
		MuPDFCore core = open("101", "winter.pdf");
		assertTrue(core.hasOutline());
		OutlineItem[] outline = core.getOutline();

		String[] titles = new String[outline.length];
		int[] levels = new int[outline.length], pages = new int[outline.length];
		for (int i = 0; i < outline.length; i++) {
			titles[i] = outline[i].title;
			levels[i] = outline[i].level;
			pages[i] = outline[i].page;
		}
		assertArrayEquals(new String[] { "Cover", "Ice roads", "Route map", "Harbour lights", "Back page" }, titles);
		assertArrayEquals(new int[] { 0, 0, 1, 0, 0 }, levels);
		// Outline pages are zero-based, and "Route map" at level 1 sits under "Ice roads" on the
		// same page 1.
		assertArrayEquals(new int[] { 0, 1, 1, 2, 3 }, pages);
		assertFalse(open("102", "spring.pdf").hasOutline());
	}

	@Test
	public void aProtectedIssueOpensOnlyWithItsPassword() throws Exception {
		MuPDFCore core = open("103", "members.pdf");
		assertTrue(core.needsPassword());
		// A wrong password leaves the document locked; needsPassword stays true until the right
		// one is given.
		assertFalse(core.authenticatePassword("guess"));
		assertTrue(core.needsPassword());
		assertTrue(core.authenticatePassword("members-only"));
		assertFalse(core.needsPassword());
		// Counted after unlocking: the protected issue has a single page.
		assertEquals(1, core.countPages());
	}

	@Test
	public void aFileThatIsNoPdfIsRefused() {
		try {
			// Points at the XML under the x folder instead of a PDF; the constructor must throw,
			// or fail() ends the test.
			new MuPDFCore("stubs/server/data/publications/101/x/page1.xml", "", "101");
			fail();
		} catch (Exception expected) {
		}
	}
}
