/*
 * Sets up process-wide state that the rest of the app reads through static methods: onCreate
 * stores the application context, configures push notifications and creates the analytics tracker.
 * Subscription ownership flags, product IDs and the yearly issue count are read from default
 * SharedPreferences through getAppContext, so those helpers depend on onCreate having run first.
 * Enabled flags and prices live only in static fields for the life of the process and are filled
 * by setters. The analytics tracker and instance are also static and stay null until initializeGa
 * has run.
 */
package com.example.androidgridupdatedadapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.androidgridupdatedadapter.intentreceiver.IntentReceiver;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.CustomPushNotificationBuilder;
import com.urbanairship.push.PushManager;

import talbedor.vtmag.R;

public class MyApplication extends Application {
	/**
	 * Set once in onCreate; every preference-backed static helper goes through getAppContext, so
	 * calling one before the application starts would pass null to PreferenceManager.
	 */
	private static Context context;

	/**
	 * Stores the text "true" rather than a boolean, because getamazonSubscriptionowned compares
	 * against that text; both must keep the same key and form. commit writes synchronously.
	 */
	public static void setamazonSubscriptionowned() {

		SharedPreferences amazonSubscriptionownedPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		amazonSubscriptionownedPrefs.edit().putString("AmazoSubscriptionowned", "true").commit();
	}

	/**
	 * Returns true only when the stored text equals "true" ignoring case; a missing key falls back
	 * to "not owned" and so yields false.
	 */
	public static boolean getamazonSubscriptionowned() {
		SharedPreferences amazonSubscriptionownedPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		String amazonSubscriptionowned = amazonSubscriptionownedPrefs.getString("AmazoSubscriptionowned", "not owned");
		if (amazonSubscriptionowned.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {

			// Assigned first so the static preference helpers still work if a later setup step
			// throws into the empty catch below, which silently skips every remaining step.
			MyApplication.context = getApplicationContext();

			/*Application Settings UrbanAirShip*/
			AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
			// The options are marked non-production before takeOff consumes them.
			options.inProduction = false;
			UAirship.takeOff(this, options);

			// The builder binds the app's icon drawables and the notification layout's icon,
			// subject and message views; incoming pushes are then handed to IntentReceiver.
			CustomPushNotificationBuilder nb = new CustomPushNotificationBuilder();

			nb.statusBarIconDrawableId = R.drawable.icon_small;
			nb.layout = R.layout.notification;
			nb.layoutIconDrawableId = R.drawable.icon;
			nb.layoutIconId = R.id.icon;
			nb.layoutSubjectId = R.id.subject;
			nb.layoutMessageId = R.id.message;

			PushManager.shared().setNotificationBuilder(nb);
			PushManager.shared().setIntentReceiver(IntentReceiver.class);

			// Without this starting value, getGooglePlaySubscriptionEnabled would call
			// equalsIgnoreCase on null; with "false" it returns false until
			// setGooglePlaySubscriptionEnabled changes it.
			MyApplication.GooglePlaySubscriptionEnabled = "false";

			PushManager.enablePush();
			initializeGa();
		} catch (Exception e) {
		}
	}

	static String AppleSubscriptionTotalPubsPerYear;

	public void setAppleSubscriptionTotalPubsPerYear(String AppleSubscriptionTotalPubsPerYear) {
		MyApplication.AppleSubscriptionTotalPubsPerYear = AppleSubscriptionTotalPubsPerYear;
	}

	/**
	 * Reads the preference key of the same name; when the key is absent, the key name itself comes
	 * back as the default text.
	 */
	public static String getAppleSubscriptionTotalPubsPerYear() {
		SharedPreferences myPrefssubscription = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		return myPrefssubscription.getString("AppleSubscriptionTotalPubsPerYear", "AppleSubscriptionTotalPubsPerYear");
	}

	/**
	 * Exceptions from starting the activity, such as no activity matching the intent, are printed
	 * and swallowed, so the caller carries on.
	 */
	public static void startActivity(Context context, Intent i) {
		try {
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Context getAppContext() {
		return MyApplication.context;
	}

	public static void setGooglePlaySubscriptionowned() {

		SharedPreferences GooglePlaySubscriptionownedPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		GooglePlaySubscriptionownedPrefs.edit().putString("GooglePlaySubscriptionowned", "true").commit();
	}

	public static boolean getGooglePlaySubscriptionowned() {
		SharedPreferences GooglePlaySubscriptionownedPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		String GooglePlaySubscriptionowned = GooglePlaySubscriptionownedPrefs.getString("GooglePlaySubscriptionowned", "not owned");
		if (GooglePlaySubscriptionowned.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	/**
	 * Enabled flags count only when they equal "true" ignoring case, so the empty starting amazon
	 * value reads as disabled; prices are returned exactly as set, and the GooglePlay price is
	 * null until set.
	 */
	static String amazonSubscriptionEnabled = "";
	static String amazonSubscriptionPrice = "";
	static String amazonSubscriptionProductID = "";
	static String GooglePlaySubscriptionEnabled;
	static String GooglePlaySubscriptionPrice;
	static String GooglePlaySubscriptionProductID;

	public static boolean getAmazonSubscriptionEnabled() {
		return amazonSubscriptionEnabled.equalsIgnoreCase("true") ? true : false;
	}

	public static void setAmazonSubscriptionEnabled(String amazonSubscriptionEnabled) {
		MyApplication.amazonSubscriptionEnabled = amazonSubscriptionEnabled;
	}

	public static void setGooglePlaySubscriptionEnabled(String GooglePlaySubscriptionEnabled) {
		MyApplication.GooglePlaySubscriptionEnabled = GooglePlaySubscriptionEnabled;
	}

	public static String getAmazonSubscriptionPrice() {
		return amazonSubscriptionPrice;
	}

	public static void setAmazonSubscriptionPrice(String amazonSubscriptionPrice) {
		MyApplication.amazonSubscriptionPrice = amazonSubscriptionPrice;
	}

	/**
	 * Falls back to the key name, "amazonSubscriptionProductID", when nothing has been stored.
	 */
	public static String getAmazonSubscriptionProductID() {
		SharedPreferences myPrefssubscription = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		return myPrefssubscription.getString("amazonSubscriptionProductID", "amazonSubscriptionProductID");
	}

	public static String getGooglePlaySubscriptionPrice() {
		return MyApplication.GooglePlaySubscriptionPrice;
	}

	public static void setGooglePlaySubscriptionPrice(String GooglePlaySubscriptionPrice) {
		MyApplication.GooglePlaySubscriptionPrice = GooglePlaySubscriptionPrice;
	}

	public static boolean getGooglePlaySubscriptionEnabled() {
		return MyApplication.GooglePlaySubscriptionEnabled.equalsIgnoreCase("true") ? true : false;
	}

	public static String getGooglePlaySubscriptionProductID() {
		SharedPreferences myPrefssubscription = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		return myPrefssubscription.getString("GooglePlaySubscriptionProductID", "GooglePlaySubscriptionProductID");
	}

	// Placeholder; replaced with the tracking id from resources in initializeGa().
	private static String GA_PROPERTY_ID = "UA-XXXX-Y";

	// Dispatch period in seconds.
	private static final int GA_DISPATCH_PERIOD = 30;

	// Prevent hits from being sent to reports, i.e. during testing.
	private static final boolean GA_IS_DRY_RUN = false;

	// GA Logger verbosity.
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;

	// Key used to store a user's tracking preferences in SharedPreferences.
	private static final String TRACKING_PREF_KEY = "trackingPreference";

	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	private static final String TAG = "AYUB";

	private SharedPreferences.OnSharedPreferenceChangeListener listener;

	/**
	 * Runs last in onCreate, so a failure in the push setup before it leaves mGa and mTracker
	 * null.
	 */
	private void initializeGa() {
		GA_PROPERTY_ID = getResources().getString(R.string.trackingId);

		mGa = GoogleAnalytics.getInstance(this);

		// Create tracker instance.
		mTracker = mGa.getTracker(GA_PROPERTY_ID);

		// Set dispatch period.
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);

		// Set dryRun flag.
		mGa.setDryRun(GA_IS_DRY_RUN);

		// Set Logger verbosity.
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);

		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Set the opt out flag when user updates a tracking preference. The preferences hold
		// their listeners weakly, so the field keeps this one.
		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				// Only the trackingPreference key matters; true opts the whole app out of
				// analytics, and false is used if the key has been removed.
				if (key.equals(TRACKING_PREF_KEY)) {
					GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(sharedPreferences.getBoolean(key, false));
				}
			}
		};
		userPrefs.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Returns a {@link com.google.analytics.tracking.android.Tracker},
	 * which can be used to send hit data to GA.
	 */
	public static Tracker getGaTracker() {
		// Null until initializeGa has completed inside onCreate.
		return mTracker;
	}

	/**
	 * Returns a {@link com.google.analytics.tracking.android.GoogleAnalytics}
	 * instance for this application.
	 */
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}
}
