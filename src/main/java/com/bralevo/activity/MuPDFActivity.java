/*
 * Opens a PDF through MuPDFCore and shows it in a page reader with a toolbar overlay, a thumbnail
 * strip, article buttons and an MP3 player panel. The core is either taken over from the previous
 * instance after a configuration change or built from a VIEW intent. onCreate must get the core
 * through getMuPdfCore before createUI runs, and createUI calls makeButtonsView before it wires
 * any toolbar control. In landscape the core shows two pages per view, so page indexes are
 * converted between single pages and spreads wherever they are stored, restored or picked.
 * Background SOAP tasks fetch the share link and per-publication article data; that data, the last
 * page, the orientation and the audio state go to this activity's private preferences and are read
 * back later. The media player and its widgets are static, so every instance of the activity
 * shares them.
 */
package com.bralevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.artifex.mupdf.AsyncTask;
import com.artifex.mupdf.LinkInfo;
import com.artifex.mupdf.LinkInfoExternal;
import com.artifex.mupdf.MediaHolder;
import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.MuPDFPageAdapter;
import com.artifex.mupdf.MuPDFPageView;
import com.artifex.mupdf.OutlineItem;
import com.artifex.mupdf.PDFPreviewPagerAdapter;
import com.artifex.mupdf.PageView;
import com.artifex.mupdf.domain.OutlineActivityData;
import com.artifex.mupdf.domain.SearchTaskResult;
import com.artifex.mupdf.view.DocumentReaderView;
import com.artifex.mupdf.view.ReaderView;
import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.activity.WebViewActivity;
import com.example.androidgridupdatedadapter.activity.WebViewFullScreenActivity;
import com.example.androidgridupdatedadapter.activity.YoutubeFullScreenActivity;
import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.utils.PrintLogs;
import com.google.analytics.tracking.android.MapBuilder;
import com.bralevo.task.TinySafeAsyncTask;
import com.bralevo.view.TwoWayView;

import java.util.ArrayList;

import talbedor.vtmag.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MuPDFActivity extends Activity {
	/**
	 * Width in raw pixels of the left and right edge bands; a tap on empty page space inside
	 * either band does not toggle the overlay. The value is not converted from dp, so the band is
	 * physically narrower on denser screens.
	 */
	private final int        TAP_PAGE_MARGIN = 70;
	private static final String TAG 		 = "READER";
	private static final String SCREEN_LABEL = "MuPDFActivity Screen";
	/**
	 * Key under which getMuPdfCore reads the document file name back from saved state;
	 * onSaveInstanceState writes the same literal "FileName".
	 */
	private static final String FILE_NAME    = "FileName";
		
	/**
	 * Builds the whole reading UI and does nothing when core is null. It runs from onCreate and
	 * again from the password dialog once authentication succeeds, with the same saved state
	 * bundle both times. The order matters: the reader view and adapter come first,
	 * makeButtonsView then fills the control fields that the listener setup below dereferences,
	 * and setContentView happens last.
	 */
	private void createUI(Bundle savedInstanceState) {
		
		// Now create the UI.
		if (core == null)
			return;

		mDocView = new DocumentReaderView(this) 
		{
			
			// Holds the autoplay-link scan for the current page, so that moving to another page
			// can cancel a scan that has not finished.
			ActivateAutoLinks mLinksActivator = null;
			@Override
				protected void onChildSetup(int i, View v) {
				((PageView)v).setLinkHighlighting(true);		
				}

			public boolean onDoubleTap(MotionEvent e) {
				isDoubleTapped = true;
				return super.onDoubleTap(e);

			    }
			// Runs on each page change. The view captured before super.onMoveToChild has its
			// running links cleaned and is also the view handed to the new autoplay scan. A
			// pending scan is cancelled first, so its media holders are not added after the page
			// has changed. The preview highlight and the article buttons are then refreshed for
			// the new index.
			@Override
			protected void onMoveToChild(View v, int index) {
				if (core == null)
					return;
					MuPDFPageView pageView = (MuPDFPageView)mDocView.getDisplayedView();
					if (pageView != null)
						pageView.cleanRunningLinkList();
					super.onMoveToChild(v, index);
					if (mLinksActivator != null) {
						mLinksActivator.cancel(true);
					} 
					// pageView may be null here; ActivateAutoLinks checks for that before adding
					// any media holder.
					mLinksActivator = new ActivateAutoLinks(pageView);
					mLinksActivator.safeExecute(index);
				
					setCurrentlyViewedPreview();
					checkArticleForButton(index);
			}
				
		
			@Override
				public boolean onSingleTapUp(MotionEvent e) {
				return super.onSingleTapUp(e);
				}
			
			// A confirmed single tap is resolved in priority order: an internal link to another
			// page, then an external URI, then overlay handling. Hit testing is skipped while
			// linkState is INHIBIT, which leaves linkPage at -1 and linkURI null.
			@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
				String linkURI = null;
				int linkPage = -1;
				if (linkState != LinkState.INHIBIT) {
					MuPDFPageView pageView = (MuPDFPageView) mDocView.getDisplayedView();
					if (pageView != null) {
						linkPage = pageView.hitLinkPage(e.getX(), e.getY());
						linkURI = pageView.hitLinkUri(e.getX(), e.getY());
						}
					}
						
				// An internal page link wins even when the same spot also yields a URI.
				if (linkPage != -1) {
					noAutomaticSlide = true;
					setDisplayedViewIndex(linkPage);
				} else if (linkURI != null) {
					openLink(linkURI);
				} else {
					// While the overlay is showing, a tap on empty space only hides it. While it
					// is hidden, the tap opens it unless it falls within TAP_PAGE_MARGIN of either
					// edge: on a 1080 px wide view, x from 70 to 1010 toggles, while x = 50 or x =
					// 1030 does nothing.
					if(buttonsVisible)
					{
						hideButtons();
						return super.onSingleTapConfirmed(e);
					}
					// empty space margin
					if(!(e.getX() < TAP_PAGE_MARGIN || e.getX() > this.getWidth() - TAP_PAGE_MARGIN))
						onContextMenuClick();
				}
				return super.onSingleTapConfirmed(e);
			}
			
			// Any scroll hides the overlay unless the reader view reports that showing buttons is
			// disabled.
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				if(!isShowButtonsDisabled())
					hideButtons();
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			// Toggles on buttonsVisible, which showButtons and hideButtons flip at their start.
			@Override
				protected void onContextMenuClick() {
				if(!buttonsVisible)
					showButtons();
				else
					hideButtons();
				}
			
			// Buy requests raised inside the reader view go to the activity's own onBuy.
			@Override
				protected void onBuy(String docName) {
				MuPDFActivity.this.onBuy(docName);
			}
		};
		
		// This page adapter and the thumbnail adapter created in makeButtonsView both read from
		// the same core.
		mDocViewAdapter = new MuPDFPageAdapter(this, core);
		mDocView.setAdapter(mDocViewAdapter);

		// Make the buttons overlay, and store all its
		// controls in variables
		makeButtonsView();
		// The title falls back in three steps: the "title" extra, then the publication title
		// stored in the local database for the PublicationID extra, then the file name.
		// getIntent().getExtras() must be non-null here.
		String title = getIntent().getStringExtra("title");
		String publicationID = getIntent().getExtras().getString("PublicationID");
		if(title == null){
			title = dbgridactivity.getPublication(publicationID).getPublicationTitle();
		}
		if(title == null) {
	    	title = fileName;
		}
		mFilenameView.setText(title);		
		// The outline button appears only for documents with an outline. A tap parks the outline
		// array in the shared OutlineActivityData holder and starts tableofcontent for a result;
		// onActivityResult treats the returned result code as the page to show.
		if (core.hasOutline()) {
			mOutlineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				animateButton(v);
				 OutlineItem outline[] = core.getOutline();
				 if (outline != null) {
					 OutlineActivityData.get().items = outline;
					 Intent intent = new Intent(MuPDFActivity.this,tableofcontent.class);
					 startActivityForResult(intent, 0);
				 }
			}
			});
		} else {
		mOutlineButton.setVisibility(View.GONE);
		}
		// When hideThumbs is true the strip is VISIBLE, and when it is false the strip is GONE.
		// showButtons, hideButtons and makeButtonsView apply the same rule, so the state chosen
		// here survives the overlay being hidden and shown again.
		thumbsicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				animateButton(v);
				hideThumbs = !hideThumbs;
				if (!hideThumbs) {
					mPreviewBarHolder.setVisibility(View.GONE);
				}
				else {
					mPreviewBarHolder.setVisibility(View.VISIBLE);
				}
			}
		});
		// The share menu is anchored under the share icon and inflated once here. The listener
		// below handles all three items and always reports the click as consumed.
		popupMenu = new PopupMenu(MuPDFActivity.this, shareicon);
		shareicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG,"xxxxxxxx shareicon x");		
				animateButton(v);
				popupMenu.show();
			}
		});

		MenuInflater menuInflater =  popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.mymenu, popupMenu.getMenu());
					
		popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			Intent intent;
			String urlmoreinfo ;
					
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.menu_facebook:
					// appStoreLink stays empty until ParsingGetAppLinkAsyncTask returns a
					// link, so each share item checks it first.
					if(!appStoreLink.equals("")){
						// Facebook and Twitter sharing open their public share URLs in
						// WebViewActivity with the store link appended as the url parameter,
						// launched through MyApplication.startActivity with
						// FLAG_ACTIVITY_NEW_TASK.
						urlmoreinfo = "https://www.facebook.com/sharer/sharer.php?u=" + appStoreLink;
						intent = new Intent(mcontext,WebViewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", urlmoreinfo);
						MyApplication.startActivity(getContext(),intent);
					}else{
						Toast.makeText(MuPDFActivity.this, "You are not connected to internet. Please connect and load edition again.",2000).show();
					}
					break;
				case R.id.menu_twitter:
					if(!appStoreLink.equals("")){
						urlmoreinfo = "http://twitter.com/share?url=" + appStoreLink;
						intent = new Intent(mcontext,WebViewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", urlmoreinfo);
						MyApplication.startActivity(getContext(),intent);
					}else{
						Toast.makeText(MuPDFActivity.this, "You are not connected to internet. Please connect and load edition again.",2000).show();
					}
					break;
				case R.id.menu_email:
					if(!appStoreLink.equals(""))
					{
						// Email builds a mailto: URI with the subject and body as query parameters
						// and hands it to whatever app handles ACTION_VIEW for it.
						String subject = "Download android app";
						String body = "Check out this amazing android app. Tap on the following link to download: " + appStoreLink;
						String myurl = 
						"mailto:?" + 
                        "subject=" + subject + 
                        "&body=" + body;	
						Intent i = new Intent(Intent.ACTION_VIEW);
						Uri data = Uri.parse(myurl);
						i.setData(data);
						startActivity(i);
					}
					else{
						Toast.makeText(MuPDFActivity.this, "You are not connected to internet. Please connect and load edition again.",2000).show();
					}
					break;
				default:
					break;
							 	
				}	
						
						return true;	
			     }
		});
		 // The pages icon is hidden, and its listener only plays the press animation.
		 pagesicon.setVisibility(View.GONE);			
		 pagesicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				animateButton(v);
			}
		 });
					
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		// List of all Article ID's for current Pub ID
		PublicationID = getIntent().getExtras().getString("PublicationID");
		// The article list comes from what GetPagesWithArticleIDsByPubIDAsyncTask saved for this
		// publication on an earlier run, stored as comma-joined strings. split drops trailing
		// empty strings, so "12,15," gives {"12","15"}. The articles icon is shown only when an ID
		// array was found and is non-empty.
		if (prefs.getString("sbArticleIDForList"+PublicationID, null) != null) {
			articlesListForListview_article_id = prefs.getString("sbArticleIDForList"+PublicationID, null).split(",");
		}
		if (prefs.getString("sbArticleTitleForList"+PublicationID, null) != null) {
			articlesListForListview_article_title = prefs.getString("sbArticleTitleForList"+PublicationID, null).split(",");
		}
		if (articlesListForListview_article_id != null) {
			if (articlesListForListview_article_id.length > 0) {
				articlesicon.setVisibility(View.VISIBLE);
			} else {
				articlesicon.setVisibility(View.GONE);
			}
		} else {
			articlesicon.setVisibility(View.GONE);
		}
		// Passes both arrays and the publication ID to ArticlesListView. Integer.parseInt requires
		// the PublicationID extra to be numeric; otherwise this click throws
		// NumberFormatException.
		articlesicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				animateButton(v);

				Intent articlesIntent = new Intent(mcontext, ArticlesListView.class);
				articlesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Bundle mybundle = new Bundle();
				String PublicationID = getIntent().getExtras().getString("PublicationID");
				// articlesList
				mybundle.putStringArray("articlesListForListview_article_id", articlesListForListview_article_id);
				mybundle.putStringArray("articlesListForListview_article_title", articlesListForListview_article_title);
				mybundle.putInt("PubID", Integer.parseInt(PublicationID));

				articlesIntent.putExtras(mybundle);
				MyApplication.startActivity(getContext(),articlesIntent);
			}
		});

		// The back and next icons only play the press animation.
		backbrowser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				animateButton(v);
			}
		});
			
		nextbrowser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				animateButton(v);
			}
		});
		
		// check the Orientation
		int orientation = prefs.getInt("orientation", mOrientation);
		// The saved index is kept per file name, and when nothing is saved the orientation
		// defaults to the current one, so the index is used as is. When the saved orientation
		// differs, the index is converted between spreads and single pages using the layout from
		// setCurrentlyViewedPreview, where spread k starts at page 2k-1.
		int pageNumber = prefs.getInt("page"+fileName, 0);
		if (orientation == mOrientation) {
			mDocView.setDisplayedViewIndex(pageNumber);
		}
		else {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Saved in portrait as single page p and now shown as spreads, the index becomes
				// (p+1)/2: page 5 opens spread 3, and page 0 stays on the cover.
				mDocView.setDisplayedViewIndex((pageNumber+1)/2);
			} else {
				// Saved as spread s and now shown as single pages, the index becomes 2s-1: spread
				// 3 opens page 5. Spread 0, the cover, maps to page 0 instead of -1.
				mDocView.setDisplayedViewIndex((pageNumber == 0 ? 0 : pageNumber*2-1));
			}
		}

		// Reenstate last state if it was recorded
    
		if (savedInstanceState == null || !savedInstanceState.getBoolean("ButtonsHidden", false))
		{
			// Unless the saved state says the overlay was hidden, the overlay is shown after 250
			// ms. Before layout, getHeight() returns 0, and showButtons uses the bar heights as
			// the starting offsets of its slide animations.
			mPreview.postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								showButtons();
							}
						});
					}
					
				}, 250);
		}
		
		// The overlay is added after the reader view, so it is drawn on top of the pages.
		final RelativeLayout layout = new RelativeLayout(this);
		
		layout.addView(mDocView);
		layout.addView (buttonsView);
		layout.setBackgroundColor(Color.BLACK);
		setContentView(layout);
		
		// With the overlay hidden, the articles strip is moved 156 dp down; at densityDpi 320 that
		// is 312 px.
		if (!buttonsVisible) {
			rlArticles.setY(convertDpToPixel(156, this));
		}
	}

	/**
	 * Scales by densityDpi/160, the baseline density: 10 dp at 480 dpi is 30 px.
	 */
	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Inverse of convertDpToPixel: 30 px at 480 dpi is 10 dp.
	 */
	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * A 100 ms fade to 40% opacity as press feedback. fillAfter is left false, so the view returns
	 * to full opacity when the fade ends.
	 */
	private void animateButton(final View v) {
		Animation anim;
		anim = new AlphaAnimation(1f, 0.4f);
		anim.setDuration(100);
		v.startAnimation(anim);
	}

	/**
	 * Slides the top bar, thumbnail strip, bottom buttons and articles strip into view over 200
	 * ms. It does nothing without a document or when the overlay is already shown. buttonsVisible
	 * is set before the animations start because the articles-strip listener reads it to pick its
	 * final Y.
	 */
	void showButtons() {
		if (core == null)
			return;
		if (!buttonsVisible) {
			buttonsVisible = true;
			mDocView.getDisplayedViewIndex();
			if(mTopBarIsSearch)
			{
				mSearchText.requestFocus();
				showKeyboard();
			}

			// The top bar starts one bar-height above its laid-out position and slides into place.
			// It becomes VISIBLE when the animation starts, since makeButtonsView left it
			// INVISIBLE.
			Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcher.getHeight(), 0);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mTopBarSwitcher.setVisibility(View.VISIBLE);
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) { }
            });
			mTopBarSwitcher.startAnimation(anim);
            // Highlights and centres the current page's thumbnail before the strip slides in.
            setCurrentlyViewedPreview();

            // Show preview
           
            if(hideThumbs) mPreviewBarHolder.setVisibility(View.VISIBLE);
            else mPreviewBarHolder.setVisibility(View.GONE);

			// The strip and the bottom bar slide up from their own heights. The strip's visibility
			// follows hideThumbs both before the animation and again when it starts.
			Animation anim2 = new TranslateAnimation(0, 0, mPreviewBarHolder.getHeight(), 0);
			anim2.setDuration(200);
			anim2.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {

					if (hideThumbs) {
						mPreviewBarHolder.setVisibility(View.VISIBLE);
					}
					else{
						mPreviewBarHolder.setVisibility(View.GONE);
					}

				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
				}
			});
			mPreviewBarHolder.startAnimation(anim2);

			Animation anim3 = new TranslateAnimation(0, 0, llbottombuttons.getHeight(), 0);
			anim3.setDuration(200);
			anim3.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					llbottombuttons.setVisibility(View.VISIBLE);
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) { }
            });
			llbottombuttons.startAnimation(anim3);

			// The articles strip travels the combined height of the strip and the bottom bar.
			// Because buttonsVisible is already true, both listener callbacks set its Y to 0.
			Animation anim6 = new TranslateAnimation(0, 0, mPreviewBarHolder.getHeight() + llbottombuttons.getHeight(), 0);
			anim6.setDuration(200);
			anim6.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					if (buttonsVisible) {
						rlArticles.setY(0);
					}
					else {
						rlArticles.setY(llbottombuttons.getHeight());
					}
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					if (buttonsVisible) {
						rlArticles.setY(0);
					}
					else {
						rlArticles.setY(llbottombuttons.getHeight());
					}
				}
			});
			rlArticles.startAnimation(anim6);
		}
		
	}
	 
	/**
	 * Reverses showButtons: the keyboard is closed and each bar slides out by its own height. The
	 * top bar ends INVISIBLE and the thumbnail strip ends GONE whatever hideThumbs says; the next
	 * showButtons restores the strip from hideThumbs.
	 */
	void hideButtons() {
		if (buttonsVisible) {
			buttonsVisible = false;
			hideKeyboard();

			Animation anim = new TranslateAnimation(0, 0, 0, -mTopBarSwitcher.getHeight());
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
						mTopBarSwitcher.setVisibility(View.INVISIBLE);
					}

				});
			mTopBarSwitcher.startAnimation(anim);

			// Visibility follows hideThumbs first, so an enabled strip stays visible while it
			// slides out.
			if (hideThumbs) {
				mPreviewBarHolder.setVisibility(View.VISIBLE);
			}
			else {
				mPreviewBarHolder.setVisibility(View.GONE);
			}

			Animation anim2 = new TranslateAnimation(0, 0, 0, mPreviewBarHolder.getHeight());
			anim2.setDuration(200);
			anim2.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					if (hideThumbs) {
						mPreviewBarHolder.setVisibility(View.VISIBLE);
					}
					else {
						mPreviewBarHolder.setVisibility(View.GONE);
					}
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					mPreviewBarHolder.setVisibility(View.GONE);
				}
			});
			mPreviewBarHolder.startAnimation(anim2);

			Animation anim4 = new TranslateAnimation(0, 0, 0, llbottombuttons.getHeight());
			anim4.setDuration(200);
			anim4.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					llbottombuttons.setVisibility(View.INVISIBLE);
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
				}

			});
			llbottombuttons.startAnimation(anim4);

			// This slide takes 300 ms instead of 200. Since buttonsVisible is already false, both
			// callbacks leave the articles strip at a Y equal to the height of the bottom bar.
			Animation anim8 = new TranslateAnimation(0, 0, 0, mPreviewBarHolder.getHeight() + llbottombuttons.getHeight());
			anim8.setDuration(300);
			anim8.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					if (buttonsVisible) {
						rlArticles.setY(0);
					}
					else {
						rlArticles.setY(llbottombuttons.getHeight());
					}
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					if (buttonsVisible) {
						rlArticles.setY(0);
					}
					else {
						rlArticles.setY(llbottombuttons.getHeight());
					}
				}

			});
			rlArticles.startAnimation(anim8);

		}
		
	}

	/**
	 * Switches the top-bar ViewSwitcher forward and focuses the search field with the keyboard.
	 * Repeated calls while already in search mode do nothing.
	 */
	void searchModeOn() {
		if (!mTopBarIsSearch) {
			mTopBarIsSearch = true;
			//Focus on EditTextWidget
			mSearchText.requestFocus();
			showKeyboard();
			mTopBarSwitcher.showNext();
		}
	}

	/**
	 * Leaves search mode: switches the top bar back, clears the shared SearchTaskResult and has
	 * the reader view set up its children again.
	 */
	void searchModeOff() {
		if (mTopBarIsSearch) {
			mTopBarIsSearch = false;
			hideKeyboard();
			mTopBarSwitcher.showPrevious();
			SearchTaskResult.recycle();
			mDocView.resetupChildren();
		}
	}

	/**
	 * Both keyboard helpers act on mSearchText and skip silently if the input service is
	 * unavailable.
	 */
	void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(mSearchText, 0);
	}

	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
	}

	/**
	 * Maps the shown view index to a thumbnail position, then marks that thumbnail as current and
	 * scrolls the strip to centre it.
	 */
	private void setCurrentlyViewedPreview() {
		int i = mDocView.getDisplayedViewIndex();
		// In two-page mode the preview list still holds single pages
		if (core.getDisplayPages() == 2) {
			// Spread k begins at single page 2k-1, so spread 3 highlights preview 5; spread 0 is
			// the cover alone.
			i = Math.max(0, (i * 2) - 1);
		}
		pdfPreviewPagerAdapter.setCurrentlyViewing(i);
		centerPreviewAtPosition(i);
	}

	/**
	 * Uses the first child's measured width as the width of every thumbnail, and does nothing
	 * until the strip has a measured child. In single-page mode the item is centred: a 1080 px
	 * strip with 200 px items gives an offset of 540 - 100 = 440.
	 */
	public void centerPreviewAtPosition(int position) {
		if (mPreview.getChildCount() > 0) {
			View child = mPreview.getChildAt(0);
			int childMeasuredWidth = child.getMeasuredWidth();
			if (childMeasuredWidth > 0) {
				// In two-page mode the offset is one full item width left of centre. The item at
				// position, the spread's left page, then ends at the centre line and its
				// right-hand neighbour starts there: 540 - 200 = 340, so the item spans 340 to
				// 540.
				if (core.getDisplayPages() == 2) {
					mPreview.setSelectionFromOffset(position, (mPreview.getWidth() / 2) - childMeasuredWidth);
				} else {
					mPreview.setSelectionFromOffset(position, (mPreview.getWidth() / 2) - (childMeasuredWidth / 2));
				}
			}
		}
	}

	void killSearch() {
	}

	/**
	 * The starting page is the shown view index when there is no previous result. Otherwise it is
	 * the previous result's page plus direction, so a hit on page 4 searched with -1 gives 3.
	 */
	void search(int direction) {
		int displayPage;
		
		hideKeyboard();
		if (core == null)
			return;
		int searchPage = -1;
		killSearch();
		displayPage = mDocView.getDisplayedViewIndex();
		SearchTaskResult r = SearchTaskResult.get();
		if (r == null) {
			searchPage = displayPage;
		} else {
			searchPage = r.pageNumber + direction;
		}
	}

	/**
	 * Reports an app view to the Analytics tracker; onCreate set the screen name on the tracker
	 * with "&cd".
	 */
	public void onStart() {
	    super.onStart();
	    MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
	}
	
	/**
	 * Link handling starts in DEFAULT, so onSingleTapConfirmed hit-tests links from the first tap.
	 */
	public MuPDFActivity() {
		super();
		linkState = LinkState.DEFAULT;
		mLinkHighlight = false;
	}

	/**
	 * The table of contents returns the chosen page as the result code. In two-page mode a single
	 * page p becomes spread (p+1)/2, so page 5 opens spread 3; negative codes skip the conversion.
	 * The request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode >= 0 && core.getDisplayPages() == 2)
			resultCode = (resultCode+1)/2;
		mDocView.setDisplayedViewIndex(resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The menu key acts as an overlay toggle. It hides the overlay when it is showing outside
	 * search mode; otherwise it shows the overlay and leaves search mode.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		if (buttonsVisible && !mTopBarIsSearch) {
			hideButtons();
		} else {
			showButtons();
			searchModeOff();
		}
	
		return super.onPrepareOptionsMenu(menu);
		}

	/**
	 * Saves the shown index under "page"+fileName together with the current orientation, which
	 * createUI reads to restore or convert the position. The guard skips this when no document or
	 * view was set up.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		killSearch();

		if (fileName != null && mDocView != null) {
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("page"+fileName, mDocView.getDisplayedViewIndex());
			edit.putInt("orientation", mOrientation);
			edit.commit();
		}

	}


	/**
	 * The search key hides the overlay when it is already showing in search mode; otherwise it
	 * shows the overlay and enters search mode.
	 */
	@Override
	public boolean onSearchRequested() {
		if (buttonsVisible && mTopBarIsSearch) {
			hideButtons();
		} else {
			showButtons();
			searchModeOn();
		}
		return super.onSearchRequested();
	}

	/**
	 * Saves the file name and the article and thumbnail flags to the bundle, and writes the same
	 * page and orientation preferences as onPause. A playing track is paused and its position
	 * saved with isPlaying true, so that onRestoreInstanceState in the next instance can resume
	 * it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (fileName != null && mDocView != null) {
			outState.putString("FileName", fileName);
			outState.putBoolean("isArticlesCalled", isArticlesCalled);
			outState.putBoolean("hideThumbs", hideThumbs);

			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("page"+fileName, mDocView.getDisplayedViewIndex());
			edit.putInt("orientation", mOrientation);

			if(mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {

					// Read the time form media playter if it running save it to pref
					if (mediaPlayer != null) {
						mediaPlayer.pause();
					}
					int mediaPosition = mediaPlayer.getCurrentPosition();
					Log.e("Current ", "Position -> " + mediaPosition);
					edit.putInt("mediaPosition", mediaPosition);
					edit.putBoolean("isPlaying", true);
					edit.commit();
				}
			}
			edit.commit();
		}

		// ButtonsHidden lets createUI skip the delayed showButtons after a restart.
		if (!buttonsVisible)
			outState.putBoolean("ButtonsHidden", true);

		if (mTopBarIsSearch)
			outState.putBoolean("SearchMode", true);

	}

	/**
	 * Restores the article and thumbnail flags, then rebuilds audio from preferences. If an MP3
	 * link was opened before, the player icon is shown. If the track was also playing and no
	 * player exists, a new player is created for the saved URL, started and moved to the saved
	 * position.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		isArticlesCalled = savedInstanceState.getBoolean("isArticlesCalled");
		hideThumbs = savedInstanceState.getBoolean("hideThumbs");

		SharedPreferences prefs =  getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();

		mp3audioURL = prefs.getString("mp3audioURL", "");
		boolean isPlaying = prefs.getBoolean("isPlaying", false);
		boolean hasMp3link = prefs.getBoolean("hasMp3link", false);

		if (hasMp3link == true) {
			mp3iconbutton.setVisibility(View.VISIBLE);

			if (isPlaying) {
				// initializeMP already starts playback; start() is called again before seekTo
				// moves to the saved position.
				if (mediaPlayer == null) {
					initializeMP(mp3audioURL);
					mediaPlayer.start();
					int mediaPosition = prefs.getInt("mediaPosition", 0);
					mediaPlayer.seekTo(mediaPosition);
				}
			}
		}
	}

	/**
	 * Hands the open core to the next instance and clears the field, so this instance's onDestroy
	 * does not destroy it; getMuPdfCore collects it with getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		MuPDFCore mycore = core;
		core = null;
		return mycore;
	}

	/**
	 * Dispatches a tapped external link. The branches are tried in order and the first match wins,
	 * so a URL containing both "youtube" and ".mp3" opens the YouTube screen. Any exception while
	 * parsing or launching is printed, and the tap ends there.
	 */
	private void openLink(String linkURL) 
	{
			Log.d(TAG, "openLink   --> "+ linkURL);
			try {
					
					String warect = null;
					Uri uri = Uri.parse(linkURL);
					// Opaque URIs such as mailto: make Uri.getQueryParameter throw, so any link
					// containing "@" skips the lookup and warect stays null.
					if(uri.toString().indexOf("@")<0){
						warect = uri.getQueryParameter("warect");
					}
					
					
					Boolean isFullScreen = warect!=null && warect.equals("full");
					
					if(linkURL.startsWith("http://localhost/")){
						// Local media links are not opened from here
						String path = uri.getPath();			
						if (path == null) {
						} else if (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("bmp")) {
						} else if (path.endsWith("mp4")) {
							if(isFullScreen){
							}
						}
					}else if (linkURL.startsWith("buy://localhost")) {
						onBuy(uri.getPath().substring(1));
					}
					else if (linkURL.contains("youtube")) {
						Intent intent = new Intent(getBaseContext(),YoutubeFullScreenActivity.class);
						intent.putExtra("VIDEO_URL", linkURL);
						startActivity(intent);
					}
					else if (linkURL.contains("flickr")) {
						// Flickr links are wrapped in the server's flickr page, passed as the
						// flickrurl parameter, and shown in WebViewFullScreenActivity.
						String urlmoreinfo = mcontext.getString(R.string.Server_URL) +"/flickr.aspx?flickrurl=" + linkURL;
						Intent intent = new Intent(mcontext,WebViewFullScreenActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", urlmoreinfo);
						MyApplication.startActivity(getContext(),intent);
					}
					else if (linkURL.contains("Black") || linkURL.contains("White")) {
						Intent intent = new Intent(mcontext,WebViewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", linkURL);
						MyApplication.startActivity(getContext(),intent);
					}
					else if (linkURL.contains(".mp3")) {
						// An MP3 link is remembered in preferences (hasMp3link, mp3audioURL) so
						// the player can be rebuilt after a restart. The player panel is then
						// shown, and initializeMP starts streaming.
						SharedPreferences prefs =  getPreferences(Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = prefs.edit();
						edit.putBoolean("hasMp3link",true);
						edit.putString("mp3audioURL", linkURL);
						edit.commit();

						mp3playerview.setVisibility(View.VISIBLE);
						mp3audioURL = linkURL;
						initializeMP(mp3audioURL);

					}
					else if (uri.toString().indexOf("@")>=0) {
						// Any other link containing "@" is handed to the system with ACTION_VIEW.
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						getContext().startActivity(intent);
					}else    {
						Intent intent = new Intent(mcontext,WebViewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", linkURL);
						MyApplication.startActivity(getContext(),intent);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * When linkState is INHIBIT, onSingleTapConfirmed skips link hit testing.
	 */
	private enum LinkState {DEFAULT, HIGHLIGHT, INHIBIT};
	private LinkState linkState;
	private boolean mLinkHighlight;
	
	
	/**
	 * Static, so one player is shared by all instances of this activity and outlives a rotation
	 * until onDestroy releases it. Each makeButtonsView reassigns the static widget fields below,
	 * so they point at the most recently inflated overlay.
	 */
	private static MediaPlayer mediaPlayer;
	static ImageButton mp3playpausebutton;
	static ImageButton mp3pausebutton;
	static ImageButton mp3stopbutton;
	static ImageButton minimisemp3button;
	static ImageButton mp3speekerbutton;

	static TextView textViewplaytime;
	static TextView textViewtotaltime;
	static TextView mp3statustext;

	static Button mp3iconbutton;
	static RelativeLayout mp3playerview;

	static SeekBar seekBarmp3speeker;
	static SeekBar seekBarmp3play;

	private static int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
	/**
	 * Runs the once-a-second progress updates of primarySeekBarProgressUpdater.
	 */
	private static final Handler handler = new Handler();

	/**
	 * URL of the current track. The play button and onRestoreInstanceState use the copy saved in
	 * preferences under "mp3audioURL".
	 */
	static String mp3audioURL = "";
	/**
	 * Created in onCreate and queried by createUI for the publication title.
	 */
	private static DatabaseHandler dbgridactivity;
	/**
	 * Both stay empty until getMuPdfCore reads them from resources on the VIEW-intent path; every
	 * SOAP task builds its action and endpoint from them.
	 */
	private static String NAMESPACE = "";
	private static String talbedor_webservice_url = "";

	/**
	 * Inflates R.layout.buttons, wires the player, library, article and toolbar controls, and
	 * builds the thumbnail strip over core, so core must be set first. It leaves the top bar,
	 * strip and bottom bar INVISIBLE so showButtons can slide them in. It also fills the fields
	 * createUI reads right after it returns.
	 */
	@SuppressLint("NewApi")
	void makeButtonsView() {
		buttonsView = getLayoutInflater().inflate(R.layout.buttons,null);

		mp3playerview = (RelativeLayout)buttonsView.findViewById(R.id.mp3playerview);
		mp3iconbutton = (Button)buttonsView.findViewById(R.id.mp3iconbutton);
		mp3playpausebutton = (ImageButton)buttonsView.findViewById(R.id.mp3playpausebutton);
		mp3stopbutton = (ImageButton)buttonsView.findViewById(R.id.mp3stopbutton);
		mp3pausebutton = (ImageButton)buttonsView.findViewById(R.id.mp3pausebutton);
		mp3speekerbutton = (ImageButton)buttonsView.findViewById(R.id.mp3speekerbutton);
		minimisemp3button = (ImageButton)buttonsView.findViewById(R.id.minimisemp3button);

		seekBarmp3play = (SeekBar)buttonsView.findViewById(R.id.seekBarmp3play);
		seekBarmp3speeker = (SeekBar)buttonsView.findViewById(R.id.seekBarmp3speeker);

		mp3statustext = (TextView) buttonsView.findViewById(R.id.mp3statustext);
		textViewtotaltime = (TextView) buttonsView.findViewById(R.id.textViewtotaltime);
		textViewplaytime = (TextView) buttonsView.findViewById(R.id.textViewplaytime);

		mp3playerview.setVisibility(View.GONE);
		mp3iconbutton.setVisibility(View.GONE);

		// Minimising hides the player panel behind its icon; a playing track keeps playing and its
		// position is saved.
		minimisemp3button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mp3playerview.setVisibility(View.GONE);
				mp3iconbutton.setVisibility(View.VISIBLE);

				SharedPreferences prefs =  getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();

				if(mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {

						// Read the time form media playter if it running save it to pref
						int mediaPosition = mediaPlayer.getCurrentPosition();
						Log.e("Current ", "Position -> " + mediaPosition);
						edit.putInt("mediaPosition", mediaPosition);
						edit.putBoolean("isPlaying", true);
						edit.commit();
					}
				}
			}
		});

		// The icon reopens the panel and saves the position of a playing track the same way.
		mp3iconbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				mp3playerview.setVisibility(View.VISIBLE);

				SharedPreferences prefs =  getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();

			  if(mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {

					// Read the time form media playter if it running save it to pref
					int mediaPosition = mediaPlayer.getCurrentPosition();
					Log.e("Current ", "Position -> " + mediaPosition);
					edit.putInt("mediaPosition", mediaPosition);
					edit.putBoolean("isPlaying", true);
					edit.commit();
				}
			  }
			}
		});

		// Pause records the paused position with isPlaying false, which is the position the play
		// button seeks back to.
		mp3pausebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				SharedPreferences prefs =  getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();

				if(mediaPlayer != null){
					mediaPlayer.pause();

					// Save the paused position to pref

					int mediaPosition = mediaPlayer.getCurrentPosition();
					Log.e("Current ", "Position -> " + mediaPosition);
					edit.putInt("mediaPosition", mediaPosition);
					edit.putBoolean("isPlaying", false);
					edit.commit();
					mp3statustext.setText("Pause");
				}
			}
		});

		// Play always rebuilds the player through initializeMP, which stops and releases the old
		// player and starts the saved URL from the beginning. It then seeks to the last saved
		// position, so a paused or stopped track resumes this way rather than through start() on
		// the old player.
		mp3playpausebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				mp3statustext.setText("Playing");
				SharedPreferences prefs =  getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("isPlaying", true);
				edit.commit();

				mp3audioURL = prefs.getString("mp3audioURL", "");

				boolean isPlaying = true;

				initializeMP(mp3audioURL);
				mediaPlayer.start();

				if (isPlaying) {
					{
						int mediaPosition = prefs.getInt("mediaPosition", 0);
						mediaPlayer.seekTo(mediaPosition);
					}
				}
			}
		});
		// Stop records isPlaying false but keeps the saved position, so the next play seeks back
		// to the position saved last.
		mp3stopbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();
						mp3statustext.setText("Stoped");
					}
				}

				SharedPreferences prefs =  getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("isPlaying", false);
				edit.commit();
			}
		});

		mFilenameView = (TextView)buttonsView.findViewById(R.id.docNameText);
		libraryButton = (Button)buttonsView.findViewById(R.id.libraryButton);
		// Leaving for the library stops and releases a playing track before finishing the
		// activity.
		libraryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
				}
				animateButton(v);
				finish();
			}
		});


		mPreviewBarHolder = (FrameLayout)buttonsView.findViewById(R.id.PreviewBarHolder);
		llbottombuttons = (RelativeLayout)buttonsView.findViewById(R.id.llbottombuttons);

		//---------------Articles related --------------------//
		rlBottomViews = (RelativeLayout)buttonsView.findViewById(R.id.rlBottomViews);
		rlArticles = (RelativeLayout)buttonsView.findViewById(R.id.rlArticles);
		llArticlesDouble = (LinearLayout)buttonsView.findViewById(R.id.llArticlesDouble);
		btnArticlesSingle = (ImageButton)buttonsView.findViewById(R.id.btnArticlesSingle);
		btnArticlesLeft = (ImageButton)buttonsView.findViewById(R.id.btnArticlesLeft);
		btnArticlesRight = (ImageButton)buttonsView.findViewById(R.id.btnArticlesRight);

		// The article buttons stay hidden until checkArticleForButton finds an article for the
		// shown page.
		btnArticlesSingle.setVisibility(View.GONE);
		btnArticlesLeft.setVisibility(View.GONE);
		btnArticlesRight.setVisibility(View.GONE);

		// Each button opens the article ID that checkArticleForButton last stored for its slot.
		btnArticlesSingle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openArticleInBrowser(articleIDForSingle);
			}
		});

		btnArticlesLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openArticleInBrowser(articleIDForLeft);
			}
		});

		btnArticlesRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openArticleInBrowser(articleIDForRight);
			}
		});

		// --------------------------------------------------------------------- //

		mOrientation = getResources().getConfiguration().orientation;
		// The thumbnail strip is a horizontal TwoWayView that fills its holder.
		mPreview = new TwoWayView(this);
		mPreview.setOrientation(TwoWayView.Orientation.HORIZONTAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPreview.setLayoutParams(lp);
		pdfPreviewPagerAdapter = new PDFPreviewPagerAdapter(this, core);
		mPreview.setAdapter(pdfPreviewPagerAdapter);

		// Tapping a thumbnail hides the overlay and shows the view whose index is the adapter's
		// item id.
		mPreview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideButtons();
				mDocView.setDisplayedViewIndex((int)id);
			}
		});

		mPreviewBarHolder.addView(mPreview);
		// hideThumbs follows the same visibility rule here as in the thumbnail toggle.
		if(!hideThumbs) mPreviewBarHolder.setVisibility(View.GONE);

		mSearchButton       = (ImageButton)buttonsView.findViewById(R.id.searchButton);
		mCancelButton       = (ImageButton)buttonsView.findViewById(R.id.cancel);
		mOutlineButton      = (ImageButton)buttonsView.findViewById(R.id.tocicon);

		thumbsicon		= (ImageButton)buttonsView.findViewById(R.id.thumbsicon);
		shareicon		= (ImageButton)buttonsView.findViewById(R.id.shareicon);
		pagesicon		= (ImageButton)buttonsView.findViewById(R.id.pagesicon);
		articlesicon		= (ImageButton)buttonsView.findViewById(R.id.articlesicon);
		backbrowser		= (ImageButton)buttonsView.findViewById(R.id.backbrowser);
		nextbrowser		= (ImageButton)buttonsView.findViewById(R.id.nextbrowser);

		mTopBarSwitcher     = (ViewSwitcher)buttonsView.findViewById(R.id.switcher);
		mSearchBack         = (ImageButton)buttonsView.findViewById(R.id.searchBack);
		mSearchFwd          = (ImageButton)buttonsView.findViewById(R.id.searchForward);
		mSearchText         = (EditText)buttonsView.findViewById(R.id.searchText);
		mTopBarSwitcher.setVisibility(View.INVISIBLE);

		mPreviewBarHolder.setVisibility(View.INVISIBLE);
		llbottombuttons.setVisibility(View.INVISIBLE);

	}

	private void onBuy(String docName) {
		
	}
	
	private Context getContext() {
		return this;
	}
	

	
	//------------------------------------------ Article Related Code
	
	public boolean isArticlesCalled = false;
	/**
	 * isArticlesCalled is set once the article task finishes so loadArticles does not query again,
	 * and it is saved in the instance bundle. hideThumbs defaults to true, which shows the
	 * thumbnail strip.
	 */
	public boolean hideThumbs = true;
	
	/**
	 * Fetches article data for one publication with two SOAP calls in sequence on the worker
	 * thread. Each call has its own try block, so a failure in the first does not stop the second.
	 * Rows are appended to articlesListForPages as [PageNumber, PageTitle, ArticleID] and to
	 * articlesListForListview as [article_id, article_title], and onPostExecute writes them to
	 * preferences. The returned string is always "no".
	 */
	private class GetPagesWithArticleIDsByPubIDAsyncTask extends  AsyncTask<String, Integer, String> {
		String pub_ID;
		private String returnString = "no";		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			pub_ID = params[0];

			SoapObject request;
			SoapSerializationEnvelope envelope;
			SoapObject response;
			HttpTransportSE androidHttpTransport;
			String SOAP_ACTION = "";
			
			SOAP_ACTION = NAMESPACE + "GetPagesWithArticleIDsByPubID";
			request = new SoapObject(NAMESPACE,
					"GetPagesWithArticleIDsByPubID");
			// The publication ID must be numeric. Integer.parseInt runs outside the try, so any
			// other value ends the task with NumberFormatException before the call.
			request.addProperty("pubID", Integer.parseInt(pub_ID));
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 encode the request the way .NET web services expect.
			envelope.dotNet = true;

			try {
				androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				androidHttpTransport.debug = true;
				
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// The result is a .NET DataSet: the first child of the "diffgram" element holds
				// one SoapObject per row, and each row's fields are matched by name.
				response = (SoapObject) envelope.getResponse();
				SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
				SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
				
				int total =  dataSet.getPropertyCount();
				SoapObject row;
				PropertyInfo info;
				for(int i = 0; i<total; i++)
				{
					row = (SoapObject) dataSet.getProperty(i);
					String PageNumber = "0";
					String PageTitle = "-";
					String ArticleID = "0";
					// Columns missing from a row keep the defaults "0", "-" and "0".
					for(int j=0; j<row.getPropertyCount(); j++)
					{
						info = new PropertyInfo();
						row.getPropertyInfo(j, info);
						
						if(info.name.toString().equals("PageNumber"))
							PageNumber = info.getValue().toString();
						if(info.name.toString().equals("PageTitle"))
							PageTitle = info.getValue().toString();
						if(info.name.toString().equals("ArticleID"))
							ArticleID = info.getValue().toString();
					}
					ArrayList<String> tmpList = new ArrayList<String>();
					tmpList.add(PageNumber);
					tmpList.add(PageTitle);
					tmpList.add(ArticleID);
					articlesListForPages.add(tmpList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The second call fetches the publication's article IDs and titles for the articles
			// list.
			SOAP_ACTION = NAMESPACE + "GetArticleIDsByPubID";
			request = new SoapObject(NAMESPACE,
					"GetArticleIDsByPubID");
			request.addProperty("pubID", Integer.parseInt(pub_ID));
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				androidHttpTransport.debug = true;
				
				androidHttpTransport.call(SOAP_ACTION, envelope);

				response = (SoapObject) envelope.getResponse();
				SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
				SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
				
				int total =  dataSet.getPropertyCount();
				SoapObject row;
				PropertyInfo info;
				for(int i = 0; i<total; i++)
				{
					row = (SoapObject) dataSet.getProperty(i);
					String article_id = "0";
					String article_title = "-";
					for(int j=0; j<row.getPropertyCount(); j++)
					{
						info = new PropertyInfo();
						row.getPropertyInfo(j, info);
						
						if(info.name.toString().equals("article_id"))
							article_id = info.getValue().toString();
						if(info.name.toString().equals("article_title"))
							article_title = info.getValue().toString();
					}
					
					ArrayList<String> tmpList = new ArrayList<String>();
					tmpList.add(article_id);
					tmpList.add(article_title);
					articlesListForListview.add(tmpList);
				}
				if (isCancelled()){
					return returnString;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return returnString;
		}

		/**
		 * Converts the lists to arrays and saves them as comma-joined strings under keys suffixed
		 * with the publication ID: "sbPageNumber", "sbArticleID", "sbArticleIDForList" and
		 * "sbArticleTitleForList". Commas are stripped from each value first because the readers
		 * split on ",", so "Sport, News" is saved as "Sport News". isArticlesCalled is set even
		 * when nothing came back.
		 */
		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			if (isCancelled()){
				return;
			}
			int counter = 0;

			// Entry i of the page-number array and entry i of the article-ID array describe the
			// same row; checkArticleForButton drops both arrays when their lengths differ.
			articlesListForPages_PageNumber = new String[articlesListForPages.size()];
		    articlesListForPages_ArticleID = new String[articlesListForPages.size()];
		    
		    SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			//List of all page numbers for current Pub ID
			PublicationID = getIntent().getExtras().getString("PublicationID");
			if(articlesListForListview.size() > 0)
			{
				for(ArrayList<String> tmpArray : articlesListForPages)
			    {			    	
			    	articlesListForPages_PageNumber[counter] = tmpArray.get(0).replaceAll(",","");
			    	articlesListForPages_ArticleID[counter] = tmpArray.get(2).replaceAll(",","");
			    	counter++;
			    }
				StringBuilder sbPageNumber = new StringBuilder();
			    for (int i = 0; i < articlesListForPages_PageNumber.length; i++) {
			    	sbPageNumber.append(articlesListForPages_PageNumber[i].toString()).append(",");
			    }
			    edit.putString("sbPageNumber"+PublicationID, sbPageNumber.toString());

			    //List of all Article ID's for current Pub ID
				StringBuilder sbArticleID = new StringBuilder();
			    for (int i = 0; i < articlesListForPages_ArticleID.length; i++) {
			    	sbArticleID.append(articlesListForPages_ArticleID[i].toString()).append(",");
			    }
			    edit.putString("sbArticleID"+PublicationID, sbArticleID.toString());
			    // The articles icon is made visible inside this branch.
			    articlesicon.setVisibility(View.VISIBLE);
			}
			    
			
			// List of all Article ID's for current Pub ID
			articlesListForListview_article_id = new String[articlesListForListview.size()];
			articlesListForListview_article_title = new String[articlesListForListview.size()];
			counter = 0;
			if(articlesListForListview.size() > 0)
			{
				for(ArrayList<String> tmpArray : articlesListForListview)
			    {
			    	articlesListForListview_article_id[counter] = tmpArray.get(0).replaceAll(",","");
			    	articlesListForListview_article_title[counter] = tmpArray.get(1).replaceAll(",","");
			    	counter++;
			    }			
				StringBuilder sbArticleIDForList = new StringBuilder();
			    for (int i = 0; i < articlesListForListview_article_id.length; i++) {
			    	sbArticleIDForList.append(articlesListForListview_article_id[i]).append(",");
			    }
			    edit.putString("sbArticleIDForList"+PublicationID, sbArticleIDForList.toString());
			    
			 // List of all Article titles for current Pub ID
			    StringBuilder sbArticleTitleForList = new StringBuilder();
			    for (int i = 0; i < articlesListForListview_article_title.length; i++) {
			    	sbArticleTitleForList.append(articlesListForListview_article_title[i]).append(",");
			    }
			    edit.putString("sbArticleTitleForList"+PublicationID, sbArticleTitleForList.toString());
			}			
			edit.commit();
			isArticlesCalled = true;
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Starts the article task only when isArticlesCalled is false and a network connection exists.
	 * onCreate calls this one second after the UI is built.
	 */
	public void loadArticles() {
		if (!isArticlesCalled && isConnected() == true) {
			new GetPagesWithArticleIDsByPubIDAsyncTask().execute(PublicationID);
		}
	}
	
	//-------------------------MP3 Code----------------------------------------

	static AudioManager am;
	/**
	 * Last value set from the volume bar.
	 */
	static int Volume = 0;




	/**
	 * Builds a new player for the URL and starts it. A previous player is stopped if it is
	 * playing, and released. prepare() is synchronous, so this returns only once the stream is
	 * ready. The play bar runs 0..99 as a percentage, and the volume bar maps straight onto
	 * STREAM_MUSIC from 0 to its maximum.
	 */
	private void initializeMP(String mp3audioURL){

		// Any failure, such as an unreachable stream in prepare(), is logged. mediaPlayer then
		// keeps the new, unprepared player, and the bar listeners are not installed.
		try {

			if( mediaPlayer != null ) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();

				}
				mediaPlayer.release();
			}

			mediaPlayer = new MediaPlayer();
			seekBarmp3play.setMax(99); // 100% (0~99)
			mediaPlayer.setDataSource(mp3audioURL);
			mediaPlayer.prepare();
			mediaPlayer.start();

			// Get media file length
			mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL

			// Shows the total length, e.g. 185000 ms as "3:05".
			textViewtotaltime.setText("" + milliSecondsToTimer(mediaPlayer.getDuration()));

			// Starts the refresh loop for the play bar and the elapsed time.
			primarySeekBarProgressUpdater();

			//SpeekerControl...
			am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBarmp3speeker.setMax(maxVolume);
			seekBarmp3speeker.setProgress(curVolume);
			// The bar's range equals the stream's maximum, so progress is used as the volume
			// unchanged: with a maximum of 15, position 7 sets volume 7.
			seekBarmp3speeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
					Volume = progress;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});


			// Only drags by the user seek; updates from primarySeekBarProgressUpdater arrive with
			// fromUser false and are ignored. Progress is a percentage of the length: 50 on a
			// 180000 ms track seeks to 90000 ms, and the top value 99 reaches 178200 ms.
			seekBarmp3play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

					// since this is a progress bar and cannot be used to control the actions of
					// media player therefore we will mimic the progress bar to a seek bar.
					// if this seek bar is moved, the seek bar of the media player will also
					// change its position.
					// so therefore we check if this movement was done manually or by code
					// if it was done manually then we will use the seekTo method of media player to
					// move its current position to the same as the seek bar otherwise we wont do anything
					try{
						if(mediaPlayer != null) {
							if (mediaPlayer.isPlaying() || mediaPlayer != null) {
								if (fromUser) {
									mediaPlayer.seekTo((int) (progress / 100f * mediaFileLengthInMilliseconds));
								}
							}
						} else if (mediaPlayer == null) {
							Toast.makeText(getApplicationContext(), "Media is not running", Toast.LENGTH_SHORT).show();
							seekBar.setProgress(0);
						}
					}catch(Exception e){
						Log.e("seek bar", ""+e);
						// An exception while seeking disables the play bar.
						seekBar.setEnabled(false);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
			});
		} catch (Exception e){
			Log.d(TAG, "Exception mp3   --> "+ e.getMessage());
			e.printStackTrace();
		}
	}


	// Handler to update UI timer, progress bar etc,.
	private void primarySeekBarProgressUpdater() {

		// Sets the bar to the played percentage (45000 of 180000 ms gives 25) and updates the
		// elapsed time text, then reposts itself every 1000 ms while the player is playing. Once
		// paused or stopped nothing is reposted, so the loop ends until initializeMP starts it
		// again. Exceptions end it as well.
		try{
			seekBarmp3play.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
			textViewplaytime.setText("" + milliSecondsToTimer(mediaPlayer.getCurrentPosition()));

			if(mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					Runnable updater = new Runnable() {
						public void run() {
							primarySeekBarProgressUpdater();
						}
					};
					handler.postDelayed(updater, 1000);
				}
			}
		}catch(Exception e){
			PrintLogs.printD("Exception ---- " + e.getMessage() );
		}
	}

	/**
	 * Formats a duration as [h:]m:ss. Hours appear only when non-zero and minutes are not padded,
	 * so 65000 ms gives "1:05" and 3723000 ms gives "1:2:03".
	 */
	public String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		int hours = (int)( milliseconds / (1000*60*60));
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		// Add hours if there
		if(hours > 0){
			finalTimerString +=  hours + ":";
		}

		// Prepending 0 to seconds if it is one digit
		if(seconds < 10){
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		// return timer string
		return finalTimerString;
	}
	
	
	
	/**
	 * Builds the article URL from the Server_URL resource and the ID, so ID 42 ends in
	 * "articles/article.aspx?articleid=42&inapp=remove", and shows it in WebViewActivity.
	 */
	public void openArticleInBrowser(int myArticleID) {
		String urlArticle = getResources().getString(R.string.Server_URL) + "articles/article.aspx?articleid=" + myArticleID + "&inapp=remove";
		Intent intent = new Intent(getContext(),WebViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", urlArticle);
		MyApplication.startActivity(getContext(),intent);
	}
	
	
			
	// List of all page numbers for current Pub ID
	String[] articlesListForPages_PageNumber = null;
	// List of all Article ID's for current Pub ID
	String[] articlesListForPages_ArticleID = null;
	
	/**
	 * Article IDs for the single, left and right buttons, set by checkArticleForButton and read by
	 * their click handlers.
	 */
	int articleIDForSingle = 0;
	int articleIDForLeft = 0;
	int articleIDForRight = 0;
	
	// Check if need to show article button
	public void checkArticleForButton(int pageNumber) {
		// Called with the shown view index on every page change. All three buttons are hidden
		// first and the page and article arrays are reloaded from preferences. A button is shown
		// only for a page whose saved article ID is not "0".
		btnArticlesSingle.setVisibility(View.GONE);
		btnArticlesLeft.setVisibility(View.GONE);
		btnArticlesRight.setVisibility(View.GONE);
		int totalTwoPageViews = core.countPages();

		
		// Trying to read from Shared Preference         
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		// List of all page numbers for current Pub ID
		PublicationID = getIntent().getExtras().getString("PublicationID");
		if (prefs.getString("sbPageNumber"+PublicationID, null) != null) {
			articlesListForPages_PageNumber = prefs.getString("sbPageNumber"+PublicationID, null).split(",");
		}
		// List of all Article ID's for current Pub ID
		if (prefs.getString("sbArticleID"+PublicationID, null) != null) {
			articlesListForPages_ArticleID = prefs.getString("sbArticleID"+PublicationID, null).split(",");
		}
		
		if (articlesListForPages_PageNumber != null && articlesListForPages_ArticleID != null) {
			if (articlesListForPages_PageNumber.length != articlesListForPages_ArticleID.length) {
				articlesListForPages_PageNumber = null;
				articlesListForPages_ArticleID = null;
			}
		
			int displayPages = core.getDisplayPages();
			// Single-page mode: the view index is the page index. The ID is read at position
			// pageNumber, not at the position of the matching entry, so the saved list must hold
			// one entry per page in order, with entry i for page i+1.
			if (displayPages == 1) { // Single page layout
				if (articlesListForPages_PageNumber != null) {
					if (articlesListForPages_PageNumber.length > 0)
					for(String str: articlesListForPages_PageNumber) {
						if (str != null) {
							if (str.equals(Integer.toString(pageNumber+1))) {
								String ArticleID = articlesListForPages_ArticleID[pageNumber];
							
								if (!ArticleID.equals("0")) {
									articleIDForSingle = Integer.parseInt(ArticleID);
									btnArticlesSingle.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				}
			} else { // Double pages layout 
				if (articlesListForPages_PageNumber != null) {
					if (articlesListForPages_PageNumber.length > 0) {					
						int pageNumberLeft = 0;
						int pageNumberRight = 0;
						// Two-page mode: spread 0 holds only page 1, on the right, and spread k
						// holds pages 2k and 2k+1. Spread 3 therefore looks up pages 6 and 7 at
						// positions 5 and 6.
						if (pageNumber == 0) { // Right Only
							pageNumberRight = pageNumber + 1;
						} else { // Left and right
							pageNumberLeft = (pageNumber*2);
							pageNumberRight = pageNumberLeft + 1;
						}
						
						for(String str: articlesListForPages_PageNumber) {
							if (str != null) {
								if (str.equals(Integer.toString(pageNumberLeft))) {
									String ArticleID = articlesListForPages_ArticleID[pageNumberLeft-1];

									if (!ArticleID.equals("0")) {									
										// A left-page article uses the left button when
										// countPages() is even. When it is odd, the last index,
										// countPages() - 1, uses the single button instead.
										if (totalTwoPageViews % 2 == 0) {
											articleIDForLeft = Integer.parseInt(ArticleID);
											btnArticlesLeft.setVisibility(View.VISIBLE);
										} else {														
											if(pageNumber == (totalTwoPageViews-1)) {
												articleIDForSingle = Integer.parseInt(ArticleID);
												btnArticlesSingle.setVisibility(View.VISIBLE);
											} else {
												articleIDForLeft = Integer.parseInt(ArticleID);
												btnArticlesLeft.setVisibility(View.VISIBLE);
											}
										}									
									}
								}
							}
						}
						for(String str: articlesListForPages_PageNumber) {
							if (str != null) {
								if (str.equals(Integer.toString(pageNumberRight))) {
									String ArticleID = articlesListForPages_ArticleID[pageNumberRight-1];
									
									if (!ArticleID.equals("0")) {
										// On spread 0 the right page is the only page, so its
										// article uses the single button.
										if (pageNumberLeft == 0) {
											articleIDForSingle = Integer.parseInt(ArticleID);
											btnArticlesSingle.setVisibility(View.VISIBLE);
										} else {
											articleIDForRight = Integer.parseInt(ArticleID);
											btnArticlesRight.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	//------------------------------------------End Article Related Code---------------------------------------------

	private class ActivateAutoLinks extends TinySafeAsyncTask<Integer, Void, ArrayList<LinkInfoExternal>> {
		/**
		 * The page view captured when the scan was created; the media holders are added to this
		 * view.
		 */
		private MuPDFPageView pageView;

		public ActivateAutoLinks(MuPDFPageView pParent) {
			pageView = pParent;
		}

		@Override
		protected ArrayList<LinkInfoExternal> doInBackground(Integer... params) {
			// Collects the page's external links that have a URL, are media URIs and are marked
			// autoplay. It returns null when the core is gone or the page has no links, and then
			// nothing is added.
			ArrayList<LinkInfoExternal> autoLinks = null;
			int page = params[0];
			if (core != null) {
				LinkInfo[] pageLinks = core.getPageLinks(page);
				if (pageLinks != null) {
					autoLinks = new ArrayList<LinkInfoExternal>();
					for (LinkInfo item : pageLinks) {
						if (item instanceof LinkInfoExternal) {
							LinkInfoExternal extLink = (LinkInfoExternal)item;
							if (extLink.url != null && extLink.isMediaURI() && extLink.isAutoPlay()) {
								autoLinks.add(extLink);
							}
						}
					}
				}
			}
			return autoLinks;
		}

		/**
		 * The insertion is posted to the reader view's queue and checks core again there, because
		 * onDestroy and onRetainNonConfigurationInstance set it to null. Each media holder is
		 * created with the core's file directory, registered on the page view under its URL, added
		 * as a child and laid out.
		 */
		protected void onPostExecute(final ArrayList<LinkInfoExternal> autoLinks) {
			if (!isCancelled() && autoLinks != null) {
				mDocView.post(new Runnable() {
					@Override
					public void run() {
						for (LinkInfoExternal item : autoLinks) {
							if (pageView != null && core != null) {
								String basePath = core.getFileDirectory();
								MediaHolder mediaHolder = new MediaHolder(MuPDFActivity.this.getContext(), item, basePath);
								pageView.addMediaHolder(mediaHolder, item.url);
								pageView.addView(mediaHolder);
								mediaHolder.setVisibility(View.VISIBLE);
								mediaHolder.requestLayout();
							}
						}
					}
				});
			}
		}

	}





	
	private boolean isYoutubeVideo = false;

	/**
	 * Shared by the open-failed and password dialogs, so onCreate creates it before getMuPdfCore.
	 */
	private AlertDialog.Builder alertBuilder;

	private class ParsingAsyncTaskGetArticleIDsByPubID extends  AsyncTask<String, Integer, String> {
		String pub_ID;
		private String returnString = "no";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			pub_ID = params[0];

			return returnString;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			if (isCancelled()){
				return;
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Set from R.string.userid_default before the link request, and replaced when the response
	 * parses to a positive number.
	 */
	int UserId;
	ParsingGetAppLinkAsyncTask appLinkTask;
	
	/**
	 * Asks the web service for the store link with UserId, using GetGoogleAppLink, or
	 * GetAmazonAppLink when the is_amazon string is "true". The first property of the response
	 * body goes into appStoreLink straight from the worker thread. Because that assignment runs
	 * after the try, a failed call rewrites appStoreLink as empty, and the share items keep
	 * showing their offline message.
	 */
	private class ParsingGetAppLinkAsyncTask extends  AsyncTask<String, Integer, String> {
		String userid;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			userid = params[0];
			
			SoapObject request;
			SoapSerializationEnvelope envelope;
			SoapObject response;
			HttpTransportSE androidHttpTransport;
			String SOAP_ACTION = "";

			SOAP_ACTION = NAMESPACE + webServiceMethod;
			request = new SoapObject(NAMESPACE,
					webServiceMethod);
			request.addProperty("userID", Integer.parseInt(userid));
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				androidHttpTransport.debug = true;

				androidHttpTransport.call(SOAP_ACTION, envelope);

				response = (SoapObject) envelope.bodyIn;

				if (!isCancelled()){
					appLinkResponse = response.getProperty(0).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			appStoreLink = appLinkResponse == null ? "" : appLinkResponse;
			
			Log.d(TAG,">>>>>>>>>>>>>" + appStoreLink);

			return appLinkResponse;
		}
		
		private String appLinkResponse;
		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			if (isCancelled()){
				return;
			}
			super.onPostExecute(result);

			// The response is also tried as a number; only a positive value replaces UserId, and a
			// non-numeric link is caught and leaves UserId unchanged.
			int tempuserid = 0;
			try{
				tempuserid = Integer.parseInt(appLinkResponse);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if(tempuserid > 0) {
				UserId = tempuserid;
			} else {
				Toast.makeText(mcontext,"In valid results ",Toast.LENGTH_SHORT);							
			}
		}
	}

	public class loadArticlesAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		protected void onPostExecute(String result) {
		}
	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}
		
	/**
	 * Store link for the share menu; empty until ParsingGetAppLinkAsyncTask gets a response.
	 */
	String appStoreLink = "";
	/**
	 * SOAP method for the store link; getMuPdfCore may switch it before the task starts.
	 */
	String webServiceMethod = "GetGoogleAppLink";
	PopupMenu popupMenu;
	/**
	 * Application context set in onCreate. getMuPdfCore reads resources through it, and it is used
	 * to start the web-view and article screens.
	 */
	static Context mcontext;
	/**
	 * Publication ID from the intent extras; it suffixes every article preference key.
	 */
	String PublicationID;
			
	ArrayList<ArrayList<String>> arrayListGetPagesWithArticleIDsByPubID = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> arrayListGetArticleIDsByPubID = new ArrayList<ArrayList<String>>();
	
	/**
	 * Raw rows from the article task, appended on the worker thread and read in onPostExecute.
	 */
	ArrayList<ArrayList<String>> articlesListForPages = new ArrayList<ArrayList<String>>();	
	ArrayList<ArrayList<String>> articlesListForListview = new ArrayList<ArrayList<String>>();
	String[] articlesListForListview_article_id = null;
	String[] articlesListForListview_article_title  = null;
	
	/**
	 * The open document. It is null until getMuPdfCore succeeds, while a password is pending, and
	 * after onRetainNonConfigurationInstance or onDestroy.
	 */
	private MuPDFCore core;
	private ImageButton mLinkButton;
	private ReaderView mDocView;
	private MuPDFPageAdapter mDocViewAdapter;
	private View buttonsView;
	private View mButtonsView;
	private boolean mButtonsVisible;
	private EditText mPasswordView;
	private TextView mFilenameView;
	private TextView mPageNumberView;
	private ImageButton mCancelButton;
	private ImageButton mOutlineButton;
	private ViewSwitcher mTopBarSwitcher;
	private ImageButton mSearchBack;
	private ImageButton mSearchFwd;
	private EditText mSearchText;
	private AlertDialog.Builder mAlertBuilder;
	private boolean mTopBarIsSearch;
	private SeekBar mPageSlider;
	private int mPageSliderRes;
	private RelativeLayout llbottombuttons;
	public RelativeLayout rlBottomViews;
	private RelativeLayout rlArticles;
	private LinearLayout llArticlesDouble;
	private ImageButton btnArticlesSingle;
	private ImageButton btnArticlesLeft;
	private ImageButton btnArticlesRight;
	private TwoWayView mPreview;
	private PDFPreviewPagerAdapter pdfPreviewPagerAdapter;
	private FrameLayout mPreviewBarHolder;
	/**
	 * Overlay state. showButtons and hideButtons flip it before their animations, and taps,
	 * scrolls and the menu key read it.
	 */
	private boolean buttonsVisible;

	private boolean isDoubleTapped = false;
	
	private ImageButton thumbsicon;
	private ImageButton shareicon;
	private ImageButton backbrowser;
	private ImageButton nextbrowser;
	private ImageButton pagesicon;
	private ImageButton articlesicon;
	private Button libraryButton;
	private ImageButton mSearchButton;
	/**
	 * Last path segment of the opened file, or the name restored from saved state; used as the key
	 * suffix of the saved page.
	 */
	private String fileName;
	private ProgressDialog dialog;

	/**
	 * Orientation when the UI was built; stored with the page so createUI can convert the index
	 * after a rotation.
	 */
	private int mOrientation;

	/**
	 * Creates the alert builder and application context before getMuPdfCore, which needs both.
	 * With a core, landscape gets two pages per view and portrait one, set before createUI so the
	 * page and thumbnail adapters and the index conversions see it; loadArticles runs one second
	 * later. Without a core nothing is built here, because getMuPdfCore has opened either the
	 * password dialog or the open-failed alert.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		alertBuilder = new AlertDialog.Builder(this);
		
		mcontext = getApplicationContext();
		MyApplication.getGaTracker().set("&cd", SCREEN_LABEL);
		core = getMuPdfCore(savedInstanceState);
		dbgridactivity =  new DatabaseHandler(this);
		if (core != null) {
			mOrientation = getResources().getConfiguration().orientation;
			if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				core.setDisplayPages(2);
			} else {
				core.setDisplayPages(1);
			}
			createUI(savedInstanceState);
			Handler pauser = new Handler();
			pauser.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadArticles();
				}
			}, 1000);

		}
	}

	/**
	 * Reuses a core retained from the previous instance, with the file name taken from the saved
	 * bundle. Otherwise, for a VIEW intent, it resolves the URI, sets up the web-service
	 * endpoints, starts the store-link task when online and opens the file. A password-protected
	 * document opens the password dialog and returns null; any other missing core shows an
	 * open-failed alert whose button finishes the activity.
	 */
	private MuPDFCore getMuPdfCore(Bundle savedInstanceState) {
		MuPDFCore core=null;
		if (core == null) {
			core = (MuPDFCore)getLastNonConfigurationInstance();
			if (savedInstanceState != null && savedInstanceState.containsKey(FILE_NAME)) {
				fileName = savedInstanceState.getString(FILE_NAME);
			}
		}
		if (core == null) {
			Intent intent = getIntent();
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				// Media-store content URIs are swapped for the file path in their DATA column; an
				// empty cursor leaves the URI unchanged.
				if (uri.toString().startsWith("content://media/external/file")) {
					// Resolve media store content URIs to a file path
					Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Files.FileColumns.DATA} , null, null, null);
					if (cursor.moveToFirst()) uri = Uri.parse(cursor.getString(0));
					cursor.close();
				}

				String stringofxmlist = intent.getExtras().getString("stringofxmlist");

				PublicationID = getIntent().getExtras().getString("PublicationID");

				NAMESPACE = getResources().getString(R.string.Server_URL);
				talbedor_webservice_url = NAMESPACE + getResources().getString(R.string.talbedor_webservice_url);


				// The link task runs only when online, because ParsingGetAppLinkAsyncTask is
				// what fills appStoreLink for the share menu; offline, appStoreLink stays empty.
				if(isConnected() == true){
					appLinkTask = new ParsingGetAppLinkAsyncTask();

					UserId = Integer.parseInt(mcontext.getResources().getString(R.string.userid_default));
					
					if(mcontext.getString(R.string.is_amazon).equalsIgnoreCase("true")){
						webServiceMethod = "GetAmazonAppLink";
					}

					appLinkTask.execute(Integer.toString(UserId));	
				}
				// The encoded path is decoded, so "/sdcard/My%20Mag.pdf" opens "/sdcard/My
				// Mag.pdf".
				core = openFile(Uri.decode(uri.getEncodedPath()), stringofxmlist, PublicationID);
				SearchTaskResult.recycle();
			}
			if (core != null && core.needsPassword()) {
				requestPassword(savedInstanceState);
				return null;
			}
		}
		if (core == null)
		{
			AlertDialog alert = alertBuilder.create();
			alert.setTitle(R.string.open_failed);
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dismiss),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alert.show();
			return null;
		}
		return core;
	}

	/**
	 * Takes the file name after the last slash ("/sdcard/mags/issue.pdf" gives "issue.pdf", and a
	 * path without a slash is used whole), then opens the document. A constructor failure returns
	 * null. On success the field is also set, which requestPassword relies on to capture the
	 * locked core.
	 */
	private MuPDFCore openFile(String path, String stringofxmlist, String PublicationID)
	{
		int lastSlashPos = path.lastIndexOf('/');
		fileName = new String(lastSlashPos == -1
		? path
		: path.substring(lastSlashPos+1));
		MuPDFCore core = null;
		try
		{
			core = new MuPDFCore(path, stringofxmlist, PublicationID);
			this.core = core;
			// New file: drop the old outline data
			OutlineActivityData.set(null);
		}
		catch (Exception e)
		{
			return core;
		}
		return core;
	}

	/**
	 * A correct password builds the UI with the original saved state, a wrong one shows a fresh
	 * dialog through recursion, and cancel finishes the activity.
	 */
	private void requestPassword(final Bundle savedInstanceState) {
		// onCreate nulls the field with getMuPdfCore's null result, so the dialog keeps its own
		// reference to the core that waits for the password.
		final MuPDFCore lockedCore = core;
		mPasswordView = new EditText(this);
		mPasswordView.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		mPasswordView.setTransformationMethod(new PasswordTransformationMethod());

		AlertDialog alert = alertBuilder.create();
		alert.setTitle(R.string.enter_password);
		alert.setView(mPasswordView);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Restores the field from the captured reference before authenticating.
					core = lockedCore;
					if (core.authenticatePassword(mPasswordView.getText().toString())) {
						createUI(savedInstanceState);
					} else {
						requestPassword(savedInstanceState);
					}
				}
			});
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		alert.show();
	}

	/**
	 * Destroys the core only if this instance still owns it, which it does not after
	 * onRetainNonConfigurationInstance.
	 */
	@Override
	public void onDestroy() {
		if (core != null)
			core.onDestroy();
		core = null;
		// Releasing and clearing the static player lets onRestoreInstanceState in the next
		// instance rebuild playback from the saved URL and position.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroy();
	}
}
