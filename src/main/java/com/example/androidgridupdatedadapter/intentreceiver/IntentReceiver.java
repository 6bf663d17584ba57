/*
 * Handles the push library's broadcasts. When registration finishes it logs the APID and
 * rebroadcasts an app-specific action ending in ".apid.updated"; when a notification is opened it
 * launches the app's start screen. Other actions are only logged.
 */
package com.example.androidgridupdatedadapter.intentreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class IntentReceiver extends BroadcastReceiver {
	public static final String APID_UPDATED_ACTION_SUFFIX = ".apid.updated";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PrintLogs.printInfo("Received intent: " + intent);

		if (PushManager.ACTION_REGISTRATION_FINISHED.equals(action)) {
			PrintLogs.printInfo("Registration complete. APID: " + intent.getStringExtra(PushManager.EXTRA_APID));
			// Tells the screens listening for it that the APID changed.
			context.sendBroadcast(new Intent(UAirship.getPackageName() + APID_UPDATED_ACTION_SUFFIX));
		} else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
			PrintLogs.printInfo("User clicked notification. Message: " + intent.getStringExtra(PushManager.EXTRA_ALERT));
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(UAirship.getPackageName());
			// A receiver has no task of its own, so starting an activity from it needs NEW_TASK;
			// setFlags replaces any flags the launch intent had.
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
