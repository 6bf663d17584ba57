/*
 * Shows one page image inside a pager, loading it from a URL through an ImageLoader together with
 * a loading panel view. create() stores the URL and page number in the arguments bundle, and
 * onCreate reads them back, so both survive when the framework recreates the fragment.
 */
package com.example.androidgridupdatedadapter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fedorvlasov.lazylist.ImageLoader;

import talbedor.vtmag.R;

public class ScreenSlidePageFragment extends Fragment {
	/**
	 * Static, so each onCreate replaces it and all pages share the loader made by the most
	 * recently created page.
	 */
	public static ImageLoader imageLoader;
	public static final String ARG_PAGE = "page";
	public static final String PAGE_url = "page_url";
	String TAG = "AYUB";
	private String imageURL;
	private int mPageNumber;
	ImageView imageview;

	public static ScreenSlidePageFragment create(String imageurl, int pageNumber) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
		Bundle args = new Bundle();
		args.putString(PAGE_url, imageurl);
		args.putInt(ARG_PAGE, pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageURL = getArguments().getString(PAGE_url);
		mPageNumber = getArguments().getInt(ARG_PAGE);
		imageLoader = new ImageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_screen_slide_page, container, false);
		RelativeLayout rlloadingPanelgriditemimageView=(RelativeLayout)rootView.findViewById(R.id.rlloadingPanelgriditemimageView);
		imageview = (ImageView) rootView.findViewById(R.id.imageviewcoverslide);
		// Passed to DisplayImage as its size argument, together with the loading panel view.
		int REQUIRED_SIZE = 512;
		imageLoader.DisplayImage(imageURL, imageview, REQUIRED_SIZE,rlloadingPanelgriditemimageView);
		return rootView;

	}

	public int getPageNumber() {
		return mPageNumber;

	}

	@Override
	public void onDestroyView() {
		if (imageview != null) {
			// Drops the view reference so the fragment holds nothing from the destroyed view
			// hierarchy.
			imageview = null;
		}
		
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		imageURL = null;
		
			
		
		super.onDetach();

	}

}
