/*
 * Presents one publisher's publications from DatabaseHandler as a store pager, a library pager of
 * downloaded items or a grid, and wires each item's buttons to read, download, preview, delete or
 * buy. Purchases go through Google Play billing or Amazon in-app purchasing, as the is_amazon
 * resource selects. Mode flags and mpager_position survive recreation, and updateview replays the
 * matching tab click to rebuild the screen. Once billing binds, GetpriceAsyncTask stores prices
 * and ownership, then refreshes the view. A ten-second alarm runs LastUpdateDateTimeAsyncTask,
 * which restarts loading when the server timestamp changes. Static fields let the static classes
 * and methods reach the activity.
 */
package com.example.androidgridupdatedadapter.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.IInAppBillingService;
import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.adapter.GridAdapter;
import com.example.androidgridupdatedadapter.adapter.ScreenSlidePagerAdapter;
import com.example.androidgridupdatedadapter.amazon.MyPurchasingObserver;
import com.example.androidgridupdatedadapter.billing.utils.IabHelper;
import com.example.androidgridupdatedadapter.billing.utils.IabResult;
import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.intentreceiver.IntentReceiver;
import com.example.androidgridupdatedadapter.model.Publication;
import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bralevo.activity.MuPDFActivity;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import talbedor.vtmag.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The DefaultLocale suppression covers the toLowerCase calls made without a Locale, on product ids
 * passed to getBuyIntent and on the AppJumpToCovers preference.
 */
@SuppressLint("DefaultLocale")
public class GridActivity extends FragmentActivity {

	/**
	 * Shared log tag, also used by the static nested classes, which cannot reach instance fields.
	 */
	static final String TAG = "DEVLOG";
	private static final String SCREEN_LABEL = "GridActivity Screen";
	/**
	 * Request code given to startIntentSenderForResult in both purchase methods; onActivityResult
	 * ignores any result that does not carry it.
	 */
	private static final int CALLBACK_CODE = 101;

	private static final long ONE_SECOND = 1000;
	/**
	 * 10 * 1000 = 10,000 ms, used both as the first delay and as the repeat interval of the alarm
	 * set in setup.
	 */
	private static final long TEN_SECONDS = ONE_SECOND * 10;

	/**
	 * Values read from the RESPONSE_CODE entry of a buy-intent bundle. The purchase switches react
	 * to 0, 1, 3 and 4; any other code, 6 and 7 included, leaves the switch with no message.
	 */
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	IabHelper mHelper;
	/**
	 * Publication of the most recent Google Play item purchase, set by Purchasing_an_Item so
	 * onActivityResult, which only gets the purchase JSON, knows which database row to mark owned
	 * and download.
	 */
	static String publication_id;

	Button btnactionBarlibrary, btnactionBarstore, btndownload, btnperview,
			btngridactivitysubscription, buttonforsubsvisiblewhrngrid;
	ImageButton btnactionBarsetting, btnactionBarhome, btnactionBargrid,
			btnactionBarrefresh;
	ImageView imageischeckeddownloadedbutton;
	GridView grid_view;
	TextView tvdetail, tvtitle, tviflibraryempty, textforsubscriptionincoverlayout,
			textforsubsvisiblewhrngrid;
	ViewPager mPager;

	/**
	 * Static so the static tasks can reach them; a mode switch replaces them with a new adapter,
	 * and most callers test for null before notifyDataSetChanged.
	 */
	private static ScreenSlidePagerAdapter simplepageradapter;
	private static GridAdapter gridadapter;

	LinearLayout llpublicationviewgrid, llforsubsvisiblewhrngrid,
			llactionBarlibrarystore, llayoutcoverflow, llactionBarrefresh,
			llactionBarhome;
	RelativeLayout relativelayoutpublicationviewlibrarystore, llayoutactionbar;

	/**
	 * Index into whichever list the current mode shows: all publications in store and grid mode,
	 * downloaded ones in library mode.
	 */
	private int mpager_position = 0;
	/**
	 * The three mode flags are meant to have exactly one true; updateview and the tab handlers
	 * only treat a mode as current when its flag is set and the other two are clear. Store mode is
	 * the default for a fresh start.
	 */
	private boolean is_store = true;
	private boolean is_library = false;
	private boolean is_grid = false;
	/**
	 * These hold preference keys read from string resources, not colours, plus the server URL and
	 * SOAP endpoint used by LastUpdateDateTimeAsyncTask.
	 */
	private static String talbedor_url, talbedor_webservice_url,
			talbedor_TAG_clrCustomScheme, talbedor_TAG_clrScreensBG,
			talbedor_TAG_clrGeneralText, talbedor_TAG_clrDownloadButtonBG,
			talbedor_TAG_clrDownloadButtonTitle, talbedor_TAG_clrReadButtonBG,
			talbedor_TAG_clrReadButtonTitle, talbedor_TAG_clrPreviewButtonBG,
			talbedor_TAG_clrPreviewButtonTitle, talbedor_TAG_clrDeleteButtonTitle,
			talbedor_TAG_clrDeleteButtonBG;

	/**
	 * Rebuilt on each LastUpdateDateTimeAsyncTask run as the namespace URL followed by the method
	 * name.
	 */
	private static String SOAP_ACTION;

	/**
	 * Static database and context, set in onCreate before any handler, task or static purchase
	 * method uses them.
	 */
	private static DatabaseHandler dbgridactivity;
	static Context mcontext;

	/**
	 * Lets static code act on the activity: the purchase methods start the billing UI through it
	 * and LastUpdateDateTimeAsyncTask finishes it.
	 */
	static Activity activity;

	/**
	 * Count of downloaded publications, set when the buttons are refreshed in library mode and
	 * lowered by each Delete; reaching 0 restarts the activity.
	 */
	int libraryCount = 0;
	/**
	 * Hex colour strings from preferences with fixed defaults; they are applied only when
	 * is_clrCustomScheme is true.
	 */
	String clrDownloadButtonBG, clrDownloadButtonTitle,
			clrReadButtonBG, clrReadButtonTitle, clrPreviewButtonBG,
			clrPreviewButtonTitle, clrDeleteButtonTitle, clrDeleteButtonBG;
	/**
	 * Default SharedPreferences, static so LastUpdateDateTimeAsyncTask can compare and store the
	 * cover-screen timestamp.
	 */
	static SharedPreferences preferences;
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	String AppJumpToCovers;

	/**
	 * Built by setup and registered by onResume for apidUpdateReceiver.
	 */
	IntentFilter apidUpdateFilter;
	AlarmReceiver broadcastreceiver;
	/**
	 * Static so onPause and onDestroy can cancel the same alarm that setup scheduled with the same
	 * PendingIntent.
	 */
	static AlarmManager alarmManager;
	static PendingIntent pending;
	boolean is_clrCustomScheme = false;
	/**
	 * Play billing interface, set when mServiceConn connects and cleared on disconnect.
	 * GetpriceAsyncTask skips its queries while it is null; the purchase methods call it inside a
	 * try, so a null there ends in their catch.
	 */
	static IInAppBillingService mService;
	/**
	 * Publisher whose publications are listed, read from the userid_from_mainactivity extra in
	 * both onCreate and onResume.
	 */
	static int publisherID_in_gridactivity;
	static GetpriceAsyncTask getpriceobj;
	/**
	 * Written by LastUpdateDateTimeAsyncTask in the background and read in its onPostExecute; it
	 * keeps the last value across runs.
	 */
	private static String talbedor_Timestamp;
	/**
	 * Holds only the most recently started timestamp task; each alarm replaces it, so the cancel
	 * calls reach that task alone.
	 */
	static LastUpdateDateTimeAsyncTask timestampTask;
	FragmentManager fm;
	MyPurchasingObserver observer;
	/**
	 * Maps each Amazon purchase request id to the sku it was made for; recreated on every
	 * onCreate, so storeRequestId needs onCreate to have run.
	 */
	public static Map<String, String> requestIds;
	/**
	 * Names the per-user SharedPreferences file; null until setCurrentUser is called.
	 */
	private String currentUser;
	/**
	 * Key text from resources, decoded in verifyPurchase to check Play signatures and also passed
	 * as the developer payload argument of getBuyIntent.
	 */
	static String base64EncodedPublicKey;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the flags before the views are built lets the updateview call at the end of
		// onCreate reopen the saved mode and page.
		if (savedInstanceState != null) {
			setMpager_position(savedInstanceState.getInt("mpager_position"));
			is_store = savedInstanceState.getBoolean("is_store");
			is_library = savedInstanceState.getBoolean("is_library");
			is_grid = savedInstanceState.getBoolean("is_grid");
		}
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// set fullscreen mode
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// setContentView must come after requestWindowFeature, which throws once content has been
		// set.
		setContentView(R.layout.activity_grid_view);

		// Created before the billing setup below so any Amazon purchase started from this screen
		// has a map to record into.
		requestIds = new HashMap<String, String>();
		// get the provided data
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 with no exception when the key is absent, so a missing key
		// leaves publisher 0; the catch runs when extras itself is null.
		try {
			publisherID_in_gridactivity = extras
					.getInt("userid_from_mainactivity");
			Log.d(TAG, "publisherID_in_gridactivity   "
					+ publisherID_in_gridactivity);

		} catch (Exception e) {
			Log.d(TAG, "userid_from_mainactivity Exception  " + e.getMessage());
			// Only when the extra cannot be read does R.string.userid_default stand in. That
			// resource must parse as an int, or onCreate throws here.
			publisherID_in_gridactivity = Integer.parseInt(getResources()
					.getString(R.string.userid_default));
		}
		fm = getFragmentManager();
		activity = GridActivity.this;
		// Sets the screen-name custom dimension on the shared tracker; the app-view hit sent in
		// onStart carries it.
		MyApplication.getGaTracker().set("&cd", SCREEN_LABEL);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Each resource string is the preference key under which the matching colour is stored;
		// the colours themselves are read further down.
		talbedor_TAG_clrCustomScheme = getResources().getString(
				R.string.talbedor_TAG_clrCustomScheme);
		talbedor_TAG_clrScreensBG = getResources().getString(
				R.string.talbedor_TAG_clrScreensBG);
		talbedor_TAG_clrGeneralText = getResources().getString(
				R.string.talbedor_TAG_clrGeneralText);
		talbedor_TAG_clrDownloadButtonBG = getResources().getString(
				R.string.talbedor_TAG_clrDownloadButtonBG);
		talbedor_TAG_clrDownloadButtonTitle = getResources().getString(
				R.string.talbedor_TAG_clrDownloadButtonTitle);
		talbedor_TAG_clrReadButtonBG = getResources().getString(
				R.string.talbedor_TAG_clrReadButtonBG);
		talbedor_TAG_clrReadButtonTitle = getResources().getString(
				R.string.talbedor_TAG_clrReadButtonTitle);
		talbedor_TAG_clrPreviewButtonBG = getResources().getString(
				R.string.talbedor_TAG_clrPreviewButtonBG);
		talbedor_TAG_clrPreviewButtonTitle = getResources().getString(
				R.string.talbedor_TAG_clrPreviewButtonTitle);
		talbedor_TAG_clrDeleteButtonTitle = getResources().getString(
				R.string.talbedor_TAG_clrDeleteButtonTitle);
		talbedor_TAG_clrDeleteButtonBG = getResources().getString(
				R.string.talbedor_TAG_clrDeleteButtonBG);

		btnactionBarhome = (ImageButton) findViewById(R.id.btnactionBarhome);
		btnactionBarhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// animateButton fades only the pressed view briefly; it does not delay the click's
				// work.
				animateButton(v);

				// getpriceobj and timestampTask are null until their tasks start. The empty catches
				// absorb that, while other handlers test for null first.
				try {
					getpriceobj.cancel(true);
				} catch (Exception e) {
				}
				try {
					timestampTask.cancel(true);
				} catch (Exception e) {
				}

				GridActivity.this.finish();
			}
		});
		// The container around the home button does the same as the button, cancelling both tasks
		// and finishing, so a tap on either closes the screen.
		llactionBarhome = (LinearLayout) findViewById(R.id.llactionBarhome);
		llactionBarhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateButton(v);
				try {
					if (getpriceobj != null) {
						getpriceobj.cancel(true);
					}
				} catch (Exception e) {
				}
				try {
					if (timestampTask != null) {
						timestampTask.cancel(true);
					}
				} catch (Exception e) {
				}

				GridActivity.this.finish();
			}
		});
		llactionBarlibrarystore = (LinearLayout) findViewById(R.id.llactionBarlibrarystore);
		relativelayoutpublicationviewlibrarystore = (RelativeLayout) findViewById(R.id.relativelayoutpublicationviewlibrarystore);
		llayoutcoverflow = (LinearLayout) findViewById(R.id.llayoutcoverflow);
		btnactionBarsetting = (ImageButton) findViewById(R.id.btnactionBarsetting);
		btnactionBargrid = (ImageButton) findViewById(R.id.btnactionBargrid);
		btnactionBarrefresh = (ImageButton) findViewById(R.id.btnactionBarrefresh);
		llactionBarrefresh = (LinearLayout) findViewById(R.id.llactionBarrefresh);
		btnactionBarstore = (Button) findViewById(R.id.btnactionBarstore);
		btnactionBarlibrary = (Button) findViewById(R.id.btnactionBarlibrary);
		tviflibraryempty = (TextView) findViewById(R.id.tviflibraryempty);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvdetail = (TextView) findViewById(R.id.tvdetail);
		btndownload = (Button) findViewById(R.id.btndownload);
		btnperview = (Button) findViewById(R.id.btnperview);
		llpublicationviewgrid = (LinearLayout) findViewById(R.id.llpublicationviewgrid);
		grid_view = (GridView) findViewById(R.id.grid_view);
		mPager = (ViewPager) findViewById(R.id.pager);
		btngridactivitysubscription = (Button) findViewById(R.id.btngridactivitysubscription);
		textforsubscriptionincoverlayout = (TextView) findViewById(R.id.textforsubscriptionincoverlayout);
		// Makes a long description scroll inside its own TextView instead of stretching the
		// layout.
		tvdetail.setMovementMethod(ScrollingMovementMethod.getInstance());
		imageischeckeddownloadedbutton = (ImageView) findViewById(R.id.imageischeckeddownloadedbutton);
		llforsubsvisiblewhrngrid = (LinearLayout) findViewById(R.id.llforsubsvisiblewhrngrid);
		llayoutactionbar = (RelativeLayout) findViewById(R.id.llayoutactionbar);
		// mcontext and dbgridactivity are set here, before setup and before any listener or task
		// can fire.
		mcontext = GridActivity.this;
		dbgridactivity = new DatabaseHandler(GridActivity.this);
		buttonforsubsvisiblewhrngrid = (Button) findViewById(R.id.buttonforsubsvisiblewhrngrid);
		textforsubsvisiblewhrngrid = (TextView) findViewById(R.id.textforsubsvisiblewhrngrid);
		// The grid-mode subscription banner starts hidden; only the grid tab handler decides
		// whether to show it.
		buttonforsubsvisiblewhrngrid.setVisibility(View.GONE);
		llforsubsvisiblewhrngrid.setVisibility(View.GONE);
		textforsubsvisiblewhrngrid.setVisibility(View.GONE);

		// setup is called again in onResume, and it unregisters any earlier AlarmReceiver before
		// registering a new one.
		setup();

		talbedor_url = getResources().getString(R.string.Server_URL);
		// The SOAP endpoint is Server_URL followed by the talbedor_webservice_url resource;
		// Server_URL alone is also the SOAP namespace.
		talbedor_webservice_url = talbedor_url
				+ getResources().getString(R.string.talbedor_webservice_url);

		clrDownloadButtonBG = preferences.getString(
				talbedor_TAG_clrDownloadButtonBG, "#ae1414");
		clrDownloadButtonTitle = preferences.getString(
				talbedor_TAG_clrDownloadButtonTitle, "#FFFFFF");
		clrReadButtonBG = preferences.getString(talbedor_TAG_clrReadButtonBG,
				"#8abc5d");
		clrReadButtonTitle = preferences.getString(
				talbedor_TAG_clrReadButtonTitle, "#FFFFFF");
		clrPreviewButtonBG = preferences.getString(
				talbedor_TAG_clrPreviewButtonBG, "#737373");
		clrPreviewButtonTitle = preferences.getString(
				talbedor_TAG_clrPreviewButtonTitle, "#FFFFFF");
		clrDeleteButtonBG = preferences.getString(talbedor_TAG_clrDeleteButtonBG,
				"#FF0000");
		clrDeleteButtonTitle = preferences.getString(
				talbedor_TAG_clrDeleteButtonTitle, "#FFFFFF");

		// Color.parseColor throws IllegalArgumentException on a malformed stored colour; the catch
		// logs it and onCreate carries on with the default backgrounds.
		try {

			String clrCustomScheme = preferences.getString(
					talbedor_TAG_clrCustomScheme, "False");

			PrintLogs.printInfo("clrCustomScheme in main :: "
					+ clrCustomScheme);
			// Only the text "true", in any case, turns the custom scheme on; the default "False"
			// and any other value leave it off.
			if (clrCustomScheme.equalsIgnoreCase("true")) {
				is_clrCustomScheme = true;
			} else {
				is_clrCustomScheme = false;
			}

			String clrScreensBG = preferences.getString(
					talbedor_TAG_clrScreensBG, "#202020");
			PrintLogs.printInfo("clrScreensBG in main :: " + clrScreensBG);

			if (is_clrCustomScheme) {
				mPager.setBackgroundColor(Color.parseColor(clrScreensBG));
				grid_view.setBackgroundColor(Color.parseColor(clrScreensBG));
			}

			// The general text colour is read and logged here but applied to no view.
			String clrGeneralText = preferences.getString(
					talbedor_TAG_clrGeneralText, "#FFFFFF");
			PrintLogs.printInfo("clrGeneralText in main :: " + clrGeneralText);

		} catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> " + e.getMessage());
			PrintLogs.printInfo("" + e.getMessage());
			e.printStackTrace();
		}

		// The is_amazon resource picks the store for the whole screen: Amazon registers an
		// observer, anything else sets up Play billing.
		if (mcontext.getString(R.string.is_amazon).equalsIgnoreCase("true")) {

			// The observer is built with the publisher id and receives the PurchasingManager
			// responses to the user-id, item-data and purchase requests made by this activity.
			observer = new MyPurchasingObserver(GridActivity.this,
					publisherID_in_gridactivity);
			PurchasingManager.registerObserver(observer);

		} else {

			base64EncodedPublicKey = getResources().getString(R.string.google_in_app_key);
			
			// Create IabHelper instance
			mHelper = new IabHelper(this, base64EncodedPublicKey);

			// Set up IabHelper with Google Play
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

				@Override
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {

					}
				}
			});
			// Binds by the Play billing action in the Play Store's package (a service intent must
			// be explicit). Once connected, mServiceConn stores the interface and starts the price
			// query.
			bindService(
					new Intent(
							"com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					mServiceConn, Context.BIND_AUTO_CREATE);
		}
		// Opens SettingActivity with the publisher id as a string extra named userid; this
		// activity stays open underneath.
		btnactionBarsetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				animateButton(v);

				Intent intent = new Intent(mcontext, SettingActivity.class);
				intent.putExtra("userid", "" + publisherID_in_gridactivity);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcontext.startActivity(intent);

			}
		});

		try {
			// Refresh cancels both background tasks, finishes this screen and opens
			// LoadingDataActivity with the publisher id under myuserid, so the data is reloaded
			// from scratch.
			btnactionBarrefresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					animateButton(v);

					Intent intent = new Intent(mcontext,
							LoadingDataActivity.class);

					Bundle b = new Bundle();
					b.putInt("myuserid", publisherID_in_gridactivity);
					intent.putExtras(b);

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						getpriceobj.cancel(true);
					} catch (Exception e) {
					}

					try {
						timestampTask.cancel(true);
					} catch (Exception e) {
					}

					GridActivity.this.finish();

					mcontext.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Store tab: shows the pager over all of the publisher's publications and, when a
			// subscription is on offer and not owned, the subscription button with its price.
			btnactionBarstore.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {

					animateButton(v);

					// Tapping the tab already shown keeps the page; coming from library or grid
					// resets to page 0, because the store list is ordered differently from the
					// library list.
					if (is_store && !is_library && !is_grid) {
						setMpager_position(mpager_position);
					} else {
						is_store = true;
						is_grid = false;
						is_library = false;
						setMpager_position(0);
					}

					btngridactivitysubscription.setVisibility(View.GONE);
					textforsubscriptionincoverlayout.setVisibility(View.GONE);

					// On Amazon the offer shows only when the subscription is enabled, the
					// issues-per-year text and a price are known, and it is not owned. The Play
					// branch below checks the price but not the issues-per-year text.
					if (mcontext.getString(R.string.is_amazon)
							.equalsIgnoreCase("true")) {

						Log.d(TAG, "is_amazon = true");
						if (MyApplication.getAmazonSubscriptionEnabled()
								&& MyApplication
										.getAppleSubscriptionTotalPubsPerYear() != null) {
							Log.d(TAG, "is_amazon = true 1");
							if (MyApplication.getAmazonSubscriptionPrice() != null) {
								Log.d(TAG, "is_amazon = true 2");
								if (MyApplication.getamazonSubscriptionowned()) {
									Log.d(TAG, "is_amazon = true 3");
									btngridactivitysubscription
											.setVisibility(View.GONE);
									textforsubscriptionincoverlayout
											.setVisibility(View.GONE);
								} else {
									Log.d(TAG, "is_amazon = true 4");
									btngridactivitysubscription
											.setVisibility(View.VISIBLE);
									btngridactivitysubscription
											.setText("Subscribe: "
													+ MyApplication
															.getAmazonSubscriptionPrice());

									if (is_clrCustomScheme) {
										btngridactivitysubscription
												.setBackgroundColor(Color
														.parseColor(clrDownloadButtonBG));
										btngridactivitysubscription
												.setTextColor(Color
														.parseColor(clrDownloadButtonTitle));
									}

									textforsubscriptionincoverlayout
											.setVisibility(View.VISIBLE);
									textforsubscriptionincoverlayout
											.setText("Auto-Renewable Subscription for "
													+ MyApplication
															.getAppleSubscriptionTotalPubsPerYear()
													+ " issues per year.");
								}
							} else {
								Log.d(TAG, "is_amazon = true 5");
								btngridactivitysubscription
										.setVisibility(View.GONE);
								textforsubscriptionincoverlayout
										.setVisibility(View.GONE);
							}
						}

					} else {
						// Google Play

						if (MyApplication.getGooglePlaySubscriptionEnabled()
								&& MyApplication
										.getGooglePlaySubscriptionPrice() != null) {
							if (MyApplication.getGooglePlaySubscriptionowned()) {
								btngridactivitysubscription
										.setVisibility(View.GONE);
								textforsubscriptionincoverlayout
										.setVisibility(View.GONE);
							} else {
								btngridactivitysubscription
										.setVisibility(View.VISIBLE);
								btngridactivitysubscription
										.setText("Subscribe: "
												+ MyApplication
														.getGooglePlaySubscriptionPrice());

								textforsubscriptionincoverlayout
										.setVisibility(View.VISIBLE);
								textforsubscriptionincoverlayout
										.setText("Auto-Renewable Subscription for "
												+ MyApplication
														.getAppleSubscriptionTotalPubsPerYear()
												+ " issues per year.");

								if (is_clrCustomScheme) {
									btngridactivitysubscription
											.setBackgroundColor(Color
													.parseColor(clrDownloadButtonBG));
									btngridactivitysubscription
											.setTextColor(Color
													.parseColor(clrDownloadButtonTitle));
								}
							}
						}
					}

					llpublicationviewgrid.setVisibility(View.GONE);
					grid_view.setVisibility(View.GONE);
					relativelayoutpublicationviewlibrarystore
							.setVisibility(View.VISIBLE);
					mPager.setVisibility(View.VISIBLE);
					btnperview.setVisibility(View.VISIBLE);
					btndownload.setVisibility(View.VISIBLE);
					tvtitle.setVisibility(View.VISIBLE);

					llactionBarlibrarystore
							.setBackgroundResource(R.drawable.librarystoredisable);
					tviflibraryempty.setVisibility(View.GONE);

					// Store mode lists every publication of the publisher, downloaded or not.
					ArrayList<Publication> publicationsarray = dbgridactivity
							.getAllPublicationsbasedonuserid(""
									+ publisherID_in_gridactivity);

					// A new adapter is built on each visit so it reflects the current database
					// rows; setCurrentItem and the button refresh then follow the restored
					// position.
					simplepageradapter = new ScreenSlidePagerAdapter(
							getSupportFragmentManager(), publicationsarray);
					mPager.setAdapter(simplepageradapter);
					mPager.setCurrentItem(getMpager_position());

					setperviewdownloadtitledescription(getMpager_position());

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			btnactionBarlibrary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					animateButton(v);
					// All library setup is in openLibrary so the tab click and updateview share
					// it.
					openLibrary();

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Grid tab: clears the pager position, shows the grid over all publications and
			// manages a separate set of subscription views that sit above the grid.
			btnactionBargrid.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {

					animateButton(v);

					is_grid = true;
					is_library = false;
					is_store = false;

					tviflibraryempty.setVisibility(View.GONE);

					llactionBarlibrarystore
							.setBackgroundResource(R.drawable.librarystoreflate);

					relativelayoutpublicationviewlibrarystore
							.setVisibility(View.GONE);
					// The grid has no selected page, so the position goes back to 0 for the next
					// button refresh.
					setMpager_position(0);
					llpublicationviewgrid.setVisibility(View.VISIBLE);
					grid_view.setVisibility(View.VISIBLE);

					ArrayList<Publication> publicationsarray = dbgridactivity
							.getAllPublicationsbasedonuserid(""
									+ publisherID_in_gridactivity);
					gridadapter = new GridAdapter(mcontext, publicationsarray);
					grid_view.setAdapter(gridadapter);

					// Same offer rules as the store tab, but applied to the grid's own
					// subscription button, text and container.
					if (mcontext.getString(R.string.is_amazon)
							.equalsIgnoreCase("true")) {

						Log.d(TAG, "is_amazon = true");
						if (MyApplication.getAmazonSubscriptionEnabled()
								&& MyApplication
										.getAppleSubscriptionTotalPubsPerYear() != null) {
							Log.d(TAG, "is_amazon = true 1");
							if (MyApplication.getAmazonSubscriptionPrice() != null) {
								Log.d(TAG, "is_amazon = true 2");
								if (MyApplication.getamazonSubscriptionowned()) {
									Log.d(TAG, "is_amazon = true 3");
									btngridactivitysubscription
											.setVisibility(View.GONE);
									textforsubscriptionincoverlayout
											.setVisibility(View.GONE);
									buttonforsubsvisiblewhrngrid
											.setVisibility(View.GONE);
									textforsubsvisiblewhrngrid
											.setVisibility(View.GONE);
									llforsubsvisiblewhrngrid
											.setVisibility(View.GONE);
								} else {
									Log.d(TAG, "is_amazon = true 4");

									buttonforsubsvisiblewhrngrid
											.setVisibility(View.VISIBLE);
									llforsubsvisiblewhrngrid
											.setVisibility(View.VISIBLE);
									buttonforsubsvisiblewhrngrid
											.setText("Subscribe: "
													+ MyApplication
															.getAmazonSubscriptionPrice());

									textforsubsvisiblewhrngrid
											.setVisibility(View.VISIBLE);
									textforsubsvisiblewhrngrid
											.setText("Auto-Renewable Subscription for "
													+ MyApplication
															.getAppleSubscriptionTotalPubsPerYear()
													+ " issues per year.");

									if (is_clrCustomScheme) {
										buttonforsubsvisiblewhrngrid
												.setBackgroundColor(Color
														.parseColor(clrDownloadButtonBG));
										textforsubsvisiblewhrngrid
												.setTextColor(Color
														.parseColor(clrDownloadButtonTitle));
									}
								}
							} else {
								Log.d(TAG, "is_amazon = true 5");
								btngridactivitysubscription
										.setVisibility(View.GONE);
								textforsubscriptionincoverlayout
										.setVisibility(View.GONE);
							}

						} else {
							Log.d(TAG, "is_amazon = true 6");
							buttonforsubsvisiblewhrngrid
									.setVisibility(View.GONE);
							llforsubsvisiblewhrngrid.setVisibility(View.GONE);
							textforsubsvisiblewhrngrid
									.setVisibility(View.GONE);
						}

					} else {
						// Google Play

						if (MyApplication.getGooglePlaySubscriptionEnabled()
								&& MyApplication
										.getAppleSubscriptionTotalPubsPerYear() != null) {
							if (MyApplication
									.getGooglePlaySubscriptionPrice() != null) {

								buttonforsubsvisiblewhrngrid
										.setVisibility(View.VISIBLE);
								if (!MyApplication
										.getGooglePlaySubscriptionowned()) {
									llforsubsvisiblewhrngrid
											.setVisibility(View.VISIBLE);
									buttonforsubsvisiblewhrngrid
											.setText("Subscribe: "
													+ MyApplication
															.getGooglePlaySubscriptionPrice());

									textforsubsvisiblewhrngrid
											.setVisibility(View.VISIBLE);
									textforsubsvisiblewhrngrid
											.setText("Auto-Renewable Subscription for "
													+ MyApplication
															.getAppleSubscriptionTotalPubsPerYear()
													+ " issues per year.");

									if (is_clrCustomScheme) {
										buttonforsubsvisiblewhrngrid
												.setBackgroundColor(Color
														.parseColor(clrDownloadButtonBG));
										textforsubsvisiblewhrngrid
												.setTextColor(Color
														.parseColor(clrDownloadButtonTitle));
									}
								}
							} else {
								btngridactivitysubscription
										.setVisibility(View.GONE);
								textforsubscriptionincoverlayout
										.setVisibility(View.GONE);
							}
						} else {
							buttonforsubsvisiblewhrngrid
									.setVisibility(View.GONE);
							llforsubsvisiblewhrngrid.setVisibility(View.GONE);
							textforsubsvisiblewhrngrid
									.setVisibility(View.GONE);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Each page change records the position, rebinds the action buttons to that
			// publication and shows a position counter toast.
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

					setMpager_position(position);
					setperviewdownloadtitledescription(getMpager_position());

					// Pages are 0-based but the toast is 1-based: page index 2 of a 5-item adapter
					// shows "3/5".
					int cont = position + 1;
					try {
						displayToast(cont);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// AppHomePage holds a JSON array string. An empty or malformed value makes the
			// JSONArray constructor throw, and the catch then skips the rest of this block, the
			// AppJumpToCovers check included.
			String AppHomePage = preferences.getString("AppHomePage", "");
			JSONArray jsonarray = new JSONArray(AppHomePage);
			JSONObject jsonObjectAppHomePage = jsonarray.getJSONObject(0);

			AppJumpToCovers = preferences.getString(
					getResources()
							.getString(R.string.talbedor_TAG_AppJumpToCovers),
					"");

			// When covers are the entry screen there is no home to return to, so the home button
			// is hidden, disabled and its container set to width 0 so the other action-bar items
			// close the gap.
			if (AppJumpToCovers.toLowerCase().equals("true")) {

				btnactionBarhome.setVisibility(View.GONE);
				btnactionBarhome.setEnabled(false);
				ViewGroup.LayoutParams lphome = llactionBarhome
						.getLayoutParams();
				lphome.width = 0;
				llactionBarhome.setLayoutParams(lphome);
			}

			// The first object's DisplaySettings field must be exactly "1" to keep the settings
			// button; any other value collapses its container to width 0.
			if (jsonObjectAppHomePage.getString("DisplaySettings").equals("1")) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.llactionBarsetting);

				btnactionBarsetting.setVisibility(View.VISIBLE);
			} else {
				LinearLayout llactionBarsetting = (LinearLayout) findViewById(R.id.llactionBarsetting);
				btnactionBarsetting.setVisibility(View.GONE);
				btnactionBarsetting.setEnabled(false);
				ViewGroup.LayoutParams lpsetting = llactionBarsetting
						.getLayoutParams();
				lpsetting.width = 0;
				llactionBarsetting.setLayoutParams(lpsetting);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// myonresumecontexnt starts the Amazon requests; updateview then clicks the tab of the
		// restored mode, which builds the adapters and buttons.
		myonresumecontexnt();
		updateview();
	}

	/**
	 * Shows the 1-based page counter over the current pager adapter size; nothing is shown while
	 * no pager adapter exists.
	 */
	private void displayToast(int position) {

		if (simplepageradapter != null) {

			Toast toast = Toast.makeText(mcontext, "" + position + "/"
					+ simplepageradapter.getCount(), 4000);
			// The toast sits 10 px from the left and 10 px below the action bar: with a 96 px bar
			// its y offset is 106.
			if (llayoutactionbar != null) {
				toast.setGravity(
						Gravity.TOP | Gravity.LEFT,
						10,
						10 + llayoutactionbar.getHeight());
			} else {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}

			// Restyles the toast's default view: padding, dark grey background and white 14 sp
			// message text found by android.R.id.message.
			toast.getView().setPadding(40, 20, 40, 20);
			toast.getView().setBackgroundColor(Color.parseColor("#393939"));

			TextView text = (TextView) toast.getView().findViewById(
					android.R.id.message);
			text.setTextColor(Color.WHITE);
			text.setTextSize(14);

			toast.show();

		}
	}

	/**
	 * Library tab: shows only downloaded publications, or the empty-library text when there are
	 * none.
	 */
	private void openLibrary() {
		// As with the store tab, re-tapping keeps the page and coming from another mode resets to
		// page 0.
		if (is_library && !is_store && !is_grid) {

			setMpager_position(mpager_position);

		} else {

			setMpager_position(0);
			is_library = true;
			is_grid = false;
			is_store = false;
		}

		llactionBarlibrarystore
				.setBackgroundResource(R.drawable.librarystoreenable);
		relativelayoutpublicationviewlibrarystore.setVisibility(View.VISIBLE);
		llpublicationviewgrid.setVisibility(View.GONE);
		grid_view.setVisibility(View.GONE);

		btngridactivitysubscription.setVisibility(View.GONE);
		textforsubscriptionincoverlayout.setVisibility(View.GONE);

		// An empty result hides the pager and both buttons so no stale store item stays on screen.
		if (dbgridactivity.getAllPublicationsbasedonuseridanddownloaded(
				"" + publisherID_in_gridactivity).isEmpty()) {
			// library is empty: hide the pager and show the empty text
			mPager.setVisibility(View.GONE);
			btnperview.setVisibility(View.GONE);
			btndownload.setVisibility(View.GONE);
			tvdetail.setVisibility(View.GONE);
			tvtitle.setVisibility(View.GONE);
			tviflibraryempty.setVisibility(View.VISIBLE);
		} else {
			mPager.setVisibility(View.VISIBLE);
			btnperview.setVisibility(View.VISIBLE);
			btndownload.setVisibility(View.VISIBLE);
			tvdetail.setVisibility(View.VISIBLE);
			tvtitle.setVisibility(View.VISIBLE);
			tviflibraryempty.setVisibility(View.GONE);
			ArrayList<Publication> publicationsarray = dbgridactivity
					.getAllPublicationsbasedonuseridanddownloaded(""
							+ publisherID_in_gridactivity);

			simplepageradapter = new ScreenSlidePagerAdapter(
					getSupportFragmentManager(), publicationsarray);
			mPager.setAdapter(simplepageradapter);

			mPager.setCurrentItem(mpager_position);

			setperviewdownloadtitledescription(getMpager_position());

		}

	}

	/**
	 * Rebuilds the pager adapter from the downloaded publications without touching visibility or
	 * the buttons.
	 */
	private void setLibrary() {

		ArrayList<Publication> publicationsarray = dbgridactivity
				.getAllPublicationsbasedonuseridanddownloaded(""
						+ publisherID_in_gridactivity);
		simplepageradapter = new ScreenSlidePagerAdapter(
				getSupportFragmentManager(), publicationsarray);
		mPager.setAdapter(simplepageradapter);

	}

	/**
	 * Asks Amazon for the user id and for item data on the subscription sku and every non-empty
	 * publication product id; the set removes duplicates. On Play the set stays empty but the
	 * item-data request is still sent.
	 */
	private void myonresumecontexnt() {

		try {

			PurchasingManager.initiateGetUserIdRequest();
			Set<String> skuSet = new HashSet<String>();
			if (mcontext.getString(R.string.is_amazon).equalsIgnoreCase("true")) {

				if (MyApplication.getAmazonSubscriptionEnabled()) {
					skuSet.add(MyApplication.getAmazonSubscriptionProductID());
				}
				ArrayList<Publication> listofpublication = dbgridactivity
						.getAllPublicationsbasedonuserid(""
								+ publisherID_in_gridactivity);
				for (int i = 0; i < listofpublication.size(); i++) {
					if (!listofpublication.get(i).getAmazonProductID()
							.equalsIgnoreCase("")) {
						skuSet.add(listofpublication.get(i).getAmazonProductID());
					}
				}
			}

			PurchasingManager.initiateItemDataRequest(skuSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Redraws any existing pager or grid so ownership or prices changed elsewhere show up.
		try {
			if (simplepageradapter != null) {
				simplepageradapter.notifyDataSetChanged();
			}
			if (gridadapter != null) {
				gridadapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Button animation.
	 */
	private void animateButton(View v) {

		// Fades from full to 40% opacity over 100 ms; with no fill-after the view snaps back to
		// full opacity when the animation ends.
		Animation anim = new AlphaAnimation(1.0f, 0.4f);
		anim.setDuration(100);
		v.startAnimation(anim);
	}

	@Override
	public void onResume() {
		// The publisher id is read again because the activity may be resumed with a different
		// launch intent.
		super.onResume();

		// get the provided data
		Bundle extras = getIntent().getExtras();
		try {
			publisherID_in_gridactivity = extras
					.getInt("userid_from_mainactivity");

		} catch (Exception e) {
			Log.d(TAG, "userid_from_mainactivity Exception  " + e.getMessage());
			// As in onCreate, R.string.userid_default stands in only for an unreadable extra.
			publisherID_in_gridactivity = Integer.parseInt(getResources()
					.getString(R.string.userid_default));
		}

		try {
			// Notification reset code
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears every notification this app has posted once the screen is visible.
			notificationManager.cancelAll();

			// Uses the filter built by the previous setup call, from onCreate or the last
			// onResume, because setup runs only after this registration.
			registerReceiver(apidUpdateReceiver, apidUpdateFilter);

			if (simplepageradapter != null) {
				simplepageradapter.notifyDataSetChanged();
			}
			if (gridadapter != null) {
				gridadapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onPause cancelled the alarm and unregistered the receiver, so setup restarts both.
		setup();

		// Both branches pass mpager_position, so the buttons always match the saved page.
		if (mpager_position == 0) {
			setperviewdownloadtitledescription(0);
		} else {
			setperviewdownloadtitledescription(mpager_position);
		}
	}

	/**
	 * Rebuilds the alarm wiring: a fresh AlarmReceiver for the package-specific action, the APID
	 * filter, the push intent receiver, and a repeating wake-up alarm whose first run is ten
	 * seconds away. onCreate and onResume both call it, so it must stay repeatable.
	 */
	private void setup() {
		try {
			// onCreate's receiver is still registered when onResume calls this again
			unregisterReceiver(broadcastreceiver);
		} catch (Exception e) {
			// none registered, or already unregistered in onPause
		}
		// Receiver for the periodic update check
		broadcastreceiver = new AlarmReceiver();
		// AlarmReceiver compares incoming intents with this same package-name-plus-".Gridactivity"
		// text, so both must change together. getBroadcast with request code 0 and flags 0 returns
		// the existing PendingIntent for an equal Intent, so the cancel in onPause matches this
		// alarm.
		String action = getPackageName().toString() + ".Gridactivity";
		// Filter which listens for APID updates
		apidUpdateFilter = new IntentFilter();
		// The filter is only stored here; onResume registers apidUpdateReceiver with it.
		apidUpdateFilter.addAction(UAirship.getPackageName()
				+ IntentReceiver.APID_UPDATED_ACTION_SUFFIX);

		// Set the custom receiver which receives push notification intents
		PushManager.shared().setIntentReceiver(IntentReceiver.class);

		// Register the receiver with the specific action name.
		registerReceiver(broadcastreceiver, new IntentFilter(action));

		// Creates a PendingIntent with this specific action name that can be
		// triggered by AlarmManager
		pending = PendingIntent.getBroadcast(this, 0, new Intent(action), 0);

		// Get the AlarmManager system service
		alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		// Start an alarm that triggers every 10 seconds
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + TEN_SECONDS, TEN_SECONDS,
				pending);
	}

	@Override
	public void onStop() {
		try {
			// onPause normally unregistered both receivers already, so these calls usually land in
			// the catches.
			unregisterReceiver(apidUpdateReceiver);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			unregisterReceiver(broadcastreceiver);
		} catch (Exception e) {
			// the receiver may already be unregistered
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	public void onPause() {

		if (simplepageradapter != null) {
			// Lets the state-saving pager adapter record its fragments' state before the activity
			// may be stopped.
			simplepageradapter.saveState();
		}

		try {
			// Cancelling with the same PendingIntent stops the ten-second checks while the screen
			// is not in front; onResume restarts them through setup.
			alarmManager.cancel(pending);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		try {
			unregisterReceiver(broadcastreceiver);
		} catch (Exception e) {
			// the receiver may already be unregistered
			e.printStackTrace();
		}

		try {
			unregisterReceiver(apidUpdateReceiver);

		} catch (IllegalArgumentException e) {
			// the receiver may already be unregistered in onStop
			Logger.error(e.getMessage());
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {

		if (simplepageradapter != null) {
			simplepageradapter = null;
		}
		// Detaches the grid adapter, which holds the activity context.
		grid_view.setAdapter(null);

		try {
			// In Amazon mode the service was never bound, so unbindService throws
			// IllegalArgumentException, which is caught here.
			if (mServiceConn != null) {
				unbindService(mServiceConn);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try {
			alarmManager.cancel(pending);
			unregisterReceiver(broadcastreceiver);
			unregisterReceiver(apidUpdateReceiver);

		} catch (IllegalArgumentException e) {
			// the receivers may already be unregistered
			e.printStackTrace();
		}
		super.onDestroy();
	}

	ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// Converts the binder to the billing interface, then starts the price and ownership
			// query, which needs mService and so cannot start earlier.
			mService = IInAppBillingService.Stub.asInterface(service);
			getpriceobj = new GetpriceAsyncTask();
			getpriceobj.execute();
		}
	};

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saves the page and the three mode flags; onCreate and onRestoreInstanceState read them
		// back under the same keys.
		savedInstanceState.putInt("mpager_position", getMpager_position());
		savedInstanceState.putBoolean("is_store", is_store);
		savedInstanceState.putBoolean("is_library", is_library);
		savedInstanceState.putBoolean("is_grid", is_grid);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setMpager_position(savedInstanceState.getInt("mpager_position"));
		is_store = savedInstanceState.getBoolean("is_store");
		is_library = savedInstanceState.getBoolean("is_library");
		is_grid = savedInstanceState.getBoolean("is_grid");
	}

	/**
	 * Rebuilds the screen by clicking the tab of the current mode, so the mode-setup logic lives
	 * only in the tab handlers. If no flag combination matches, for example two flags set, nothing
	 * is clicked.
	 */
	public void updateview() {

		try {

			if (is_store && !is_library && !is_grid) {
				btnactionBarstore.performClick();
			}

			if (is_library && !is_store && !is_grid) {
				btnactionBarlibrary.performClick();
			}

			if (is_grid && !is_library && !is_store) {
				btnactionBargrid.performClick();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	private void setperviewdownloadtitledescription(int position) {
		final int currentPosition = position;
		final int nextPosition = currentPosition + 2;

		buttonforsubsvisiblewhrngrid
				.setOnClickListener(new View.OnClickListener() {
					@TargetApi(9)
					@Override
					public void onClick(View v) {

						animateButton(v);

						if (mcontext.getString(R.string.is_amazon)
								.equalsIgnoreCase("true")) {
							if (MyApplication.getAmazonSubscriptionEnabled()) {
								// The subscription purchase passes "nothere" as publication id;
								// PurchasingItem reads the id only for non-subscription skus.
								PurchasingItem(mcontext,
										"nothere",
										MyApplication
												.getAmazonSubscriptionProductID());
							}
						} else {
							// Google Play
							if (MyApplication
									.getGooglePlaySubscriptionEnabled()) {
								PurchasingItem(
										mcontext,
										"nothere",
										MyApplication
												.getGooglePlaySubscriptionProductID());
							}

						}

						try {
							if (simplepageradapter != null) {
								simplepageradapter.notifyDataSetChanged();
							}
							if (gridadapter != null) {
								gridadapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// temp is the list of the current mode; with no mode flag set it stays null and nothing
		// below runs.
		ArrayList<Publication> temp = null;
		if (is_store) {

			temp = dbgridactivity
					.getAllPublicationsbasedonuserid(""
							+ publisherID_in_gridactivity);
			if (temp.isEmpty()) {
			}

		}

		if (is_library) {

			temp = dbgridactivity
					.getAllPublicationsbasedonuseridanddownloaded(""
							+ publisherID_in_gridactivity);

			libraryCount = temp.size();
		}
		if (is_grid) {

			temp = dbgridactivity.getAllPublicationsbasedonuserid(""
					+ publisherID_in_gridactivity);
		}

		if (temp != null) {
			// Guards the index: an empty list or a position past the end shows a warning toast
			// instead of binding buttons.
			if (!temp.isEmpty() && position < temp.size()) {

				// In grid mode the grid adapter is rebuilt from the same list before the buttons
				// are bound.
				if (is_grid) {
					gridadapter = new GridAdapter(mcontext, temp);
					grid_view.setAdapter(gridadapter);
				}

				// Final so every listener below captures this publication's id; each listener
				// reads the row again so it sees the state at click time.
				final String pubid = temp.get(position).getPublicationID();
				tvtitle.setText(dbgridactivity.getPublication(pubid)
						.getPublicationTitle());
				tvdetail.setText(dbgridactivity.getPublication(pubid)
						.getDescription());

				try {
					// An empty description hides the text view; a null description throws, and the
					// catch leaves the visibility as it was.
					if (dbgridactivity.getPublication(pubid).getDescription()
							.equalsIgnoreCase("")) {
						tvdetail.setVisibility(View.GONE);
					} else {
						tvdetail.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Label rules: downloaded shows Read. Otherwise, no store product id means a free
				// Download, and an owned item or owned subscription also shows Download. Anything
				// else shows "Buy: " plus the stored price, for example "Buy: 2,99".
				if (dbgridactivity.getPublication(pubid).getisIsdownloaded()) {

					btndownload.setText("Read");
					if (is_clrCustomScheme) {
						btndownload.setBackgroundColor(Color
								.parseColor(clrReadButtonBG));
						btndownload.setTextColor(Color
								.parseColor(clrReadButtonTitle));
					}
					imageischeckeddownloadedbutton
							.setImageResource(R.drawable.read_check);
				} else {
					// The Amazon path checks item ownership and subscription ownership in separate
					// steps; the Play path below joins them in one condition.
					if (mcontext.getString(R.string.is_amazon)
							.equalsIgnoreCase("true")) {
						if (dbgridactivity.getPublication(pubid)
								.getAmazonProductID().isEmpty()) {
							btndownload.setText("Download");
							if (is_clrCustomScheme) {
								btndownload.setBackgroundColor(Color
										.parseColor(clrDownloadButtonBG));
								btndownload.setTextColor(Color
										.parseColor(clrDownloadButtonTitle));
							}
							imageischeckeddownloadedbutton
									.setImageResource(R.drawable.transparent);
						} else {
							if (dbgridactivity.getPublication(pubid)
									.getamazon_owned()
									.equalsIgnoreCase("yes")) {
								btndownload.setText("Download");

								if (is_clrCustomScheme) {
									btndownload.setBackgroundColor(Color
											.parseColor(clrDownloadButtonBG));
									btndownload.setTextColor(Color
											.parseColor(clrDownloadButtonTitle));
								}

							} else {
								if (MyApplication.getamazonSubscriptionowned()) {
									btndownload.setText("Download");

									if (is_clrCustomScheme) {
										btndownload.setBackgroundColor(Color
												.parseColor(clrDownloadButtonBG));
										btndownload.setTextColor(Color
												.parseColor(clrDownloadButtonTitle));
									}

								} else {
									// A stored price of "not", in any case, shows "Buy: " with no
									// amount.
									if (dbgridactivity.getPublication(pubid)
											.getAmazonprice()
											.equalsIgnoreCase("not")) {
										btndownload.setText("Buy: ");

										if (is_clrCustomScheme) {
											btndownload.setBackgroundColor(Color
													.parseColor(clrDownloadButtonBG));
											btndownload.setTextColor(Color
													.parseColor(clrDownloadButtonTitle));
										}

									} else {
										btndownload.setText("Buy: "
												+ dbgridactivity
														.getPublication(pubid)
														.getAmazonprice());

										if (is_clrCustomScheme) {
											btndownload.setBackgroundColor(Color
													.parseColor(clrDownloadButtonBG));
											btndownload.setTextColor(Color
													.parseColor(clrDownloadButtonTitle));
										}
									}
								}

							}
							imageischeckeddownloadedbutton
									.setImageResource(R.drawable.transparent);
						}
					} else {

						// Google Play
						if (dbgridactivity.getPublication(pubid)
								.getGoogleProductID().isEmpty()) {
							btndownload.setText("Download");

							if (is_clrCustomScheme) {
								btndownload.setBackgroundColor(Color
										.parseColor(clrDownloadButtonBG));
								btndownload.setTextColor(Color
										.parseColor(clrDownloadButtonTitle));
							}

							imageischeckeddownloadedbutton
									.setImageResource(R.drawable.transparent);
						} else {
							if (dbgridactivity.getPublication(pubid)
									.getgoogleplay_owned()
									.equalsIgnoreCase("yes")
									|| MyApplication
											.getGooglePlaySubscriptionowned()) {
								btndownload.setText("Download");

								if (is_clrCustomScheme) {
									btndownload.setBackgroundColor(Color
											.parseColor(clrDownloadButtonBG));
									btndownload.setTextColor(Color
											.parseColor(clrDownloadButtonTitle));
								}

							} else {
								if (dbgridactivity.getPublication(pubid)
										.getGoogleprice()
										.equalsIgnoreCase("not")) {
									btndownload.setText("Buy: ");

									if (is_clrCustomScheme) {
										btndownload.setBackgroundColor(Color
												.parseColor(clrDownloadButtonBG));
										btndownload.setTextColor(Color
												.parseColor(clrDownloadButtonTitle));
									}

								} else {
									btndownload.setText("Buy: "
											+ dbgridactivity
													.getPublication(pubid)
													.getGoogleprice());

									if (is_clrCustomScheme) {
										btndownload.setBackgroundColor(Color
												.parseColor(clrDownloadButtonBG));
										btndownload.setTextColor(Color
												.parseColor(clrDownloadButtonTitle));
									}

								}
							}
						}

					}
				}

				// In library mode the second button deletes from the library; in store and grid
				// mode it previews.
				if (is_library) {
					btnperview.setText("Delete");
					if (is_clrCustomScheme) {
						btnperview.setBackgroundColor(Color
								.parseColor(clrDeleteButtonBG));
						btnperview.setTextColor(Color
								.parseColor(clrDeleteButtonTitle));
					}
				} else {
					btnperview.setText("Preview");
					if (is_clrCustomScheme) {
						btnperview.setBackgroundColor(Color
								.parseColor(clrPreviewButtonBG));
						btnperview.setTextColor(Color
								.parseColor(clrPreviewButtonTitle));
					}
				}

				btnperview.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("ShowToast")
					@Override
					public void onClick(View v) {

						animateButton(v);
						if (!is_library) {

							Intent perviewintent = new Intent(
									getApplicationContext(),
									PerviewActivity.class);
							perviewintent.putExtra("pubid", "" + pubid);
							GridActivity.this.startActivity(perviewintent);

						} else {

							// Delete clears the downloaded flag in the database; updatePublication
							// returns the number of rows changed, and only a positive count
							// refreshes the pager.
							Publication onepub = dbgridactivity
									.getPublication(pubid);
							onepub.setIsdownloaded(false);
							int i = dbgridactivity.updatePublication(onepub);
							if (i > 0) {
								if (simplepageradapter != null) {
									simplepageradapter.notifyDataSetChanged();
								}
							}

							// libraryCount was set by the last refresh in library mode; when it
							// reaches 0 the activity is restarted with its own intent. The new
							// instance has no saved state, so it opens in store mode.
							libraryCount--;

							if (libraryCount == 0) {

								Intent intent = getIntent();
								finish();
								startActivity(intent);
								Toast.makeText(GridActivity.this,
										"Library is now empty!", 2000).show();
							} else {

								ArrayList<Publication> publicationsarray = dbgridactivity
										.getAllPublicationsbasedonuseridanddownloaded(""
												+ publisherID_in_gridactivity);

								simplepageradapter = new ScreenSlidePagerAdapter(
										getSupportFragmentManager(),
										publicationsarray);

								if (publicationsarray.size() == 0) {
									// library is empty: hide the pager and
									// show the empty text
									mPager.setVisibility(View.GONE);
									btnperview.setVisibility(View.GONE);
									btndownload.setVisibility(View.GONE);
									tvdetail.setVisibility(View.GONE);
									tvtitle.setVisibility(View.GONE);
									tviflibraryempty.setVisibility(View.VISIBLE);
									imageischeckeddownloadedbutton
											.setVisibility(View.GONE);
								} else {
									mPager.setAdapter(simplepageradapter);
									// After a delete the pager jumps to the last remaining item: 3
									// downloaded, one deleted, count 2, so page 1. The button
									// refresh runs again for that page.
									setMpager_position(libraryCount - 1);

									mPager.setCurrentItem(mpager_position);

									setperviewdownloadtitledescription(getMpager_position());
									Toast.makeText(mcontext,
											onepub.getPublicationTitle()
													+ " Deleted",
											3000).show();
								}
							}

						}

					}
				});
				// Cover-layout subscription button: same subscription purchase as the grid-mode
				// button.
				btngridactivitysubscription
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								animateButton(v);

								if (mcontext.getString(R.string.is_amazon)
										.equalsIgnoreCase("true")) {
									if (MyApplication
											.getAmazonSubscriptionEnabled()) {
										PurchasingItem(
												mcontext,
												"nothere",
												MyApplication
														.getAmazonSubscriptionProductID());
									}

								} else {
									// Google Play
									if (MyApplication
											.getGooglePlaySubscriptionEnabled()) {
										PurchasingItem(
												mcontext,
												"nothere",
												MyApplication
														.getGooglePlaySubscriptionProductID());
									}
								}

								try {
									if (simplepageradapter != null) {
										simplepageradapter
												.notifyDataSetChanged();
									}
									if (gridadapter != null) {
										gridadapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
				btndownload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						animateButton(v);
						// Read path: opens MuPDFActivity on the stored PDF path as the data URI,
						// passing the publication's XML list text and id as extras.
						if (dbgridactivity.getPublication(pubid)
								.getisIsdownloaded()) {
							Toast.makeText(mcontext, "Reading started ",
									Toast.LENGTH_LONG).show();

							Uri uri = Uri.parse(dbgridactivity
									.getPublication(pubid)
									.getPdfabslutepath());

							Intent intent = new Intent(mcontext,
									MuPDFActivity.class);
							intent.setAction(Intent.ACTION_VIEW);
							intent.putExtra("stringofxmlist", dbgridactivity
									.getPublication(pubid).getArrayofxmlist());
							intent.putExtra("PublicationID", dbgridactivity
									.getPublication(pubid).getPublicationID());
							intent.setData(uri);
							mcontext.startActivity(intent);
						} else {
							// Amazon: no product id, an owned item or an owned subscription goes
							// straight to DownloadActivity; otherwise a purchase starts.
							if (mcontext.getString(R.string.is_amazon)
									.equalsIgnoreCase("true")) {
								if (dbgridactivity.getPublication(pubid)
										.getAmazonProductID().isEmpty()) {
									Intent intent = new Intent(mcontext,
											DownloadActivity.class);

									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("Publication_id",
											dbgridactivity
													.getPublication(pubid)
													.getPublicationID());
									mcontext.startActivity(intent);
								} else {
									if (dbgridactivity.getPublication(pubid)
											.getamazon_owned()
											.equalsIgnoreCase("yes")) {
										Intent intent = new Intent(mcontext,
												DownloadActivity.class);

										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra(
												"Publication_id",
												dbgridactivity
														.getPublication(pubid)
														.getPublicationID());
										mcontext.startActivity(intent);

									} else {
										if (MyApplication
												.getamazonSubscriptionowned()) {
											Intent intent = new Intent(
													mcontext,
													DownloadActivity.class);

											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.putExtra(
													"Publication_id",
													dbgridactivity
															.getPublication(
																	pubid)
															.getPublicationID());
											mcontext.startActivity(intent);
										} else {
											// Buy the selected item through Amazon
											PurchasingItem(
													mcontext,
													pubid,
													dbgridactivity
															.getPublication(
																	pubid)
															.getAmazonProductID());
										}
									}
								}
							} else {
								// Google Play
								if (dbgridactivity.getPublication(pubid)
										.getGoogleProductID().isEmpty()) {
									Intent intent = new Intent(mcontext,
											DownloadActivity.class);

									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("Publication_id",
											dbgridactivity
													.getPublication(pubid)
													.getPublicationID());
									mcontext.startActivity(intent);
								} else {
									if (dbgridactivity.getPublication(pubid)
											.getgoogleplay_owned()
											.equalsIgnoreCase("not")
											&& !MyApplication
													.getGooglePlaySubscriptionowned()) {
										Purchasing_an_Item(
												mcontext,
												pubid,
												dbgridactivity
														.getPublication(pubid)
														.getGoogleProductID());
									} else {
										Intent intent = new Intent(mcontext,
												DownloadActivity.class);

										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra(
												"Publication_id",
												dbgridactivity
														.getPublication(pubid)
														.getPublicationID());
										mcontext.startActivity(intent);
									}
								}

							}

						}

						// Redraws both adapters after the click, since a download or purchase may
						// change what the items show.
						try {
							if (simplepageradapter != null) {
								simplepageradapter.notifyDataSetChanged();
							}
							if (gridadapter != null) {
								gridadapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			} else {
				if (temp.isEmpty()) {
					Toast.makeText(mcontext, "warning list is empty  ... ",
							Toast.LENGTH_LONG).show();
				}
				if (position >= temp.size()) {
					Toast.makeText(mcontext, " warning position problem  ... ",
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	

	/**
	 * Routes a purchase by store. Amazon buys the subscription unless it is owned, or the
	 * publication unless its ownership is "YES" in any case. Play sends the subscription sku to
	 * Purchasing_subscription and any other sku to Purchasing_an_Item.
	 */
	public static void PurchasingItem(Context context,
			String publicationid, String sku) {

		if (mcontext.getString(R.string.is_amazon)
				.equalsIgnoreCase("true")) {

			if (sku.equalsIgnoreCase(MyApplication
					.getAmazonSubscriptionProductID())) {
				if (!MyApplication.getamazonSubscriptionowned()) {
					initiatePurchas(MyApplication
							.getAmazonSubscriptionProductID());
				}
			} else {
				if (!dbgridactivity.getPublication(publicationid)
						.getamazon_owned().equalsIgnoreCase("YES")) {
					initiatePurchas(dbgridactivity.getPublication(
							publicationid).getAmazonProductID());
				}
			}

		} else {
			if (!sku.equalsIgnoreCase(MyApplication
					.getGooglePlaySubscriptionProductID())) {
				Purchasing_an_Item(context, publicationid, sku);
			} else {
				Purchasing_subscription(mcontext, publicationid, sku);
			}
		}

	}
	
	/**
	 * Starts an Amazon purchase and records the returned request id with its sku in requestIds.
	 */
	private static void initiatePurchas(String sku) {
		String requestId = PurchasingManager.initiatePurchaseRequest(sku);
		storeRequestId(requestId,sku);
	}

	/**
	 * Asks Play billing (API version 3) for a buy intent. The sku is lowercased, so "Yearly_Sub"
	 * is requested as "yearly_sub", and the type is "subs" only when the sku is the enabled
	 * subscription, otherwise "inapp". Unlike Purchasing_an_Item, it runs without checking
	 * ownership.
	 */
	@SuppressLint("NewApi")
	private static void Purchasing_subscription(Context context,
			String publicationid, final String sku) {
		final String productId = sku;
		final String pkgname = MyApplication.getAppContext().getPackageName();

		try {

			// Get the intent to purchase a SKU from Google Play
			Bundle buyIntentBundle;
			if (productId
					.equalsIgnoreCase(MyApplication
							.getGooglePlaySubscriptionProductID())
					&& MyApplication.getGooglePlaySubscriptionEnabled()) {
				buyIntentBundle = mService.getBuyIntent(3, pkgname,
						productId.toLowerCase(), "subs",
						base64EncodedPublicKey);
			} else {
				buyIntentBundle = mService.getBuyIntent(3, pkgname,
						productId.toLowerCase(), "inapp",
						base64EncodedPublicKey);

			}

			if (buyIntentBundle != null) {
				int response = buyIntentBundle.getInt("RESPONSE_CODE");
				PendingIntent pendingIntent;
				switch (response) {
				case BILLING_RESPONSE_RESULT_OK:
					pendingIntent = buyIntentBundle
							.getParcelable("BUY_INTENT");
					// A missing BUY_INTENT shows a toast and leaves the switch through the break.
					if (pendingIntent == null) {
						try {
							Toast.makeText(context,
									"Error pendingIntent is null!",
									Toast.LENGTH_LONG).show();
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					try {
						// Launches the Play purchase screen through the static activity; the
						// outcome comes back to onActivityResult with CALLBACK_CODE.
						activity.startIntentSenderForResult(
								pendingIntent.getIntentSender(), CALLBACK_CODE,
								new Intent(), 0, 0, 0);
					} catch (IntentSender.SendIntentException e) {
					}

					break;
				case BILLING_RESPONSE_RESULT_USER_CANCELED:
					Toast.makeText(context,
							"Error! BILLING_RESPONSE_RESULT_USER_CANCELED",
							Toast.LENGTH_LONG).show();
					break;
				case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
					Toast.makeText(context,
							"Error! BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE",
							Toast.LENGTH_LONG).show();
					break;
				case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
					Toast.makeText(context,
							"Error! BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE",
							Toast.LENGTH_LONG).show();
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a Play purchase only when the publication's ownership is "NOT" in any case; any other
	 * value goes straight to the download. Before the call, publication_id records which
	 * publication onActivityResult must update.
	 */
	@SuppressLint("NewApi")
	private static void Purchasing_an_Item(Context context,
			String publicationid, final String sku) {
		Publication one_publication = dbgridactivity
				.getPublication(publicationid);
		final String productId = sku;
		if (one_publication.getgoogleplay_owned().equalsIgnoreCase("NOT")) {

			publication_id = publicationid;
			final String pkgname = MyApplication.getAppContext()
					.getPackageName();

			try {

				Bundle buyIntentBundle;
				if (productId
						.equalsIgnoreCase(MyApplication
								.getGooglePlaySubscriptionProductID())
						&& MyApplication.getGooglePlaySubscriptionEnabled()) {
					buyIntentBundle = mService.getBuyIntent(3, pkgname,
							productId.toLowerCase(), "subs",
							base64EncodedPublicKey);
				} else {
					buyIntentBundle = mService.getBuyIntent(3, pkgname,
							productId.toLowerCase(), "inapp",
							base64EncodedPublicKey);

				}
				if (buyIntentBundle != null) {
					int response = buyIntentBundle.getInt("RESPONSE_CODE");
					PendingIntent pendingIntent;
					switch (response) {
					case BILLING_RESPONSE_RESULT_OK:
						pendingIntent = buyIntentBundle
								.getParcelable("BUY_INTENT");
						if (pendingIntent == null) {
							try {
								Toast.makeText(context,
										"Error pendingIntent is null!",
										Toast.LENGTH_LONG).show();
								break;
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						try {
							activity.startIntentSenderForResult(
									pendingIntent.getIntentSender(),
									CALLBACK_CODE, new Intent(), 0, 0, 0);
						} catch (IntentSender.SendIntentException e) {
						}

						break;
					case BILLING_RESPONSE_RESULT_USER_CANCELED:
						Toast.makeText(context,
								"Error! BILLING_RESPONSE_RESULT_USER_CANCELED",
								Toast.LENGTH_LONG).show();
						break;
					case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
						Toast.makeText(
								context,
								"Error! BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE",
								Toast.LENGTH_LONG).show();
						break;
					case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
						Toast.makeText(context,
								"Error! BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE",
								Toast.LENGTH_LONG).show();
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			onDownloadAction("", "", publicationid);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Acts only on the billing request code, a RESULT_OK result and purchase data whose
		// signature verifies against the key; every other result is dropped with no message.
		if (requestCode == CALLBACK_CODE) {

			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			if (resultCode == Activity.RESULT_OK) {
				if (purchaseData != null
						&& verifyPurchase(purchaseData,
								data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
					try {
						JSONObject jo = new JSONObject(purchaseData);
						String sku = jo.getString("productId");

						String dataResponse = data.getExtras().getString(
								"INAPP_PURCHASE_DATA");
						String signatureResponse = data.getExtras().getString(
								"INAPP_DATA_SIGNATURE");
						try {
							// A subscription sku marks the subscription owned in MyApplication.
							// Any other sku marks publication_id's row "YES", but only when the
							// sku matches that publication's Google product id, and the row is
							// written back either way.
							if (sku.equalsIgnoreCase(MyApplication
									.getGooglePlaySubscriptionProductID())) {
								MyApplication.setGooglePlaySubscriptionowned();
							} else {
								Publication one_publication = dbgridactivity
										.getPublication(publication_id);
								if (sku.equalsIgnoreCase(one_publication
										.getGoogleProductID())) {
									one_publication.setgoogleplay_ownedsku("YES");
								}
								dbgridactivity.updatePublication(one_publication);
							}

						} catch (Exception e) {
						}

						// Only single-item purchases go on to the download; a new subscription
						// just changes ownership.
						if (!sku.equalsIgnoreCase(MyApplication
								.getGooglePlaySubscriptionProductID())) {

							onDownloadAction(dataResponse, signatureResponse,
									publication_id + "");
						}

					} catch (JSONException e) {
					}
				}
			}
		}
	}

	/**
	 * Decodes the Base64 key as an X.509 public key and checks a SHA1withRSA signature over the
	 * purchase JSON bytes in the platform default charset. Null input, bad Base64, a bad key or a
	 * failed check all return false.
	 */
	private static boolean verifyPurchase(String signedData, String signature) {
		if (signedData == null || signature == null
				|| base64EncodedPublicKey == null) {
			return false;
		}
		try {
			byte[] keyBytes = Base64.decode(base64EncodedPublicKey,
					Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(keyBytes));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Pairs purchase data and signatures by index, stopping at the shorter list, and returns the
	 * productId of each verified entry. With 3 data entries and 2 signatures only the first two
	 * are checked; missing lists give an empty result.
	 */
	private static ArrayList<String> getVerifiedSkus(Bundle purchases)
			throws JSONException {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> dataList = purchases
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatureList = purchases
				.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		if (dataList == null || signatureList == null) {
			return skus;
		}
		for (int i = 0; i < dataList.size() && i < signatureList.size(); i++) {
			if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
				skus.add(new JSONObject(dataList.get(i)).getString("productId"));
			}
		}
		return skus;
	}

	/**
	 * Opens DownloadActivity for the publication, taking the id from the database row; both
	 * response arguments are accepted but not put into the intent.
	 */
	private static void onDownloadAction(String dataResponse,
			String signatureResponse, final String publication_id) {

		Intent intent = new Intent(mcontext, DownloadActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("Publication_id", dbgridactivity
				.getPublication(publication_id).getPublicationID());

		mcontext.startActivity(intent);
	}

	/**
	 * Returns an orientation constant, falling back to the configuration and then to the display
	 * size: 800 wide and 1280 high gives portrait, equal sides give square.
	 */
	public int getscrOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int orientation = display.getOrientation();
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			Configuration config = getResources().getConfiguration();
			orientation = config.orientation;

			// fall back to comparing the screen's width and height
			if (orientation == Configuration.ORIENTATION_UNDEFINED) {
				if (display.getWidth() == display.getHeight()) {
					orientation = Configuration.ORIENTATION_SQUARE;
				} else if (display.getWidth() < display.getHeight()) {
					orientation = Configuration.ORIENTATION_PORTRAIT;
				} else {
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return orientation;
	}

	// Receives APID updates
	private BroadcastReceiver apidUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateApidField();
		}
	};

	/**
	 * Logs the current APID.
	 */
	private void updateApidField() {
		// get APID from PushManager

		String apidString = PushManager.shared().getAPID();
		Log.i(TAG, "apidString :" + apidString);
		if (PushManager.shared().getPreferences().isPushEnabled()
				&& apidString == null) {
		}
	}

	public final int getMpager_position() {
		return mpager_position;
	}

	public void setMpager_position(int pager_position) {
		this.mpager_position = pager_position;
	}

	/**
	 * Opens the private (mode 0) preferences file named after currentUser.
	 */
	private SharedPreferences getSharedPreferencesForCurrentUser() {
		SharedPreferences settings = getSharedPreferences(currentUser, 0);
		return settings;
	}

	/**
	 * Gets a SharedPreferences Editor for the current user.
	 * <p>
	 * In case we require a user, each user can have their own set of SharedPreferences for any data.
	 * 
	 * @return the SharedPreferences Editor for the current user
	 */
	private SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferencesForCurrentUser().edit();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}
	
	/**
	 * Each request id maps to one sku; recording the same id again replaces its sku.
	 */
	private static void storeRequestId(String requestId, String key) {
		requestIds.put(requestId, key);
	}
	@Override
	public void onStart() {
		super.onStart();
		// Sends one app-view hit on each start, tagged with the screen name set in onCreate.
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
	}

	/**
	 * Static so the system can create it without an activity. It reads the activity statics
	 * publisherID_in_gridactivity and timestampTask.
	 */
	public static class AlarmReceiver extends BroadcastReceiver {

		/**
		 * Built from the application context's package name so it equals the action setup builds
		 * with getPackageName.
		 */
		private final String ALARM_ACTION_NAME = MyApplication.getAppContext().getPackageName().toString() + ".Gridactivity";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Check whether the Intent matches the Alarm Receiver Intent
			if (ALARM_ACTION_NAME.equals(intent.getAction())) {

				// Each alarm starts a new timestamp check and overwrites timestampTask; earlier
				// runs may still be in flight.
				try {

					Log.d(TAG, "publisherID_in_gridactivity   "
							+ publisherID_in_gridactivity);
					timestampTask = new LastUpdateDateTimeAsyncTask();

					timestampTask.execute("" + publisherID_in_gridactivity);

				} catch (Exception e) {
					Toast.makeText(context,
							"There was an error somewhere, but we still received an alarm",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Fetches the server's last-update timestamp over SOAP and, when it differs from the stored
	 * one, saves it and replaces this screen with LoadingDataActivity.
	 */
	public static class LastUpdateDateTimeAsyncTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			String publisherId = params[0];
			String status;
			// Namespace is the server URL, method LastUpdateDateTime, with PublisherID as an int;
			// dotNet mode makes the envelope match .NET service conventions.
			SOAP_ACTION = talbedor_url + "LastUpdateDateTime";
			SoapObject request = new SoapObject(talbedor_url,
					"LastUpdateDateTime");
			request.addProperty("PublisherID",
					Integer.parseInt(publisherId));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			envelope.implicitTypes = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						talbedor_webservice_url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The response is a string primitive holding JSON; its Timestamp field is kept
				// only when the task was not cancelled. Any failure, JSON parse included, yields
				// status "problem".
				SoapPrimitive resultresponse = (SoapPrimitive) envelope
						.getResponse();

				if (resultresponse != null) {
					String datajson = resultresponse.toString();

					if (datajson != null && !isCancelled()) {
						JSONObject mainObject = new JSONObject(datajson);

						if (mainObject != null) {

							talbedor_Timestamp = mainObject
									.getString("Timestamp");

						}
					}
				}
				status = "Executed";
			} catch (Exception e) {
				e.printStackTrace();
				status = "problem";
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean cancelled = isCancelled();
			try {
				if (!cancelled) {

					// The default "sss" makes the first successful check differ from the server
					// timestamp, so it reloads once and stores the value. Later checks reload only
					// when the server changes it.
					String app_Timestamp = preferences.getString(
							"TimestempCoverscreen", "sss");

					if ((talbedor_Timestamp != null)
							&& (!app_Timestamp.equalsIgnoreCase(talbedor_Timestamp))) {
						try {
							// The new timestamp is committed before the restart so the next alarm,
							// possibly in the new screen, sees it as current.
							preferences
									.edit()
									.putString("TimestempCoverscreen",
											talbedor_Timestamp).commit();

						} catch (Exception e) {
							e.printStackTrace();
						}

						Intent intent = new Intent(mcontext,
								LoadingDataActivity.class);

						Bundle b = new Bundle();
						b.putInt("myuserid", publisherID_in_gridactivity);
						intent.putExtras(b);

						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							getpriceobj.cancel(true);
						} catch (Exception e) {
						}

						try {
							timestampTask.cancel(true);
						} catch (Exception e) {
						}
						// Finishes the activity through the static reference before starting
						// LoadingDataActivity, so the cover screen is replaced rather than
						// stacked.
						activity.finish();

						mcontext.startActivity(intent);

					}
				}
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Inner, not static, so it can call the activity's getPackageName and updateview. It queries
	 * Play for prices and owned items and writes them into the publications.
	 */
	private class GetpriceAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String status;

			// The query list holds the subscription sku when enabled plus every non-empty Google
			// product id of the publisher's publications.
			ArrayList<String> skuList = new ArrayList<String>();
			ArrayList<String> ownedSkus = new ArrayList<String>();
			if (MyApplication.getGooglePlaySubscriptionEnabled()) {
				skuList.add(MyApplication.getGooglePlaySubscriptionProductID());
			}

			ArrayList<Publication> listofpublication = dbgridactivity
					.getAllPublicationsbasedonuserid(""
							+ publisherID_in_gridactivity);

			int i;
			for (i = 0; i < listofpublication.size(); i++) {
				String productid = listofpublication.get(i)
						.getGoogleProductID();
				if (!productid.equalsIgnoreCase("")) {
					skuList.add(listofpublication.get(i).getGoogleProductID());
				}
			}

			Bundle ownedItems;
			try {
				if (mService != null) {

					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
					Log.v(TAG, "querySkus " + querySkus);
					Log.v(TAG, "getPackageName() " + getPackageName());
					// The same sku list is queried twice, as "inapp" and as "subs", and the two
					// detail lists are merged into the second bundle. Its RESPONSE_CODE read below
					// is therefore the "subs" one. A null list from either makes addAll throw,
					// which ends the task with status "null".
					Bundle skuDetails = mService.getSkuDetails(3,
							getPackageName(), "inapp", querySkus);
					ArrayList<String> detailitems = skuDetails
							.getStringArrayList("DETAILS_LIST");
					Log.v(TAG, "detailitems :" + detailitems);
					skuDetails = mService.getSkuDetails(3, getPackageName(),
							"subs", querySkus);
					ArrayList<String> subsDetails = skuDetails
							.getStringArrayList("DETAILS_LIST");
					Log.v(TAG, "subsDetails :" + subsDetails);

					ArrayList<String> details = new ArrayList<String>();
					details.addAll(detailitems);
					details.addAll(subsDetails);

					skuDetails.putStringArrayList("DETAILS_LIST", details);
					ownedItems = mService.getPurchases(3, getPackageName(),
							"inapp", null);

					Bundle ownedSubs = mService.getPurchases(3,
							getPackageName(), "subs", null);

					// Owned skus are gathered only when the in-app purchase query returns 0;
					// verified subscription purchases are then added to the same list.
					int getPurchaseResponse = ownedItems.getInt("RESPONSE_CODE");
					if (getPurchaseResponse == 0) {

						ownedSkus = getVerifiedSkus(ownedItems);

						for (String s1 : ownedSkus) {
							Log.d(TAG, "Already purchased item  " + s1);
						}

						ownedSkus.addAll(getVerifiedSkus(ownedSubs));

						if (ownedSkus
								.contains(MyApplication.getGooglePlaySubscriptionProductID())) {
							Log.d(TAG,
									"Already purchased "
											+ "Yearly Subs");
							MyApplication.setGooglePlaySubscriptionowned();
						}

					}

					int response = skuDetails.getInt("RESPONSE_CODE");

					if (response == 0) {

						ArrayList<String> responseList = skuDetails
								.getStringArrayList("DETAILS_LIST");
						Log.v(TAG, "responseList :" + responseList);

						// Each detail entry sets the subscription price if it is the subscription,
						// then gives every matching publication its price and marks it "YES" or
						// "NOT" by whether its sku is owned.
						for (String thisResponse : responseList) {

							// Cancellation is checked per entry, so a cancelled task stops writing
							// to the database after the current entry.
							if (!isCancelled()) {
								Log.v(TAG, "thisResponse :" + thisResponse);
								JSONObject object = new JSONObject(thisResponse);
								Log.v(TAG, "object :" + object);
								String sku = object.getString("productId");
								String price = object.getString("price");

								try {
									if (sku
											.equalsIgnoreCase(MyApplication
													.getGooglePlaySubscriptionProductID())) {
										MyApplication
												.setGooglePlaySubscriptionPrice(price);
									}

								} catch (Exception e) {
								}

								Log.d(TAG, "productId :" + sku);
								Log.d(TAG, "price :" + price);

								for (i = 0; i < listofpublication.size(); i++) {

									String pubid = listofpublication.get(i)
											.getPublicationID();
									String productid = dbgridactivity
											.getPublication(pubid)
											.getGoogleProductID();
									if (productid.equalsIgnoreCase(sku)) {

										Publication one_publication = dbgridactivity
												.getPublication(pubid);

										one_publication.setGoogleprice(price);

										if (ownedSkus.contains(productid)) {
											one_publication
													.setgoogleplay_ownedsku("YES");
										} else {
											one_publication
													.setgoogleplay_ownedsku("NOT");
										}

										dbgridactivity
												.updatePublication(one_publication);

									}

								}
							} // if (!isCancelled())
						} // for (String thisResponse : responseList)
					} // if (response == 0)

				} // if (mService != null)

				status = "ok executed ";
			} catch (Exception e) {
				e.printStackTrace();
				status = "null";
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (!isCancelled()) {
				if (simplepageradapter != null) {
					simplepageradapter.notifyDataSetChanged();
				}
				if (gridadapter != null) {
					gridadapter.notifyDataSetChanged();
				}
				if (!result.equalsIgnoreCase("null")) {
					updateview();
				}
			}

		}
	}
}
