/*
 * Base adapter over a copied list of items whose subclasses build each row in createView, which
 * serves both the normal and the drop-down view; positions act as ids. The constructor prepares a
 * LayoutInflater that subclasses reach through the protected field.
 */
package com.albeza.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvato.goodscustcalc.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
	private List<T> items;

	private final Object lock = new Object();

	private int textViewId = 0;

	private boolean dirty = true;
	protected LayoutInflater inflater;
	private Context context;

	  private int dropDownLayoutId;
	  private int layoutId;

	public ItemListAdapter(Context context, Collection<T> objects) {
		// Copying means later changes to the passed collection do not reach the adapter.
		items = new ArrayList<T>(objects);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dropDownLayoutId = R.layout.fg_list_view_item;
		this.layoutId = R.layout.fg_list_view_item;
		textViewId = 0;

	}

	/**
	 * Implementations must inflate or reuse listItem themselves, since this one call serves both
	 * collapsed and drop-down rows.
	 */
	protected abstract View createView(int position, View listItem, ViewGroup row);

	public int getCount() {
		return items.size();
	}

	public View getDropDownView(int position, View listItem, ViewGroup row) {
		return createView(position, listItem, row);

	}

	public T getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View listItem, ViewGroup row) {
		return createView(position, listItem, row);
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.dirty = true;
	}
}
