/*
 * Stand-in for the Urban Airship push service's logger: writes to the Android log.
 */
package com.urbanairship;

import android.util.Log;

public class Logger {
	public static void error(String message) {
		Log.e("UALib", "" + message);
	}
}
