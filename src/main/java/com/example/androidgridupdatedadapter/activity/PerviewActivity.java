/*
 * Shows the preview pages of one publication as a full-screen swipeable pager. onCreate reads the
 * publication id from the "pubid" intent extra, loads preference keys from resources, shows the
 * title from the local database and checks the active network. On Wi-Fi it starts a background
 * task that calls the SOAP method GetSelectedPreviewPages, parses the returned JSON into
 * PreviewPublication items with image URLs, and then either binds them to the pager or shows a
 * toast. The list field is written on the worker thread in doInBackground and read on the UI
 * thread in onPostExecute; its null or empty state is the only signal of failure.
 */
package com.example.androidgridupdatedadapter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.adapter.PreviewPagerAdapter;
import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.model.PreviewPublication;
import com.example.androidgridupdatedadapter.utils.PrintLogs;

import java.util.ArrayList;
import java.util.List;

import talbedor.vtmag.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PerviewActivity extends Activity {

	
	/**
	 * Parsed from the "pubid" extra in onCreate and used by the background task as the folder
	 * number in every page image path.
	 */
	int publication_id_perview;
	
	/**
	 * Static, so the flags outlive the activity and are shared by all instances; onCreate
	 * overwrites both from the active network each time.
	 */
	public static boolean mobileConnected = false;
	public static boolean wifiConnected = false;

	String TAG = "JONAS";

	ViewPager mPager;
	PreviewPagerAdapter mpreviewpageradapter;

	static SharedPreferences preferences;
	private DatabaseHandler dbpreview;

	/**
	 * Stays null unless the response reaches the "Table" array; onPostExecute treats null and
	 * empty the same way and shows a toast for both.
	 */
	List<PreviewPublication> list_PreviewPublication = null;
	
	/**
	 * talbedor_url serves as the server base, the SOAP namespace and the image-path prefix;
	 * SOAP_ACTION is only assigned inside doInBackground.
	 */
	private static String talbedor_url, talbedor_webservice_url,SOAP_ACTION;

	ProgressBar progressparperviewforparsing;
	ParsingGetSelectedPreviewPagesAsyncTask previewPagesTask;

	ImageButton btnpreviewtopbarback;
	TextView tvpreviewtopbartitle;
	Context mcontext;
	
	private static String talbedor_TAG_clrDeleteButtonTitle;
	private static String talbedor_TAG_clrDeleteButtonBG;
	private static String talbedor_TAG_clrReadButtonBG;
	private static String talbedor_TAG_clrReadButtonTitle;
	private static String talbedor_TAG_clrGeneralText;
	private static String talbedor_TAG_clrScreensBG;
	private static String talbedor_TAG_clrDownloadButtonBG;
	private static String talbedor_TAG_clrDownloadButtonTitle;
	private static String talbedor_TAG_clrRibbon;
	private static String talbedor_TAG_clrRibbonText;
	private static String talbedor_TAG_clrHomeCoverBG;
	private static String talbedor_TAG_clrHomeCoverIcon;
	private static String talbedor_TAG_clrHomePushBG;
	private static String talbedor_TAG_clrHomePushIcon;
	private static String talbedor_TAG_clrPreviewButtonBG;
	private static String talbedor_TAG_clrPreviewButtonTitle;
	private static String talbedor_TAG_clrSignInSettingsButtonBG;
	private static String talbedor_TAG_clrSignInSettingsButtonTitle;
	
	private static String talbedor_TAG_clrCustomScheme;
	/**
	 * Set from the stored scheme flag; when false, the pager keeps its layout background.
	 */
	boolean is_clrCustomScheme = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_perview);

		// get input data from previous activity
		Intent inputdata = getIntent();
		String pubid = inputdata.getStringExtra("pubid");

		mcontext = this;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		dbpreview = new DatabaseHandler(this);


		// These resource strings are SharedPreferences keys, not colors; the values are looked up
		// by key in the preferences block below.
		talbedor_TAG_clrCustomScheme = getResources().getString(R.string.talbedor_TAG_clrCustomScheme);
		
		talbedor_TAG_clrScreensBG = getResources().getString(R.string.talbedor_TAG_clrScreensBG);
		talbedor_TAG_clrGeneralText = getResources().getString(R.string.talbedor_TAG_clrGeneralText);
		talbedor_TAG_clrHomeCoverBG = getResources().getString(R.string.talbedor_TAG_clrHomeCoverBG);
		talbedor_TAG_clrHomeCoverIcon = getResources().getString(R.string.talbedor_TAG_clrHomeCoverIcon);
		talbedor_TAG_clrHomePushBG = getResources().getString(R.string.talbedor_TAG_clrHomePushBG);
		talbedor_TAG_clrHomePushIcon = getResources().getString(R.string.talbedor_TAG_clrHomePushIcon);
		talbedor_TAG_clrRibbon = getResources().getString(R.string.talbedor_TAG_clrRibbon);
		talbedor_TAG_clrRibbonText = getResources().getString(R.string.talbedor_TAG_clrRibbonText);
		talbedor_TAG_clrDownloadButtonBG = getResources().getString(R.string.talbedor_TAG_clrDownloadButtonBG);
		talbedor_TAG_clrDownloadButtonTitle = getResources().getString(R.string.talbedor_TAG_clrDownloadButtonTitle);
		talbedor_TAG_clrReadButtonBG = getResources().getString(R.string.talbedor_TAG_clrReadButtonBG);
		talbedor_TAG_clrReadButtonTitle = getResources().getString(R.string.talbedor_TAG_clrReadButtonTitle);
		talbedor_TAG_clrPreviewButtonBG = getResources().getString(R.string.talbedor_TAG_clrPreviewButtonBG);
		talbedor_TAG_clrPreviewButtonTitle = getResources().getString(R.string.talbedor_TAG_clrPreviewButtonTitle);
		talbedor_TAG_clrDeleteButtonTitle = getResources().getString(R.string.talbedor_TAG_clrDeleteButtonTitle);
		talbedor_TAG_clrDeleteButtonBG = getResources().getString(R.string.talbedor_TAG_clrDeleteButtonBG);
		talbedor_TAG_clrSignInSettingsButtonBG = getResources().getString(R.string.talbedor_TAG_clrSignInSettingsButtonBG);
		talbedor_TAG_clrSignInSettingsButtonTitle = getResources().getString(R.string.talbedor_TAG_clrSignInSettingsButtonTitle);

		
		// A missing or non-numeric extra makes parseInt throw here and onCreate stops, so no task
		// or dialog starts.
		publication_id_perview = Integer.parseInt(pubid);

		talbedor_url = getResources().getString(R.string.Server_URL);
		// The endpoint is the server URL with the service path appended; the two resources must
		// join without a missing or doubled separator.
		talbedor_webservice_url = talbedor_url + getResources().getString(R.string.talbedor_webservice_url);
		
		// Initialize the progress bar for parsing publications
		progressparperviewforparsing = (ProgressBar) findViewById(R.id.progressparperviewforparsing);
		progressparperviewforparsing.setIndeterminate(true);
		progressparperviewforparsing.setBackgroundResource(R.drawable.busy);
		progressparperviewforparsing.setVisibility(View.VISIBLE);

		mPager = (ViewPager) findViewById(R.id.previewpager);
		btnpreviewtopbarback = (ImageButton) findViewById(R.id.btnpreviewback);
		tvpreviewtopbartitle = (TextView) findViewById(R.id.previewtitletopbar);

		tvpreviewtopbartitle.setText("Preview: "
				+ dbpreview.getPublication(pubid).getPublicationTitle());

		// Here we will check the network state whether connected to wifi or
		// carrier network(3G/4G)
		
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so both flags are cleared
		// in that case.
		if (activeInfo != null && activeInfo.isConnected()) {
			wifiConnected = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
			mobileConnected = activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
		} else {
			wifiConnected = false;
			mobileConnected = false;
		}

		try {

			// The default "False" keeps the custom scheme off when nothing is stored; the
			// comparison ignores case, so "TRUE" or "true" both enable it.
			String clrCustomScheme = preferences.getString(talbedor_TAG_clrCustomScheme, "False");
			PrintLogs.printInfo("clrCustomScheme in main :: " + clrCustomScheme);
			if (clrCustomScheme.equalsIgnoreCase("true")) {
				is_clrCustomScheme = true;
			} else {
				is_clrCustomScheme = false;
			}

			String clrScreensBG = preferences.getString(talbedor_TAG_clrScreensBG, "#202020");
			PrintLogs.printInfo("clrScreensBG in main :: " + clrScreensBG);

			if (is_clrCustomScheme) {
				// Color.parseColor throws on a malformed value such as "202020" without '#'; the
				// catch below absorbs it and the pager keeps its original background.
				mPager.setBackgroundColor(Color.parseColor(clrScreensBG));
			}


		} catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> " + e.getMessage());
			PrintLogs.printInfo("" + e.getMessage());
			e.printStackTrace();
		}
		
		// Only Wi-Fi starts the download; mobile data is treated the same as no connection, and
		// the user can only close the screen. In that case previewPagesTask is never assigned.
		if (wifiConnected) {
			previewPagesTask = new ParsingGetSelectedPreviewPagesAsyncTask();
			previewPagesTask.execute(pubid);
		} else {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customalertdialog);
			TextView text = (TextView) dialog.findViewById(R.id.text);
			text.setText("Please check your internet connection and try again.");
			// if button is clicked, close the custom dialog and the activity
			Button dialogButton = (Button) dialog
					.findViewById(R.id.dialogButtonOK);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					((Activity) mcontext).finish();
				}
			});

			dialog.show();
		}


		btnpreviewtopbarback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// previewPagesTask is still null when the task was never started (no Wi-Fi). The catch
				// absorbs the failed cancel so that finish() always runs.
				try {
					previewPagesTask.cancel(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();

			}
		});

	}

	/**
	 * An inner, non-static class, so it reads and writes the activity's fields directly and holds
	 * a reference to the activity while running.
	 */
	public class ParsingGetSelectedPreviewPagesAsyncTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			String PublicationID = params[0];

			// The action is the namespace plus the method name; for a Server_URL of S ending in
			// '/', it becomes S + "GetSelectedPreviewPages".
			SOAP_ACTION = talbedor_url + "GetSelectedPreviewPages";

			SoapObject request = new SoapObject(talbedor_url, "GetSelectedPreviewPages");
			// The id is sent as an integer property; a non-numeric string would throw before any
			// request is made.
			request.addProperty("PublicationID", Integer.parseInt(PublicationID));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 write parameters in the form a .NET service expects, and
			// implicitTypes leaves out xsi:type attributes on them.
			envelope.dotNet = true;
			envelope.implicitTypes = true;

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				androidHttpTransport.debug = true;

				androidHttpTransport.call(SOAP_ACTION, envelope);

				// The service must return one primitive string holding JSON; any other response
				// type throws ClassCastException here, which the catch below absorbs, leaving the
				// list null.
				SoapPrimitive resultresponse = (SoapPrimitive) envelope.getResponse();

				if (resultresponse != null) {

					String datajson = resultresponse.toString();

					// Checking isCancelled before parsing stops work once the back button has
					// cancelled the task.
					if (datajson != null && !isCancelled()) {

						JSONObject mainObject = new JSONObject(datajson);

						if (mainObject != null) {

							// The expected body is an object whose "Table" value is an array;
							// getString returns that array as text, which is then parsed again as
							// a JSONArray.
							String datajson1 = mainObject.getString("Table");
							JSONArray jsonarraylargebtn = new JSONArray(datajson1);


							// The list is created before the loop, so an element missing
							// "PageNumber" or "PageTitle" throws mid-loop and leaves a partly
							// filled list that onPostExecute still shows.
							list_PreviewPublication = new ArrayList<PreviewPublication>();
							int count = jsonarraylargebtn.length();

							// Build the list of preview pages
							for (int i = 0; i < count; i++) {

								JSONObject jsonObjectlargebtn = jsonarraylargebtn.getJSONObject(i);
								PreviewPublication one_PreviewPublication = new PreviewPublication();
								one_PreviewPublication.setPageNumber(jsonObjectlargebtn.getString("PageNumber"));
								one_PreviewPublication.setPageTitle(jsonObjectlargebtn.getString("PageTitle"));
								// For publication 12 and page number "3" the path is talbedor_url
								// + "publications/12/j/Preview/page3ipad.jpg".
								one_PreviewPublication.setPagepath(talbedor_url+"publications/"+ publication_id_perview+ "/j/Preview/page"
									+ jsonObjectlargebtn.getString("PageNumber")+ "ipad.jpg");
								
								list_PreviewPublication.add(one_PreviewPublication);
							}
							
							// Both return points give the same string, so the result carries no
							// status; success is judged only from list_PreviewPublication.
							return "Executed";
						}

					}
				}

			} catch (Exception e) {
			 e.printStackTrace();
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Skips all UI work for a cancelled task, so nothing is touched on an activity that is
			// already finishing.
			if (!isCancelled()) {

				try {
					progressparperviewforparsing.setVisibility(View.GONE);
					// Null means the request, the cast or the parse failed before the Table array
					// was read, or the response was null or arrived after cancellation.
					if (list_PreviewPublication==null) {
						Toast.makeText(PerviewActivity.this, "No preview available for this edition",
								Toast.LENGTH_LONG).show();
					} else {
						if (!list_PreviewPublication.isEmpty()) {
							// The adapter receives the same list object the task built; no copy is
							// made here.
							mpreviewpageradapter = new PreviewPagerAdapter(mcontext,list_PreviewPublication);
							mPager.setAdapter(mpreviewpageradapter);
						} else {
							Toast.makeText(PerviewActivity.this, "No preview available for this edition",Toast.LENGTH_LONG).show();
						}
					}

				} catch (Exception ex) {
				}

			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.perview, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter exists only after a successful load, so before that, or when there were no
		// pages, there is nothing to refresh.
		if (mpreviewpageradapter != null) {
			mpreviewpageradapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaching the adapter on destroy lets the pager drop the page views the adapter created.
		mPager.setAdapter(null);
	}
}
