package talbedor.vtmag;

import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.model.Publication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.MagServer;

/** Tests that talk to a fresh server replacement each; the app's AsyncTasks run inline on the main thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static final String URL = "http://127.0.0.1:8642/";
	protected static MagServer server;

	@Before
	public void startServer() throws Exception {
		server = new MagServer();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** The body of a page or file the server replacement serves. */
	protected static String fetch(String url) throws Exception {
		return new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
	}

	/** Stores an issue as the covers loader does, so that screens started with its id find it. */
	protected static Publication store(String id, String userid) throws Exception {
		JSONObject issue = server.issue(id);
		Publication publication = new Publication(id,
				issue.getString("publicationTitle"), issue.getString("pdfFileName"), issue.getString("totalPages"), issue.getString("Description"),
				URL + "publications/" + id + "/p/" + issue.getString("pdfFileName"), URL + "publications/" + id + "/j/coveripad.jpg", "", "", "", false,
				userid, issue.getString("GoogleProductID"), "not", "not", 0, issue.getString("AmazonProductID"), "not", "not");
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addPublication(publication);
		return publication;
	}
}
