/*
 * Runs a settings screen with three tabs (account, restore purchases, help), each shown by
 * toggling LinearLayout visibility and swapping tab icons, with sign-in, sign-up and
 * forgot-password sub-views inside the account tab. onCreate binds the views, reads button colours
 * and sign-up switches from the default SharedPreferences, and builds the SOAP endpoint from
 * string resources. onClick, shared by every registered view, either switches views, opens
 * WebViewActivity on a remote URL, or starts one of four AsyncTask inner classes that make ksoap2
 * SOAP calls. A "please wait" dialog stored in the shared dialog field is dismissed by the task's
 * onPostExecute and replaced with a result dialog. The is_ flags record the visible tab and
 * sub-view so that a recreated activity can replay the clicks.
 */
package com.example.androidgridupdatedadapter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.androidgridupdatedadapter.utils.PrintLogs;

import talbedor.vtmag.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnClickListener so that one onClick method, switching on the view id, serves every
 * tab, button and top-bar label registered in onCreate.
 */
public class SettingActivity extends Activity implements OnClickListener {
	private static final String TAG = "LOGTAG";
	/**
	 * Static so the inner AsyncTasks can read it; it stays empty until onCreate fills it from the
	 * Server_URL resource, so no task should start before onCreate.
	 */
	private static String talbedor_url = "";
	private static String talbedor_webservice_url = "";
	/**
	 * Written by each task's doInBackground, just before its call, as talbedor_url followed by the
	 * SOAP method name, for example talbedor_url + "MobileSubscriberLogin".
	 */
	private static String SOAP_ACTION;
	/**
	 * Tab and sub-view flags: onClick sets them, onSaveInstanceState stores them and
	 * onRestoreInstanceState replays clicks from them. At most one of the three tab flags is meant
	 * to be true.
	 */
	boolean is_accountsetting = true;
	boolean is_restorepurchses = false;
	boolean is_helpsettingview = false;
	boolean is_forgotsettingview = false;
	boolean is_signupsettingview = false;

	/**
	 * Taken from the "userid" intent extra and null if the extra is missing. The remote login
	 * sends it as userid+"", which turns null into "null". The sign-up task parses it as an int.
	 */
	String userid;

	ImageButton btnsettingtopbarback, btnlogintopbarsettingactivity,
			btnsettingsignin, btnsettingforgetpassword, btnsettingsignup1,
			settingforgetpasswordservicebtn;
	ImageView btnaccountsettingsettingactivity, btnrestorepurchasesettingactivity,
			btnhelpsettingactivity;
	TextView tvlogintopbarsettingactivity, btnsettingsignintext,
			btnsettingforgetpasswordtext, signuptext1,
			settingforgetpasswordservicebtntext;
	EditText settingsviewemaillogin, settingsviewpasswordlogin,
			settingsviewemailsignup, settingsviewpasswordsignup,
			settingsviewretypepasswordsignup, settingsviewemailforgot;
	LinearLayout llacountsetting, llhelpsetting, llrestorepurchasessetting,
			llsettinglogin, llsignupmzines, llsettingforgotpassword,
			llsettinghelpscreen;
	WebView websettinghelpscreen;
	RelativeLayout rlsignupbtnsettingsview;


	/**
	 * Kept as fields only so the back button can cancel whichever tasks were started.
	 */
	MobileSubscriberLoginTask subscriberLoginTask;
	RemoteMobileSubscriberLoginTask remoteSubscriberLoginTask;
	MobileCreateSubscriberTask createSubscriberTask;
	MobileSubscriberForgotPasswordTask forgotPasswordTask;

	//customdialog
	Dialog dialog;
	/**
	 * Set to this in onCreate; the listeners and tasks build their dialogs from it.
	 */
	Context mcontext;

	SharedPreferences preferences;

	/**
	 * Filled in onCreate from string resources. These hold preference keys, not colours; the
	 * colours are looked up under these keys.
	 */
	private static String talbedor_TAG_clrCustomScheme = "";
	private static String talbedor_TAG_clrScreensBG = "";
	private static String talbedor_TAG_clrGeneralText = "";

	private static String talbedor_TAG_clrSignInSettingsButtonTitle = "";
	private static String talbedor_TAG_clrSignInSettingsButtonBG = "";


	private static String talbedor_TAG_clrHomeCoverBG = "";
	private static String talbedor_TAG_clrHomeCoverIcon = "";
	private static String talbedor_TAG_clrHomePushBG = "";
	private static String talbedor_TAG_clrHomePushIcon = "";
	private static String talbedor_TAG_clrRibbon = "";

	private static String talbedor_TAG_clrRibbonText = "";

	private static String talbedor_TAG_clrDownloadButtonBG = "";

	private static String talbedor_TAG_clrDownloadButtonTitle = "";

	private static String talbedor_TAG_clrReadButtonBG = "";


	private static String talbedor_TAG_clrReadButtonTitle = "";

	private static String talbedor_TAG_clrPreviewButtonBG = "";
	private static String talbedor_TAG_clrPreviewButtonTitle = "";
	private static String talbedor_TAG_clrDeleteButtonTitle = "";

	private static String talbedor_TAG_clrDeleteButtonBG = "";

	/**
	 * True only when the preference stored under the clrCustomScheme key equals "true", ignoring
	 * case. Any other value, or a missing one (default "False"), keeps the layout's own colours.
	 */
	boolean is_clrCustomScheme = false;
	String SubsEnableLoginVIew = "false";

	/**
	 * Hex colour strings read in onCreate. onClick also parses the sign-in and sign-up pairs when
	 * the top-bar label toggles, so they must be assigned before that click.
	 */
	String clrSignupSettingsButtonBG;
	String clrSignupSettingsButtonTitle;
	String clrSignInSettingsButtonBG;
	String clrSignInSettingsButtonTitle;

	String clrforgotpasswordSettingsButtonBG;
	String clrforgotpasswordSettingsButtonTitle;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_setting_view);
		mcontext = this;
		userid = getIntent().getStringExtra("userid");
		llacountsetting = (LinearLayout) findViewById(R.id.llacountsetting);
		llacountsetting.setOnClickListener(this);
		llrestorepurchasessetting = (LinearLayout) findViewById(R.id.llrestorepurchasessetting);
		llrestorepurchasessetting.setOnClickListener(this);
		llhelpsetting = (LinearLayout) findViewById(R.id.llhelpsetting);
		llhelpsetting.setOnClickListener(this);
		// talbedor_url is used as the SOAP namespace, the prefix of each SOAP action and the base of
		// the help page. The endpoint is talbedor_url followed by the talbedor_webservice_url
		// resource.
		talbedor_url = getResources().getString(R.string.Server_URL);
		talbedor_webservice_url = talbedor_url
				+ getResources().getString(R.string.talbedor_webservice_url);

		btnsettingtopbarback = (ImageButton) findViewById(R.id.btnsettingtopbarback);
		btnsettingtopbarback.setOnClickListener(this);
		btnlogintopbarsettingactivity = (ImageButton) findViewById(R.id.btnlogintopbarsettingactivity);
		tvlogintopbarsettingactivity = (TextView) findViewById(R.id.tvlogintopbarsettingactivity);
		btnsettingsignintext = (TextView) findViewById(R.id.btnsettingsignintext);
		btnsettingforgetpasswordtext = (TextView) findViewById(R.id.btnsettingforgetpasswordtext);

		tvlogintopbarsettingactivity.setOnClickListener(this);
		btnaccountsettingsettingactivity = (ImageView) findViewById(R.id.btnaccountsettingsettingactivity);
		settingforgetpasswordservicebtntext = (TextView) findViewById(R.id.settingforgetpasswordservicebtntext);

		btnrestorepurchasesettingactivity = (ImageView) findViewById(R.id.btnrestorepurchasesettingactivity);
		btnhelpsettingactivity = (ImageView) findViewById(R.id.btnhelpsettingactivity);
		btnsettingsignin = (ImageButton) findViewById(R.id.btnsettingsignin);
		btnsettingsignin.setOnClickListener(this);
		btnsettingforgetpassword = (ImageButton) findViewById(R.id.btnsettingforgetpassword);
		btnsettingforgetpassword.setOnClickListener(this);
		btnsettingsignup1 = (ImageButton) findViewById(R.id.btnsettingsignup1);
		btnsettingsignup1.setOnClickListener(this);
		signuptext1 = (TextView) findViewById(R.id.signuptext1);
		settingforgetpasswordservicebtn = (ImageButton) findViewById(R.id.settingforgetpasswordservicebtn);
		settingforgetpasswordservicebtn.setOnClickListener(this);
		settingsviewemaillogin = (EditText) findViewById(R.id.settingsiewemaillogin);
		settingsviewpasswordlogin = (EditText) findViewById(R.id.settingsviewpasswordlogin);
		settingsviewemailsignup = (EditText) findViewById(R.id.settingsiewemailsignup);
		settingsviewpasswordsignup = (EditText) findViewById(R.id.settingsviewpasswordsignup);
		settingsviewretypepasswordsignup = (EditText) findViewById(R.id.settingsviewretypepasswordsignup);
		settingsviewemailforgot = (EditText) findViewById(R.id.settingsiewemailforgot);
		websettinghelpscreen = (WebView) findViewById(R.id.websettinghelpscreen);
		llsettinglogin = (LinearLayout) findViewById(R.id.llsettinglogin);
		llsignupmzines = (LinearLayout) findViewById(R.id.llsignupmzines);
		llsettingforgotpassword = (LinearLayout) findViewById(R.id.llsettingforgotpassword);
		llsettinghelpscreen = (LinearLayout) findViewById(R.id.llsettinghelpscreen);
		rlsignupbtnsettingsview = (RelativeLayout) findViewById(R.id.rlsignupbtnsettingsview);

		// Runs the llacountsetting case of onClick so the screen opens on the login view with the
		// account icon highlighted. preferences is still null here; this works only because that
		// case never reads it.
		llacountsetting.performClick();

		preferences = PreferenceManager
				.getDefaultSharedPreferences(SettingActivity.this);

		// Each resource string is the name of a preference key; the matching value is read below
		// inside the try block.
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

		// Color.parseColor throws IllegalArgumentException on a malformed colour string. The catch
		// logs it, so buttons after the failing one keep their layout colours.
		try {
			String clrCustomScheme = preferences.getString(
					talbedor_TAG_clrCustomScheme, "False");
			PrintLogs.printInfo("clrCustomScheme in main :: " + clrCustomScheme);
			if (clrCustomScheme.equalsIgnoreCase("true")) {
				is_clrCustomScheme = true;
			} else {
				is_clrCustomScheme = false;
			}

			String clrScreensBG = preferences.getString(talbedor_TAG_clrScreensBG,
					"#202020");
			PrintLogs.printInfo("clrScreensBG in main :: " + clrScreensBG);
			String clrGeneralText = preferences.getString(talbedor_TAG_clrGeneralText,
					"#FFFFFF");
			clrSignInSettingsButtonBG = preferences.getString(talbedor_TAG_clrSignInSettingsButtonBG,
					"#2260dd");
			clrSignInSettingsButtonTitle = preferences.getString(talbedor_TAG_clrSignInSettingsButtonTitle,
					"#FFFFFF");

			// sign-up buttons use the download button colours
			clrSignupSettingsButtonBG = preferences.getString(talbedor_TAG_clrDownloadButtonBG,
					"#2260dd");
			clrSignupSettingsButtonTitle = preferences.getString(talbedor_TAG_clrDownloadButtonTitle,
					"#FFFFFF");

			// forgot-password buttons use the preview button colours
			clrforgotpasswordSettingsButtonBG = preferences.getString(talbedor_TAG_clrPreviewButtonBG,
					"#2260dd");
			clrforgotpasswordSettingsButtonTitle = preferences.getString(talbedor_TAG_clrPreviewButtonTitle,
					"#FFFFFF");
			// The top-bar button starts in sign-up colours because its label reads sign up after
			// the account click above. onClick swaps it to sign-in colours when the sign-up view
			// opens.
			if (is_clrCustomScheme) {
				btnsettingsignin.setBackgroundColor(Color.parseColor(clrSignInSettingsButtonBG));
				btnsettingsignintext.setTextColor(Color.parseColor(clrSignInSettingsButtonTitle));
				btnsettingforgetpassword.setBackgroundColor(Color.parseColor(clrforgotpasswordSettingsButtonBG));
				btnsettingforgetpasswordtext.setTextColor(Color.parseColor(clrforgotpasswordSettingsButtonTitle));

				btnlogintopbarsettingactivity.setBackgroundColor(Color.parseColor(clrSignupSettingsButtonBG));
				tvlogintopbarsettingactivity.setTextColor(Color.parseColor(clrSignupSettingsButtonTitle));
				btnsettingsignup1.setBackgroundColor(Color.parseColor(clrSignupSettingsButtonBG));
				signuptext1.setTextColor(Color.parseColor(clrSignupSettingsButtonTitle));

				settingforgetpasswordservicebtn.setBackgroundColor(Color.parseColor(clrforgotpasswordSettingsButtonBG));
				settingforgetpasswordservicebtntext.setTextColor(Color.parseColor(clrforgotpasswordSettingsButtonTitle));
			}
			PrintLogs.printInfo("ended if    clrGeneralText in main :: "
					+ clrGeneralText);

		} catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> " + e.getMessage());
			PrintLogs.printInfo("" + e.getMessage());

			e.printStackTrace();
		}
		// The "null" defaults are literal strings, so a missing preference never equals "true" but
		// still counts as non-empty.
		String SubsEnableSignup = preferences.getString("SubsEnableSignup", "null");
		String EnableRemoteSignupURL = preferences.getString("EnableRemoteSignupURL", "null");
		String RemoteSignupURL = preferences.getString("RemoteSignupURL", "null");
		rlsignupbtnsettingsview.setVisibility(View.GONE);
		// Visible when the remote sign-up URL is enabled and non-empty, otherwise only when
		// SubsEnableSignup is "true". Example: EnableRemoteSignupURL "TRUE" with no
		// RemoteSignupURL stored gives "null", which is not empty, so the button shows.
		if (EnableRemoteSignupURL.equalsIgnoreCase("true") && !RemoteSignupURL.isEmpty())
		{
			rlsignupbtnsettingsview.setVisibility(View.VISIBLE);
		}
		else
		{
			rlsignupbtnsettingsview.setVisibility(View.GONE);
			if(SubsEnableSignup.equalsIgnoreCase("true"))
			{
				rlsignupbtnsettingsview.setVisibility(View.VISIBLE);
			}

		}

		// The keyboard's Done action on the last field of each form clicks that form's submit
		// button. Returning true consumes the action; other actions return false and get default
		// handling.
		settingsviewemailforgot.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					settingforgetpasswordservicebtn.performClick();
					return true;
				}
				return false;
			}
		});

		settingsviewretypepasswordsignup.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					btnsettingsignup1.performClick();
					return true;
				}
				return false;
			}
		});

		settingsviewpasswordlogin.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					btnsettingsignin.performClick();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("is_accountsetting",
				is_accountsetting);

		savedInstanceState.putBoolean("is_helpsettingview", is_helpsettingview);
		savedInstanceState.putBoolean("is_restorepurchses",
				is_restorepurchses);
		savedInstanceState.putBoolean("is_forgotsettingview",
				is_forgotsettingview);
		savedInstanceState.putBoolean("is_signupsettingview",
				is_signupsettingview);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		is_accountsetting = savedInstanceState
				.getBoolean("is_accountsetting");

		is_helpsettingview = savedInstanceState
				.getBoolean("is_helpsettingview");
		is_restorepurchses = savedInstanceState
				.getBoolean("is_restorepurchses");
		is_forgotsettingview = savedInstanceState
				.getBoolean("is_forgotsettingview");
		is_signupsettingview = savedInstanceState
				.getBoolean("is_signupsettingview");
		// re-open the tab and sub-view that was showing
		if (is_accountsetting && !is_restorepurchses && !is_helpsettingview) {
			llacountsetting.performClick();
			if(is_forgotsettingview && !is_signupsettingview) btnsettingforgetpassword.performClick();
			// The account click just above set the label to sign up, so this click takes the first
			// branch of the toggle and opens the sign-up view. That holds only while
			// SubsEnableSignup is "true" and the remote sign-up URL is off.
			if(is_signupsettingview && !is_forgotsettingview) tvlogintopbarsettingactivity.performClick();
		}
		if (!is_accountsetting && is_restorepurchses && !is_helpsettingview) {
			llrestorepurchasessetting.performClick();
		}
		if (!is_accountsetting && !is_restorepurchses && is_helpsettingview) {
			llhelpsetting.performClick();
		}
	}

	@Override
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void onClick(View v) {
		// Every listener registered in onCreate ends up here, as do the performClick calls from
		// onCreate, onRestoreInstanceState and the editor-action listeners.
		switch (v.getId()) {
			case R.id.btnsettingtopbarback:
				try {
					// cancel(true) interrupts the worker thread, and AsyncTask then calls
					// onCancelled instead of onPostExecute, so no result dialog is built after
					// finish.
					if (forgotPasswordTask != null)
						forgotPasswordTask.cancel(true);
					if (createSubscriberTask != null)
						createSubscriberTask.cancel(true);
					if (subscriberLoginTask != null)
						subscriberLoginTask.cancel(true);
					if (remoteSubscriberLoginTask != null)
						remoteSubscriberLoginTask.cancel(true);
				} catch (Exception e) {
				}
				finish();
				break;
			case R.id.tvlogintopbarsettingactivity:
				// When EnableRemoteSignupURL is "true", sign-up happens on the remote page passed
				// as the "url" extra to WebViewActivity. Otherwise the in-screen toggle works only
				// while SubsEnableSignup is "true"; if not, the click does nothing.
				if(preferences.getString("EnableRemoteSignupURL", "x").equalsIgnoreCase("true"))
				{
					String RemoteSignupURL=preferences.getString("RemoteSignupURL", "x");
					Intent intent = new Intent(getApplicationContext(),
							WebViewActivity.class);
					intent.putExtra("url", RemoteSignupURL);
					startActivity(intent);
				}else{
					if(preferences.getString("SubsEnableSignup", "null").equalsIgnoreCase("true"))
					{
						btnaccountsettingsettingactivity
								.setBackgroundResource(R.drawable.accountblue);

						btnrestorepurchasesettingactivity
								.setBackgroundResource(R.drawable.restorewhite);

						btnhelpsettingactivity
								.setBackgroundResource(R.drawable.helpwhite);

						is_accountsetting = true;
						is_restorepurchses = false;
						is_helpsettingview = false;
						is_forgotsettingview = false;
						is_signupsettingview = true;
						// the top bar button toggles between the sign-up and sign-in views
						if (tvlogintopbarsettingactivity.getText()
								.equals(getResources().getString(
										R.string.text_sign_up))) {
							llsignupmzines.setVisibility(View.VISIBLE);
							llsettingforgotpassword.setVisibility(View.GONE);
							llsettinghelpscreen.setVisibility(View.GONE);
							llsettinglogin.setVisibility(View.GONE);
							tvlogintopbarsettingactivity.setText(getResources()
									.getString(R.string.text_sign_in));
							// While the sign-up view is open the label offers sign in and takes
							// the sign-in colours. The else branch restores the sign-up label and
							// colours, so the colours always follow the label.
							btnlogintopbarsettingactivity.setBackgroundColor(Color.parseColor(clrSignInSettingsButtonBG));
							tvlogintopbarsettingactivity.setTextColor(Color.parseColor(clrSignInSettingsButtonTitle));
						} else {
							llsignupmzines.setVisibility(View.GONE);
							llsettingforgotpassword.setVisibility(View.GONE);
							llsettinghelpscreen.setVisibility(View.GONE);
							llsettinglogin.setVisibility(View.VISIBLE);
							tvlogintopbarsettingactivity.setText(getResources()
									.getString(R.string.text_sign_up));
							btnlogintopbarsettingactivity.setBackgroundColor(Color.parseColor(clrSignupSettingsButtonBG));
							tvlogintopbarsettingactivity.setTextColor(Color.parseColor(clrSignupSettingsButtonTitle));
						}
					}
				}
				break;
			case R.id.llacountsetting:
				// Resets to the login sub-view and sets the label back to sign up, so the next
				// top-bar click opens sign-up. is_forgotsettingview and is_signupsettingview are
				// left as they were.
				is_accountsetting = true;
				is_restorepurchses = false;
				is_helpsettingview = false;

				llsettinglogin.setVisibility(View.VISIBLE);

				btnaccountsettingsettingactivity
						.setBackgroundResource(R.drawable.accountblue);

				btnrestorepurchasesettingactivity
						.setBackgroundResource(R.drawable.restorewhite);

				btnhelpsettingactivity
						.setBackgroundResource(R.drawable.helpwhite);

				llsignupmzines.setVisibility(View.GONE);
				llsettingforgotpassword.setVisibility(View.GONE);
				llsettinghelpscreen.setVisibility(View.GONE);
				tvlogintopbarsettingactivity.setText(getResources().getString(
						R.string.text_sign_up));
				break;
			case R.id.llhelpsetting:
				// Highlights the help icon, hides the other content and loads the help page with
				// JavaScript enabled. The page is talbedor_url + "appHelp_Preview.aspx" and is
				// reloaded on every click of this tab.
				is_helpsettingview = true;
				is_restorepurchses = false;
				is_accountsetting = false;
				btnaccountsettingsettingactivity
						.setBackgroundResource(R.drawable.accountwhite);

				btnrestorepurchasesettingactivity
						.setBackgroundResource(R.drawable.restorewhite);

				btnhelpsettingactivity
						.setBackgroundResource(R.drawable.helpblue);
				llsignupmzines.setVisibility(View.GONE);
				llsettingforgotpassword.setVisibility(View.GONE);
				llsettinghelpscreen.setVisibility(View.VISIBLE);
				llsettinglogin.setVisibility(View.GONE);
				tvlogintopbarsettingactivity.setText(getResources().getString(
						R.string.text_sign_up));
				websettinghelpscreen.getSettings().setJavaScriptEnabled(true);
				websettinghelpscreen.loadUrl(talbedor_url
						+ "appHelp_Preview.aspx");
				break;
			case R.id.llrestorepurchasessetting:
				// Only highlights the restore icon and hides all four content layouts; this case
				// starts no purchase request.
				is_restorepurchses = true;
				is_accountsetting = false;
				is_helpsettingview = false;

				btnaccountsettingsettingactivity
						.setBackgroundResource(R.drawable.accountwhite);

				btnrestorepurchasesettingactivity
						.setBackgroundResource(R.drawable.restoreblue);

				btnhelpsettingactivity
						.setBackgroundResource(R.drawable.helpwhite);
				llsignupmzines.setVisibility(View.GONE);
				llsettingforgotpassword.setVisibility(View.GONE);
				llsettinghelpscreen.setVisibility(View.GONE);
				llsettinglogin.setVisibility(View.GONE);
				tvlogintopbarsettingactivity.setText(getResources().getString(
						R.string.text_sign_up));
				break;
			case R.id.btnsettingsignin: {
				is_forgotsettingview = false;
				is_signupsettingview = false;
				// Both fields must be non-empty. A blank email or password shows customdialog3
				// with an OK button and sends nothing.
				boolean isEmpty = settingsviewemaillogin.getText().toString()
						.isEmpty()
						|| settingsviewpasswordlogin.getText().toString()
						.isEmpty();
				if (isEmpty) {
					dialog = new Dialog(mcontext);
					dialog.setContentView(R.layout.customdialog3);
					dialog.setTitle("Please type your login ID or email and password to sign in");
					TextView text = (TextView) dialog
							.findViewById(R.id.text);
					text.setText("Please type your login ID or email and password to sign in");
					Button dialogButton = (Button) dialog
							.findViewById(R.id.dialogButtonOK);
					dialogButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					// This wait dialog stays in the shared dialog field so the login task's
					// onPostExecute can dismiss it before showing the outcome.
					dialog = new Dialog(mcontext);
					dialog.setContentView(R.layout.customdialog2);
					dialog.setTitle("Signing in");
					TextView t = (TextView) dialog.findViewById(R.id.text);
					t.setText("Please wait ...");
					dialog.show();
					try {

						// A value of "True", in any case, sends the login through
						// remoteMobileSubscriberLogin together with userid; anything else,
						// including a missing key (default "x"), uses MobileSubscriberLogin.
						String SubsEnableRemoteDB = preferences.getString("SubsEnableRemoteDB", "x");
						if(SubsEnableRemoteDB.equalsIgnoreCase("True")) {
							// A fresh task is built for each attempt because an AsyncTask instance
							// can be executed only once.
							remoteSubscriberLoginTask = new RemoteMobileSubscriberLoginTask();
							remoteSubscriberLoginTask.execute(settingsviewemaillogin
									.getText().toString(),
								settingsviewpasswordlogin
									.getText().toString(), userid+"");
						}else {
							subscriberLoginTask = new MobileSubscriberLoginTask();
							subscriberLoginTask.execute(settingsviewemaillogin
									.getText().toString(),
								settingsviewpasswordlogin
									.getText().toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			case R.id.btnsettingforgetpassword:
				// Like the sign-up toggle: an enabled remote URL opens WebViewActivity, otherwise
				// the forgot-password form replaces the login view.
				String EnableRemoteForgotPasswordURL=preferences.getString("EnableRemoteForgotPasswordURL", "x");
				if(EnableRemoteForgotPasswordURL.equalsIgnoreCase("true"))
				{
					String RemoteForgotPasswordURL=preferences.getString("RemoteForgotPasswordURL", "x");
					Intent intent = new Intent(getApplicationContext(),
							WebViewActivity.class);
					intent.putExtra("url", RemoteForgotPasswordURL);
					startActivity(intent);
				}else{
					llsignupmzines.setVisibility(View.GONE);
					llsettingforgotpassword.setVisibility(View.VISIBLE);
					llsettinghelpscreen.setVisibility(View.GONE);
					llsettinglogin.setVisibility(View.GONE);
					is_forgotsettingview = true;
					is_signupsettingview = false;
				}
				break;
			case R.id.btnsettingsignup1:
				try {
					// Created before validation, but executed only when all three fields are
					// filled and both password entries match. If they differ, nothing is sent and
					// no dialog appears.
					createSubscriberTask = new MobileCreateSubscriberTask();
					boolean empty = settingsviewretypepasswordsignup
							.getText().toString().isEmpty()
							|| settingsviewemailsignup.getText()
							.toString().isEmpty()
							|| settingsviewpasswordsignup.getText()
							.toString().isEmpty();
					if (empty) {
						dialog = new Dialog(mcontext);
						dialog.setContentView(R.layout.customdialog3);
						dialog.setTitle("Please type email and password to sign up");
						TextView text = (TextView) dialog
								.findViewById(R.id.text);
						text.setText("Please type email and password to sign up");
						Button dialogButton = (Button) dialog
								.findViewById(R.id.dialogButtonOK);
						dialogButton
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.show();
					} else {
						if (settingsviewpasswordsignup.getText().toString().equals(settingsviewretypepasswordsignup.getText().toString())) {
							// SubscriberShortID is sent as an empty string. The key comes from the
							// preference named by talbedor_TAG_subskey, defaulting to "x".
							String Key = preferences.getString(getResources().getString(R.string.talbedor_TAG_subskey), "x");
							// The argument order must match the params indexes read in
							// MobileCreateSubscriberTask.doInBackground: email, password, short
							// id, key, user id.
							createSubscriberTask.execute(settingsviewemailsignup.getText().toString(), settingsviewpasswordsignup.getText().toString(), "", Key, userid);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.settingforgetpasswordservicebtn:
				try {
					// The email must be non-empty. Otherwise the wait dialog is shown and replaced
					// later by the task's onPostExecute.
					forgotPasswordTask = new MobileSubscriberForgotPasswordTask();
					boolean isEmpty = settingsviewemailforgot.getText()
							.toString().isEmpty();
					if (isEmpty) {
						dialog = new Dialog(mcontext);
						dialog.setContentView(R.layout.customdialog3);
						dialog.setTitle("Forgot Password");
						TextView text = (TextView) dialog
								.findViewById(R.id.text);
						text.setText("Please Enter Email");
						Button dialogButton = (Button) dialog
								.findViewById(R.id.dialogButtonOK);
						dialogButton
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.show();
					} else {
						dialog = new Dialog(mcontext);
						dialog.setContentView(R.layout.customdialog2);
						dialog.setTitle("Forgot Password");
						TextView t = (TextView) dialog.findViewById(R.id.text);
						t.setText("Please wait ...");
						dialog.show();
						forgotPasswordTask.execute(settingsviewemailforgot.getText().toString());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Sends the email to MobileSubscriberForgotPassword and shows the whole response body as text.
	 * If the call throws, forgotPasswordResponse stays null.
	 */
	private class MobileSubscriberForgotPasswordTask extends
			AsyncTask<String, Integer, String> {
		String forgotPasswordResponse;

		@Override
		protected String doInBackground(String... params) {
			String SubscriberEmail = params[0];

			SOAP_ACTION = talbedor_url + "MobileSubscriberForgotPassword";
			SoapObject request = new SoapObject(talbedor_url,
					"MobileSubscriberForgotPassword");
			request.addProperty("SubscriberEmail", SubscriberEmail);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 encode the request the way ASP.NET web services expect it.
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						talbedor_webservice_url);
				// debug makes the ksoap2 transport keep the raw request and response text on the
				// transport object.
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// A result that arrives after the back button cancelled the task is not stored.
				if (!isCancelled()) {
					forgotPasswordResponse =
					response.toString();
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
			// The return value goes unused; onPostExecute reads forgotPasswordResponse instead.
			return "Executed";

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// Closes the wait dialog from onClick, then reuses the field for the result
				// dialog. Its title is the same fixed text whatever the server answered.
				dialog.dismiss();
				if (!isCancelled()) {
					dialog = new Dialog(mcontext);
					dialog.setContentView(R.layout.customdialog3);
					dialog.setTitle("Login Successfull");
					TextView text = (TextView) dialog
							.findViewById(R.id.text);
					// A call that threw leaves the field null, so the dialog shows no message.
					text.setText(forgotPasswordResponse);
					Button dialogButton = (Button) dialog
							.findViewById(R.id.dialogButtonOK);
					dialogButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Sends email and password to MobileSubscriberLogin and treats only one exact reply as
	 * success, ignoring case, such as "104,you have logged in successfully.". Every other reply,
	 * and any exception, gives the failure dialog.
	 */
	private class MobileSubscriberLoginTask extends
			AsyncTask<String, Integer, String> {
		String loginResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String SubscriberEmail = params[0];
			String SubscriberPWD = params[1];

			SOAP_ACTION = talbedor_url + "MobileSubscriberLogin";
			SoapObject request = new SoapObject(talbedor_url,
					"MobileSubscriberLogin");
			request.addProperty("SubscriberEmail", SubscriberEmail);
			request.addProperty("SubscriberPWD", SubscriberPWD);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						talbedor_webservice_url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				if (!isCancelled()) {
					// getProperty(0) takes the first child of the response body, the result value
					// the server returned.
					loginResponse =
					response.getProperty(0).toString();
					// Both this return and the one below return loginResponse, so the result is the
					// same either way. onPostExecute reads the field, not the result.
					if (loginResponse
							.equalsIgnoreCase("104,You have logged in successfully.")) {
						return loginResponse;

					}
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
			return loginResponse;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();

				if (!isCancelled()) {
					dialog = new Dialog(mcontext);
					dialog.setContentView(R.layout.customdialog3);
					dialog.setTitle("Login Successfull");
					TextView text = (TextView) dialog
							.findViewById(R.id.text);
					// The constant is on the left, so a null loginResponse after a failed call
					// gives false and the failure text instead of a NullPointerException.
					if ("104,You have logged in successfully."
							.equalsIgnoreCase(loginResponse)) {

						text.setText("Login Successfull");
					}
					else
					{
						dialog.setTitle("Login Failed");
						text.setText("Login failed. Please check login ID and password and try again.");
					}

					Button dialogButton = (Button) dialog
							.findViewById(R.id.dialogButtonOK);
					dialogButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same flow as the plain login task, with userid sent as UserID to
	 * remoteMobileSubscriberLogin; only a first response property equal to "TRUE", ignoring case,
	 * counts as success.
	 */
	private class RemoteMobileSubscriberLoginTask extends
			AsyncTask<String, Integer, String> {
		String loginResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String SubscriberEmail = params[0];
			String SubscriberPWD = params[1];
			// The value is userid+"" from onClick, so a missing intent extra arrives as the text
			// "null".
			String UserID = params[2];

			SOAP_ACTION = talbedor_url + "remoteMobileSubscriberLogin";
			SoapObject request = new SoapObject(talbedor_url,
					"remoteMobileSubscriberLogin");
			request.addProperty("SubscriberEmail", SubscriberEmail);
			request.addProperty("SubscriberPWD", SubscriberPWD);
			request.addProperty("UserID", UserID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						talbedor_webservice_url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				if (!isCancelled()) {
					loginResponse =
					response.getProperty(0).toString();

				}
			} catch (Exception e) {

				e.printStackTrace();

			}
			// The return value is not used. onPostExecute reads loginResponse instead.
			return "Executed";

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
				if (!isCancelled()) {
					dialog = new Dialog(mcontext);
					dialog.setContentView(R.layout.customdialog3);
					dialog.setTitle("Login Successfull");
					TextView text = (TextView) dialog
							.findViewById(R.id.text);
					// A "true" or "True" reply passes; null, "false" or any message text shows the
					// failure dialog.
					if ("TRUE"
							.equalsIgnoreCase(loginResponse)) {

						text.setText("Login Successfull");
					}
					else
					{
						dialog.setTitle("Login Failed");
						text.setText("Login failed. Please check login ID and password and try again.");
					}

					Button dialogButton = (Button) dialog
							.findViewById(R.id.dialogButtonOK);
					dialogButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the sign-up form to MobileCreateSubscriber. It has no onPostExecute, so the server's
	 * answer is never shown to the user.
	 */
	private class MobileCreateSubscriberTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String SubscriberEmail = params[0];
			String SubscriberPWD = params[1];
			String SubscriberShortID = params[2];
			String key = params[3];
			// The indexes follow the execute call in onClick; params[2] is the short id, which
			// onClick always passes as an empty string.
			String userID = params[4];

			SOAP_ACTION = talbedor_url + "MobileCreateSubscriber";
			SoapObject request = new SoapObject(talbedor_url,
					"MobileCreateSubscriber");
			// ksoap2 writes properties in the order they are added, so the XML sends
			// SubscriberShortID before SubscriberPWD, unlike the params order.
			request.addProperty("SubscriberEmail", SubscriberEmail);
			request.addProperty("SubscriberShortID", SubscriberShortID);
			request.addProperty("SubscriberPWD", SubscriberPWD);
			// params[4] must hold a decimal integer. Integer.parseInt runs before the try block,
			// so its exception is not caught by that catch.
			request.addProperty("userID", Integer.parseInt(userID));
			request.addProperty("key", key);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						talbedor_webservice_url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The response is read into a local variable and then discarded; only the
				// "Executed" string is returned.
				SoapObject response = (SoapObject) envelope.bodyIn;

			} catch (Exception e) {

				e.printStackTrace();

			}
			return "Executed";

		}

	}

}
