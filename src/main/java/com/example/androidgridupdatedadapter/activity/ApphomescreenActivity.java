/*
 * Builds a publisher's home screen from values already cached in the default SharedPreferences:
 * color scheme, logo, ribbon text, cover image, a feature-description web page, an optional video
 * preview, and two grids of link buttons parsed from JSON arrays. onCreate first copies the
 * preference keys and JSON field names from string resources into static fields, then reads each
 * cached value in its own try block, so one bad value hides or skips only its own part of the
 * screen. setup() arms a repeating alarm whose broadcast reaches AlarmReceiver, which starts
 * ParsingLastUpdateDateTimeAsyncTask. That task asks a SOAP service for the publisher's
 * last-update timestamp, and when it differs from the stored one it finishes this activity and
 * opens LoadingApphomescreenDataActivity. The activity and its static nested classes share state
 * only through static fields (context, activity, preferences, publisher id, URLs, current task),
 * which onCreate fills before the first tick arrives REPEAT_TIME later.
 */
package com.example.androidgridupdatedadapter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.adapter.GridLargeButtonAdapter;
import com.example.androidgridupdatedadapter.adapter.GridSmallButtonAdapter;
import com.example.androidgridupdatedadapter.model.ButtonProperties;
import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.example.androidgridupdatedadapter.views.ExpandableHeighGridView;
import com.fedorvlasov.lazylist.ImageLoaderapphomscreen;
import com.urbanairship.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import talbedor.vtmag.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity showing the home screen of a single publisher, identified by the integer "myuserid"
 * extra, and polling the server for newer data while it is in the foreground.
 */
@SuppressLint("SimpleDateFormat")
public class ApphomescreenActivity extends Activity {

    /**
     * Alarm period in milliseconds: 1000 * 10 = 10,000 ms, used both as the delay before the first
     * tick and as the interval between later ticks.
     */
    private static final long REPEAT_TIME = 1000 * 10;

    /**
     * Server base URL from R.string.Server_URL. It prefixes the about, cover and
     * feature-description URLs and also serves as the SOAP namespace in the background task, which
     * is why it is static.
     */
    private static String talbedor_url;
    /**
     * SOAP endpoint: talbedor_url followed by the path in R.string.talbedor_webservice_url;
     * HttpTransportSE posts each request here.
     */
    private static String talbedor_webservice_url;
    /**
     * These tag fields hold text loaded in onCreate from string resources of the same name;
     * several act as SharedPreferences keys, the rest as field names inside the cached JSON.
     */
    private static String talbedor_TAG_AppCoverPubID;
    private static String talbedor_TAG_subskey;
    private static String talbedor_TAG_LogoHomeScreen;
    private static String talbedor_TAG_LogoCoverScreen;
    private static String talbedor_TAG_RibbenText;
    private static String talbedor_TAG_showAlertOnLinks;
    private static String talbedor_TAG_removeMobileBrand;
    private static String talbedor_TAG_SubsEnableRemoteDB;
    private static String talbedor_TAG_SubsEnableLoginVIew;
    private static String talbedor_TAG_SubsEnableSignup;
    private static String talbedor_TAG_AppHomePage;

    /**
     * Field names read from the first object of the JSON array stored under the AppHomePage key.
     */
    private static String talbedor_TAG_DisplaySettings;
    private static String talbedor_TAG_DisplayMoreInfo;
    private static String talbedor_TAG_DispalyPushNotification;
    private static String talbedor_TAG_EnableVideoURL;
    private static String talbedor_TAG_VideoURL;
    private static String talbedor_TAG_VideoScreenShot;

    /**
     * Preference keys whose values are JSON arrays of button objects for the large and the small
     * grid.
     */
    private static String talbedor_TAG_LargeButton;
    private static String talbedor_TAG_SmallButton;

    /**
     * Field names read from each button object; every getString on them throws when a field is
     * missing, which aborts that grid's whole loop.
     */
    private static String talbedor_TAG_ButtonID;
    private static String talbedor_TAG_EnableButton;

    private static String talbedor_TAG_ButtonTitle;
    private static String talbedor_TAG_ButtonTitleColor;
    private static String talbedor_TAG_WebLink;
    private static String talbedor_TAG_ButtonFillUseImage;
    private static String talbedor_TAG_ButtonFillColor;
    private static String talbedor_TAG_ButtonFillImageURL;
    private static String talbedor_TAG_ButonIconUrl;
    /**
     * Keys of the color preferences; their values go to Color.parseColor, so they must be strings
     * such as "#RRGGBB" or a color name it accepts.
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
     * Application context kept statically so listeners and the static task can start activities
     * after this activity is gone; activities started from it need FLAG_ACTIVITY_NEW_TASK.
     */
    static Context mcontext;

    /**
     * Only the enabled large buttons, in JSON order; a grid position is an index into this list
     * because the adapter is built from this same list.
     */
    ArrayList<ButtonProperties> list_largebtn;

    /**
     * Only the enabled small buttons, indexed by grid position the same way as list_largebtn.
     */
    ArrayList<ButtonProperties> list_smallbtn;

    ImageView settingapphomescreen;

    ImageView moreinfoapphomescreen;
    WebView webviewapphomescreentext;
    private ImageLoaderapphomscreen imageLoader;

    ImageView imageviewcoverapphomescreen, youtube_preview, videoscreenshot, publicationsribbencover, publicationsribbenreadicon, iconofwebview;

    RelativeLayout rl_youtube_view, publicationsribben,rl_videoscreenshot;

    ImageView logoimageapphomescreen;

    Button backfromapphometomultiview;

    ExpandableHeighGridView largebtngrid, smallbtngrid;

    TextView ribbentextview;

    /**
     * Video link from the AppHomePage JSON, left empty when video is disabled; the click listeners
     * read it when clicked rather than when they are created.
     */
    String VIDEO_URL = "";

    RelativeLayout linearlayoutapphomesreenmaincontainer, rlwebview;

    LinearLayout llvideoholder;

    /**
     * Static so onPostExecute can read the stored timestamp without an activity reference.
     */
    static SharedPreferences preferences;

    /**
     * The alarm service and the broadcast PendingIntent that setup() schedules and
     * onPause/onDestroy cancel.
     */
    static AlarmManager alarmmanager;

    static PendingIntent pendingintent;

    /**
     * Publisher id from the launch intent; it is also the PublisherID sent in every SOAP request.
     */
    static int intpublisherID;

    /**
     * Last timestamp the SOAP call returned, or null when the latest call failed or was cancelled.
     */
    private static String talbedor_Timestamp;

    private static String SOAP_ACTION;

    /**
     * Receiver registered by the latest setup(); replaced on each call, unregistered in onDestroy.
     */
    AlarmReceiver broadcastreceiver;

    ImageView refreshbuttonapphomescreen;

    /**
     * The running instance, kept so the static task can finish it when newer data is found.
     */
    static Activity activity;

    /**
     * Most recent timestamp task; the refresh, back and reload paths cancel it so a pending result
     * cannot start a second loading screen.
     */
    static ParsingLastUpdateDateTimeAsyncTask timestampTask;

    /**
     * True only when the clrCustomScheme preference is "true", ignoring case.
     */
    boolean is_clrCustomScheme= false;

    /**
     * Lays out the screen, then fills each part from cached preferences. The window feature must
     * be requested before setContentView, and the tag fields must be loaded before any block below
     * reads preferences by them.
     */
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_apphomescreen);
        Log.d("APPTAG", "App home screen created");
        // Throws if the intent has no extras or if "myuserid" was put as a String rather than an
        // Integer; the cast needs a boxed Integer.
        intpublisherID =  (Integer) getIntent().getExtras().get("myuserid");
        PrintLogs.printD("intpublisherID  IN APPHOMESCREEN FROM MULTIVEW = " + intpublisherID);
        // An application context is kept rather than this activity, so later starts from it carry
        // FLAG_ACTIVITY_NEW_TASK.
        mcontext = getApplicationContext();
        // finished by the timestamp check when the data changes
        activity = this;
        // Registers the receiver and arms the alarm; the first tick is 10,000 ms away, by which
        // time the rest of onCreate has filled the static URLs and preferences.
        setup();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        imageLoader = new ImageLoaderapphomscreen(mcontext);

        talbedor_url =getResources().getString(R.string.Server_URL);
        // For example, a base of "S/" and a path of "ws" give "S/ws" as the endpoint; nothing adds
        // a separator between them.
        talbedor_webservice_url = talbedor_url +
          getResources().getString(R.string.talbedor_webservice_url);
        talbedor_TAG_AppCoverPubID = getResources().getString(R.string.talbedor_TAG_AppCoverPubID);
        talbedor_TAG_subskey = getResources().getString(R.string.talbedor_TAG_subskey);
        talbedor_TAG_LogoHomeScreen = getResources().getString(R.string.talbedor_TAG_LogoHomeScreen);
        talbedor_TAG_LogoCoverScreen = getResources().getString(R.string.talbedor_TAG_LogoCoverScreen);
        talbedor_TAG_RibbenText = getResources().getString(R.string.talbedor_TAG_RibbenText);
        talbedor_TAG_showAlertOnLinks = getResources().getString(R.string.talbedor_TAG_showAlertOnLinks);
        talbedor_TAG_removeMobileBrand = getResources().getString(R.string.talbedor_TAG_removeMobileBrand);
        talbedor_TAG_SubsEnableRemoteDB = getResources().getString(R.string.talbedor_TAG_SubsEnableRemoteDB);
        talbedor_TAG_SubsEnableLoginVIew = getResources().getString(R.string.talbedor_TAG_SubsEnableLoginVIew);
        talbedor_TAG_SubsEnableSignup = getResources().getString(R.string.talbedor_TAG_SubsEnableSignup);
        talbedor_TAG_AppHomePage = getResources().getString(R.string.talbedor_TAG_AppHomePage);

        talbedor_TAG_DisplaySettings = getResources().getString(R.string.talbedor_TAG_DisplaySettings);
        talbedor_TAG_DisplayMoreInfo = getResources().getString(R.string.talbedor_TAG_DisplayMoreInfo);
        talbedor_TAG_DispalyPushNotification = getResources().getString(R.string.talbedor_TAG_DispalyPushNotification);
        talbedor_TAG_EnableVideoURL = getResources().getString(R.string.talbedor_TAG_EnableVideoURL);
        talbedor_TAG_VideoURL = getResources().getString(R.string.talbedor_TAG_VideoURL);
        talbedor_TAG_VideoScreenShot = getResources().getString(R.string.talbedor_TAG_VideoScreenShot);


        talbedor_TAG_LargeButton = getResources().getString(R.string.talbedor_TAG_LargeButton);
        talbedor_TAG_SmallButton = getResources().getString(R.string.talbedor_TAG_SmallButton);

        talbedor_TAG_ButtonID = getResources().getString(R.string.talbedor_TAG_ButtonID);
        talbedor_TAG_EnableButton = getResources().getString(R.string.talbedor_TAG_EnableButton);

        talbedor_TAG_ButtonTitle = getResources().getString(R.string.talbedor_TAG_ButtonTitle);
        talbedor_TAG_ButtonTitleColor = getResources().getString(R.string.talbedor_TAG_ButtonTitleColor);
        talbedor_TAG_WebLink = getResources().getString(R.string.talbedor_TAG_WebLink);
        talbedor_TAG_ButtonFillUseImage = getResources().getString(R.string.talbedor_TAG_ButtonFillUseImage);
        talbedor_TAG_ButtonFillColor = getResources().getString(R.string.talbedor_TAG_ButtonFillColor);
        talbedor_TAG_ButtonFillImageURL = getResources().getString(R.string.talbedor_TAG_ButtonFillImageURL);
        talbedor_TAG_ButonIconUrl = getResources().getString(R.string.talbedor_TAG_ButonIconUrl);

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

        refreshbuttonapphomescreen= (ImageView) findViewById(R.id.refreshbuttonapphomescreen);

        // Manual refresh: cancels any running timestamp task so its onPostExecute cannot also
        // start a reload, then replaces this screen with the loading activity, passing the id as a
        // String.
        refreshbuttonapphomescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateButton(v);
                Intent intent =  new Intent(mcontext, LoadingApphomescreenDataActivity.class);
                intent.putExtra("myuserid", ""+intpublisherID);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.d("APPTAG","ApphomescreenActivity  1");
                 try {
                     if (timestampTask != null)
                         timestampTask.cancel(true);
                } catch (Exception e) {
                      PrintLogs.printD("exception in canceling task");
                 }
                Log.d("APPTAG","ApphomescreenActivity FINISH 1");
                 // finish() only schedules this activity's teardown, so starting the next activity
                 // afterwards still works from the application context.
                 finish();
                mcontext.startActivity(intent);
            }
        });

        imageviewcoverapphomescreen = (ImageView) findViewById(R.id.imageviewcoverapphomescreen);
        logoimageapphomescreen = (ImageView) findViewById(R.id.logoimageapphomescreen);
        logoimageapphomescreen.setScaleType(ScaleType.CENTER_INSIDE);
        largebtngrid = (ExpandableHeighGridView) findViewById(R.id.gridviewapphomescreenlaargebtn);
        largebtngrid.setExpanded(true);
        smallbtngrid = (ExpandableHeighGridView) findViewById(R.id.gridviewapphomescreensmallbtn);
        smallbtngrid.setExpanded(true);
        settingapphomescreen = (ImageView) findViewById(R.id.settingapphomescreen);
        moreinfoapphomescreen = (ImageView) findViewById(R.id.moreinfoapphomescreen);
        iconofwebview = (ImageView) findViewById(R.id.iconofwebview);
        youtube_preview = (ImageView) findViewById(R.id.youtube_preview);
        videoscreenshot = (ImageView) findViewById(R.id.videoscreenshot);
        publicationsribbencover = (ImageView) findViewById(R.id.publicationsribbencover);
        publicationsribbenreadicon = (ImageView) findViewById(R.id.publicationsribbenreadicon);
        rl_youtube_view = (RelativeLayout) findViewById(R.id.ll_youtube_view);
        rlwebview = (RelativeLayout) findViewById(R.id.rlwebview);
        llvideoholder = (LinearLayout) findViewById(R.id.llvideoholder);
        rl_videoscreenshot = (RelativeLayout) findViewById(R.id.rl_videoscreenshot);
        webviewapphomescreentext = (WebView)findViewById(R.id.webviewapphomescreentext);
        webviewapphomescreentext.getSettings().setJavaScriptEnabled(true);
        publicationsribben = (RelativeLayout) findViewById(R.id.publicationsribben);

        ribbentextview = (TextView) findViewById(R.id.ribbentextview);

        backfromapphometomultiview = (Button) findViewById(R.id.backfromapphometomultiview);
        
        linearlayoutapphomesreenmaincontainer = (RelativeLayout)findViewById(R.id.linearlayoutapphomesreenmaincontainer);
        
        // A parse failure in any Color.parseColor call jumps to the catch, so views colored before
        // the bad value keep their new colors and the rest keep layout colors.
        try {
        	String clrCustomScheme = preferences.getString(talbedor_TAG_clrCustomScheme,"False");
        	PrintLogs.printInfo("clrCustomScheme in main :: "+clrCustomScheme);
        	if(clrCustomScheme.equalsIgnoreCase("true")){
        		is_clrCustomScheme = true;
        	}else{
        		is_clrCustomScheme = false;
        	}

        	// Defaults when a key is absent: dark gray screens, white text, ribbon and cover, and
        	// a red push icon on a white background.
        	String clrScreensBG = preferences.getString(talbedor_TAG_clrScreensBG,"#202020");
        	PrintLogs.printInfo("clrScreensBG in main :: "+clrScreensBG);

        	String clrGeneralText = preferences.getString(talbedor_TAG_clrGeneralText,"#FFFFFF");
        	PrintLogs.printInfo("clrGeneralText in main :: "+clrGeneralText);
        	String clrRibbonText = preferences.getString(talbedor_TAG_clrRibbonText,"#FFFFFF");
        	PrintLogs.printInfo("clrGeneralText in main :: "+clrGeneralText);
        	
        	String clrHomeCoverBG = preferences.getString(talbedor_TAG_clrHomeCoverBG,"#FFFFFF");
        	PrintLogs.printInfo("clrHomeCoverBG in main :: "+clrHomeCoverBG);
        	
        	String clrHomeCoverIcon = preferences.getString(talbedor_TAG_clrHomeCoverIcon,"#FFFFFF");
        	PrintLogs.printInfo("clrHomeCoverBG in main :: "+clrHomeCoverBG);
        	
        	String clrHomePushIcon = preferences.getString(talbedor_TAG_clrHomePushIcon,"#FF0000");
        	String clrHomePushBG = preferences.getString(talbedor_TAG_clrHomePushBG,"#FFFFFF");
        	PrintLogs.printInfo("clrHomePushIcon in main :: "+clrHomePushIcon);
        	PrintLogs.printInfo("clrHomePushIcon in main :: "+clrHomePushIcon);
        	
        	String clrRibbon = preferences.getString(talbedor_TAG_clrRibbon,"#FFFFFF");
        	PrintLogs.printInfo("clrRibbon in main :: "+clrRibbon);
            
        	 if(is_clrCustomScheme){
                 
                 linearlayoutapphomesreenmaincontainer.setBackgroundColor(Color.parseColor(clrScreensBG));
                 smallbtngrid.setBackgroundColor(Color.parseColor(clrScreensBG));
                 largebtngrid.setBackgroundColor(Color.parseColor(clrScreensBG));
                 
                 ribbentextview.setTextColor(Color.parseColor(clrRibbonText));
                 
                 
                 // setColorFilter tints the image's drawable, while setBackgroundColor paints
                 // behind it, so icons get both an icon color and a background color.
                 publicationsribbencover.setColorFilter(Color.parseColor(clrRibbon)); 
                 publicationsribben.setBackgroundColor(Color.parseColor(clrHomeCoverBG));
                 publicationsribbenreadicon.setBackgroundColor(Color.parseColor(clrHomeCoverBG));
                 publicationsribbenreadicon.setColorFilter(Color.parseColor(clrHomeCoverIcon)); 
                 
                 
                  moreinfoapphomescreen.setBackgroundColor(Color.parseColor(clrHomePushBG));
                  moreinfoapphomescreen.setColorFilter(Color.parseColor(clrHomePushIcon));
                  
                  settingapphomescreen.setBackgroundColor(Color.parseColor(clrHomePushBG));
                  settingapphomescreen.setColorFilter(Color.parseColor(clrHomePushIcon));
                  
                  rlwebview.setBackgroundColor(Color.parseColor(clrHomePushBG));
                  
                  iconofwebview.setBackgroundColor(Color.parseColor(clrHomePushBG));
                  iconofwebview.setColorFilter(Color.parseColor(clrHomePushIcon));
        	 }
        	
		} catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> "+e.getMessage());
        	PrintLogs.printInfo(""+e.getMessage());
			e.printStackTrace();
		}
        
        // Hidden by default and shown only when AppMultiUsersEnable is "true", ignoring case.
        backfromapphometomultiview.setVisibility(View.GONE);
        String AppMultiUsersEnable=preferences.getString("AppMultiUsersEnable", "false");
        if(AppMultiUsersEnable.equalsIgnoreCase("true"))
        {
            backfromapphometomultiview.setVisibility(View.VISIBLE);
        }
        // Back only cancels the pending task and finishes; it starts nothing, so the user returns
        // to whatever lies beneath this activity.
        backfromapphometomultiview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateButton(v);
                Log.d("APPTAG", "ApphomescreenActivity  2");
                try {
                    if (timestampTask != null)
                        timestampTask.cancel(true);
                } catch (Exception e) {
                    PrintLogs.printD("exception in canceling task");
                }
                Log.d("APPTAG","ApphomescreenActivity FINISH 2");
                finish();
            }
        });
        // Opens the publisher's about page full-screen; the URL is rebuilt at click time from the
        // static fields.
        moreinfoapphomescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateButton(v);
               // For publisher 42 this opens talbedor_url + "about.aspx?u=42&p=preview".
               String urlmoreinfo =  talbedor_url+"about.aspx?u="+intpublisherID+"&p=preview";
                Intent intent=new Intent(mcontext,WebViewFullScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url",urlmoreinfo);
                MyApplication.startActivity(mcontext, intent);
            }
        });
        // Opens LoadingDataActivity with the id as an Integer, whereas the refresh and reload
        // paths pass it to LoadingApphomescreenDataActivity as a String.
        publicationsribben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateButton(v);
                Intent intent = new Intent(mcontext , LoadingDataActivity.class);
                intent.putExtra("myuserid", intpublisherID);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.d("APPTAG","LoadingDataActivity   ---");
                startActivity(intent);
            }
        });
        // Settings gets the id under the key "userid" as a String.
        settingapphomescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateButton(v);
                Intent intent=new Intent(mcontext,SettingActivity.class);
                intent.putExtra("userid",""+intpublisherID);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.startActivity(mcontext,intent);
            }
        });
        try
        {
 	       // The stored logo path is relative; with an empty value the loader receives only the
 	       // Server_URL base.
 	       String logourl = preferences.getString(getResources().getString(R.string.talbedor_TAG_LogoHomeScreen), "");
 	       imageLoader.DisplayImage(getApplicationContext().getString(R.string.Server_URL)+logourl, logoimageapphomescreen);
        }
        catch(Exception e)
        {
            PrintLogs.printInfo("in main imgviewlogo error");
            e.printStackTrace();
        }
        try
        {
 	       // An absent key sets empty text rather than hiding the ribbon.
 	       String ribbentext = preferences.getString(getResources().getString(R.string.talbedor_TAG_RibbenText), "");
 	       ribbentextview.setText(ribbentext);
        }
        catch(Exception e)
        {
            PrintLogs.printInfo("in main ribbentextview error");
            e.printStackTrace();
            
        }
        
   
         try {
	         		String AppCoverPubID = preferences.getString(talbedor_TAG_AppCoverPubID,"");
	         		// With AppCoverPubID "123" this loads talbedor_url +
	         		// "publications/123/j/coveripad.jpg". An empty id leaves
	         		// "publications//j/coveripad.jpg".
	         		String apphomescreencoverurl = talbedor_url+"publications/"+AppCoverPubID+"/j/coveripad.jpg";
	        	 	PrintLogs.printD("apphomescreencoverurl : "+apphomescreencoverurl);
					imageLoader.DisplayImage(apphomescreencoverurl, imageviewcoverapphomescreen);
		} catch (Exception e) {
			PrintLogs.printInfo("Error --> "+e.getMessage());
        	PrintLogs.printInfo(""+e.getMessage());
			e.printStackTrace();
		}
		
		
		 // Loads the feature description for the cover publication into the JavaScript-enabled
		 // WebView; an empty cover id yields a URL ending in "pid=".
		 try
	     {
			 String AppCoverPubID = preferences.getString(talbedor_TAG_AppCoverPubID,"");
		     String apphomescreenweburl = talbedor_url+"GetFeatureDescription.aspx?pid="+AppCoverPubID;
		     webviewapphomescreentext.loadUrl(apphomescreenweburl);
	    }
	     catch (Exception e) {
	       PrintLogs.printInfo("Error --> "+e.getMessage());
	       PrintLogs.printInfo(""+e.getMessage());
	       e.printStackTrace();
	     }
        	   
	     // Each of the next four blocks reparses the AppHomePage JSON array string and uses its
	     // first object. With the empty default, new JSONArray("") throws JSONException, the block
	     // only logs, and the view keeps its layout visibility.
	     try{
	         String AppHomePage = preferences.getString(talbedor_TAG_AppHomePage, "");
	         PrintLogs.printInfo("AppHomePage in main :: "+AppHomePage);
	        JSONArray jsonarrayAppHomePage = new JSONArray(AppHomePage);
	        PrintLogs.printInfo("jsonarrayAppHomePage in post execute :: "+jsonarrayAppHomePage);
	        JSONObject jsonObjectAppHomePage =  jsonarrayAppHomePage.getJSONObject(0);
	        PrintLogs.printInfo("jsonObjectAppHomePage in post execute :: "+jsonObjectAppHomePage);
	
	     	String DisplaySettings = jsonObjectAppHomePage.getString(talbedor_TAG_DisplaySettings);
	         // Only the exact string "1" shows the settings icon; "0", "true" or any other value
	         // hides it, and a missing field throws and leaves the icon as laid out.
	         if(DisplaySettings.equals("1")){
	          	settingapphomescreen.setVisibility(View.VISIBLE);
	         }else{
	          	settingapphomescreen.setVisibility(View.GONE);
	          	settingapphomescreen.setPadding(0,0,0,0);
	         }
	    }catch (Exception e) {
         PrintLogs.printInfo("DisplaySettings Error --> "+e.getMessage());
         PrintLogs.printInfo(""+e.getMessage());
         e.printStackTrace();
			}
	     
	     try{
	    	 String AppHomePage = preferences.getString(talbedor_TAG_AppHomePage, "");
	         PrintLogs.printInfo("AppHomePage in main :: "+AppHomePage);
	        JSONArray jsonarrayAppHomePage = new JSONArray(AppHomePage);
	        PrintLogs.printInfo("jsonarrayAppHomePage in post execute :: "+jsonarrayAppHomePage);
	        JSONObject jsonObjectAppHomePage =  jsonarrayAppHomePage.getJSONObject(0);
	        PrintLogs.printInfo("jsonObjectAppHomePage in post execute :: "+jsonObjectAppHomePage);
	    	 
	         jsonObjectAppHomePage.getString(talbedor_TAG_DispalyPushNotification);
	    }catch (Exception e) {
	    	PrintLogs.printInfo("DispalyPushNotification Error --> "+e.getMessage());
        	PrintLogs.printInfo(""+e.getMessage());
			e.printStackTrace();
			}
	     
	     try {
	    	 String AppHomePage = preferences.getString(talbedor_TAG_AppHomePage, "");
	         PrintLogs.printInfo("AppHomePage in main :: "+AppHomePage);
	        JSONArray jsonarrayAppHomePage = new JSONArray(AppHomePage);
	        PrintLogs.printInfo("jsonarrayAppHomePage in post execute :: "+jsonarrayAppHomePage);
	        JSONObject jsonObjectAppHomePage =  jsonarrayAppHomePage.getJSONObject(0);
	        PrintLogs.printInfo("jsonObjectAppHomePage in post execute :: "+jsonObjectAppHomePage);
	    	 
	         // Same rule as the settings icon: exactly "1" shows the more-info icon, anything else
	         // hides it.
	         String DisplayMoreInfo = jsonObjectAppHomePage.getString(talbedor_TAG_DisplayMoreInfo);
			 if(DisplayMoreInfo.equals("1"))
	         {
	        	 moreinfoapphomescreen.setVisibility(View.VISIBLE);
	         }else{
	        	 moreinfoapphomescreen.setVisibility(View.GONE);
	         }
    }catch (Exception e) {
    	PrintLogs.printInfo("DisplayMoreInfo Error --> "+e.getMessage());
    	PrintLogs.printInfo(""+e.getMessage());
		e.printStackTrace();	
	}
	     
	      try {
	    	 String AppHomePage = preferences.getString(talbedor_TAG_AppHomePage, "");
	         PrintLogs.printInfo("AppHomePage in main :: "+AppHomePage);
	        JSONArray jsonarrayAppHomePage = new JSONArray(AppHomePage);
	        PrintLogs.printInfo("jsonarrayAppHomePage in main :: "+jsonarrayAppHomePage);
	        JSONObject jsonObjectAppHomePage =  jsonarrayAppHomePage.getJSONObject(0);
	        PrintLogs.printInfo("jsonObjectAppHomePage in main :: "+jsonObjectAppHomePage);
	
	         String EnableVideoURL = jsonObjectAppHomePage.getString(talbedor_TAG_EnableVideoURL);
	        // Three outcomes: a YouTube link (an id can be extracted) shows a YouTube thumbnail,
	        // any other link shows a server-hosted screenshot that opens a streaming screen, and a
	        // disabled flag hides both.
	        if(EnableVideoURL.equalsIgnoreCase("1"))
	        {
		         String VideoURL=jsonObjectAppHomePage.getString(talbedor_TAG_VideoURL);
		         VIDEO_URL=VideoURL;
		         
		         // getYouTubeVideoId is pure, so its three calls here return the same id.
		         if(getYouTubeVideoId(VIDEO_URL)!=null)
		         {
		        	 rl_youtube_view.setVisibility(View.VISIBLE);
		        	 rl_videoscreenshot.setVisibility(View.GONE);
		        	 
		        	 
		        	 PrintLogs.printInfo("VIDEO_URL  "+VIDEO_URL);
		        	 PrintLogs.printInfo("VIDEO_ID  "+getYouTubeVideoId(VIDEO_URL));
		        	 imageLoader.DisplayImage("http://img.youtube.com/vi/"+getYouTubeVideoId(VIDEO_URL)+"/default.jpg",youtube_preview);
		        	 youtube_preview.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    animateButton(v);
		                    Intent intent = new Intent(getBaseContext(), YoutubeFullScreenActivity.class);
		                    intent.putExtra("VIDEO_URL", VIDEO_URL);
		                    startActivity(intent);
		                }
		            });
		         }
		         else
		         {
		        	 rl_youtube_view.setVisibility(View.GONE);
		        	 rl_videoscreenshot.setVisibility(View.VISIBLE);
		        	 PrintLogs.printD("now flv vedio in post execute ::");
		        	 PrintLogs.printD("VIDEO_URL    ::"+VIDEO_URL);
		        	 // For publisher 42 and a screenshot named "shot.jpg" this gives Server_URL +
		        	 // "/clients/42/Video/shot.jpg".
		        	 String VideoscreenshotURL = getApplicationContext().getString(R.string.Server_URL) 
		        			 +"/clients/"+ intpublisherID+"/Video/"+jsonObjectAppHomePage.getString(talbedor_TAG_VideoScreenShot);
		        	 
		        	 PrintLogs.printD("VideoscreenshotURL"+VideoscreenshotURL);
		        	 imageLoader.DisplayImage(VideoscreenshotURL, videoscreenshot);
		        	 videoscreenshot.setOnClickListener(new View.OnClickListener() {
			                @Override
			                public void onClick(View v) {
			                    animateButton(v);
			                    Intent intent = new Intent(getBaseContext(), StreemingActivity.class);
			                    intent.putExtra("VIDEO_URL", VIDEO_URL);
			                    startActivity(intent);
			                }
			            });
			         
		         }
		       }
	        else
	        {
	        	rl_youtube_view.setVisibility(View.GONE);
	        	rl_videoscreenshot.setVisibility(View.GONE);
	        	// Hiding the children alone leaves the holder's space; shrinking its layout params
	        	// to 0 x 0 removes that space as well.
	        	ViewGroup.LayoutParams lp = llvideoholder.getLayoutParams();
	        	lp.height = 0;
	        	lp.width = 0;
	        	llvideoholder.setLayoutParams(lp);
	        }
	    } catch (Exception e) {
	    	PrintLogs.printInfo("in main video error");
			e.printStackTrace();	
		}
	   
	      // The grid is shown first and hidden in the catch, so any parse failure leaves it
	      // hidden. Only objects whose EnableButton is exactly "1" are kept: an array whose flags
	      // are "1", "0", "1" yields two buttons, grid positions 0 and 1 mapping to the first and
	      // third objects.
	      try
	      {
			  largebtngrid.setVisibility(View.VISIBLE);
	    	  list_largebtn = new ArrayList<ButtonProperties>();
	    	  String largebtns = preferences.getString(getResources().getString(R.string.talbedor_TAG_LargeButton), "");
	    	  JSONArray jsonarraylargebtn = new JSONArray(largebtns);
	    	  for(int i=0; i<jsonarraylargebtn.length();i++)
	          {
	    		  JSONObject jsonObjectlargebtn =  jsonarraylargebtn.getJSONObject(i);
	    		  
	    		  ButtonProperties 	onelargebtn 	= new ButtonProperties();
	    		  PrintLogs.printInfo("jsonObject inside array :\n"+jsonObjectlargebtn);
	    		  
	    		  jsonObjectlargebtn.getString(talbedor_TAG_ButtonID);
	    		  
	    		  onelargebtn.setButtonFillUseImage(jsonObjectlargebtn.getString(talbedor_TAG_ButtonFillUseImage));
	    		  onelargebtn.setButtonFillImageURL(jsonObjectlargebtn.getString(talbedor_TAG_ButtonFillImageURL));
	    		  onelargebtn.setButonIconUrl(jsonObjectlargebtn.getString(talbedor_TAG_ButonIconUrl));
	    	      
	    		  onelargebtn.setEnableButton(jsonObjectlargebtn.getString(talbedor_TAG_EnableButton));
	    	      onelargebtn.setButtonTitle(jsonObjectlargebtn.getString(talbedor_TAG_ButtonTitle));
	    	      onelargebtn.setButtonTitleColor(jsonObjectlargebtn.getString(talbedor_TAG_ButtonTitleColor));
	    	      onelargebtn.setWebLink(jsonObjectlargebtn.getString(talbedor_TAG_WebLink));
	    	      onelargebtn.setButtonFillColor(jsonObjectlargebtn.getString(talbedor_TAG_ButtonFillColor));
	    	      
	    	        if(onelargebtn.getEnableButton().equals("1"))
		    		  {
		    		  list_largebtn.add(onelargebtn);
		    		  } 
	    		  
	    	     
	          }
	    	  // The adapter wraps list_largebtn itself, which keeps grid positions aligned with
	    	  // the list the click listener indexes.
	    	  GridLargeButtonAdapter largebtnadapter = new GridLargeButtonAdapter(getApplicationContext(), list_largebtn);
	    	
	          largebtngrid.setAdapter(largebtnadapter);
	          largebtnadapter.notifyDataSetChanged();
	          largebtngrid.invalidateViews();
	    	  
	      }
	      catch(Exception e)
	      {
	    	  PrintLogs.printInfo("in main large button error");
			  largebtngrid.setVisibility(View.GONE);
	    	  e.printStackTrace();
	      }
	      
	      // Same parsing as the large grid, but this catch handles only JSONException, while the
	      // large-grid block catches every Exception.
	      try
	      {
			  smallbtngrid.setVisibility(View.VISIBLE);
	    	   list_smallbtn = new ArrayList<ButtonProperties>();
	    	   String smallbtns = preferences.getString(getResources().getString(R.string.talbedor_TAG_SmallButton), "");
	          	JSONArray jsonarraysmallbtn = new JSONArray(smallbtns);
	          	  for(int i=0; i<jsonarraysmallbtn.length();i++)
	          	  {
	          		  JSONObject jsonObjectsmallbtn =  jsonarraysmallbtn.getJSONObject(i);
	          		  PrintLogs.printInfo("jsonObjectsmallbtn inside array :\n"+jsonObjectsmallbtn);
	          		  ButtonProperties 	onesmallbtn 	= new ButtonProperties();
	          		  
	          		  jsonObjectsmallbtn.getString(talbedor_TAG_ButtonID);
	          		
	          		  onesmallbtn.setButtonFillUseImage(jsonObjectsmallbtn.getString(talbedor_TAG_ButtonFillUseImage));
	          		  onesmallbtn.setButtonFillImageURL(jsonObjectsmallbtn.getString(talbedor_TAG_ButtonFillImageURL));
	          		  onesmallbtn.setButonIconUrl(jsonObjectsmallbtn.getString(talbedor_TAG_ButonIconUrl));
	          	      
	          		  onesmallbtn.setEnableButton(jsonObjectsmallbtn.getString(talbedor_TAG_EnableButton));
	          		  onesmallbtn.setButtonTitle(jsonObjectsmallbtn.getString(talbedor_TAG_ButtonTitle));
	          		  onesmallbtn.setButtonTitleColor(jsonObjectsmallbtn.getString(talbedor_TAG_ButtonTitleColor));
	          		  onesmallbtn.setWebLink(jsonObjectsmallbtn.getString(talbedor_TAG_WebLink));
	          		  onesmallbtn.setButtonFillColor(jsonObjectsmallbtn.getString(talbedor_TAG_ButtonFillColor));
	          		  
	          	     if(onesmallbtn.getEnableButton().equals("1"))
	          	    	 list_smallbtn.add(onesmallbtn);
	          	  }
	          	  
	          	  GridSmallButtonAdapter smallbtnadapter = new GridSmallButtonAdapter(getApplicationContext(), list_smallbtn);
	          	  smallbtnadapter.notifyDataSetChanged();
	          	  smallbtngrid.setAdapter(smallbtnadapter);
	          	  smallbtngrid.invalidateViews();
		  	} catch (JSONException e) {
				PrintLogs.printInfo("in main small button error");
				smallbtngrid.setVisibility(View.GONE);
				e.printStackTrace();
		  	}
      
	      // Opens the tapped button's WebLink in WebViewActivity; a button with an empty link only
	      // animates.
	      smallbtngrid.setOnItemClickListener(new OnItemClickListener() {
	    	  @SuppressLint("NewApi") 
	          @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	    animateButton(view);
	        	    
	        	    	if(!list_smallbtn.get(position).getWebLink().isEmpty())
	        	    	{
			        	    	Intent intent =new Intent(mcontext, WebViewActivity.class);
			        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        			intent.putExtra("url",list_smallbtn.get(position).getWebLink());
                                Log.d("APPTAG","smallbtngrid APP HOME SCREEN  url  "+list_smallbtn.get(position).getWebLink());
			            		MyApplication.startActivity(mcontext, intent);
	        	    	}
	              }
	          });
	      
	      
       
          // Same behavior as the small grid, indexing list_largebtn by position.
          largebtngrid.setOnItemClickListener(new OnItemClickListener() {
              @SuppressLint("NewApi") @Override
        	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	    animateButton(view);
        	    
                  if(!list_largebtn.get(position).getWebLink().isEmpty())
                  {
                      Intent intent =new Intent(mcontext, WebViewActivity.class);
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intent.putExtra("url", list_largebtn.get(position).getWebLink());
                      MyApplication.startActivity(mcontext, intent);
                  }
	              }
	          }); 
        
        
    }

    /**
     * Fades the view from full to 40% opacity over 100 ms as tap feedback; since fillAfter is not
     * set, the view returns to full opacity when the animation ends.
     */
    private void animateButton(View v){
        Animation anim = new AlphaAnimation(1.0f, 0.4f);
        anim.setDuration(100);
        v.startAnimation(anim);
    }
    /**
     * Clears every notification this app has posted, then re-arms the alarm that onPause
     * cancelled.
     */
    @Override
    public void onResume(){
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Because getSystemService is given NOTIFICATION_SERVICE directly, the cast here must
        // match that service's type.
        notificationManager.cancelAll();
        setup();

    }

    /**
     * Stops the polling alarm while the screen is not in the foreground; the receiver stays
     * registered until the next setup() or onDestroy.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        PrintLogs.printD("app home screen activity on pause");
    	try {
			// IllegalArgumentException is caught here, as is usual for these cancel calls.
			alarmmanager.cancel(pendingintent);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.d("APPTAG " ,"alarmmanager.cancel  --> "+e.getMessage());
		}
    }
    
    /**
     * Cancels the alarm and unregisters the receiver; unregistering one that is not registered
     * throws IllegalArgumentException, which is only logged.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        PrintLogs.printInfo("apphomescreen activty onDestroy");
        try {
			alarmmanager.cancel(pendingintent);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.d("APPTAG " ,"alarmmanager.cancel  --> "+e.getMessage());
		}
        try {
        	unregisterReceiver(broadcastreceiver);
        } 
        catch (IllegalArgumentException e) {	
      	Logger.error(e.getMessage());
			e.printStackTrace();
			Log.d("APPTAG " ,"IllegalArgumentException  --> "+e.getMessage());
        }
    }
    /**
     * Runs from both onCreate and onResume. Each call unregisters the AlarmReceiver an earlier
     * call registered, then registers a new one, so onDestroy unregisters the only one.
     */
    private void setup()
    {
    	try {
    		unregisterReceiver(broadcastreceiver);
    	} catch (Exception e) {
    		// none registered yet
    	}
    	broadcastreceiver = new AlarmReceiver();
    	// The action is the package name plus ".Apphomescreen", identical to AlarmReceiver's
    	// ALARM_ACTION_NAME, so onReceive accepts exactly these broadcasts.
    	String action = getPackageName().toString()+".Apphomescreen";
    	PrintLogs.printInfo("apphome screen activity setup "+action);
    	registerReceiver(broadcastreceiver, new IntentFilter(action));
    	// Request code 0 and flags 0 with an identical Intent return the existing matching
    	// PendingIntent, so every setup() and cancel call refers to the same alarm target.
    	pendingintent = PendingIntent.getBroadcast(this,0, new Intent(action),0);
    	alarmmanager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    	// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; setRepeating replaces any
    	// alarm already set for this PendingIntent, so repeated setup() calls never stack alarms.
    	alarmmanager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,(SystemClock.elapsedRealtime() + REPEAT_TIME) ,REPEAT_TIME, pendingintent);
    }
    
    public static String getYouTubeVideoId(String video_url) {
    	String video_id = null;
		    if (video_url != null && video_url.length() > 0) {
			        Uri uri = Uri.parse(video_url);
			        video_id = uri.getQueryParameter("v");
			        if (video_id == null) {
			            video_id = parseYoutubeVideoId(video_url);
			        }
		    }
    return video_id;
   }

    	public static String parseYoutubeVideoId(String youtubeUrl) {
         String video_id = null;
         if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {
             // The '.' in youtu.be is unescaped and matches any character; the greedy ^.* makes
             // the match use the last marker found in the string.
             String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
             CharSequence input = youtubeUrl;
             Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
             Matcher matcher = pattern.matcher(input);
             if (matcher.matches()) {
                 String groupIndex1 = matcher.group(7);
                 if (groupIndex1 != null && groupIndex1.length() == 11)
                     video_id = groupIndex1;
                 else if (groupIndex1 != null && groupIndex1.length() == 10)
                     video_id = "v" + groupIndex1;
             }
         }
         return video_id;
    } 
    
    
    /**
     * Public, static and with a no-argument constructor so the system can create it; it reaches
     * activity state only through the outer class's static fields.
     */
    public static class AlarmReceiver extends BroadcastReceiver
    {
    	/**
    	 * Computed per instance from MyApplication's context, so that context must be available
    	 * whenever a receiver is constructed.
    	 */
    	private final String ALARM_ACTION_NAME =MyApplication.getAppContext().getPackageName().toString()+".Apphomescreen";
        public AlarmReceiver(){
            super();
            Log.d("APPTAG","ALARM_ACTION_NAME  "+ALARM_ACTION_NAME);
        }
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d("APPTAG", "intent.getAction()  " + intent.getAction());
        	// Any broadcast with a different action is ignored.
        	if (ALARM_ACTION_NAME.equals(intent.getAction()))
        	{
        		try 
        		{
        			 // Each tick starts a fresh task and overwrites timestampTask, so the cancel calls
        			 // elsewhere reach only the most recent one.
        			 timestampTask = new  ParsingLastUpdateDateTimeAsyncTask();
        			 timestampTask.execute();
        			 PrintLogs.printD("BroadcastReceiver onReceive");
     				 Date date = new Date();
     				 SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
     				 String formattedDate = sdf.format(date); 
     				 PrintLogs.printInfo("Alarm Recieved  :" + formattedDate);
        		} 
        		catch (Exception e) 
        		{
        			 // Shown only when creating or starting the task throws; the alarm keeps
        			 // firing regardless.
        			 Toast.makeText(context, "There was an error somewhere, but we still received an alarm", Toast.LENGTH_SHORT).show();
        			 e.printStackTrace();
        		}
            }
        }
    }
    /**
     * Static, so it holds no implicit reference to the activity; the result goes out through the
     * static talbedor_Timestamp and the reload decision is made in onPostExecute on the main
     * thread.
     */
    private static class ParsingLastUpdateDateTimeAsyncTask extends AsyncTask<String, Integer, String> 
    {
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg) 
		{
			Log.d("APPTAG", "background   ParsingLastUpdateDateTimeAsyncTask in activity ");
			talbedor_Timestamp = null;
			// The SOAP action is the namespace followed by the method name, so it must match how
			// the service names LastUpdateDateTime under talbedor_url.
			SOAP_ACTION = talbedor_url + "LastUpdateDateTime";
			SoapObject request = new SoapObject(talbedor_url,"LastUpdateDateTime");
			// The publisher id is sent as an int property named PublisherID.
			request.addProperty("PublisherID", intpublisherID);
			PrintLogs.printD("request :"+request);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// In ksoap2, dotNet true sends the request in the form .NET services expect, and
			// implicitTypes true omits xsi:type attributes on properties.
			envelope.dotNet = true;
			envelope.implicitTypes = true;
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				// Makes the transport keep the raw request and response text for inspection.
				androidHttpTransport.debug = true;
				
				// A blocking network call, allowed here because doInBackground runs off the main
				// thread; network and SOAP faults fall through to the catch.
				androidHttpTransport.call(SOAP_ACTION, envelope);
			
				// This cast throws ClassCastException if the service answers with a structured
				// object instead of a primitive. The catch below swallows it and the stored
				// timestamp stays null.
				SoapPrimitive resultresponse = (SoapPrimitive) envelope.getResponse();
				if(resultresponse != null)
				{
					// The primitive's text must itself be a JSON object with a "Timestamp" field,
					// for example {"Timestamp":"X"}; any other text makes the JSONObject
					// constructor throw.
					String datajson = resultresponse.toString();
					if (datajson != null)
					{
						JSONObject mainObject = new JSONObject(datajson);
						if(mainObject != null)
						{
							// The refresh, back and reload paths cancel with interruption;
							// checking here keeps a cancelled task from publishing a timestamp.
							if(!isCancelled())
							{
								// Static, but cleared at the start of each task, so a failed
								// call leaves it null and onPostExecute skips the comparison.
								talbedor_Timestamp = mainObject.getString("Timestamp");
							}
						}
					}
				}
				
			}
			catch (Exception e) 
			{
				PrintLogs.printInfo(""+e.getMessage());
				PrintLogs.printInfo("Time Stemp problem");
				e.printStackTrace();
			}
			// The returned value carries nothing; onPostExecute decides only from the static
			// timestamp.
			return "Executed";
		}
		
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try
			{
				PrintLogs.printInfo("OK Time Stemp in Apphomescreen ------------");
				
				// This code only reads "Timestempapphomescreen". With the empty default, any
				// non-null fetched value differs, so the first successful poll reloads; stored
				// "abc" against fetched "ABC" counts as equal.
				String app_Timestamp = preferences.getString("Timestempapphomescreen", "");
				
				PrintLogs.printD("talbedor_Timestamp :: "+talbedor_Timestamp
						+"\n"+"app_Timestamp :: "+app_Timestamp);
				
				// A failed fetch leaves talbedor_Timestamp null and changes nothing. Any
				// difference in text, ignoring case, triggers a reload.
				if(talbedor_Timestamp != null && !app_Timestamp.equalsIgnoreCase(talbedor_Timestamp))
				{
	        		 PrintLogs.printInfo("Time stemp not same");
	        		 if(!isCancelled())
	        		 {
	        			 // CLEAR_TOP with NEW_TASK is needed because the start comes from the
	        			 // application context; the id is passed as a String, as in the refresh
	        			 // path.
	        			 Intent intent = new Intent(mcontext, LoadingApphomescreenDataActivity.class);
	                     intent.putExtra("myuserid", ""+intpublisherID);
	                     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                         Log.d("APPTAG","ApphomescreenActivity  3");
                         try {
                             // timestampTask may by now point to a newer task started by a later
                             // tick; cancelling it keeps that task from reaching onPostExecute and
                             // opening a second loading screen.
                             if (timestampTask != null)
                                 timestampTask.cancel(true);
                         } catch (Exception e) {
                             PrintLogs.printD("exception in canceling task");
                         }
                         Log.d("APPTAG","ApphomescreenActivity FINISH 3");
                         // Relies on the static activity set in onCreate; the screen is finished
                         // before the loading activity starts.
                         activity.finish();
	                     mcontext.startActivity(intent);
	        		 }
				}
				else
				{
					PrintLogs.printInfo("OK Time Stemp is Same");
				}
			}
			catch (Exception e) 
			{
				// Any failure here, such as unset static fields, is only logged and leaves the
				// current screen open.
				PrintLogs.printD("exception apphome screen activity of time stemp getting in apphome screen");
			}
        }
    }
 }
