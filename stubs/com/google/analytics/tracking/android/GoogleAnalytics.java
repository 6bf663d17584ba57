/*
 * Stand-in for Google Analytics v3: hands out trackers and takes its switches; nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}

	public void setDryRun(boolean dryRun) {
	}

	public void setAppOptOut(boolean optOut) {
	}

	public Logger getLogger() {
		return new Logger() {
			public void setLogLevel(LogLevel level) {
			}
		};
	}
}
