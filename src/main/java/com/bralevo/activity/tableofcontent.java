/*
 * Shows the outline entries in a list, one row per entry with its title indented by its level and
 * its page shown one-based, so stored page 0 shows as "1". The entries come from the shared
 * OutlineActivityData, which must be filled before this screen starts. The adapter and the click
 * listener both index the same captured array, so row position and outline position always agree.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.OutlineItem;
import com.artifex.mupdf.domain.OutlineActivityData;

import talbedor.vtmag.R;

/**
 * The contents screen: lists the outline the reader put in OutlineActivityData and returns the
 * chosen entry's page index as the result code (-1 when left without a choice).
 */
public class tableofcontent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tableofcontent);
		// Set before the list exists so that every way out other than a row click reports it; a
		// row click overwrites it.
		setResult(-1);

		final OutlineItem[] items = OutlineActivityData.get().items;
		ListView mylist = (ListView) findViewById(R.id.mylist);
		mylist.setAdapter(new BaseAdapter() {
			public int getCount() {
				return items.length;
			}

			public Object getItem(int position) {
				return items[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a row the list hands back, so a new row is inflated only when none can be
				// recycled.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.outline_entry, parent, false);
				TextView title = (TextView) row.findViewById(R.id.title);
				title.setText(items[position].title);
				// Indents 24 pixels per level: a level-2 entry starts 48 pixels in.
				title.setPadding(items[position].level * 24, 0, 0, 0);
				((TextView) row.findViewById(R.id.page)).setText(String.valueOf(items[position].page + 1));
				return row;
			}
		});
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The stored page is zero-based, so a row that shows 3 returns 2.
				setResult(items[position].page);
				finish();
			}
		});
	}
}
