/*
 * FragmentStatePagerAdapter that builds one ScreenSlidePageFragment for each Publication, from its
 * cover URL and its position.
 */
package com.example.androidgridupdatedadapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.androidgridupdatedadapter.fragment.ScreenSlidePageFragment;
import com.example.androidgridupdatedadapter.model.Publication;
import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = "AYUB";
	public ArrayList<Publication> publicationsarray = new ArrayList<Publication>();
	public ImageLoader imageLoader;
	final String imgname = "coveripad.jpg";

	public ScreenSlidePagerAdapter(FragmentManager fm,
			ArrayList<Publication> publications) {
		super(fm);
		// The list is kept by reference, so getCount and getItem follow later changes to it.
		publicationsarray = publications;
	}

	@Override
	public Fragment getItem(int position) {
		Publication onepublication = publicationsarray.get(position);
		return ScreenSlidePageFragment
				.create(onepublication.getCoverurl(), position);
	}

	@Override
	public int getCount() {
		return publicationsarray.size();
	}
}
