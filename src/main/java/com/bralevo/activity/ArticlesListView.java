/*
 * Shows a full-screen list of article titles passed in by intent and opens a chosen article in
 * WebViewActivity. IDs and titles arrive as two parallel string arrays: titles fill the adapter,
 * and IDs are kept in arrayForData so that a row's position finds its ID. The back button fades
 * briefly, sets RESULT_OK and closes the screen.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.activity.WebViewActivity;

import java.util.ArrayList;

import talbedor.vtmag.R;

public class ArticlesListView extends Activity{
	ArrayList<String>arrayToDisplay = new ArrayList<String>();
	ArrayList<String>arrayForData = new ArrayList<String>();
   
    	String articlesListForListview_article_id [] = null;
    	String articlesListForListview_article_title [] = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 //remove title
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    // Window features must be requested before setContentView, so the title removal has to
		    // come first.
		    setContentView(R.layout.articles);
		    
		    ListView mylistview = (ListView) findViewById(R.id.articleslistview);
		    ImageButton btnback = (ImageButton) findViewById(R.id.btnback);
		    btnback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					animateButton(v);
					setResult(RESULT_OK );
					finish();
				}
		    });
		    
		    
		    
		   	// The extras must hold the ID array, since its length is read without a null check.
		   	Bundle b = getIntent().getExtras();
		   	int PubID = b.getInt("PubID");
		   	articlesListForListview_article_id = b.getStringArray("articlesListForListview_article_id");
		   	articlesListForListview_article_title = b.getStringArray("articlesListForListview_article_title");
    			
		   	int size = articlesListForListview_article_id.length;
		   	// With no IDs, no adapter is set, so the list stays empty and no click can reach
		   	// arrayForData.
		   	if(size>0){
		   		for (String eachID : articlesListForListview_article_id) {
		   			arrayForData.add(eachID);
		   		}
		   		// Titles must be in the same order as the IDs and no more numerous, since a click
		   		// indexes arrayForData by the title's row position.
		   		for (String eachTitle : articlesListForListview_article_title) {
		   			arrayToDisplay.add(eachTitle);
		   		}
		   		
		   		ArrayAdapter<String> myadapter = new ArrayAdapter<String>(
			   		    this,
			   		    android.R.layout.simple_list_item_1,
			   		    arrayToDisplay
			   		);
			   		mylistview.setAdapter(myadapter);
		   	}
		    	 
		    mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
		        	// E.g. with IDs ["11","12","13"], tapping the third row appends articleid=13
		        	// to the Server_URL string.
		        	String urlArticle = getResources().getString(R.string.Server_URL)+"articles/article.aspx?articleid="+arrayForData.get(position)+"&inapp=remove" ;
		        	Intent intent = new Intent(getContext() , WebViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("url", urlArticle);
					MyApplication.startActivity(getContext(), intent);
		        }
		    });
	 
	}
	
	 
	private Context getContext() {
	    return this;
	}
	 
	private void animateButton(View v) {
		// Fades from full to 40% opacity over 100 ms; because fillAfter is not set, the view
		// returns to full opacity afterwards.
		Animation alphaAnimation = new AlphaAnimation(1, 0.4f);
	 	alphaAnimation.setDuration(100);
	 	v.startAnimation(alphaAnimation); 
	}
}
