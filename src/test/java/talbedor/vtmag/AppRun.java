/*
 * Drives the whole app under Robolectric with native graphics. Starting from the launcher intent,
 * it builds each activity, lets its queued work run, records the visible texts, saves a PNG of the
 * window and then follows the next activity start that the shadow application recorded. AsyncTasks
 * run inline, so network work against the server finishes during the idling. The loop stops when
 * nothing more was started or after 20 screens.
 */
package talbedor.vtmag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.MagServer;

/**
 * The run command (see README): starts the server replacement, boots the app from its launcher as
 * the host does, and follows every screen the app starts by itself, saving a screenshot of each in
 * target/screens/ and printing what it shows. It drives no button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	@Test
	public void run() throws Exception {
		MagServer server = new MagServer();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application started: " + app.getClass().getName());
		File screens = new File("target/screens");
		screens.mkdirs();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		int count = 0;
		// The cap of 20 ends runs in which screens keep starting one another.
		while (next != null && count < 20) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, next).setup().get();
			// Several idles let work that was posted by earlier posted work run as well.
			for (int i = 0; i < 5; i++)
				ShadowLooper.idleMainLooper();
			View root = activity.getWindow().getDecorView().getRootView();
			List<String> texts = new ArrayList<String>();
			collect(root, texts);
			System.out.println("Screen " + (++count) + ": " + screen.getName() + " shows " + texts);
			// Bitmap.createBitmap rejects a zero width or height, so a window that was never laid
			// out gets no screenshot.
			if (root.getWidth() > 0 && root.getHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				FileOutputStream out = new FileOutputStream(new File(screens, count + "-" + screen.getSimpleName() + ".png"));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
			// Recorded starts are taken oldest first, so a screen that starts two activities has
			// both followed in that order.
			next = shadowOf(app).getNextStartedActivity();
		}
		System.out.println("No further screen was started.");
		server.stop();
	}

	static void collect(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree, so no text below it is collected.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
