/*
 * Shows a list of publications for several user IDs, or passes straight on to the loading screen
 * when multi-user mode is off. In onCreate it reads preference keys from resources, may tint the
 * background, then branches on the "AppMultiUsersEnable" preference. Online, it runs
 * GetLatestPubByPublisherIDTask, which makes one SOAP call per user ID and writes each user's
 * first result row into Multiview_DatabaseHandler; onPostExecute then builds the adapter and shows
 * the list. Offline, it shows an adapter over stored rows, or a dialog that closes the screen. The
 * static NAMESPACE and URL are set in onCreate before the task reads them, and onDestroy cancels
 * the task.
 */
package com.example.androidgridupdatedadapter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.androidgridupdatedadapter.adapter.MultiviewAdapter;
import com.example.androidgridupdatedadapter.database.Multiview_DatabaseHandler;
import com.example.androidgridupdatedadapter.model.MutiviewDataModel;
import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.urbanairship.analytics.InstrumentedActivity;

import java.util.Arrays;
import java.util.List;

import talbedor.vtmag.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MultiviewActivity extends InstrumentedActivity {
	final String TAG = "AYUB";
	private Multiview_DatabaseHandler dbmultiview;
	/**
	 * Static, so it outlives a single instance of this screen; onResume refreshes whichever
	 * adapter was last built.
	 */
	private static MultiviewAdapter multiview_adapter;

	/**
	 * Empty until onCreate fills it from resources. It serves as the SOAP namespace, the base of
	 * the service URL and the base of each cover image URL.
	 */
	private static String NAMESPACE = "";
	GetLatestPubByPublisherIDTask GetLatestPubByPublisherID_obj;
	private static String URL = "";
	/**
	 * Set inside doInBackground to NAMESPACE plus the operation name before any call is made.
	 */
	private static String SOAP_ACTION = "";
	/**
	 * Final path segment of every cover image URL built in doInBackground.
	 */
	final String imgname = "coveripad.jpg";
	ListView multiview_list;
	ProgressBar progressbar;
	Context mcontext;
	
	// Color variables
	private static String talbedor_TAG_clrCustomScheme, talbedor_TAG_clrScreensBG,
			talbedor_TAG_clrGeneralText, talbedor_TAG_clrHomeCoverBG,
			talbedor_TAG_clrHomeCoverIcon, talbedor_TAG_clrHomePushBG,
			talbedor_TAG_clrHomePushIcon, talbedor_TAG_clrRibbon,
			talbedor_TAG_clrRibbonText, talbedor_TAG_clrDownloadButtonBG,
			talbedor_TAG_clrDownloadButtonTitle, talbedor_TAG_clrReadButtonBG,
			talbedor_TAG_clrReadButtonTitle, talbedor_TAG_clrPreviewButtonBG,
			talbedor_TAG_clrPreviewButtonTitle, talbedor_TAG_clrDeleteButtonTitle,
			talbedor_TAG_clrDeleteButtonBG, talbedor_TAG_clrSignInSettingsButtonBG,
			talbedor_TAG_clrSignInSettingsButtonTitle;

	LinearLayout llmain;
	SharedPreferences preferences;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature is requested before setContentView, as Android requires, so the
		// screen has no title bar and runs full screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_multiview);

		// Context
		mcontext = this;

		llmain = (LinearLayout) findViewById(R.id.llmain);

		// Read XML Variable
		talbedor_TAG_clrCustomScheme = getResources().getString(
				R.string.talbedor_TAG_clrCustomScheme);
		// These resource strings are used as keys into the default shared preferences, not as
		// color values themselves.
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

		// Display settings

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Color.parseColor throws on a malformed stored value; the catch only logs it, so the
		// layout keeps its own background.
		try {

			String is_clrCustomScheme_String = preferences.getString(
					talbedor_TAG_clrCustomScheme, "False");
			PrintLogs
					.printInfo("clrCustomScheme in main :: "
							+ is_clrCustomScheme_String);
			boolean is_clrCustomScheme = false;
			// Only the text "true", in any letter case, turns on the custom scheme; a missing key
			// yields "False" and leaves the layout as is.
			if (is_clrCustomScheme_String.equalsIgnoreCase("true")) {
				is_clrCustomScheme = true;
			} else {
				is_clrCustomScheme = false;
			}

			// "#202020" is used when no background color has been stored.
			String clrScreensBG = preferences.getString(
					talbedor_TAG_clrScreensBG, "#202020");

			PrintLogs.printInfo("clrScreensBG in main :: " + clrScreensBG);

			if (is_clrCustomScheme) {
				llmain.setBackgroundColor(Color.parseColor(clrScreensBG));
			}

			
		} catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> " + e.getMessage());
			PrintLogs.printInfo("" + e.getMessage());
			e.printStackTrace();
		}

		// The service URL is the server base followed by the service path from resources.
		NAMESPACE = getResources().getString(R.string.Server_URL);
		URL = NAMESPACE
				+ getResources().getString(R.string.talbedor_webservice_url);

		// findViewById
		multiview_list = (ListView) findViewById(R.id.listView_multiview);
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		// The spinner stays up and the list hidden until a result or the stored rows are ready.
		progressbar.setIndeterminate(true);
		progressbar.setBackgroundResource(R.drawable.busy);
		progressbar.setVisibility(View.VISIBLE);
		multiview_list.setVisibility(View.GONE);
		// Multi-user mode is on only when the stored text equals "true" ignoring case; the default
		// "false" takes the single-user branch.
		if (preferences.getString("AppMultiUsersEnable", "false").equalsIgnoreCase("true")) {
			dbmultiview = new Multiview_DatabaseHandler(MultiviewActivity.this);

			// The launching intent must carry extras; "AppMultiUsers" holds the comma-separated
			// user IDs that the task splits.
			String stringofarrayofuserid = getIntent().getExtras().getString(
					"AppMultiUsers").toString();

			try {
				if (isConnected()) {
					try {
						// Any failure while dropping the stored multiview rows is ignored, so the
						// screen still loads. Offline, the stored rows stay for the list below.
						dbmultiview.deleteAllMutiviewDataModels();
					} catch (Exception e) {

					}
					// The task is kept in a field so onDestroy can cancel it.
					GetLatestPubByPublisherID_obj = new GetLatestPubByPublisherIDTask();
					GetLatestPubByPublisherID_obj
							.execute(stringofarrayofuserid);
				}
				
				else {
					try {
						// Offline with stored rows, those rows are shown without any network call.
						if (dbmultiview.getMutiviewDataModelsCount() > 0) {
							multiview_adapter = new MultiviewAdapter(mcontext);
							multiview_list.setAdapter(multiview_adapter);
							progressbar.setVisibility(View.GONE);
							multiview_list.setVisibility(View.VISIBLE);
						} else {
							progressbar.setVisibility(View.GONE);
							// With no connection and no stored rows, the dialog's OK button
							// dismisses it and finishes this screen.
							final Dialog dialog = new Dialog(mcontext);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.customalertdialog);
							TextView text = (TextView) dialog
									.findViewById(R.id.text);
							text.setText("Please check your internet connection and try again.");
							Button dialogButton = (Button) dialog
									.findViewById(R.id.dialogButtonOK);
							dialogButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											((Activity) mcontext).finish();
										}
									});
							dialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {

			}
		} else {

			// Concatenating with "" below means a missing UserId is passed on as the text "null".
			String myuserid = (String) getIntent().getExtras().get("UserId");

			Intent intent = new Intent(MultiviewActivity.this,LoadingApphomescreenDataActivity.class);
			Bundle b = new Bundle();
			b.putString("myuserid", myuserid + "");
			intent.putExtras(b);
			startActivity(intent);

			// Finishing here keeps this screen out of the back stack, so Back does not return to
			// it.
			finish();

		}
	}

	/**
	 * Takes the ID string as params[0]; its result is always null and is used only as a completion
	 * signal.
	 */
	class GetLatestPubByPublisherIDTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String stringofarrayofuserid = params[0];

			SOAP_ACTION = NAMESPACE + "GetLatestPubByPublisherID";

			// The regex also strips spaces around commas, so "12, 34 ,56" gives "12", "34" and
			// "56". parseInt runs outside any try, so a non-numeric entry such as an empty string
			// ends the task with an exception.
			List<String> list_multiview_myUserID = Arrays.asList(stringofarrayofuserid
					.split("\\s*,\\s*"));

			int[] array_multiview_myUserID = new int[list_multiview_myUserID
					.size()];

			for (int i = 0; i < list_multiview_myUserID.size(); i++) {
				array_multiview_myUserID[i] = Integer
						.parseInt(list_multiview_myUserID.get(i));
			}
			int length_array_multiview_myUserID = array_multiview_myUserID.length;

			for (int i = 0; i < length_array_multiview_myUserID; i++) {

				// Checked before each call, so once the task is cancelled the remaining IDs are
				// skipped.
				if (isCancelled() == false) {
					SoapObject request = new SoapObject(NAMESPACE,
							"GetLatestPubByPublisherID");

					// Each model starts with just the user ID; the remaining fields come from that
					// user's response row.
					MutiviewDataModel onemultivewuser = new MutiviewDataModel();
					int myUserID = array_multiview_myUserID[i];
					onemultivewuser.setMultiview_UserID(myUserID + "");
					request.addProperty("myUserID", myUserID);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					// The envelope is set up for a .NET-style service and sends no explicit type
					// attributes.
					envelope.dotNet = true;
					envelope.implicitTypes = true;

					// A network or parsing failure for one ID is logged, and the loop moves on to
					// the next ID.
					try {
						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								URL);
						androidHttpTransport.debug = true;
						androidHttpTransport.call(SOAP_ACTION, envelope);
						SoapObject resultresponse = (SoapObject) envelope
								.getResponse();

						if (resultresponse != null) {
							// The code expects the rows at property 1, then property 0, then
							// property 0, and reads only that first row for each user. An index
							// out of range throws and lands in the outer catch below.
							SoapObject diffgram = (SoapObject) resultresponse
									.getProperty(1);
							if (diffgram != null) {
								SoapObject dataSet = (SoapObject) diffgram
										.getProperty(0);
								if (dataSet != null) {
									SoapObject row = (SoapObject) dataSet
											.getProperty(0);
									if (row != null) {

										if (isCancelled() == false) {

											String temp_string_pubid_multiview = row
													.getPrimitivePropertySafelyAsString(
															"PubID")
													.toString();
											onemultivewuser
													.setMultiview_publicationID(temp_string_pubid_multiview);

											String temp_string_Title_multiview = row
													.getPrimitivePropertySafelyAsString(
															"MultiTitle")
													.toString();
											onemultivewuser
													.setMultiview_Title(temp_string_Title_multiview);

											String temp_string_description_multiview = row
													.getPrimitivePropertySafelyAsString(
															"MultiDescription")
													.toString();
											onemultivewuser
													.setMultiview_Descriptin(temp_string_description_multiview);

											// For PubID 7 this gives NAMESPACE followed by
											// "publications/7/j/coveripad.jpg".
											String temp_string_url_img_multiview = NAMESPACE
													+ "publications"
													+ "/"
													+ temp_string_pubid_multiview
													+ "/j/" + imgname;

											onemultivewuser
													.setMultiview_img_url(temp_string_url_img_multiview);
											try {

												if (isCancelled() == false) {
													// An empty table takes a plain insert. Otherwise the
													// user ID decides between update and insert, so with
													// the input "5,5" the second call updates the row
													// added by the first.
													if (dbmultiview
															.getMutiviewDataModelsCount() != 0) {
														if (dbmultiview
																.find_multiviewuser_by_id(onemultivewuser
																		.getMultiview_UserID())) {

															// Keep the locally stored image path of an existing user
															String multiview_img_abslute_path = dbmultiview
																	.get_multiview_user(
																			onemultivewuser
																					.getMultiview_UserID())
																	.getMultiview_img_abslute_path();
															// The stored image path is carried over so the
															// update does not drop a cover image already saved
															// for this user.
															onemultivewuser
																	.setMultiview_img_abslute_path(multiview_img_abslute_path);
															dbmultiview
																	.updatemultiviewuser(onemultivewuser);
														} else {
															dbmultiview
																	.addMutiviewDataModel(onemultivewuser);
														}
													} else {
														dbmultiview
																.addMutiviewDataModel(onemultivewuser);
													}
												}
											}

											catch (Exception e) {
												e.printStackTrace();
												// A database failure stops the whole loop; later IDs
												// are not fetched, and onPostExecute still runs.
												return null;
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// Builds a fresh adapter and swaps the spinner for the list once every ID has been
			// handled.
			if (isCancelled() == false) {
				try {
					multiview_adapter = new MultiviewAdapter(mcontext);
					multiview_list.setAdapter(multiview_adapter);
					progressbar.setVisibility(View.GONE);
					multiview_list.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration myConfig) {
		super.onConfigurationChanged(myConfig);

		// Both orientation branches are empty, so a configuration change only runs the superclass
		// handling.
		int orient = myConfig.orientation;

		if (orient == Configuration.ORIENTATION_LANDSCAPE) {
		} else {

		}

	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Refreshes the list when the screen returns, since stored rows may have changed while it
		// was paused.
		if (multiview_adapter != null) {
			multiview_adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Detaching the adapter releases the list's hold on it. cancel(true) interrupts the worker
		// thread, and the isCancelled checks stop any further calls or database writes.
		multiview_list.setAdapter(null);
		if (GetLatestPubByPublisherID_obj != null)
			GetLatestPubByPublisherID_obj.cancel(true);

	}

	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network it returns false.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

}
