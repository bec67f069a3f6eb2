/*
 * Fills a ListView found in an activity with items shown through ItemAdapter, using a fixed row
 * layout, and attaches a click listener when one is given.
 */
package com.albeza.common;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvato.goodscustcalc.R;
import com.albeza.common.widget.ItemAdapter;
import com.albeza.common.widget.Labeled;

import java.util.Collection;

public final class ListBinder {
	public static <T extends Labeled> void bindListView(Activity activity, int listViewId, Collection<T> items,
			AdapterView.OnItemClickListener itemClickListener) {
		ListView listView = (ListView) activity.findViewById(listViewId);
		listView.setAdapter(new ItemAdapter<T>(activity, R.layout.tv_list_view_item, items));
		// A null listener leaves any existing click handler untouched.
		if (itemClickListener != null) {
			listView.setOnItemClickListener(itemClickListener);
		}
	}
}
