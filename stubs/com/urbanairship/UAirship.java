/*
 * Stand-in for the Urban Airship push service: take-off keeps the application; no service is
 * reached.
 */
package com.urbanairship;

import android.app.Application;

public class UAirship {
	static Application application;

	public static void takeOff(Application app, AirshipConfigOptions options) {
		application = app;
	}

	public static String getPackageName() {
		return application.getPackageName();
	}
}
