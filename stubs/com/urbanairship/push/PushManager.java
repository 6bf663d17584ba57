/*
 * Stand-in for the Urban Airship push service: keeps the receiver and builder the app sets and
 * the push switch. No device registers, so there is no APID; the intents the service would send
 * to the receiver carry these actions and extras.
 */
package com.urbanairship.push;

public class PushManager {
	public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
	public static final String ACTION_REGISTRATION_FINISHED = "com.urbanairship.push.REGISTRATION_FINISHED";
	public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
	public static final String EXTRA_APID = "com.urbanairship.push.APID";

	static final PushManager instance = new PushManager();
	final PushPreferences preferences = new PushPreferences();
	CustomPushNotificationBuilder notificationBuilder;
	Class<?> intentReceiver;

	public static PushManager shared() {
		return instance;
	}

	public static void enablePush() {
		instance.preferences.pushEnabled = true;
	}

	public void setNotificationBuilder(CustomPushNotificationBuilder builder) {
		notificationBuilder = builder;
	}

	public void setIntentReceiver(Class<?> receiver) {
		intentReceiver = receiver;
	}

	public String getAPID() {
		return null;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
