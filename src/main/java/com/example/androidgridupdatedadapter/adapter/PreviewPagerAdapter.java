/*
 * PagerAdapter that shows one preview page per PreviewPublication. The constructor must run first:
 * it obtains the default SharedPreferences and reads colour preference key names from string
 * resources into static fields. instantiateItem then inflates a page with a "Preview : " title, a
 * "Displaying n/total" counter and an image loaded at a size of 512. Screen and text colours are
 * applied only when the custom-scheme preference reads "true". The inflated page view itself
 * serves as the key object, which lets destroyItem remove it and isViewFromObject match it by
 * identity.
 */
package com.example.androidgridupdatedadapter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.androidgridupdatedadapter.model.PreviewPublication;
import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import talbedor.vtmag.R;

public class PreviewPagerAdapter extends PagerAdapter {
	private static final String TAG = "AYUB";

	/**
	 * Static and reassigned from the Activity on every instantiateItem call.
	 */
	private static LayoutInflater inflater = null;

	public ImageLoader imageLoader;

	private Context mcontext;

	/**
	 * The empty list is replaced by the constructor argument, which is kept by reference.
	 */
	List<PreviewPublication> list_PreviewPublication = new ArrayList<PreviewPublication>();

	/**
	 * Preference key names are held in static fields, so every instance shares them and each
	 * constructor call overwrites them.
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
	 * Static, so it is shared by all instances and reset by each constructor.
	 */
	static SharedPreferences preferences;

	/**
	 * Recomputed from preferences on every instantiateItem, so the value only reflects the page
	 * most recently built.
	 */
	boolean is_clrCustomScheme = false;

	public PreviewPagerAdapter(Context context,
			List<PreviewPublication> listPreviewPublication)
	{
		this.mcontext = context;
		list_PreviewPublication = listPreviewPublication;

		preferences = PreferenceManager
				.getDefaultSharedPreferences(mcontext);

		// Preference keys for the color scheme
		talbedor_TAG_clrCustomScheme = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrCustomScheme);
		talbedor_TAG_clrScreensBG = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrScreensBG);
		talbedor_TAG_clrGeneralText = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrGeneralText);
		talbedor_TAG_clrHomeCoverBG = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrHomeCoverBG);
		talbedor_TAG_clrHomeCoverIcon = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrHomeCoverIcon);
		talbedor_TAG_clrHomePushBG = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrHomePushBG);
		talbedor_TAG_clrHomePushIcon = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrHomePushIcon);
		talbedor_TAG_clrRibbon = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrRibbon);
		talbedor_TAG_clrRibbonText = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrRibbonText);
		talbedor_TAG_clrDownloadButtonBG = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrDownloadButtonBG);
		talbedor_TAG_clrDownloadButtonTitle = mcontext.getResources()
				.getString(R.string.talbedor_TAG_clrDownloadButtonTitle);
		talbedor_TAG_clrReadButtonBG = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrReadButtonBG);
		talbedor_TAG_clrReadButtonTitle = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrReadButtonTitle);
		talbedor_TAG_clrPreviewButtonBG = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrPreviewButtonBG);
		talbedor_TAG_clrPreviewButtonTitle = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrPreviewButtonTitle);
		talbedor_TAG_clrDeleteButtonTitle = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrDeleteButtonTitle);
		talbedor_TAG_clrDeleteButtonBG = mcontext.getResources().getString(
				R.string.talbedor_TAG_clrDeleteButtonBG);
		talbedor_TAG_clrSignInSettingsButtonBG = mcontext.getResources()
				.getString(R.string.talbedor_TAG_clrSignInSettingsButtonBG);
		talbedor_TAG_clrSignInSettingsButtonTitle = mcontext.getResources()
				.getString(R.string.talbedor_TAG_clrSignInSettingsButtonTitle);
	}

	public int getCount() {
		return list_PreviewPublication.size();
	}

	/**
	 * PagerAdapter declares neither getItem nor getItemId, so this method and getItemId are plain
	 * helpers that return the position.
	 */
	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position)
	{
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater = ((Activity) mcontext).getLayoutInflater();
		View layout = inflater.inflate(R.layout.previewpublicationitem, collection, false);
		ImageView imageview = (ImageView) layout.findViewById(R.id.previewitemimageView);

		TextView tvpagetitle = (TextView) layout.findViewById(R.id.previewtitlepage);
		tvpagetitle.setText("Preview : "+list_PreviewPublication.get(position).getPageTitle());

		TextView tvdisplaying = (TextView) layout.findViewById(R.id.previewdesplaying);

		// A malformed colour string makes Color.parseColor throw IllegalArgumentException. The
		// catch logs it, leaves any colours already set, and page building continues below.
		try {
			// A missing key yields "False". Only "true", compared ignoring case, turns the custom
			// scheme on.
			String clrCustomScheme = preferences.getString(
					talbedor_TAG_clrCustomScheme, "False");
			PrintLogs.printInfo("clrCustomScheme in main :: "
					+ clrCustomScheme);

			if (clrCustomScheme.equalsIgnoreCase("true")) {
				is_clrCustomScheme = true;
			} else {
				is_clrCustomScheme = false;
			}

			// The "#202020" default applies only when the custom scheme is on but no screen colour
			// is stored.
			String clrScreensBG = preferences.getString(
					talbedor_TAG_clrScreensBG, "#202020");
			PrintLogs.printInfo("clrScreensBG in main :: " + clrScreensBG);
			// With the scheme off, the colours from the layout XML stay in place.
			if (is_clrCustomScheme) {
				layout.setBackgroundColor(Color.parseColor(clrScreensBG));
				imageview.setBackgroundColor(Color.parseColor(clrScreensBG));
			}

			String clrGeneralText = preferences.getString(
					talbedor_TAG_clrGeneralText, "#FFFFFF");
			PrintLogs.printInfo("clrGeneralText in main :: " + clrGeneralText);
			if (is_clrCustomScheme) {
				tvpagetitle.setTextColor(Color.parseColor(clrGeneralText));
				tvdisplaying.setTextColor(Color.parseColor(clrGeneralText));
			}

		} catch (Exception e) {
			PrintLogs.printInfo("DisplaySettings Error --> "
					+ e.getMessage());
			PrintLogs.printInfo("" + e.getMessage());
			e.printStackTrace();
		}

		// Positions are zero-based, so the first of 5 pages reads "Displaying 1/5".
		tvdisplaying.setText("Displaying "+(position+1)+"/"+list_PreviewPublication.size());

		RelativeLayout rlloadingPanelpreviewpublication = (RelativeLayout) layout
				.findViewById(R.id.rlloadingPanelpreviewpublication);

		ProgressBar progressparperview=(ProgressBar) layout.findViewById(R.id.progressparperview);
		// The bar spins indeterminately over the busy drawable.
		progressparperview.setIndeterminate(true);
		progressparperview.setBackgroundResource(R.drawable.busy);

		imageview.setPadding(8, 8, 8, 8);
		imageview.setAdjustViewBounds(false);

		// A new loader is made for each page and replaces the public field.
		imageLoader = new ImageLoader(mcontext);
		int REQUIRED_SIZE = 512;
		imageLoader.DisplayImage(list_PreviewPublication.get(position)
				.getPagepath(), imageview, REQUIRED_SIZE,
				rlloadingPanelpreviewpublication);

		// The same View is both added to the container and returned, because destroyItem and
		// isViewFromObject rely on that identity.
		collection.addView(layout, 0);	
		return layout;		
	}
	
	@Override
	public void destroyItem(ViewGroup collection, int position, Object object) {
		// object is the layout returned by instantiateItem, so this detaches exactly that page.
		collection.removeView((View)object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
