/*
 * Starts ArticlesListView with two parallel arrays of article ids and titles, checks that the list
 * shows the titles in order, and checks that tapping the second row opens the article URL built
 * from its id, which the test server then serves with that article's text.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

public class ArticlesListViewTest extends ServerTest {
	@Test
	public void titlesShowAndATapOpensThatArticle() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlesListView.class).putExtra("PubID", 101)
				.putExtra("articlesListForListview_article_id", new String[] { "501", "502" })
				.putExtra("articlesListForListview_article_title", new String[] { "Ice roads", "Harbour lights" });
		ArticlesListView screen = Robolectric.buildActivity(ArticlesListView.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.articleslistview);

		// Adapter items are the title strings, matched by index to the id array.
		assertEquals("Harbour lights", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(1);
		String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
		// Row 1 gives id 502 because both arrays share positions.
		assertEquals(URL + "articles/article.aspx?articleid=502&inapp=remove", url);
		assertTrue(fetch(url).contains("The old lighthouse shines again."));
	}
}
