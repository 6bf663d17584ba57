/*
 * Robolectric tests that feed Urban Airship push intents to IntentReceiver and check its reaction.
 * A finished registration carrying an APID leads to exactly one broadcast of the app-prefixed APID
 * update action. An opened notification starts CploginscreenActivity in a new task, and a received
 * push starts no activity.
 */
package com.example.androidgridupdatedadapter.intentreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiverTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void registrationAnnouncesTheApidUpdate() {
		final List<String> heard = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("talbedor.vtmag" + IntentReceiver.APID_UPDATED_ACTION_SUFFIX));

		new IntentReceiver().onReceive(app, new Intent(PushManager.ACTION_REGISTRATION_FINISHED).putExtra(PushManager.EXTRA_APID, "apid-1"));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// list is checked.
		ShadowLooper.idleMainLooper();

		assertEquals(1, heard.size());
	}

	@Test
	public void openedNotificationOpensTheApp() {
		new IntentReceiver().onReceive(app, new Intent(PushManager.ACTION_NOTIFICATION_OPENED));

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.androidgridupdatedadapter.activity.CploginscreenActivity", started.getComponent().getClassName());
		// The new-task flag is required when an activity is started from a non-activity context
		// such as the application.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void receivedPushStartsNothing() {
		new IntentReceiver().onReceive(app, new Intent(PushManager.ACTION_PUSH_RECEIVED));

		// getNextStartedActivity gives null when no activity start was recorded.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
