/*
 * Shows a busy screen while it checks whether the saved home screen settings are current, then
 * forwards to the next activity. onCreate reads the publisher id from the launching intent and,
 * when online, runs ParsingLastUpdateDateTimeAsyncTask, which fetches a server timestamp over SOAP
 * and compares it with the one saved in the default SharedPreferences. On a mismatch
 * ParsingApphomescreeAsyncTask fetches and saves the full settings JSON. Either path ends in
 * LoadingDataActivity or ApphomescreenActivity, chosen by a stored jump-to-covers flag. Both tasks
 * share the static key strings loaded in onCreate, the static timestamp and SOAP_ACTION, so
 * onCreate must run first.
 */
package com.example.androidgridupdatedadapter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.utils.PrintLogs;

import talbedor.vtmag.R;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint({ "ShowToast", "ShowToast", "ShowToast" })
public class LoadingApphomescreenDataActivity extends Activity {

	// Application context, used for toasts and for building intents; starting an activity through
	// it needs FLAG_ACTIVITY_NEW_TASK, as at the end of the home screen task.
	Context mcontext;
	// Parsed from the "myuserid" extra in onCreate and sent as the PublisherID SOAP parameter by
	// both tasks.
	int intpublisherID;
	// Base URL from the Server_URL resource; it is also the SOAP namespace and the prefix of each
	// SOAP action.
	private static String talbedor_url;
	private static String talbedor_webservice_url;
	// Each task sets this just before its call. The home screen task is started only from the
	// timestamp task's onPostExecute, so within one load the two writes do not overlap.
	private static String SOAP_ACTION;
	// Holds the timestamp text from the last successful LastUpdateDateTime call. It is static and
	// outlives this activity instance. After a failed call it still holds the value from an
	// earlier success in the same process. It is null only if no call has succeeded yet.
	private static String talbedor_Timestamp;
	// Each talbedor_TAG_ string is read in onCreate from the resource of the same name. It serves
	// as the JSON field name in the AppHomeScreen response and as the SharedPreferences key the
	// value is saved under, so changing a resource value changes both at once.
	private static String talbedor_TAG_AppCoverPubID;
	private static String talbedor_TAG_AppHomePage;
	private static String talbedor_TAG_AppJumpToCovers;
	private static String talbedor_TAG_LargeButton;
	private static String talbedor_TAG_LogoCoverScreen;
	private static String talbedor_TAG_LogoHomeScreen;
	private static String talbedor_TAG_RibbenText;
	private static String talbedor_TAG_SmallButton;
	private static String talbedor_TAG_SubsEnableLoginVIew;
	private static String talbedor_TAG_SubsEnableRemoteDB;
	private static String talbedor_TAG_SubsEnableSignup;
	private static String talbedor_TAG_clrCustomScheme;
	private static String talbedor_TAG_clrDeleteButtonBG;
	private static String talbedor_TAG_clrDeleteButtonTitle;
	private static String talbedor_TAG_clrDownloadButtonBG;
	private static String talbedor_TAG_clrDownloadButtonTitle;
	private static String talbedor_TAG_clrGeneralText;
	private static String talbedor_TAG_clrHomeCoverBG;
	private static String talbedor_TAG_clrHomeCoverIcon;
	private static String talbedor_TAG_clrHomePushBG;
	private static String talbedor_TAG_clrHomePushIcon;
	private static String talbedor_TAG_clrPreviewButtonBG;
	private static String talbedor_TAG_clrPreviewButtonTitle;
	private static String talbedor_TAG_clrReadButtonBG;
	private static String talbedor_TAG_clrReadButtonTitle;
	private static String talbedor_TAG_clrRibbon;
	private static String talbedor_TAG_clrRibbonText;
	private static String talbedor_TAG_clrScreensBG;
	private static String talbedor_TAG_clrSignInSettingsButtonBG;
	private static String talbedor_TAG_clrSignInSettingsButtonTitle;
	private static String talbedor_TAG_removeMobileBrand;
	private static String talbedor_TAG_showAlertOnLinks;
	private static String talbedor_TAG_subskey;
	// Kept so the routing code can cancel them. apphomescreeTask is assigned only when the
	// timestamps differ and stays null otherwise.
	ParsingLastUpdateDateTimeAsyncTask timestampTask;
	ParsingApphomescreeAsyncTask apphomescreeTask;
	LinearLayout linerlayoutbackground;
	// Default SharedPreferences. Holds the saved settings, the last saved timestamp under
	// "Timestempapphomescreen" and the jump flag.
	SharedPreferences preferences;
	private ProgressBar progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws. Together
		// with the flags it gives a title-less full-screen busy screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		Log.d("AYUB", "LOADING app home screen created");

		// Progress only
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		// Indeterminate because the SOAP calls report no progress. The bar stays visible until a
		// task reaches its routing code.
		progressbar.setIndeterminate(true);
		progressbar.setBackgroundResource(R.drawable.busy);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		progressbar.setVisibility(View.VISIBLE);

		// Server_URL serves both as the SOAP namespace and as the base of the endpoint. The
		// endpoint is Server_URL followed by the talbedor_webservice_url path.
		talbedor_url = getResources().getString(R.string.Server_URL);
		mcontext = getApplicationContext();
		talbedor_webservice_url = talbedor_url
				+ getResources().getString(R.string.talbedor_webservice_url);

		linerlayoutbackground = (LinearLayout) findViewById(R.id.linerlayoutbackground);

		// ------------------------------------------------------------------------//
		talbedor_TAG_clrCustomScheme = getResources().getString(
				R.string.talbedor_TAG_clrCustomScheme);
		talbedor_TAG_clrScreensBG = getResources().getString(
				R.string.talbedor_TAG_clrScreensBG);
		talbedor_TAG_clrGeneralText = getResources().getString(
				R.string.talbedor_TAG_clrGeneralText);
		talbedor_TAG_clrHomeCoverBG = getResources().getString(
				R.string.talbedor_TAG_clrHomeCoverBG);
		talbedor_TAG_clrHomeCoverIcon = getResources().getString(
				R.string.talbedor_TAG_clrHomeCoverIcon);
		talbedor_TAG_clrHomePushBG = getResources().getString(
				R.string.talbedor_TAG_clrHomePushBG);
		talbedor_TAG_clrHomePushIcon = getResources().getString(
				R.string.talbedor_TAG_clrHomePushIcon);
		talbedor_TAG_clrRibbon = getResources().getString(
				R.string.talbedor_TAG_clrRibbon);
		talbedor_TAG_clrRibbonText = getResources().getString(
				R.string.talbedor_TAG_clrRibbonText);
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
		talbedor_TAG_clrSignInSettingsButtonBG = getResources().getString(
				R.string.talbedor_TAG_clrSignInSettingsButtonBG);
		talbedor_TAG_clrSignInSettingsButtonTitle = getResources().getString(
				R.string.talbedor_TAG_clrSignInSettingsButtonTitle);

		// --------------------------------------------------------------------------//
		talbedor_TAG_AppCoverPubID = getResources().getString(
				R.string.talbedor_TAG_AppCoverPubID);
		talbedor_TAG_subskey = getResources().getString(R.string.talbedor_TAG_subskey);
		talbedor_TAG_LogoHomeScreen = getResources().getString(
				R.string.talbedor_TAG_LogoHomeScreen);
		talbedor_TAG_LogoCoverScreen = getResources().getString(
				R.string.talbedor_TAG_LogoCoverScreen);
		talbedor_TAG_RibbenText = getResources().getString(
				R.string.talbedor_TAG_RibbenText);
		talbedor_TAG_showAlertOnLinks = getResources().getString(
				R.string.talbedor_TAG_showAlertOnLinks);
		talbedor_TAG_removeMobileBrand = getResources().getString(
				R.string.talbedor_TAG_removeMobileBrand);
		talbedor_TAG_SubsEnableRemoteDB = getResources().getString(
				R.string.talbedor_TAG_SubsEnableRemoteDB);
		talbedor_TAG_SubsEnableLoginVIew = getResources().getString(
				R.string.talbedor_TAG_SubsEnableLoginVIew);
		talbedor_TAG_SubsEnableSignup = getResources().getString(
				R.string.talbedor_TAG_SubsEnableSignup);
		talbedor_TAG_AppHomePage = getResources().getString(
				R.string.talbedor_TAG_AppHomePage);
		talbedor_TAG_LargeButton = getResources().getString(
				R.string.talbedor_TAG_LargeButton);
		talbedor_TAG_SmallButton = getResources().getString(
				R.string.talbedor_TAG_SmallButton);

		// Applies the colour saved by an earlier load before any network call, so a custom
		// background shows at once. With nothing stored, the default "False" leaves the layout's
		// own background.
		try {
			String clrCustomScheme = preferences.getString(
					talbedor_TAG_clrCustomScheme, "False");
			PrintLogs.printInfo("clrCustomScheme in main :: " + clrCustomScheme);
			boolean is_clrCustomScheme;

			// Only "true" in any letter case turns the scheme on. "TRUE" counts, but "1" or "yes"
			// do not.
			if (clrCustomScheme.equalsIgnoreCase("true")) {
				is_clrCustomScheme = true;
			} else {
				is_clrCustomScheme = false;
			}

			String clrScreensBG = preferences.getString(talbedor_TAG_clrScreensBG,
					"#202020");
			PrintLogs.printInfo("clrScreensBG in main :: " + clrScreensBG);

			// Color.parseColor accepts forms such as "#202020" or "#AARRGGBB". A malformed stored
			// value throws IllegalArgumentException, which the catch below logs, and the layout
			// keeps its background.
			if (is_clrCustomScheme) {
				linerlayoutbackground
						.setBackgroundColor(Color.parseColor(clrScreensBG));
			}

		} catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> " + e.getMessage());
			PrintLogs.printInfo("" + e.getMessage());
			e.printStackTrace();
		}

		// Loaded after the colour block but still before any task starts, which is all the home
		// screen task needs.
		talbedor_TAG_AppJumpToCovers = getResources().getString(
				R.string.talbedor_TAG_AppJumpToCovers);

		// The launching intent must carry "myuserid" as a String of decimal digits; for example
		// "42" becomes 42. With no extras, a non-String value or non-numeric text, this line or
		// the next throws and onCreate ends with an exception.
		Bundle thisbundle = this.getIntent().getExtras();
		String myuserid = (String) thisbundle.get("myuserid");
		intpublisherID = Integer.parseInt(myuserid);// publisherID

		PrintLogs.printD("intpublisherID  IN APPHOMESCREENloadingdata FROM MULTIVEW = "
				+ intpublisherID);

		// Check whether the home screen data has been updated on the server
		if (isConnected()) {
			// The only entry into the network flow. Each onCreate starts at most one timestamp
			// task.
			timestampTask = new ParsingLastUpdateDateTimeAsyncTask();
			timestampTask.execute();

		} else {
			// When offline no task starts, so the busy indicator stays up and the activity does
			// not move on by itself.
			Toast.makeText(mcontext, "sorry internet not connected", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Toast.makeText(mcontext, "LOADING app home screen onResume", Toast.LENGTH_SHORT);
		Log.d("AYUB", "LOADING app home screen onResume");

	}

	// True only when an active network exists and reports itself connected. With no active network
	// the info is null, which gives false.
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	// First step of the load. It asks the service for the publisher's last update time. Its
	// onPostExecute then either starts the home screen task or routes straight on from the stored
	// settings.
	private class ParsingLastUpdateDateTimeAsyncTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {

			// The action is namespace plus method name, that is, Server_URL followed by
			// "LastUpdateDateTime".
			SOAP_ACTION = talbedor_url + "LastUpdateDateTime";
			Log.d("AYUB", "background   ParsingLastUpdateDateTimeAsyncTask in loading ");

			SoapObject request = new SoapObject(talbedor_url, "LastUpdateDateTime");
			// Sent as an int property; the name must match the service's parameter "PublisherID"
			// exactly.
			request.addProperty("PublisherID", intpublisherID);

			PrintLogs.printD("request :" + request);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 write the request in the form ASP.NET web services expect.
			// implicitTypes leaves out the xsi:type attributes on parameters.
			envelope.dotNet = true;
			envelope.implicitTypes = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						talbedor_webservice_url);
				// With debug on, the transport keeps the raw request and response text for
				// inspection.
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// The service answers with a single string primitive holding JSON. Any other
				// response shape throws here and is absorbed by the catch, leaving
				// talbedor_Timestamp unchanged.
				SoapPrimitive resultresponse = (SoapPrimitive) envelope
						.getResponse();
				if (resultresponse != null) {

					String datajson = resultresponse.toString();

					// A task cancelled during the call skips parsing, so it writes no shared
					// timestamp.
					if (!isCancelled() && datajson != null) {

						JSONObject mainObject = new JSONObject(datajson);

						if (mainObject != null) {

							// JSONObject.getString throws when "Timestamp" is absent, for example
							// in {"Time":"x"}. The catch below then leaves the static value as it
							// was.
							talbedor_Timestamp = mainObject.getString("Timestamp");

						}

					}
				}
			} catch (Exception e) {
				PrintLogs.printInfo("" + e.getMessage());
				PrintLogs.printInfo("Time Stemp problem");
				e.printStackTrace();

			}

			// The result is a fixed marker. onPostExecute branches on saved state, not on this
			// value.
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// If the task is cancelled before it completes, onCancelled runs instead of this
				// method, so this check only confirms that state.
				if (!isCancelled()) {

					PrintLogs.printInfo("OK Time Stemp in Apphomescreen loading data ------------");

					// The home screen task writes "Timestempapphomescreen" after a successful
					// save, so this compares the server time with the time of the last saved
					// settings.
					String app_Timestamp = preferences.getString(
							"Timestempapphomescreen", "222");
					PrintLogs.printD("talbedor_Timestamp :: " + talbedor_Timestamp
							+ "\n" + "app_Timestamp :: " + app_Timestamp);

					// Only an exact text match, ignoring case, skips the refresh. The stored
					// default "222" makes a first launch refetch unless the server also sends
					// "222". If the timestamp call failed, talbedor_Timestamp is null,
					// equalsIgnoreCase(null) returns false, and the full home screen fetch runs
					// anyway.
					if (!app_Timestamp.equalsIgnoreCase(talbedor_Timestamp)) {
						PrintLogs.printInfo("Time stemp not same");

						apphomescreeTask = new ParsingApphomescreeAsyncTask();
						apphomescreeTask.execute();

					} else {
						PrintLogs.printInfo("OK Time Stemp is Same");

						// This reads the literal key "AppJumpToCovers", while the background task
						// saves under the resource string talbedor_TAG_AppJumpToCovers. The two only
						// meet when that resource holds the same text.
						String AppJumpToCovers = preferences.getString(
								"AppJumpToCovers", "false");
						// Hidden before routing, since this activity finishes on both branches.
						progressbar.setVisibility(View.GONE);
						Log.d("AYUB", "AppJumpToCovers LOADING app home screen "
								+ AppJumpToCovers);
						if (AppJumpToCovers.equalsIgnoreCase("true")) {
							Intent mainActivityIntent;

							mainActivityIntent = new Intent(mcontext,
									LoadingDataActivity.class);
							mainActivityIntent.putExtra("myuserid",
									intpublisherID);

							// CLEAR_TOP closes any activities above an existing
							// LoadingDataActivity in the task instead of stacking another on top.
							mainActivityIntent
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							try {
								// apphomescreeTask is assigned only on the mismatch branch, so
								// here it is null. The try around its cancel keeps the resulting
								// exception from stopping the navigation.
								timestampTask.cancel(true);
							} catch (Exception e) {
								PrintLogs.printD("timestampTask cancel task "
										+ e.getMessage());

								e.printStackTrace();
							}

							try {
								apphomescreeTask.cancel(true);
							} catch (Exception e) {
								PrintLogs
										.printD("apphomescreeTask cancel task "
												+ e.getMessage());

								e.printStackTrace();
							}

							// Started through the activity itself, so no NEW_TASK flag is needed,
							// unlike the home screen task's launch through the application
							// context.
							startActivity(mainActivityIntent);
							finish();

						}

						else {

							// apphomescreeTask is null here as well, and the catch lets routing
							// continue.
							try {
								apphomescreeTask.cancel(true);
							} catch (Exception e) {
								PrintLogs.printD("cancel task ");

							}

							// The publisher id goes out as an int extra under the same "myuserid"
							// key.
							Intent apphomescreeActivityIntent = new Intent(
									mcontext, ApphomescreenActivity.class);
							Log.d("AYUB", "ApphomescreenActivity in loading 3");
							Bundle mbundle = new Bundle();
							mbundle.putInt("myuserid", intpublisherID);
							apphomescreeActivityIntent.putExtras(mbundle);

							// finish only marks the activity to close after this callback returns,
							// so starting the next activity afterwards still works.
							finish();
							startActivity(apphomescreeActivityIntent);

						}
					}

				}
			} catch (Exception e) {

				// Any exception during routing, such as a failed launch, is logged here and this
				// activity stays open.
				PrintLogs
						.printD("exception loading app home screen of time stemp getting in apphome screen");

			}

		}

	}

	// Second step, run only when the timestamps differ. It fetches the AppHomeScreen JSON, saves
	// its fields into preferences through one editor, and then routes on the saved jump flag.
	private class ParsingApphomescreeAsyncTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = talbedor_url + "AppHomeScreen";
			
			Log.d("AYUB", "background   ParsingApphomescreeAsyncTask in loading ");

			SoapObject request = new SoapObject(talbedor_url, "AppHomeScreen");
			
			PrintLogs.printD("ParsingApphomescreeAsyncTask  intpublisherID  : "+intpublisherID);
			request.addProperty("PublisherID", intpublisherID);

			PrintLogs.printD("request :" + request);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			envelope.implicitTypes = true;

			PrintLogs.printD("ParsingApphomescreeAsyncTask  soaprequest   : "+request);
			
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						talbedor_webservice_url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// As with the timestamp call, a non-primitive response fails this cast and goes to
				// the outer catch, so nothing is saved.
				SoapPrimitive resultresponse = (SoapPrimitive) envelope
						.getResponse();
				PrintLogs
						.printInfo("resultresponse  " + resultresponse);
				if (resultresponse != null) {

					String datajson = resultresponse.toString();
					PrintLogs.printInfo("datajson  " + datajson);
					// If the task was cancelled during the call, the whole save is skipped and
					// preferences are left untouched.
					if (datajson != null && !isCancelled()) {

						PrintLogs.printD("datajson :: " + datajson);

						// Every write below goes through this one editor and takes effect only at
						// commit. An exception before the commit therefore discards all changes of
						// this run.
						Editor editor = preferences.edit();

						JSONObject mainObject = new JSONObject(datajson);

						// These fields are required. If one is missing, getString throws before
						// commit and nothing is saved. The stored timestamp stays old, so the next
						// launch fetches again, and onPostExecute routes on the earlier saved
						// values.
						editor.putString(talbedor_TAG_AppCoverPubID, mainObject.getString(talbedor_TAG_AppCoverPubID));

						String tempjumptocover = mainObject
								.getString(talbedor_TAG_AppJumpToCovers);
						editor.putString(talbedor_TAG_AppJumpToCovers,
								tempjumptocover);

						// Appsettings
						editor.putString(talbedor_TAG_subskey, mainObject.getString(talbedor_TAG_subskey));

						editor.putString(talbedor_TAG_LogoHomeScreen, mainObject.getString(talbedor_TAG_LogoHomeScreen));

						editor.putString(talbedor_TAG_LogoCoverScreen, mainObject.getString(talbedor_TAG_LogoCoverScreen));

						editor.putString(talbedor_TAG_RibbenText, mainObject.getString(talbedor_TAG_RibbenText));

						editor.putString(talbedor_TAG_showAlertOnLinks, mainObject.getString(talbedor_TAG_showAlertOnLinks));

						editor.putString(talbedor_TAG_removeMobileBrand, mainObject.getString(talbedor_TAG_removeMobileBrand));

						editor.putString(talbedor_TAG_SubsEnableRemoteDB, mainObject.getString(talbedor_TAG_SubsEnableRemoteDB));

						editor.putString(talbedor_TAG_SubsEnableLoginVIew, mainObject.getString(talbedor_TAG_SubsEnableLoginVIew));

						editor.putString(talbedor_TAG_SubsEnableSignup, mainObject.getString(talbedor_TAG_SubsEnableSignup));

						// ====================CUSTOM_SCHEME
						String tempclrcustomscheme = mainObject
								.getString(talbedor_TAG_clrCustomScheme);
						editor.putString(talbedor_TAG_clrCustomScheme,
								tempclrcustomscheme);

						// Only "true" in any case takes the colours from the response, and each of
						// them is then required. Any other value, for example "False", writes the
						// fixed palette instead, so both branches fill the same colour keys.
						if (tempclrcustomscheme.equalsIgnoreCase("true")) {

							String tempclrScreensBG = mainObject
									.getString(talbedor_TAG_clrScreensBG);
							editor.putString(talbedor_TAG_clrScreensBG,
									tempclrScreensBG);

							String tempclrGeneralText = mainObject
									.getString(talbedor_TAG_clrGeneralText);
							editor.putString(talbedor_TAG_clrGeneralText,
									tempclrGeneralText);

							String tempclrHomeCoverBG = mainObject
									.getString(talbedor_TAG_clrHomeCoverBG);
							editor.putString(talbedor_TAG_clrHomeCoverBG,
									tempclrHomeCoverBG);

							String tempclrHomeCoverIcon = mainObject
									.getString(talbedor_TAG_clrHomeCoverIcon);
							editor.putString(talbedor_TAG_clrHomeCoverIcon,
									tempclrHomeCoverIcon);

							String tempclrHomePushBG = mainObject
									.getString(talbedor_TAG_clrHomePushBG);
							editor.putString(talbedor_TAG_clrHomePushBG,
									tempclrHomePushBG);

							String tempclrHomePushIcon = mainObject
									.getString(talbedor_TAG_clrHomePushIcon);
							editor.putString(talbedor_TAG_clrHomePushIcon,
									tempclrHomePushIcon);

							String tempclrRibbon = mainObject
									.getString(talbedor_TAG_clrRibbon);
							editor.putString(talbedor_TAG_clrRibbon,
									tempclrRibbon);

							String tempclrRibbonText = mainObject
									.getString(talbedor_TAG_clrRibbonText);
							editor.putString(talbedor_TAG_clrRibbonText,
									tempclrRibbonText);

							String tempclrDownloadButtonBG = mainObject
									.getString(talbedor_TAG_clrDownloadButtonBG);
							editor.putString(talbedor_TAG_clrDownloadButtonBG,
									tempclrDownloadButtonBG);

							String tempclrDownloadButtonTitle = mainObject
									.getString(talbedor_TAG_clrDownloadButtonTitle);
							editor.putString(talbedor_TAG_clrDownloadButtonTitle,
									tempclrDownloadButtonTitle);

							String tempclrReadButtonBG = mainObject
									.getString(talbedor_TAG_clrReadButtonBG);
							editor.putString(talbedor_TAG_clrReadButtonBG,
									tempclrReadButtonBG);

							String tempclrReadButtonTitle = mainObject
									.getString(talbedor_TAG_clrReadButtonTitle);
							editor.putString(talbedor_TAG_clrReadButtonTitle,
									tempclrReadButtonTitle);

							String tempclrPreviewButtonBG = mainObject
									.getString(talbedor_TAG_clrPreviewButtonBG);
							editor.putString(talbedor_TAG_clrPreviewButtonBG,
									tempclrPreviewButtonBG);

							String tempclrPreviewButtonTitle = mainObject
									.getString(talbedor_TAG_clrPreviewButtonTitle);
							editor.putString(talbedor_TAG_clrPreviewButtonTitle,
									tempclrPreviewButtonTitle);

							String tempclrDeleteButtonTitle = mainObject
									.getString(talbedor_TAG_clrDeleteButtonTitle);
							editor.putString(talbedor_TAG_clrDeleteButtonTitle,
									tempclrDeleteButtonTitle);

							String tempclrDeleteButtonBG = mainObject
									.getString(talbedor_TAG_clrDeleteButtonBG);
							editor.putString(talbedor_TAG_clrDeleteButtonBG,
									tempclrDeleteButtonBG);

							String tempclrSignInSettingsButtonBG = mainObject
									.getString(talbedor_TAG_clrSignInSettingsButtonBG);
							editor.putString(
									talbedor_TAG_clrSignInSettingsButtonBG,
									tempclrSignInSettingsButtonBG);

							String tempclrSignInSettingsButtonTitle = mainObject
									.getString(talbedor_TAG_clrSignInSettingsButtonTitle);
							editor.putString(
									talbedor_TAG_clrSignInSettingsButtonTitle,
									tempclrSignInSettingsButtonTitle);

							
							PrintLogs.printInfo("tempclrcustomscheme :: "
									+ tempclrcustomscheme
									+ " , tempclrDeleteButtonBG : "
									+ tempclrDeleteButtonBG
									+ " , tempclrDeleteButtonTitle : "
									+ tempclrDeleteButtonTitle);
						} else {

							// Default colour scheme
							String tempclrScreensBG = "#202020";
							// "#202020" equals the fallback onCreate uses when no screen colour is
							// stored.
							editor.putString(talbedor_TAG_clrScreensBG,
									tempclrScreensBG);

							String tempclrGeneralText = "#FFFFFF";
							editor.putString(talbedor_TAG_clrGeneralText,
									tempclrGeneralText);

							String tempclrHomeCoverBG = "#000000";
							editor.putString(talbedor_TAG_clrHomeCoverBG,
									tempclrHomeCoverBG);

							String tempclrHomeCoverIcon = "#FFFFFF";
							editor.putString(talbedor_TAG_clrHomeCoverIcon,
									tempclrHomeCoverIcon);

							String tempclrHomePushBG = "#000000";
							editor.putString(talbedor_TAG_clrHomePushBG,
									tempclrHomePushBG);

							String tempclrHomePushIcon = "#FFFFFF";
							editor.putString(talbedor_TAG_clrHomePushIcon,
									tempclrHomePushIcon);

							String tempclrRibbon = "#eb0000";
							editor.putString(talbedor_TAG_clrRibbon,
									tempclrRibbon);

							String tempclrRibbonText = "#FFFFFF";
							editor.putString(talbedor_TAG_clrRibbonText,
									tempclrRibbonText);

							String tempclrDownloadButtonBG = "#ae1414";
							editor.putString(talbedor_TAG_clrDownloadButtonBG,
									tempclrDownloadButtonBG);

							String tempclrDownloadButtonTitle = "#FFFFFF";
							editor.putString(talbedor_TAG_clrDownloadButtonTitle,
									tempclrDownloadButtonTitle);

							String tempclrReadButtonBG = "#8abc5d";
							editor.putString(talbedor_TAG_clrReadButtonBG,
									tempclrReadButtonBG);

							String tempclrReadButtonTitle = "#FFFFFF";
							editor.putString(talbedor_TAG_clrReadButtonTitle,
									tempclrReadButtonTitle);

							String tempclrPreviewButtonBG = "#737373";
							editor.putString(talbedor_TAG_clrPreviewButtonBG,
									tempclrPreviewButtonBG);

							String tempclrPreviewButtonTitle = "#FFFFFF";
							editor.putString(talbedor_TAG_clrPreviewButtonTitle,
									tempclrPreviewButtonTitle);

							String tempclrDeleteButtonTitle = "#FFFFFF";
							editor.putString(talbedor_TAG_clrDeleteButtonTitle,
									tempclrDeleteButtonTitle);

							String tempclrDeleteButtonBG = "#FF0000";
							editor.putString(talbedor_TAG_clrDeleteButtonBG,
									tempclrDeleteButtonBG);

							String tempclrSignInSettingsButtonBG = "#2260dd";
							editor.putString(
									talbedor_TAG_clrSignInSettingsButtonBG,
									tempclrSignInSettingsButtonBG);

							String tempclrSignInSettingsButtonTitle = "#FFFFFF";
							editor.putString(
									talbedor_TAG_clrSignInSettingsButtonTitle,
									tempclrSignInSettingsButtonTitle);

							PrintLogs.printInfo("tempclrcustomscheme :: "
									+ tempclrcustomscheme
									+ " , tempclrDeleteButtonBG : "
									+ tempclrDeleteButtonBG
									+ " , tempclrDeleteButtonTitle : "
									+ tempclrDeleteButtonTitle);

						}

						// Large and small buttons of the app home page
						try {
							// AppHomePage and the two button fields are optional, each in its own
							// try. A missing one is saved as an empty string, so readers get ""
							// rather than a value from an earlier load.
							String homePageJson = mainObject
									.getString(talbedor_TAG_AppHomePage);
							editor.putString(talbedor_TAG_AppHomePage, homePageJson);

							PrintLogs.printInfo("talbedor_TAG_AppHomePage :: "
									+ homePageJson);

						} catch (Exception e) {

							editor.putString(talbedor_TAG_AppHomePage, "");
							PrintLogs
									.printInfo("talbedor_TAG_AppHomePage is empty");
						}

						try {
							String largeButtonsJson = mainObject
									.getString(talbedor_TAG_LargeButton);
							editor.putString(talbedor_TAG_LargeButton, largeButtonsJson);
							PrintLogs.printInfo("talbedor_TAG_LargeButton :: "
									+ largeButtonsJson);
						} catch (Exception e) {
							editor.putString(talbedor_TAG_LargeButton, "");
							PrintLogs.printInfo("talbedor_TAG_LargeButton is empty");
						}

						try {
							String smallButtonsJson = mainObject
									.getString(talbedor_TAG_SmallButton);
							editor.putString(talbedor_TAG_SmallButton, smallButtonsJson);
							PrintLogs.printInfo("talbedor_TAG_SmallButton :: "
									+ smallButtonsJson);
						} catch (Exception e) {
							editor.putString(talbedor_TAG_SmallButton, "");
							PrintLogs.printInfo("talbedor_TAG_SmallButton is empty");
						}

						// Editor changes are not visible through preferences until commit, so
						// these three reads log the values stored before this run.
						String AppHomePage = preferences.getString(
								talbedor_TAG_AppHomePage, "");
						PrintLogs.printInfo("AppHomePage  after commit :: "
								+ AppHomePage);

						String largebtns = preferences.getString(
								talbedor_TAG_LargeButton, "");
						PrintLogs.printInfo("large  button   after commit  :: "
								+ largebtns);

						String smallbtns = preferences.getString(
								talbedor_TAG_SmallButton, "");
						PrintLogs.printInfo("small button  after commit :: "
								+ smallbtns);

						// -------------------------------------
						try {
							// If no timestamp call has succeeded in this process,
							// talbedor_Timestamp is null. putString with null removes the key, so
							// the next launch compares against the default "222" and fetches
							// again.
							editor.putString("Timestempapphomescreen",
									talbedor_Timestamp);
							// The commit after this try runs even when this block throws, so the
							// settings put above are still written.
							editor.commit();
						} catch (Exception e) {
							PrintLogs
									.printInfo("in apphome screen  talbedor_TAG_Timestamp in apphomescreen error");

							e.printStackTrace();
						}

						// ---------------------------------------

						editor.commit();

					}

				}
			} catch (Exception e) {
				// Reached on a transport, cast or JSON failure. The task still returns normally,
				// and onPostExecute routes on whatever is already stored.
				PrintLogs.printInfo("Data not saved error");
				PrintLogs.printInfo("" + e.getMessage());
				e.printStackTrace();

			}

			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A cancelled task gets onCancelled instead of this method, so in practice only a
			// completed task reaches this point.
			if (!isCancelled()) {
				// After the operation is complete, go onto the landing page
				// activity

				String AppJumpToCovers = preferences.getString("AppJumpToCovers", "false");
				progressbar.setVisibility(View.GONE);
				// Same literal key and rule as the matching-timestamp path: only "true" in any
				// case goes to LoadingDataActivity.
				if (AppJumpToCovers.equalsIgnoreCase("true")) {
					Intent mainActivityIntent;

					mainActivityIntent = new Intent(mcontext,
							LoadingDataActivity.class);
					mainActivityIntent.putExtra("myuserid", intpublisherID);

					// Required because the launch below goes through the application context,
					// which Android allows only with FLAG_ACTIVITY_NEW_TASK.
					mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						// Both tasks have already finished their background work here, since
						// timestampTask started this one from its onPostExecute. The catches keep
						// any exception from these calls away from routing.
						timestampTask.cancel(true);
					} catch (Exception e) {
						PrintLogs.printD("cancel task ");
					}

					try {
						apphomescreeTask.cancel(true);
					} catch (Exception e) {
						PrintLogs.printD("cancel task ");

					}

					finish();

					mcontext.startActivity(mainActivityIntent);

				}

				else {

					try {
						timestampTask.cancel(true);
					} catch (Exception e) {
						PrintLogs.printD("cancel task ");
					}

					try {
						apphomescreeTask.cancel(true);
					} catch (Exception e) {
						PrintLogs.printD("cancel task ");

					}

					Log.d("AYUB", "ApphomescreenActivity in loading 4");
					Intent apphomescreeActivityIntent = new Intent(mcontext,
							ApphomescreenActivity.class);
					// CLEAR_TOP closes any activities above an existing ApphomescreenActivity in
					// the task. No NEW_TASK flag is needed because the start goes through the
					// activity.
					apphomescreeActivityIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle mbundle = new Bundle();
					mbundle.putInt("myuserid", intpublisherID);
					apphomescreeActivityIntent.putExtras(mbundle);

					startActivity(apphomescreeActivityIntent);
					finish();

				}
			}

		}

	}

}
