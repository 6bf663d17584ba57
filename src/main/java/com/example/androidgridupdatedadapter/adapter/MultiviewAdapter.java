/*
 * List adapter backed directly by Multiview_DatabaseHandler rather than a cached list: getCount,
 * each getView and each button click call getAllMultiviewuser again. Each cell shows a row's
 * title, description and an image loaded at a size of 256 with its loading panel. The cell's
 * editions button starts LoadingApphomescreenDataActivity through MyApplication.startActivity,
 * passing the row's user id as "myuserid". The context must be an Activity, because getView casts
 * it to get an inflater.
 */
package com.example.androidgridupdatedadapter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.activity.LoadingApphomescreenDataActivity;
import com.example.androidgridupdatedadapter.database.Multiview_DatabaseHandler;
import com.example.androidgridupdatedadapter.model.MutiviewDataModel;
import com.fedorvlasov.lazylist.ImageLoader;

import talbedor.vtmag.R;

public class MultiviewAdapter extends BaseAdapter {
	private Context mcontext;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	/**
	 * Created by the constructor and used for every count, cell and click.
	 */
	private Multiview_DatabaseHandler dbmultiview;
	final String imgname="coveripad.jpg";
	String TAG="AYUB";

	public MultiviewAdapter(Context context) 
	{
		mcontext=context;
		dbmultiview=new Multiview_DatabaseHandler(mcontext);
	}

	/**
	 * Fetches the full row list only to measure it, so the count matches the database at the
	 * moment of the call.
	 */
	public int getCount() 
	{
		 return dbmultiview.getAllMultiviewuser().size();
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Casting to Activity throws ClassCastException if the adapter was built with another kind
		// of Context.
		inflater = ((Activity) mcontext).getLayoutInflater();
		// convertView is never reused, so every call inflates a fresh cell. Passing parent with
		// attach false applies the XML layout params without adding the view.
		View vi =inflater.inflate(R.layout.multiview_item, parent, false);
		
		final MutiviewDataModel onemultivewuser=dbmultiview.getAllMultiviewuser().get(position);
		
		ImageView imageview=(ImageView) vi.findViewById(R.id.multiviewitemimageView);
		imageview.setPadding(8, 8, 8, 8);
		imageview.setAdjustViewBounds(false);
		
		TextView tvtitle=(TextView) vi.findViewById(R.id.multiviewViewtitle);
		TextView tvdescription=(TextView) vi.findViewById(R.id.multiviewdescription);
		

		tvtitle.setText(onemultivewuser.getMultiview_Title());
		tvdescription.setText(onemultivewuser.getMultiview_Descriptin());		
		
		RelativeLayout rlloadingPanelmultiviewitem=(RelativeLayout) vi.findViewById(R.id.rlloadingPanelmultiviewitem);
		// A new ImageLoader is made for every cell and replaces the public field each time.
		imageLoader=new ImageLoader(mcontext);
		
		final int REQUIRED_SIZE=256;
		// The loading panel is handed to the loader together with the target ImageView.
		imageLoader.DisplayImage(onemultivewuser.getMultiview_img_url(), imageview,REQUIRED_SIZE,rlloadingPanelmultiviewitem);
		
		Button btneditions=(Button) vi.findViewById(R.id.multivieweditionsbtn);
		
		btneditions.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				
				Intent intent=new Intent(mcontext,LoadingApphomescreenDataActivity.class);
				// The user id is read from a fresh database fetch at click time using the captured
				// position, not from onemultivewuser bound above.
				intent.putExtra("myuserid", dbmultiview.getAllMultiviewuser().get(position).getMultiview_UserID());
				MyApplication.startActivity(mcontext, intent);
			}
		});
		
	return vi;
		
	}
	
	
}
