/*
 * Shows a login screen that a server setting can skip. onCreate resolves the SOAP endpoint, starts
 * from a default user ID taken from resources, applies the stored colour scheme, then asks the
 * service for that user's settings. When the settings arrive and ApplyCpPasswordOnApp is not
 * "true", it goes straight to RemoteloginActivity; otherwise it shows the email and password form.
 * The login button posts the credentials, and a positive numeric reply becomes the user ID that is
 * saved to preferences and passed on in the intent.
 */
package com.example.androidgridupdatedadapter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.utils.PrintLogs;

import talbedor.vtmag.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ShowToast")
public class CploginscreenActivity extends Activity {
	/**
	 * Static, and rewritten in each onCreate; both tasks read these fields on background threads,
	 * and each SOAP action is built as NAMESPACE plus the method name.
	 */
	static private String NAMESPACE = "";
	static private String talbedor_webservice_url = "";

	static private String talbedor_TAG_clrCustomScheme, talbedor_TAG_clrScreensBG;
	Context mcontext;

	EditText edittextcpemail, edittextcppassword;
	LinearLayout llcploginactivityviewmain, llmain;
	ProgressBar progressBarcploginactivitymain;
	Button cploginbutton;
	SharedPreferences preferences;
	ParsingGetUserSettingsJSONAsyncTask settingsTask;
	ParsingSignInToGetUserIDAsyncTask signInTask;

	/**
	 * Filled from the settings response on the background thread and checked in onPostExecute; it
	 * stays empty when the call fails.
	 */
	String ApplyCpPasswordOnApp = "";

	/**
	 * Starts from the userid_default resource, which must parse as an int or onCreate throws
	 * NumberFormatException; a successful login replaces it.
	 */
	int UserId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cploginscreen);

		mcontext = getApplicationContext();

		NAMESPACE = getResources().getString(R.string.Server_URL);
		talbedor_webservice_url = NAMESPACE + getResources().getString(R.string.talbedor_webservice_url);

		preferences = PreferenceManager.getDefaultSharedPreferences(CploginscreenActivity.this);

		llmain = (LinearLayout) findViewById(R.id.llmain);

		UserId = Integer.parseInt(mcontext.getResources().getString(R.string.userid_default));
		llcploginactivityviewmain = (LinearLayout) findViewById(R.id.llcploginactivityviewmain);
		// The form stays hidden behind the progress bar until a task result or the offline branch
		// decides whether it is needed.
		llcploginactivityviewmain.setVisibility(View.GONE);

		progressBarcploginactivitymain = (ProgressBar) findViewById(R.id.progressBarcploginactivitymain);
		progressBarcploginactivitymain.setIndeterminate(true);
		progressBarcploginactivitymain.setBackgroundResource(R.drawable.busy);

		edittextcpemail = (EditText) findViewById(R.id.edittextpmemberid);
		edittextcppassword = (EditText) findViewById(R.id.edittextcppin);
		cploginbutton = (Button) findViewById(R.id.cploginbutton);

		talbedor_TAG_clrCustomScheme = getResources().getString(R.string.talbedor_TAG_clrCustomScheme);
		talbedor_TAG_clrScreensBG = getResources().getString(R.string.talbedor_TAG_clrScreensBG);

		try {
			// Colours apply only when the stored custom-scheme flag equals "true" ignoring case,
			// so the default "False" keeps the layout colours. An unparsable colour string makes
			// Color.parseColor throw, and the catch reports it without changing either background.
			boolean is_clrCustomScheme = false;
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
				llcploginactivityviewmain.setBackgroundColor(Color.parseColor(clrScreensBG));
				llmain.setBackgroundColor(Color.parseColor(clrScreensBG));
			}
		} catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> " + e.getMessage());
			PrintLogs.printInfo("" + e.getMessage());
			e.printStackTrace();
		}

		// When offline, no settings request is made, so the form is shown at once and the user
		// must log in.
		if (isConnected()) {
			settingsTask = new ParsingGetUserSettingsJSONAsyncTask();
			settingsTask.execute();
		} else {
			Toast.makeText(mcontext, "Sorry you are not connected", Toast.LENGTH_SHORT).show();
			progressBarcploginactivitymain.setVisibility(View.GONE);
			llcploginactivityviewmain.setVisibility(View.VISIBLE);
		}

		cploginbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isConnected()) {
					signInTask = new ParsingSignInToGetUserIDAsyncTask();
					String email = edittextcpemail.getText().toString();
					String password = edittextcppassword.getText().toString();
					signInTask.execute(email, password);
				} else {
					Toast.makeText(mcontext, "Sorry you are not connected", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * True only when an active network exists and reports connected; a null NetworkInfo counts as
	 * offline.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) { return true; }
		return false;
	}

	/**
	 * Fetches settings for the current UserId. The response must be a JSON array whose first
	 * object holds ApplyCpPasswordOnApp, which is saved to preferences and kept in the field.
	 */
	private class ParsingGetUserSettingsJSONAsyncTask extends AsyncTask<String, Integer, String> {
		private boolean settingsReceived = false;

		protected String doInBackground(String... paramVarArgs) {
			String resultresponsestring = "";
			String SOAP_ACTION = NAMESPACE + "GetUserSettingsJSON";
			SoapObject request = new SoapObject(NAMESPACE, "GetUserSettingsJSON");
			request.addProperty("UserID", UserId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject resultresponse = (SoapObject) envelope.bodyIn;
				// On cancellation or any failure (network, missing property, malformed JSON),
				// settingsReceived stays false, so onPostExecute shows the form instead of
				// skipping it; the returned "OK" is not used.
				if (isCancelled()) ;
				else {
					resultresponsestring = resultresponse.getPropertyAsString("GetUserSettingsJSONResult").toString();
					JSONArray jsonarrayoutput = null;
					jsonarrayoutput = new JSONArray(resultresponsestring);
					JSONObject firstjsonobj = jsonarrayoutput.getJSONObject(0);
					SharedPreferences.Editor editor = preferences.edit();

					ApplyCpPasswordOnApp = firstjsonobj.getString("ApplyCpPasswordOnApp");
					editor.putString("ApplyCpPasswordOnApp", ApplyCpPasswordOnApp);

					editor.commit();
					settingsReceived = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "OK";
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isCancelled()) ;
			else {
				// Skipping needs both a successful fetch and a value other than "true" ignoring
				// case. For example, "False" forwards with the resource default UserId, while
				// "TRUE" keeps the user here to sign in.
				if (settingsReceived && !ApplyCpPasswordOnApp.equalsIgnoreCase("true")) {
					Intent intent = new Intent(mcontext, RemoteloginActivity.class);
					intent.putExtra("UserId", UserId);
					startActivity(intent);

					try {
						// Both tasks are cancelled before finish, so a sign-in still running takes
						// its isCancelled branch and does not open RemoteloginActivity a second
						// time.
						if (settingsTask != null) settingsTask.cancel(true);
						if (signInTask != null) signInTask.cancel(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				} else {
					progressBarcploginactivitymain.setVisibility(View.GONE);
					llcploginactivityviewmain.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Sends the email and password passed to execute, in that order, and takes the first property
	 * of the reply as the login result.
	 */
	private class ParsingSignInToGetUserIDAsyncTask extends AsyncTask<String, Integer, String> {
		private String email;
		private String password;

		private String loginResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The form stays hidden for the whole call; only the failure branch of onPostExecute
			// brings it back.
			progressBarcploginactivitymain.setVisibility(View.VISIBLE);
			llcploginactivityviewmain.setVisibility(View.GONE);
		}

		protected String doInBackground(String... paramVarArgs) {

			email = paramVarArgs[0];
			password = paramVarArgs[1];

			String SOAP_ACTION = NAMESPACE + "SignInToGetUserID";
			SoapObject request = new SoapObject(NAMESPACE, "SignInToGetUserID");
			request.addProperty("UserEmail", email);
			request.addProperty("UserPassword", password);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// loginResponse stays null when the task is cancelled or the call throws.
				if (isCancelled()) ;
				else loginResponse = response.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return loginResponse;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			if (isCancelled()) ;
			else {
				super.onPostExecute(result);
				int tempuserid = 0;
				// A null or non-numeric reply makes parseInt throw, leaving tempuserid at 0. For
				// example, "57" gives 57 and proceeds, while "0" or "-1" shows the error toast.
				try {
					tempuserid = Integer.parseInt(loginResponse);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (tempuserid > 0) {
					UserId = tempuserid;
					SharedPreferences.Editor editor = preferences.edit();
					// Stored as text, for example "57", under UserId; the same value also travels
					// as an int extra to RemoteloginActivity.
					editor.putString("UserId", "" + UserId);
					editor.commit();

					Intent intent = new Intent(mcontext, RemoteloginActivity.class);
					intent.putExtra("UserId", UserId);
					startActivity(intent);
					finish();
				} else {
					progressBarcploginactivitymain.setVisibility(View.GONE);
					llcploginactivityviewmain.setVisibility(View.VISIBLE);
					Toast.makeText(mcontext, "In valid results ", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
