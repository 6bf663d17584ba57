/*
 * Renders each Publication in a list as a grid cell with a cover image, title, description, a
 * Preview button and an action button labelled Download, Read or Buy. The constructor loads
 * preference key names from string resources into static fields. getView then reads colour values
 * stored under those keys in the default SharedPreferences, and applies them only when the
 * custom-scheme preference is "true". The action button's label and click target depend on the
 * is_amazon string resource, the publication's downloaded flag, product ID, ownership and price
 * fields, and the subscription flags on MyApplication. Clicks open the PDF reader, the download
 * screen or GridActivity's purchase flow.
 */
package com.example.androidgridupdatedadapter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.activity.DownloadActivity;
import com.example.androidgridupdatedadapter.activity.GridActivity;
import com.example.androidgridupdatedadapter.activity.PerviewActivity;
import com.example.androidgridupdatedadapter.model.Publication;
import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.fedorvlasov.lazylist.ImageLoader;
import com.bralevo.activity.MuPDFActivity;

import java.util.ArrayList;

import talbedor.vtmag.R;

/**
 * The list given to the constructor is kept, not copied, so getCount and getView read whatever it
 * holds at the moment they run.
 */
@SuppressLint("NewApi")
public class GridAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Static, so it is shared by all instances; getView reassigns it on every call from the
	 * Activity.
	 */
	private static LayoutInflater inflater=null;
	/**
	 * Created once per adapter from the constructor's context; every row's cover image goes
	 * through it.
	 */
	public  ImageLoader imageLoader; 
	final String TAG="DevLog";
	final String imgname="coveripad.jpg";
	 /**
	  * The empty list here is replaced by the constructor argument.
	  */
	 public ArrayList<Publication> publicationsarray = new ArrayList<Publication>();
	/**
	 * Static and shared across adapters; each constructor call reassigns it and all the key fields
	 * below.
	 */
	static SharedPreferences  preferences;
	/**
	 * These fields hold preference key names read from string resources, not colours; getView
	 * looks up the colour strings under these keys.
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
	 * Rewritten at the start of each getView from the stored preference, then read by every later
	 * colouring step in that same call.
	 */
	boolean is_clrCustomScheme=false;
	
	/**
	 * The context must be an Activity, because getView casts it to obtain a LayoutInflater.
	 */
	public GridAdapter(Context context, ArrayList<Publication> allpublicationArray) {
		mcontext=context;
		imageLoader=new ImageLoader(mcontext);
		publicationsarray=allpublicationArray;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		talbedor_TAG_clrCustomScheme=mcontext.getResources().getString(R.string.talbedor_TAG_clrCustomScheme);
		talbedor_TAG_clrScreensBG=mcontext.getResources().getString(R.string.talbedor_TAG_clrScreensBG);
		talbedor_TAG_clrGeneralText=mcontext.getResources().getString(R.string.talbedor_TAG_clrGeneralText);
		talbedor_TAG_clrHomeCoverBG=mcontext.getResources().getString(R.string.talbedor_TAG_clrHomeCoverBG);
		talbedor_TAG_clrHomeCoverIcon=mcontext.getResources().getString(R.string.talbedor_TAG_clrHomeCoverIcon);
		talbedor_TAG_clrHomePushBG=mcontext.getResources().getString(R.string.talbedor_TAG_clrHomePushBG);
		talbedor_TAG_clrHomePushIcon=mcontext.getResources().getString(R.string.talbedor_TAG_clrHomePushIcon);
		talbedor_TAG_clrRibbon=mcontext.getResources().getString(R.string.talbedor_TAG_clrRibbon);
		talbedor_TAG_clrRibbonText=mcontext.getResources().getString(R.string.talbedor_TAG_clrRibbonText);
		talbedor_TAG_clrDownloadButtonBG=mcontext.getResources().getString(R.string.talbedor_TAG_clrDownloadButtonBG);
		talbedor_TAG_clrDownloadButtonTitle=mcontext.getResources().getString(R.string.talbedor_TAG_clrDownloadButtonTitle);
		talbedor_TAG_clrReadButtonBG=mcontext.getResources().getString(R.string.talbedor_TAG_clrReadButtonBG);
		talbedor_TAG_clrReadButtonTitle=mcontext.getResources().getString(R.string.talbedor_TAG_clrReadButtonTitle);
		talbedor_TAG_clrPreviewButtonBG=mcontext.getResources().getString(R.string.talbedor_TAG_clrPreviewButtonBG);
		talbedor_TAG_clrPreviewButtonTitle=mcontext.getResources().getString(R.string.talbedor_TAG_clrPreviewButtonTitle);
		talbedor_TAG_clrDeleteButtonTitle=mcontext.getResources().getString(R.string.talbedor_TAG_clrDeleteButtonTitle);
		talbedor_TAG_clrDeleteButtonBG=mcontext.getResources().getString(R.string.talbedor_TAG_clrDeleteButtonBG);
		talbedor_TAG_clrSignInSettingsButtonBG=mcontext.getResources().getString(R.string.talbedor_TAG_clrSignInSettingsButtonBG);
		talbedor_TAG_clrSignInSettingsButtonTitle=mcontext.getResources().getString(R.string.talbedor_TAG_clrSignInSettingsButtonTitle);
		
	}

	/**
	 * Returns the position itself rather than the Publication object.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Follows the current list size; an empty list shows no cells.
		return publicationsarray.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				View vi;
				// getView ignores convertView and inflates a fresh row on every call, so no label,
				// colour or listener carries over from an earlier row.
				inflater = ((Activity)mcontext).getLayoutInflater();
				
				// The parent is passed so the layout params resolve, with attachToRoot false
				// because the grid attaches the row itself.
				vi = inflater.inflate(R.layout.publicatioviewgriditem, parent,false);
				
				// Declared final so both click listeners capture this row's publication.
				final Publication onepublication=publicationsarray.get(position);
				
				final ImageView imgpublicationgrid=(ImageView)vi.findViewById(R.id.imgpublicationgrid);
				
				final RelativeLayout rlloadingPanelpublicationviewgriditemLayout = (RelativeLayout)vi.findViewById(R.id.rlloadingPanelpublicationviewgriditem);
				
				
				LinearLayout linerlayoutgriditemmain=(LinearLayout)vi.findViewById(R.id.linerlayoutgriditemmain);
				LinearLayout linerlayoutfortext =(LinearLayout)vi.findViewById(R.id.linerlayoutfortext);				
				LinearLayout rlforcoverimageingrid=(LinearLayout)vi.findViewById(R.id.rlforcoverimageingrid);
				
				
				TextView titlepublicationgrid=(TextView)vi.findViewById(R.id.titlepublicationgrid);
				titlepublicationgrid.setText(onepublication.getPublicationTitle());
				
				
				TextView detailpublicationgrid=(TextView)vi.findViewById(R.id.detailpublicationgrid);
				detailpublicationgrid.setText(onepublication.getDescription());
				// Lets a long description scroll inside its own TextView.
				detailpublicationgrid.setMovementMethod(ScrollingMovementMethod.getInstance());
				
								
				// If Color.parseColor gets a malformed stored string, it throws
				// IllegalArgumentException; this catch logs it, so the remaining background and
				// text colours in this block keep their layout defaults.
				try{
					
					// The default "False" leaves the custom scheme off unless the stored value
					// equals "true" ignoring case; for example "TRUE" enables it and "yes" does
					// not.
					String clrCustomScheme=preferences.getString(talbedor_TAG_clrCustomScheme, "False");
					PrintLogs.printInfo("clrCustomScheme in main :: "+clrCustomScheme);
					if(clrCustomScheme.equalsIgnoreCase("true")){
						is_clrCustomScheme=true;
					}else{
						is_clrCustomScheme=false;
					}
						
					// "#202020" is used when the key is absent; the colour goes to all three
					// containers only under the custom scheme.
					String clrScreensBG=preferences.getString(talbedor_TAG_clrScreensBG, "#202020");
					PrintLogs.printInfo("clrScreensBG in main :: "+clrScreensBG);
					if (is_clrCustomScheme) {
						linerlayoutgriditemmain.setBackgroundColor(Color.parseColor(clrScreensBG));
						linerlayoutfortext.setBackgroundColor(Color.parseColor(clrScreensBG));
						rlforcoverimageingrid.setBackgroundColor(Color.parseColor(clrScreensBG));
					
					}
					
					String clrGeneralText=preferences.getString(talbedor_TAG_clrGeneralText, "#FFFFFF");
					
					PrintLogs.printInfo("clrGeneralText in main :: "+clrGeneralText);
					if (is_clrCustomScheme) {
						
						titlepublicationgrid.setTextColor(Color.parseColor(clrGeneralText));
						detailpublicationgrid.setTextColor(Color.parseColor(clrGeneralText));
						
					}
					
			}
			catch(Exception e){
				PrintLogs.printInfo("DisplaySettings Error --> "+e.getMessage());
				PrintLogs.printInfo(""+e.getMessage());
				e.printStackTrace();
			}
				
				
				// setPadding takes pixels, so the cover gets 8 px on every side regardless of
				// screen density.
				imgpublicationgrid.setPadding(8, 8, 8, 8) ;
				imgpublicationgrid.setAdjustViewBounds(false);
				
				
				// An empty description hides the view with GONE so it takes no space. The VISIBLE
				// branch sets visibility explicitly.
				if(onepublication.getDescription().equalsIgnoreCase("")){
					
					detailpublicationgrid.setVisibility(View.GONE);
				}
				else{
					detailpublicationgrid.setVisibility(View.VISIBLE);
					
				}
				
				
				ImageView imageischeckeddownloadedbutton=(ImageView)vi.findViewById(R.id.imageischeckeddownloadedbutton);
				
				final int REQUIRED_SIZE=128;
				
				// Hands the cover URL, the target view, the size 128 and the row's loading panel
				// to the shared ImageLoader.
				imageLoader.DisplayImage(onepublication.getCoverurl(), imgpublicationgrid, REQUIRED_SIZE,rlloadingPanelpublicationviewgriditemLayout);
				
				
				Button peviewpublicationgrid=(Button)vi.findViewById(R.id.peviewpublicationgrid);
					
				
				// The defaults are a grey background and white text; they apply only under the
				// custom scheme.
				String clrPreviewButtonBG=preferences.getString(talbedor_TAG_clrPreviewButtonBG, "#737373");
				String clrPreviewButtonTitle=preferences.getString(talbedor_TAG_clrPreviewButtonTitle, "#FFFFFF");

				if (is_clrCustomScheme) {
					peviewpublicationgrid.setBackgroundColor(Color.parseColor(clrPreviewButtonBG));
					peviewpublicationgrid.setTextColor(Color.parseColor(clrPreviewButtonTitle));
				}
				
				// Opens PerviewActivity through MyApplication.startActivity, passing the
				// publication ID as "pubid".
				peviewpublicationgrid.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent perviewintent=new Intent(mcontext, PerviewActivity.class);
						perviewintent.putExtra("pubid", onepublication.getPublicationID());
						MyApplication.startActivity(mcontext, perviewintent);
					
					}
				});
				
Button downloadpublicationgrid=(Button)vi.findViewById(R.id.downloadpublicationgrid);
				
				// The Download colours are also used for every Buy label below; only the Read
				// state uses the Read colours.
				String clrDownloadButtonBG=preferences.getString(talbedor_TAG_clrDownloadButtonBG, "#ae1414");
				String clrDownloadButtonTitle=preferences.getString(talbedor_TAG_clrDownloadButtonTitle, "#FFFFFF");
				String clrReadButtonBG=preferences.getString(talbedor_TAG_clrReadButtonBG, "#8abc5d");
				String clrReadButtonTitle=preferences.getString(talbedor_TAG_clrReadButtonTitle, "#FFFFFF");
				
				
				// The is_amazon resource selects the Amazon or the Google Play rules, both for
				// this label and for the click handler below.
				if (mcontext.getString(R.string.is_amazon).equalsIgnoreCase("true")) {
					/* For Amazon device use to set button */
					downloadpublicationgrid.setBackgroundResource(R.drawable.download_background);
					// On Amazon the downloaded flag is checked first, using its string form
					// compared with "true" ignoring case; a downloaded row shows Read and the
					// read_check mark.
					if (String.valueOf(onepublication.getisIsdownloaded())
							.equalsIgnoreCase("true")) {
						downloadpublicationgrid.setText("Read");
						
						if (is_clrCustomScheme) {
							downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrReadButtonBG));
							downloadpublicationgrid.setTextColor(Color.parseColor(clrReadButtonTitle));
						}
						
						imageischeckeddownloadedbutton.setImageResource(R.drawable.read_check);
						
					
					} else if (onepublication.getAmazonProductID().isEmpty()) {
						// An empty Amazon product ID gives Download with no check mark.
						downloadpublicationgrid.setText("Download");
						
						
						imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);
						if (is_clrCustomScheme) {
							downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
							downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
						}
						
					} else {

						// With a product ID, the code checks per-publication ownership ("yes")
						// first and then the app-wide Amazon subscription; both give Download.
						// Otherwise a price of "not" shows "Buy: " with no amount, and any other
						// price is appended, for example "2.99" shows "Buy: 2.99".
						if (onepublication.getamazon_owned().equalsIgnoreCase("yes")) {
							downloadpublicationgrid.setText("Download");
							imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);
							if (is_clrCustomScheme) {
								downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
								downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
							}
							
						} else if (MyApplication.getamazonSubscriptionowned()) {
							downloadpublicationgrid.setText("Download");
							imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);
							if (is_clrCustomScheme) {
								downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
								downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
							}
							
						} else if(onepublication.getAmazonprice().equalsIgnoreCase("not")){
							downloadpublicationgrid.setText("Buy: ");
							if (is_clrCustomScheme) {
								downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
								downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
							}
							
						}else{
							downloadpublicationgrid.setText("Buy: "+ onepublication.getAmazonprice());

							if (is_clrCustomScheme) {
								downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
								downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
							}
							
						}
						// Clears the check mark for every Amazon row that has a product ID,
						// whichever label it got.
						imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);

					}
				}

				else {
					/* For Google device use to set button */
					if (onepublication.getGoogleprice().equalsIgnoreCase("not")) {

						// Only when the Google price is "not" does the label look at the
						// downloaded flag and the product ID. A row with any other price goes to
						// the subscription, ownership and Buy checks below and never shows Read.
						downloadpublicationgrid.setBackgroundResource(R.drawable.download_background);

						if (String.valueOf(onepublication.getisIsdownloaded())
								.equalsIgnoreCase("true")) {

							downloadpublicationgrid.setText("Read");
							
							
							if (is_clrCustomScheme) {
								downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrReadButtonBG));
								downloadpublicationgrid.setTextColor(Color.parseColor(clrReadButtonTitle));
							}
							
							imageischeckeddownloadedbutton.setImageResource(R.drawable.read_check);
							
						} else if (onepublication.getGoogleProductID().isEmpty()) {
							downloadpublicationgrid.setText("Download");
							
							
							imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);
							if (is_clrCustomScheme) {
								downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
								downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
							}
							
						} else {

							// A product ID is present here, so the row gets a Buy label instead of
							// Download.
							imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);
							if(onepublication.getGoogleprice().equalsIgnoreCase("not")){
								
								downloadpublicationgrid.setText("Buy: ");
							}else{
								
								downloadpublicationgrid.setText("Buy: "+ onepublication.getGoogleprice());
							}
							 
							// The drawable is set first; under the custom scheme
							// setBackgroundColor then replaces it with a flat colour.
							downloadpublicationgrid.setBackgroundResource(R.drawable.download_background);
							if (is_clrCustomScheme) {
								downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
								downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
							}
							
						}

					}  else if (MyApplication.getGooglePlaySubscriptionowned()) {
						
						// The app-wide Google Play subscription turns any priced row into Download
						// before per-publication ownership is checked.
						downloadpublicationgrid.setText("Download");
						imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);
						if (is_clrCustomScheme) {
							downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
							downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
						}
						
						
					} else if (onepublication.getgoogleplay_owned().equalsIgnoreCase("yes")) {
					
						downloadpublicationgrid.setText("Download");
						imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);
						if (is_clrCustomScheme) {
							downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
							downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
						}
						
					} 
					else{
						
						imageischeckeddownloadedbutton.setImageResource(R.drawable.transparent);
						// Neither subscribed nor owned, so the price is appended, for example
						// "4.99" shows "Buy: 4.99".
						downloadpublicationgrid.setText("Buy: "+ onepublication.getGoogleprice());
						
						
						downloadpublicationgrid.setBackgroundResource(R.drawable.download_background);
						if (is_clrCustomScheme) {
							downloadpublicationgrid.setBackgroundColor(Color.parseColor(clrDownloadButtonBG));
							downloadpublicationgrid.setTextColor(Color.parseColor(clrDownloadButtonTitle));
						}
						
						
					}

				}

				// The handler checks the publication's state again when clicked instead of reading
				// the label. A downloaded row opens the reader on either store.
				downloadpublicationgrid.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (String.valueOf(onepublication.getisIsdownloaded()).equalsIgnoreCase("true")) {
							Toast.makeText(mcontext, "Reading started ", Toast.LENGTH_LONG).show();

	    					// The PDF's absolute path becomes the intent data for an ACTION_VIEW
	    					// intent to MuPDFActivity, together with the xml list and publication
	    					// ID extras.
	    					Uri uri=Uri.parse(onepublication.getPdfabslutepath());
	    					
	    					 Intent intent = new Intent(mcontext,MuPDFActivity.class);
	    					 intent.putExtra("stringofxmlist", onepublication.getArrayofxmlist());
	    					 intent.putExtra("PublicationID", onepublication.getPublicationID());
	    					 intent.setAction(Intent.ACTION_VIEW);
	    				        intent.setData(uri);
	    				        mcontext.startActivity(intent);
							
						}else if(mcontext.getString(R.string.is_amazon).equalsIgnoreCase("true")){
							
							// On Amazon, an empty product ID, the subscription or ownership "yes"
							// opens DownloadActivity; anything else starts
							// GridActivity.PurchasingItem.
							if (onepublication.getAmazonProductID().isEmpty() || MyApplication.getamazonSubscriptionowned() || onepublication.getamazon_owned().equalsIgnoreCase("yes")) {
								
								Intent downloadintent=new Intent(mcontext, DownloadActivity.class);
								// FLAG_ACTIVITY_NEW_TASK is set on the download intent before it
								// is passed to MyApplication.startActivity.
								downloadintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								downloadintent.putExtra("Publication_id",onepublication.getPublicationID());
								
								
								MyApplication.startActivity(mcontext, downloadintent);
							} else {
								
								GridActivity.PurchasingItem(mcontext, onepublication.getPublicationID(),onepublication.getGoogleProductID());
							}

						}else{
							
							// On Google Play, only an empty product ID or the subscription opens
							// the download screen; every other row goes to PurchasingItem.
							if (onepublication.getGoogleProductID().isEmpty() || MyApplication.getGooglePlaySubscriptionowned()) {
								
								Intent downloadintent=new Intent(mcontext, DownloadActivity.class);
								downloadintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								downloadintent.putExtra("Publication_id",onepublication.getPublicationID());
								
								
								MyApplication.startActivity(mcontext, downloadintent);
							} 
							else {
								
								GridActivity.PurchasingItem(mcontext, onepublication.getPublicationID(),onepublication.getGoogleProductID());
							}
							
						}
						
					}
				});

				// Returns the freshly inflated row with its listeners attached.
				return vi;
	}

}
