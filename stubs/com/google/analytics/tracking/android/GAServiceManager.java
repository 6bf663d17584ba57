/*
 * Stand-in for Google Analytics v3's dispatcher: takes the dispatch period; nothing is sent.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {
	static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}
}
