/*
 * Stand-in for Google Analytics v3's logger settings.
 */
package com.google.analytics.tracking.android;

public interface Logger {
	enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	void setLogLevel(LogLevel level);
}
