/*
 * Shows the download screen for the publication whose id arrives in the "Publication_id" intent
 * extra, filling its title and cover from DatabaseHandler. It can also tint the background from a
 * colour scheme stored in default shared preferences. When a network is active it finds or creates
 * the task fragment tagged "task" and starts it. The fragment reports two downloads through two
 * callback sets: the first moves the pdf bar and the second the xml bar. When the second finishes,
 * the activity opens MuPDFActivity on the stored pdf path and closes; back cancels a running task
 * first.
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
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.fragment.DownloingpdfTaskFragment;
import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.fedorvlasov.lazylist.ImageLoader;
import com.google.analytics.tracking.android.MapBuilder;
import com.bralevo.activity.MuPDFActivity;

import talbedor.vtmag.R;

/**
 * Each callback interface has its own method set, so the first download's events and the second's
 * land on separate methods and separate progress bars.
 */
public class DownloadActivity extends FragmentActivity implements
DownloingpdfTaskFragment.TaskCallbacks, DownloingpdfTaskFragment.TaskCallbacks2 {
	String TAG = "TEST ";
	/**
	 * Static, so it is shared by every instance of this activity: onCreate sets it, onDestroy
	 * clears it, and the back handler and onPostExecute2 read it.
	 */
	private static DownloingpdfTaskFragment mTaskFragment;
	ProgressBar progressbarpdf, progressbarxml;
	/**
	 * Bundle keys written in onSaveInstanceState; onCreate reads back only the two int progress
	 * keys.
	 */
	private static final String KEY_CURRENT_PROGRESS = "current_progress";
	private static final String KEY_CURRENT_PROGRESS2 = "current_progress2";
	private static final String KEY_PERCENT_PROGRESS = "percent_progress";
	private static final String KEY_PERCENT_PROGRESS2 = "percent_progress2";
	private DatabaseHandler dbdownload;
	TextView textViewdownloadactivityprogresspdf;
	TextView textViewdownloadactivityprogressxml;
	ImageView imageViewdownloadactivity;
	public ImageLoader imageLoader;
	ImageButton btnback;
	String pubid;
	Context mcontext;
	private static final String TAG1 = DownloadActivity.class.getSimpleName();
	LinearLayout lldownload1;
	// variables of color
	private static String talbedor_TAG_clrDownloadButtonTitle;
	private static String talbedor_TAG_clrDownloadButtonBG;
	private static String talbedor_TAG_clrReadButtonTitle;
	private static String talbedor_TAG_clrReadButtonBG;
	private static String talbedor_TAG_clrPreviewButtonTitle;
	private static String talbedor_TAG_clrPreviewButtonBG;
	private static String talbedor_TAG_clrDeleteButtonTitle;
	private static String talbedor_TAG_clrDeleteButtonBG;
	private static String talbedor_TAG_clrSignInSettingsButtonBG;
	private static String talbedor_TAG_clrSignInSettingsButtonTitle;
	private static String talbedor_TAG_clrScreensBG;
	private static String talbedor_TAG_clrGeneralText;
	private static String talbedor_TAG_clrHomeCoverBG;
	private static String talbedor_TAG_clrHomeCoverIcon;
	private static String talbedor_TAG_clrHomePushBG;
	private static String talbedor_TAG_clrHomePushIcon;
	private static String talbedor_TAG_clrRibbon;
	private static String talbedor_TAG_clrRibbonText;
	private static String talbedor_TAG_clrCustomScheme;
	/**
	 * Stays false unless the stored preference string equals "true" in any letter case.
	 */
	boolean is_clrCustomScheme = false;
	private static final String SCREEN_LABEL = "DownloadActivity Screen";
	static SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call and the fullscreen
		// flags come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_download);
		mcontext = this;
		// Sets the screen name on the shared tracker; the app-view hit that carries it is sent
		// later in onStart.
		MyApplication.getGaTracker().set("&cd", SCREEN_LABEL);
		preferences = PreferenceManager.getDefaultSharedPreferences(DownloadActivity.this);
		// These resource strings are used as keys into the default shared preferences, where the
		// actual colour values are stored; they are reloaded into the static fields on every
		// onCreate.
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
		dbdownload = new DatabaseHandler(mcontext);
		imageLoader = new ImageLoader(mcontext);
		Intent intent = getIntent();
		pubid = intent.getStringExtra("Publication_id");

		TextView tvpdftitle = (TextView) findViewById(R.id.textViewdownloadactivitytitle);
		imageViewdownloadactivity = (ImageView) findViewById(R.id.imageViewdownloadactivity);
		textViewdownloadactivityprogresspdf = (TextView) findViewById(R.id.textViewdownloadactivityprogresspdf);
		textViewdownloadactivityprogressxml = (TextView)findViewById(R.id.textViewdownloadactivityprogressxml);
		btnback = (ImageButton) findViewById(R.id.btnback);
		progressbarpdf = (ProgressBar) findViewById(R.id.progressBardownloadpdf);
		progressbarxml = (ProgressBar)findViewById(R.id.progressBardownloadxml);
		lldownload1 = (LinearLayout)findViewById(R.id.lldownload1);
		// ### display settings based on clrcustom scheme
		try {
			// With the default "False", no custom colours apply until the preference has been
			// written; of the colours read below, only clrScreensBG is ever applied.
			String clrCustomScheme = preferences.getString(talbedor_TAG_clrCustomScheme, "False");
			PrintLogs.printInfo("clrCustomScheme in main :: " + clrCustomScheme);
			if (clrCustomScheme.equalsIgnoreCase("true")) {
				is_clrCustomScheme = true;
			} else {
				is_clrCustomScheme = false;
			}
			
			String clrScreensBG = preferences.getString(talbedor_TAG_clrScreensBG, "#202020");
			PrintLogs.printInfo("clrScreensBG in main :: " + clrScreensBG);
			String clrGeneralText = preferences.getString(talbedor_TAG_clrGeneralText,"#FFFFFF");
			PrintLogs.printInfo("clrGeneralText in main :: " + clrGeneralText);
			String clrRibbonText = preferences.getString(talbedor_TAG_clrRibbonText,"#FFFFFF");
			PrintLogs.printInfo("clrGeneralText in main :: " + clrGeneralText);
			String clrHomeCoverBG = preferences.getString(talbedor_TAG_clrHomeCoverBG,"#FFFFFF");
			PrintLogs.printInfo("clrHomeCoverBG in main :: " + clrHomeCoverBG);
			String clrHomeCoverIcon = preferences.getString(talbedor_TAG_clrHomeCoverIcon,"#FFFFFF");
			PrintLogs.printInfo("clrHomeCoverBG in main :: " + clrHomeCoverBG);
			String clrHomePushIcon = preferences.getString(talbedor_TAG_clrHomePushIcon,"#FF0000");
			String clrHomePushBG = preferences.getString(talbedor_TAG_clrHomePushBG, "#FFFFFF");
			PrintLogs.printInfo("clrHomePushIcon in main :: " + clrHomePushIcon);
			PrintLogs.printInfo("clrHomePushIcon in main :: " + clrHomePushIcon);
			String clrRibbon = preferences.getString(talbedor_TAG_clrRibbon,"#FFFFFF");
			PrintLogs.printInfo("clrRibbon in main :: " + clrRibbon);
			if (is_clrCustomScheme) {
				// Color.parseColor throws on a malformed value such as "202020" without '#'; the
				// catch below logs it and the layout keeps its own background.
				lldownload1.setBackgroundColor(Color.parseColor(clrScreensBG));
			}
		}

		catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> " + e.getMessage());
		    PrintLogs.printInfo(e.getMessage() + "");
		    e.printStackTrace();
		}
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backbuttonisclicked();
			}
		});
		// To get the data from database
		tvpdftitle.setText(dbdownload.getPublication(pubid).getPublicationTitle());
		// Passed to the image loader as the required size for the cover, along with the panel
		// shown while it loads.
		final int REQUIRED_SIZE = 512;
		RelativeLayout rlloadingPaneldownloadactivity = (RelativeLayout) findViewById(R.id.rlloadingPaneldownloadactivity);
		imageLoader.DisplayImage(dbdownload.getPublication(pubid).getCoverurl(), imageViewdownloadactivity,REQUIRED_SIZE,rlloadingPaneldownloadactivity);

		// Without an active network, no task is created; a dialog is shown instead, and its OK
		// button closes the activity.
		if (isConnected()) {
			try {
				// Restores the bars from the ints saved under KEY_CURRENT_PROGRESS and
				// KEY_CURRENT_PROGRESS2, so a recreated screen shows the last progress before new
				// updates arrive.
				if (savedInstanceState != null) {
					progressbarpdf.setProgress(savedInstanceState
							.getInt(KEY_CURRENT_PROGRESS));
					progressbarxml.setProgress(savedInstanceState
							.getInt(KEY_CURRENT_PROGRESS2));
				}
				FragmentManager fm = getSupportFragmentManager();
				mTaskFragment = (DownloingpdfTaskFragment) fm
						.findFragmentByTag("task");

				// If the Fragment is non-null, then it is being retained
				// over a configuration change.
				if (mTaskFragment == null) {
					// A fragment is created and added only when the manager holds none tagged
					// "task". setPubid and start below run in both cases, so a reused fragment is
					// also started again.
					mTaskFragment = DownloingpdfTaskFragment.create(pubid,
							mcontext);
					fm.beginTransaction().add(mTaskFragment, "task").commit();
				}

				if (mTaskFragment != null) {
					mTaskFragment.setPubid(pubid);
					mTaskFragment.start();

				}
			} catch (Exception e) {
				// Any exception while setting up the task is shown only as a toast; the activity
				// stays open with no download running.
				Toast.makeText(this, "Plz Enter 273 in Editbox",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();

			}
		} else {

			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customalertdialog);
			TextView text = (TextView) dialog.findViewById(R.id.text);
			text.setText("Please check your internet connection and try again.");
			Button dialogButton = (Button) dialog
					.findViewById(R.id.dialogButtonOK);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					((Activity) mcontext).finish();

				}
			});

			dialog.show();
			Toast.makeText(DownloadActivity.this, "Sorry network not found",
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Back is consumed by returning true, so the default back handling never runs;
	 * backbuttonisclicked finishes the activity itself.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backbuttonisclicked();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores raw bar positions, not percentages, so onCreate can feed them straight back into
		// setProgress.
		outState.putInt(KEY_CURRENT_PROGRESS, progressbarpdf.getProgress());
		outState.putString(KEY_PERCENT_PROGRESS,
				String.valueOf(progressbarpdf.getProgress()));
		
		outState.putInt(KEY_CURRENT_PROGRESS2, progressbarxml.getProgress());
		outState.putString(KEY_PERCENT_PROGRESS2,
				String.valueOf(progressbarxml.getProgress()));
	}

	/**
	 * If mTaskFragment is null, the resulting NullPointerException is swallowed; finish in the
	 * finally block runs in every case.
	 */
	private void backbuttonisclicked() {
		try {

			if (mTaskFragment.isRunning()) {
				mTaskFragment.cancel();
			}

		} catch (Exception e) {
			// ignored: the task may already be gone
		} finally {
			finish();
		}

	}

	public void onPreExecute() {
		Toast.makeText(mcontext, " started onPreExecute", Toast.LENGTH_SHORT);
	}

	public void onProgressUpdate(int percent) {
		// Scales a 0–100 percent onto the bar's range by multiplying before dividing, so integer
		// division keeps precision: with max 1000 and 37 percent, 37000/100 gives 370.
		progressbarpdf.setProgress((progressbarpdf.getMax() * percent) / 100);
		
		textViewdownloadactivityprogresspdf.setText(String.valueOf(percent) + "% Downloading 1 of 2...");
	}

	public void onCancelled() {
		progressbarpdf.setProgress(0);

		Toast.makeText(mcontext, " onCancelled", Toast.LENGTH_SHORT);
	}

	@Override
	public void onPostExecute() {
		// Sets the bar to full on completion, whatever the last reported percent was.
		progressbarpdf.setProgress(progressbarpdf.getMax());
		textViewdownloadactivityprogresspdf.setText("100% Downloaded 1 of 2...");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Clears the static reference before the activity goes away; the next onCreate looks the
		// fragment up again from the manager.
		mTaskFragment = null;
		super.onDestroy();
	}
	// Callbacks for the second download
	@Override
	public void onPreExecute2() {
		Toast.makeText(mcontext, " started onPreExecute2",
				Toast.LENGTH_SHORT);

	}
	@Override
	public void onProgressUpdate2(int percent) {
		// Same scaling as the first download: with max 100 and 64 percent, 6400/100 gives 64.
		progressbarxml.setProgress((progressbarxml.getMax() * percent) / 100);
		textViewdownloadactivityprogressxml.setText(String.valueOf(percent) + "%  Downloading 2 of 2...");
		
	}
	@Override
	public void onCancelled2() {
		// Only the xml bar is reset on cancel; the pdf bar keeps its value.
		progressbarxml.setProgress(0);

		Toast.makeText(mcontext, " onCancelled 2",
				Toast.LENGTH_SHORT);

		
	}
	@Override
	public void onPostExecute2() {
		progressbarxml.setProgress(progressbarxml.getMax());
		textViewdownloadactivityprogressxml.setText(" 100% Downloaded 2 of 2...");

		// The stored absolute pdf path becomes the intent's data Uri, which MuPDFActivity opens
		// with ACTION_VIEW.
		Uri uri = Uri.parse(dbdownload.getPublication(pubid)
				.getPdfabslutepath());

		Intent intent = new Intent(mcontext, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		
		// Passes the stored xml list and the publication id as extras alongside the Uri.
		intent.putExtra("stringofxmlist", dbdownload.getPublication(pubid)
				.getArrayofxmlist());
		intent.putExtra("PublicationID", dbdownload.getPublication(pubid)
				.getPublicationID());
		intent.setData(uri);
		// The fragment's onDestroy is called directly here, before the activity finishes.
		mTaskFragment.onDestroy();
		// finish only schedules the close, so startActivity after it still launches the reader;
		// this screen is not left on the back stack behind it.
		finish();
		startActivity(intent);
	}
	@Override
	public void onStart() {
	    super.onStart();
	    // Sends an app-view hit each time the screen starts, carrying the screen name set in
	    // onCreate.
	    MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
	}
}
