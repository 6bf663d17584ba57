package talbedor.vtmag;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.MagServer;

/** Tests that talk to the server replacement; the app's AsyncTasks run inline on the main thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static MagServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new MagServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}
}
