/*
 * Adapter that turns a list of ButtonProperties into small grid cells. Each cell gets the item's
 * fill colour as the background of its fill image. The icon is loaded through
 * ImageLoaderapphomscreen from the Server_URL string resource plus the item's icon path. The fill
 * image is loaded the same way or cleared, depending on a per-item flag. The constructor sets up a
 * shared inflater and one image loader that serves every cell.
 */
package com.example.androidgridupdatedadapter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidgridupdatedadapter.model.ButtonProperties;
import com.fedorvlasov.lazylist.ImageLoaderapphomscreen;

import java.util.ArrayList;
import java.util.List;

import talbedor.vtmag.R;

public class GridSmallButtonAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Static, so every instance shares one inflater and each new adapter's constructor overwrites
	 * it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoaderapphomscreen imageLoader;
	List<ButtonProperties>list_btn;
	
	String TAG = "AYUB";
	
	

	/**
	 * Keeps the caller's list by reference, so getCount and getView reflect whatever that list
	 * holds when they run.
	 */
	public GridSmallButtonAdapter(Context  context, ArrayList<ButtonProperties> list_button) 
	{
		mcontext=context;
		inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list_btn=list_button;
		imageLoader=new ImageLoaderapphomscreen(mcontext);
	}

	public int getCount() {
		return list_btn.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the ButtonProperties at that position.
	 */
	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return 0;
	}

	class ViewHolder {

		TextView tvtitlebutton;
		ImageView fillImage,iconImage;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi=convertView;
		ViewHolder viewholder;
		
		// A recycled convertView is reused as is; only a missing one is inflated from
		// layoutbtnsmall.
		if(convertView==null)
			vi = inflater.inflate(R.layout.layoutbtnsmall, null);
		
		viewholder = new ViewHolder();

		viewholder.fillImage = (ImageView) vi.findViewById(R.id.imageViewbackgroundimg);
		
		viewholder.iconImage = (ImageView) vi.findViewById(R.id.imageViewbuttoniconimg);
		
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
		// nothing here catches it, so the exception leaves getView.
		viewholder.fillImage.setBackgroundColor(Color.parseColor(list_btn.get(position).getButtonFillColor()));
				
		imageLoader.DisplayImage(mcontext.getString(R.string.Server_URL)
				+ list_btn.get(position).getButonIconUrl(),
				viewholder.iconImage);
		
		// Only the string "1", compared ignoring case, selects a server-loaded fill image; any
		// other value takes the else branch.
		if(list_btn.get(position).getButtonFillUseImage()
				.equalsIgnoreCase("1"))
		{
			imageLoader.DisplayImage(mcontext.getString(R.string.Server_URL)
					+ list_btn.get(position).getButtonFillImageURL(), viewholder.fillImage);
		}
		else
		{
			// Clearing the drawable keeps a recycled cell from still showing the previous item's
			// fill image.
			viewholder.fillImage.setImageDrawable(null);
		}
		
	return vi;
		
	}
	
}
