/*
 * Runs a subscriber login screen that talks to a SOAP web service through ksoap2. onCreate applies
 * a stored background colour, then either starts ParsingGetUserSettingsJSONAsyncTask or, when
 * offline, shows the form at once. The settings task copies the app settings into
 * SharedPreferences and MyApplication, and the signup and forgot-password links depend on it. If
 * it succeeds and signup-on-launch is off, it opens MultiviewActivity without a login. Otherwise
 * the form shows, and a login that returns "true" from ParsingremoteMobileSubscriberLoginAsyncTask
 * opens the same screen. Both tasks share the static NAMESPACE, SOAP_ACTION and endpoint fields,
 * which onCreate must set before either task runs.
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
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.utils.PrintLogs;

import talbedor.vtmag.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RemoteloginActivity extends Activity {
	private static final String TAG = "JDOE";
	/**
	 * These are static, so every instance of the activity shares them. onCreate fills NAMESPACE
	 * and the endpoint before any task starts, and each task overwrites SOAP_ACTION just before
	 * its own call.
	 */
	private static String NAMESPACE = "";
	private static String SOAP_ACTION = "";
	private static String URL_remoteMobileSubscriberLogin = "";
	String amazonSubscriptionProductID ;
	/**
	 * The two URLs start as "" so that a tap on signup or forgot-password before the settings
	 * arrive shows a toast instead of opening an empty page.
	 */
	String RemoteSignupURL ="" , RemoteForgotPasswordURL ="" , AppMultiUsers = "" , showSignupOnAppLaunch = "";
	String GooglePlaySubscriptionProductID, amazonSubscriptionEnabled,GooglePlaySubscriptionEnabled;
	String Key, showAlertOnLinks,SubsEnableRemoteDB,SubsEnableLoginVIew  ,
	       EnableRemoteSignupURL, EnableRemoteForgotPasswordURL, SubsEnableSignup, AppJumpToCovers;
	String DisplayBuyButtonDialog,AppHideHomeButton,AppMultiUsersEnable,ShowPriceWithDisplayBuyButtonDialog;
	
	Button loginbutton,forgotPinButton ;
	EditText edittextmemberid,edittextpin;
	/**
	 * loginResponse is written on the background thread by the login task and read in its
	 * onPostExecute, so it keeps its value from one attempt to the next.
	 */
	String memberId,pin,loginResponse;
	ParsingremoteMobileSubscriberLoginAsyncTask loginTask;
	TextView textviewunderline;
	SharedPreferences preferences;

	/**
	 * These hold preference key names, not colours. onCreate loads each one from string resources.
	 */
	private static String talbedor_TAG_clrCustomScheme;
	private static String talbedor_TAG_clrScreensBG;
	private static String talbedor_TAG_clrGeneralText;
	private static String talbedor_TAG_clrHomeCoverBG;
	private static String talbedor_TAG_clrHomeCoverIcon;
	private static String talbedor_TAG_clrHomePushBG;
	private static String talbedor_TAG_clrHomePushIcon;
	private static String talbedor_TAG_clrRibbon;
	private static String talbedor_TAG_clrRibbonText;
	private static String talbedor_TAG_clrDownloadButtonBG;
	private static String talbedor_TAG_clrDownloadButtonTitle;
	private static String talbedor_TAG_clrReadButtonBG;
	private static String talbedor_TAG_clrReadButtonTitle;
	private static String talbedor_TAG_clrPreviewButtonBG;
	private static String talbedor_TAG_clrPreviewButtonTitle;
	private static String talbedor_TAG_clrDeleteButtonTitle;
	private static String talbedor_TAG_clrDeleteButtonBG;
	private static String talbedor_TAG_clrSignInSettingsButtonBG;
	private static String talbedor_TAG_clrSignInSettingsButtonTitle;
	/**
	 * This is true only when the stored custom-scheme preference equals "true", ignoring case.
	 */
	boolean is_clrCustomScheme=false;

	LinearLayout llmain=null;
	RelativeLayout rlaqhaloginmaincontainer;
	ParsingGetUserSettingsJSONAsyncTask settingsTask;
	/**
	 * UserId comes from the launching intent and is sent as "UserID" in both SOAP requests.
	 */
	int UserId;
	ProgressBar progressBarsubscriberloginactivitymain;
	String DisplaySettings;
	@SuppressLint({"NewApi", "ShowToast" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_aqharemotelogin);
		
		// The launching intent must carry extras. If the "UserId" key is missing, Bundle.getInt
		// gives 0.
		UserId = getIntent().getExtras().getInt("UserId");
		rlaqhaloginmaincontainer = (RelativeLayout)findViewById(R.id.rlaqhaloginmaincontainer);
		// The form stays hidden while the settings load, because a successful load may skip the
		// login.
		rlaqhaloginmaincontainer.setVisibility(View.GONE);
		
		progressBarsubscriberloginactivitymain = (ProgressBar)findViewById(R.id.progressBarsubscriberloginactivitymain);
		progressBarsubscriberloginactivitymain.setIndeterminate(true);
		progressBarsubscriberloginactivitymain.setBackgroundResource(R.drawable.busy);

		llmain = (LinearLayout)findViewById(R.id.llmain);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The preference key names come from resources, so they match whatever other screens write
		// under the same names.
		talbedor_TAG_clrCustomScheme =getResources().getString(R.string.talbedor_TAG_clrCustomScheme);
		talbedor_TAG_clrScreensBG=getResources().getString(R.string.talbedor_TAG_clrScreensBG);
		talbedor_TAG_clrGeneralText=getResources().getString(R.string.talbedor_TAG_clrGeneralText);
		talbedor_TAG_clrHomeCoverBG=getResources().getString(R.string.talbedor_TAG_clrHomeCoverBG);
		talbedor_TAG_clrHomeCoverIcon=getResources().getString(R.string.talbedor_TAG_clrHomeCoverIcon);
		talbedor_TAG_clrHomePushBG=getResources().getString(R.string.talbedor_TAG_clrHomePushBG);
		talbedor_TAG_clrHomePushIcon=getResources().getString(R.string.talbedor_TAG_clrHomePushIcon);
		talbedor_TAG_clrRibbon=getResources().getString(R.string.talbedor_TAG_clrRibbon);
		talbedor_TAG_clrRibbonText=getResources().getString(R.string.talbedor_TAG_clrRibbonText);
		talbedor_TAG_clrDownloadButtonBG=getResources().getString(R.string.talbedor_TAG_clrDownloadButtonBG);
		talbedor_TAG_clrDownloadButtonTitle=getResources().getString(R.string.talbedor_TAG_clrDownloadButtonTitle);
		talbedor_TAG_clrReadButtonBG=getResources().getString(R.string.talbedor_TAG_clrReadButtonBG);
		talbedor_TAG_clrReadButtonTitle=getResources().getString(R.string.talbedor_TAG_clrReadButtonTitle);
		talbedor_TAG_clrPreviewButtonBG=getResources().getString(R.string.talbedor_TAG_clrPreviewButtonBG);
		talbedor_TAG_clrPreviewButtonTitle=getResources().getString(R.string.talbedor_TAG_clrPreviewButtonTitle);
		talbedor_TAG_clrDeleteButtonTitle=getResources().getString(R.string.talbedor_TAG_clrDeleteButtonTitle);
		talbedor_TAG_clrDeleteButtonBG=getResources().getString(R.string.talbedor_TAG_clrDeleteButtonBG) ;
		talbedor_TAG_clrSignInSettingsButtonBG =getResources().getString(R.string.talbedor_TAG_clrSignInSettingsButtonBG); 
		talbedor_TAG_clrSignInSettingsButtonTitle =getResources().getString(R.string.talbedor_TAG_clrSignInSettingsButtonTitle); 
		
		try
		{
			// With the default "False" the custom scheme stays off until the preference holds
			// "true" in any letter case.
			String clrCustomScheme = preferences.getString(talbedor_TAG_clrCustomScheme, "False");
			PrintLogs.printInfo("clrCustomScheme in main :: "+clrCustomScheme);
			if(clrCustomScheme.equalsIgnoreCase("true"))
			{
				is_clrCustomScheme=true;
			}
			else
			{
				is_clrCustomScheme=false;
			}
			
			// When nothing is stored, these defaults apply. The ribbon colour is only logged here.
			String clrScreensBG = preferences.getString(talbedor_TAG_clrScreensBG, "#202020");
			PrintLogs.printInfo("clrScreensBG in main :: "+clrScreensBG);
			
			
			String clrRibbon = preferences.getString(talbedor_TAG_clrRibbon, "#FFFFFF");
			PrintLogs.printInfo("clrRibbon in main :: "+clrRibbon);
			
			if(is_clrCustomScheme)
			{
				// Color.parseColor throws IllegalArgumentException on a malformed string such as
				// "202020" without '#'. The catch below logs it and the layout keeps its own
				// background.
				llmain.setBackgroundColor(Color.parseColor(clrScreensBG));
			}
		} 
		catch (Exception e) 
		{
			PrintLogs.printInfo("DisplaySettings Error --> "+e.getMessage());
			PrintLogs.printInfo(""+e.getMessage());
			e.printStackTrace();
		}
		
		// Server_URL serves three roles: it is the SOAP namespace, the prefix of every SOAP
		// action, and the base of the endpoint URL.
		NAMESPACE = this.getResources().getString(R.string.Server_URL);
		URL_remoteMobileSubscriberLogin  = NAMESPACE + this.getResources().getString(R.string.talbedor_webservice_url);

		try {
			// When offline a toast appears and the form shows, so the login button can say so too.
			if (isConnected()) {
				settingsTask =new ParsingGetUserSettingsJSONAsyncTask();
				settingsTask.execute();
			} else {
				Toast.makeText(getApplicationContext(), "Sorry internet not connected", Toast.LENGTH_SHORT).show();
				rlaqhaloginmaincontainer.setVisibility(View.VISIBLE);
				progressBarsubscriberloginactivitymain.setVisibility(View.GONE);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}


		//Underline Text 
		textviewunderline = (TextView) findViewById(R.id.textviewunderline);
		String htmltext = "<u>Not a member? Join ExampleClub</u>";
		textviewunderline.setText(Html.fromHtml(htmltext));
			
		// EditText Find byId
		edittextmemberid = (EditText) findViewById(R.id.edittextmemberid);
		edittextpin = (EditText) findViewById(R.id.edittextpin);

		// Buttons Find byId
		loginbutton = (Button) findViewById(R.id.loginbutton);
		// Each tap makes a new login task, because an AsyncTask can run only once. The task
		// reference is replaced, so only the latest one can be cancelled later.
		loginbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isConnected()) {
					memberId = edittextmemberid.getText().toString();
					pin = edittextpin.getText().toString();
					
					loginTask = new ParsingremoteMobileSubscriberLoginAsyncTask();
					// Order matters: doInBackground reads the member id as params[0] and the pin
					// as params[1].
					loginTask.execute(memberId, pin);
				} else {
					Toast.makeText(getApplicationContext(),"You are NOT conncted", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		forgotPinButton = (Button) findViewById(R.id.forgwtpinButton);
		forgotPinButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// RemoteForgotPasswordURL stays "" unless the settings task finished and the
				// server sent a non-empty value.
				if (RemoteForgotPasswordURL.isEmpty()) {
				    Toast.makeText(getApplicationContext(), "Sorry ", Toast.LENGTH_SHORT).show();

				} else {
					  Intent intent = new Intent(getApplicationContext(),WebViewActivity.class);
				      intent.putExtra("url", RemoteForgotPasswordURL);
				      startActivity(intent);
				}
				
			}
		});

		// The underlined text acts as the signup link, using the same empty check as
		// forgot-password.
		textviewunderline.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				if (RemoteSignupURL.isEmpty()) {

					Toast.makeText(getApplicationContext(), "Sorry ", Toast.LENGTH_SHORT).show();
					
				} else {
					
					  Intent intent = new Intent(getApplicationContext(),WebViewActivity.class);
				      intent.putExtra("url", RemoteSignupURL);
				      startActivity(intent);
				}
			}
		});
	}

	private Context getContext() {
		return this;
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which counts as not connected.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}
	
	// ********************* GetUserSettingsJSON Start *********************
		private class ParsingGetUserSettingsJSONAsyncTask extends
				AsyncTask<String, Integer, String> {

			/**
			 * Hides the form and shows the spinner, which also covers the case where the task was
			 * started while the form was visible.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				rlaqhaloginmaincontainer.setVisibility(View.GONE);
				progressBarsubscriberloginactivitymain.setVisibility(View.VISIBLE);

			}

			@Override
			protected String doInBackground(String... params) {

			
				// SOAP_ACTION is the shared static field. It is set right before the call because
				// the login task writes its own action into the same field.
				SOAP_ACTION =NAMESPACE + "GetUserSettingsJSON";

				SoapObject request = new SoapObject(NAMESPACE,
						"GetUserSettingsJSON");
				
				request.addProperty("UserID",UserId);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// With dotNet set, ksoap2 formats the envelope the way .NET web services expect.
				envelope.dotNet = true;
				try {
					HttpTransportSE androidhttpTransport = new HttpTransportSE(
							URL_remoteMobileSubscriberLogin);
					androidhttpTransport.debug = true;
					androidhttpTransport.call(SOAP_ACTION, envelope);
					// Every failure from here to the commit lands in the catch and returns null: a
					// network error, a body that is not a SoapObject, malformed JSON, or a missing
					// key.
					SoapObject resultresponse = (SoapObject) envelope.bodyIn;
					// If the task was cancelled during the call, nothing is written and "OK" is
					// still returned. onPostExecute then does nothing, because it checks
					// isCancelled too.
					if (!isCancelled()) {
						
						String result = resultresponse.getPropertyAsString("GetUserSettingsJSONResult").toString();
						// Only the first element of the returned JSON array is read. An empty
						// array makes getJSONObject(0) throw, so the result is null.
						JSONArray jsonarray = new JSONArray(result);
						 JSONObject firstjsonobj = jsonarray.getJSONObject(0);
						
						// All values go through one editor, and commit runs only after the last
						// key. If any getString throws for a missing key, none of the preferences
						// from this response are saved. The fields assigned before the throw keep
						// their new values, though.
						Editor editor = preferences.edit();
						
						AppJumpToCovers = firstjsonobj.getString("AppJumpToCovers");
						editor.putString("AppJumpToCovers", AppJumpToCovers);
						
						GooglePlaySubscriptionEnabled = firstjsonobj.getString("GooglePlaySubscriptionEnabled");
						// These two subscription flags go to MyApplication and not to preferences.
						MyApplication.setGooglePlaySubscriptionEnabled(GooglePlaySubscriptionEnabled);
						
						GooglePlaySubscriptionProductID = firstjsonobj.getString("GooglePlaySubscriptionProductID");
						editor.putString("GooglePlaySubscriptionProductID", GooglePlaySubscriptionProductID);
						
						// The JSON keys are spelled "Amazone…", but the product id is stored under
						// "amazonSubscriptionProductID".
						amazonSubscriptionEnabled = firstjsonobj.getString("AmazoneSubscriptionEnabled");
						MyApplication.setAmazonSubscriptionEnabled(amazonSubscriptionEnabled);
						
						amazonSubscriptionProductID = firstjsonobj.getString("AmazoneSubscriptionProductID");
						editor.putString("amazonSubscriptionProductID", amazonSubscriptionProductID);
						
						String AppleSubscriptionTotalPubsPerYear = firstjsonobj.getString("AppleSubscriptionTotalPubsPerYear");
						editor.putString("AppleSubscriptionTotalPubsPerYear", AppleSubscriptionTotalPubsPerYear);
						
						AppHideHomeButton = firstjsonobj.getString("AppHideHomeButton");
						editor.putString("AppHideHomeButton", AppHideHomeButton);
						
						showSignupOnAppLaunch = firstjsonobj.getString("showSignupOnAppLaunch");
						editor.putString("showSignupOnAppLaunch", showSignupOnAppLaunch);
						
						Key = firstjsonobj.getString("Key");
						editor.putString("Key", Key);
						
						showAlertOnLinks = firstjsonobj.getString("showAlertOnLinks");
						editor.putString("showAlertOnLinks", showAlertOnLinks);
						
						SubsEnableRemoteDB = firstjsonobj.getString("SubsEnableRemoteDB");
						editor.putString("SubsEnableRemoteDB", SubsEnableRemoteDB);
						
						SubsEnableLoginVIew = firstjsonobj.getString("SubsEnableLoginVIew");
						editor.putString("SubsEnableLoginVIew", SubsEnableLoginVIew);
						
						SubsEnableSignup = firstjsonobj.getString("SubsEnableSignup");
						editor.putString("SubsEnableSignup", SubsEnableSignup);
						
						EnableRemoteSignupURL = firstjsonobj.getString("EnableRemoteSignupURL");
						editor.putString("EnableRemoteSignupURL", EnableRemoteSignupURL);
						
						EnableRemoteForgotPasswordURL = firstjsonobj.getString("EnableRemoteForgotPasswordURL");
						editor.putString("EnableRemoteForgotPasswordURL", EnableRemoteForgotPasswordURL);

						DisplayBuyButtonDialog = firstjsonobj.getString("DisplayBuyButtonDialog");
						editor.putString("DisplayBuyButtonDialog", DisplayBuyButtonDialog);
						
						ShowPriceWithDisplayBuyButtonDialog = firstjsonobj.getString("ShowPriceWithDisplayBuyButtonDialog");
						editor.putString("ShowPriceWithDisplayBuyButtonDialog", ShowPriceWithDisplayBuyButtonDialog);
						
						// the service sends '&' in URLs as "_amps_"
						RemoteSignupURL = firstjsonobj.getString("RemoteSignupURL");
						// For example, "a=1_amps_b=2" becomes "a=1&b=2". The forgot-password URL
						// is handled the same way below.
						RemoteSignupURL=RemoteSignupURL.replace("_amps_", "&");	
						editor.putString("RemoteSignupURL",RemoteSignupURL);
						
						RemoteForgotPasswordURL = firstjsonobj.getString("RemoteForgotPasswordURL");
						RemoteForgotPasswordURL = RemoteForgotPasswordURL.replace("_amps_", "&");
						editor.putString("RemoteForgotPasswordURL",RemoteForgotPasswordURL);

						AppMultiUsersEnable = firstjsonobj.getString("AppMultiUsersEnable");
						editor.putString("AppMultiUsersEnable", AppMultiUsersEnable);
						
						AppMultiUsers = firstjsonobj.getString("AppMultiUsers");
						editor.putString("AppMultiUsers", AppMultiUsers);

						DisplaySettings = firstjsonobj.getString("DisplaySettings");
						editor.putString("DisplaySettings", DisplaySettings);
						
						// commit writes synchronously. That is acceptable here because the code
						// runs on the background thread.
						editor.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}

				// The catch above returns null instead, so that onPostExecute shows the form.
				return "OK";

			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A cancelled task leaves the screen as it is, with the spinner still showing.
				if (!isCancelled()) {
					
					
					// A failed fetch shows the form rather than going on without a login.
					if (result != null && !showSignupOnAppLaunch.equalsIgnoreCase("true")) 
					{
						// This reads back the value just committed, or "false" if the fetch failed
						// before writing it.
						AppMultiUsersEnable = preferences.getString("AppMultiUsersEnable", "false");
						
						try {
							// loginTask stays null until the login button has been pressed. The
							// empty catch absorbs that case.
							loginTask.cancel(true);
						}catch (Exception e) {
						}
						

						try {
							settingsTask.cancel(true);
						}catch (Exception e) {
						}
						
						// UserId goes on as a String, while this activity receives it as an int.
						Intent i = new Intent(getContext(),MultiviewActivity.class);
						i.putExtra("AppMultiUsers", AppMultiUsers);
						i.putExtra("UserId", String.valueOf(UserId));
						startActivity(i);
						// finish removes the login screen, so Back from MultiviewActivity does not
						// return to it.
						finish();
					}
					else
					{
						// This branch covers a failed fetch and a server that asks for signup on
						// launch. Either way the user sees the form.
						rlaqhaloginmaincontainer.setVisibility(View.VISIBLE);
						progressBarsubscriberloginactivitymain.setVisibility(View.GONE);
					}
			
				}
				
			}
		}

				// ********************* remoteMobileSubscriberLogin Start
				// *********************
				private class ParsingremoteMobileSubscriberLoginAsyncTask extends
						AsyncTask<String, Integer, String> {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();

						// The form is hidden during the call and shown again only when the login
						// is not accepted.
						rlaqhaloginmaincontainer.setVisibility(View.GONE);
						progressBarsubscriberloginactivitymain.setVisibility(View.VISIBLE);
						
					}

					@Override
					protected String doInBackground(String... params) {
						
					    // The values arrive in the order loginbutton passed them to execute:
					    // member id first, then pin.
					    String memberId = params[0];
						String pin = params[1];

						SOAP_ACTION = NAMESPACE + "remoteMobileSubscriberLogin";

						SoapObject request = new SoapObject(NAMESPACE,
								"remoteMobileSubscriberLogin");
						
						// The member id is sent as the subscriber email and the pin as the
						// password, together with the same UserID as the settings request.
						request.addProperty("SubscriberEmail",memberId);
						request.addProperty("SubscriberPWD",pin);
						request.addProperty("UserID",UserId);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.setOutputSoapObject(request);
						envelope.dotNet = true;
						try {
							HttpTransportSE androidhttpTransport = new HttpTransportSE(
									URL_remoteMobileSubscriberLogin);
							androidhttpTransport.debug = true;

							androidhttpTransport.call(SOAP_ACTION, envelope);

							SoapObject response = (SoapObject) envelope.bodyIn;
							if (!isCancelled()) {

								// The reply is kept in the field loginResponse, which onPostExecute
								// reads. If the call throws, the field keeps whatever it held from
								// an earlier attempt, or null.
								loginResponse = response.getProperty(0).toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The field is returned rather than a local, so after a failed call the
						// caller gets the previous attempt's reply or null.
						return loginResponse;
	
					}

					@SuppressLint("NewApi")
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (!isCancelled()) {

							// A null reply fails this check, since equalsIgnoreCase(null) is
							// false. Any reply other than "true" shows the form again with no
							// message.
							if ("true".equalsIgnoreCase(loginResponse)) {
								// AppMultiUsers comes only from the settings task and may be empty;
								// MultiviewActivity then goes straight on for the single user.
								try {
									loginTask.cancel(true);
								}catch (Exception e) {
								}
							

								try {
									// settingsTask is null when the activity started offline. The
									// empty catch absorbs the NullPointerException in that case.
									settingsTask.cancel(true);
								}catch (Exception e) {
								}
								
								// The user id and multi-user value go on in the same form as on
								// the settings path, so MultiviewActivity gets the same extras
								// either way.
								Intent i = new Intent(getContext(),MultiviewActivity.class);
								i.putExtra("AppMultiUsers", AppMultiUsers);
								i.putExtra("UserId", String.valueOf(UserId));
								startActivity(i);
								finish();
								
							}
							else
							{
								// A rejected or failed login brings the form back with the entered
								// text still in place, so the user can retry.
								rlaqhaloginmaincontainer.setVisibility(View.VISIBLE);
								progressBarsubscriberloginactivitymain.setVisibility(View.GONE);
							}
							
						}
					}
				}
	
}
