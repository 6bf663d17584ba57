/*
 * Binds each ButtonProperties entry to a large button cell with a fill colour, an optional fill
 * image, an icon and a coloured title. Icon and fill image paths are prefixed with the Server_URL
 * string resource before they go to ImageLoaderapphomscreen. getCount follows the list, getItem
 * returns the position and getItemId returns 0.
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

public class GridLargeButtonAdapter extends BaseAdapter {
	/**
	 * Static and obtained from the system service in the constructor, so every instance replaces
	 * the shared value.
	 */
	private static LayoutInflater inflater=null;
	String TAG="DevLog";
	
	
	/**
	 * Kept as passed; getView indexes it by position, so it must hold at least getCount entries.
	 */
	List<ButtonProperties> list_btn;

	private Context mcontext;
	private ImageLoaderapphomscreen imageLoader;
	
	
	public GridLargeButtonAdapter(
			Context context,
			ArrayList<ButtonProperties> list_button ) {  

	    mcontext = context;
		inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		list_btn=list_button;
		imageLoader=new ImageLoaderapphomscreen(mcontext);

	}

	@Override
	public int getCount() {
		return list_btn.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A new holder is built on each getView and never stored as the view's tag, so all three views
	 * are looked up on every call.
	 */
	class ViewHolder {

		ImageView fillImage,iconImage;
		TextView tvtitlebutton;
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses convertView when the grid supplies one; otherwise inflates the layout with no
		// parent.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.layoutbtnlarge, null);
		ViewHolder viewholder=new ViewHolder();

		viewholder.fillImage = (ImageView) vi.findViewById(R.id.imageViewbackgroundimg);
				viewholder.iconImage = (ImageView) vi.findViewById(R.id.imageViewbuttoniconimg);
		// The fill colour is parsed on every bind; a malformed colour string makes
		// Color.parseColor throw.
		viewholder.fillImage.setBackgroundColor(Color.parseColor(list_btn.get(position).getButtonFillColor()));
		// The icon URL is the Server_URL resource followed by the entry's icon path.
		imageLoader.DisplayImage(""+mcontext.getString(R.string.Server_URL)+list_btn.get(position).getButonIconUrl(), viewholder.iconImage); 
		
		
		// Only a flag of exactly "1" (case-insensitive) loads a fill image over the fill colour
		// set above; otherwise a reused cell's fill image is cleared.
		if (list_btn.get(position).getButtonFillUseImage().equalsIgnoreCase("1")) {
			imageLoader
					.DisplayImage(""+mcontext.getString(R.string.Server_URL)
							+ list_btn.get(position)
									.getButtonFillImageURL(), viewholder.fillImage);
		} else {
			viewholder.fillImage.setImageDrawable(null);
		}

		viewholder.tvtitlebutton = (TextView) vi
				.findViewById(R.id.textViewbutton);

		viewholder.tvtitlebutton.setText(list_btn.get(position)
				.getButtonTitle());
		// The title colour comes from the entry and is parsed the same way as the fill colour.
		viewholder.tvtitlebutton.setTextColor(Color.parseColor(list_btn.get(position)
				.getButtonTitleColor()));
		
		return vi;

	}

}
