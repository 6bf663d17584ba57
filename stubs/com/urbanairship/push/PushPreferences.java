/*
 * Stand-in for the Urban Airship push service's stored push settings.
 */
package com.urbanairship.push;

public class PushPreferences {
	boolean pushEnabled;

	public boolean isPushEnabled() {
		return pushEnabled;
	}
}
