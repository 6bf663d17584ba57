/*
 * Robolectric tests that write Publication rows through DatabaseHandler and read them back. One
 * test checks that a user's full list and downloaded list come back in ascending priority with
 * every column intact, and that the counts filter as expected. Another round-trips a single row
 * through read, update, delete and lookup, and the last stores and reads a
 * Multiview_DatabaseHandler row. The expected counts assume each test starts from an empty
 * database.
 */
package com.example.androidgridupdatedadapter.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.androidgridupdatedadapter.model.MutiviewDataModel;
import com.example.androidgridupdatedadapter.model.Publication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
	DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	/**
	 * Every text field is derived from the id, so a value read back shows which row it came from;
	 * only userid, priority and the downloaded flag vary otherwise.
	 */
	static Publication publication(String id, String userid, int priority, boolean downloaded) {
		return new Publication(id, "Title " + id, id + ".pdf", "4", "About " + id, "pdf/" + id, "cover/" + id, "/data/" + id,
				"/covers/" + id, "a.xml,b.xml,", downloaded, userid, "sku" + id, "$1", "not", priority, "amz" + id, "not", "owned");
	}

	@Test
	public void userListsAreSortedByPriorityAndKeepEveryField() {
		// The rows are inserted out of priority order so the sort is really exercised: user 11
		// gets ids 3, 1 and 4 with priorities 7, 2 and 5, while id 2 belongs to user 12 and must
		// be filtered out.
		db.addPublication(publication("3", "11", 7, true));
		db.addPublication(publication("1", "11", 2, false));
		db.addPublication(publication("2", "12", 1, true));
		db.addPublication(publication("4", "11", 5, true));

		List<Publication> all = db.getAllPublicationsbasedonuserid("11");
		assertEquals("1", all.get(0).getPublicationID());
		assertEquals("4", all.get(1).getPublicationID());
		assertEquals("3", all.get(2).getPublicationID());
		Publication moved = all.get(1);
		assertEquals("Title 4", moved.getPublicationTitle());
		assertEquals("/data/4", moved.getPdfabslutepath());
		assertEquals("sku4", moved.getGoogleProductID());
		assertEquals("amz4", moved.getAmazonProductID());
		assertEquals("owned", moved.getamazon_owned());
		assertTrue(moved.getisIsdownloaded());

		List<Publication> downloaded = db.getAllPublicationsbasedonuseridanddownloaded("11");
		// Only ids 3 and 4 are downloaded for user 11, and id 4 comes first because its priority 5
		// is below 7.
		assertEquals(2, downloaded.size());
		assertEquals("4", downloaded.get(0).getPublicationID());
		assertEquals(3, db.getPublicationsCountbasedonuserid("11"));
		// This count is three although user 11 has only two downloaded rows, because it spans all
		// users: ids 2, 3 and 4 are downloaded.
		assertEquals(3, db.getDownloadedPublicationsCount());
	}

	@Test
	public void storedRowReadsBackAndUpdates() {
		db.addPublication(publication("7", "11", 3, false));
		Publication one = db.getPublication("7");
		assertEquals("a.xml,b.xml,", one.getArrayofxmlist());
		assertEquals(3, one.getPeriorty());
		assertFalse(one.getisIsdownloaded());

		one.setIsdownloaded(true);
		one.setPdfabslutepath("/files/7.pdf");
		// The update must report exactly one changed row for the stored publication before the
		// re-reads below check the new values.
		assertEquals(1, db.updatePublication(one));
		assertTrue(db.getPublication("7").getisIsdownloaded());
		assertEquals("/files/7.pdf", db.getPublication("7").getPdfabslutepath());

		db.deletePublication(one);
		assertFalse(db.findPublication("7"));
	}

	@Test
	public void multiviewRowsKeepTheirColumns() {
		Multiview_DatabaseHandler multiview = new Multiview_DatabaseHandler(RuntimeEnvironment.getApplication());
		multiview.addMutiviewDataModel(new MutiviewDataModel("12", "201", "Harbour Edition", "Ferries", "cover/201", "/covers/201"));

		MutiviewDataModel row = multiview.get_multiview_user("12");
		assertEquals("201", row.getMultiview_publicationID());
		assertEquals("Ferries", row.getMultiview_Descriptin());
		assertEquals("/covers/201", multiview.getAllMultiviewuser().get(0).getMultiview_img_abslute_path());
	}
}
