/*
 * Adapter that shows Labeled items as single-text rows in lists and spinners. Items are copied
 * into an internal list at construction; getView and getDropDownView both go through createView
 * and differ only in the layout they inflate. Each row's TextView gets the item's label as text
 * and its value as tag, and indexOf finds a position by key.
 */
package com.albeza.common.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvato.goodscustcalc.R;
import com.albeza.common.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemAdapter<T extends Labeled> extends BaseAdapter {
	private static final String TAG = ItemAdapter.class.getSimpleName();

	private List<T> items;
	private ArrayList<T> pendingItems;

	private final Object lock = new Object();

	private int viewLayoutId;
	private int dropDownLayoutId;
	private int textViewId = 0;

	private boolean dirty = true;
	private LayoutInflater inflater;
	private Context context;

	private int selectedIndex = -1;
	private Object selection = null;

	public ItemAdapter(Context context) {
		init(context, R.layout.drawer_list_item, new ArrayList<T>());
	}

	public ItemAdapter(Context context, int layoutId, Collection<T> objects) {
		init(context, layoutId, new ArrayList<T>(objects));
	}

	private void init(Context context, int layoutId, List<T> objects) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dropDownLayoutId = layoutId;
		this.viewLayoutId = layoutId;
		this.items = objects;
		textViewId = 0;
	}
	
	/**
	 * Reuses listItem when one is given; with textViewId 0 the whole inflated row must itself be a
	 * TextView, otherwise the cast fails and is rethrown as IllegalStateException.
	 */
	private View createView(int position, View listItem, ViewGroup row, int layoutId) {
		TextView rowView = null;

		if (listItem == null)
			listItem = inflater.inflate(layoutId, row, false);
		try {
			if (textViewId == 0)
				rowView = (TextView) listItem;
			else
				rowView = (TextView) listItem.findViewById(textViewId);
		} catch (ClassCastException e) {
			Log.e(TAG, "You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					TAG
							+ " requires the resource ID to be a TextView",
					e);
		}

		T item = getItemAt(position);

		// An item that is also a CharSequence shows its own text; otherwise label and value are
		// used.
		if ((item instanceof CharSequence))
			rowView.setText((CharSequence) item);
		else {
			rowView.setTag(item.getValue());
			rowView.setText(item.getLabel());
		}

		return listItem;
	}

	private T getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Linear scan comparing keys null-tolerantly; returns -1 when nothing matches, for example on
	 * an empty list.
	 */
	public final int indexOf(Object key) {
		for (T t : items) {
			if (CommonUtils.isEqual(t.getKey(), key)) {
				return items.indexOf(t);
			}
		}
		return -1;
	}

	/**
	 * Only drop-down rows change layout; collapsed rows keep the layout given at construction.
	 */
	public final void useSpinnerLayout() {
		dropDownLayoutId = R.layout.fr_cgf_spinner_list_item;
	}

	/**
	 * The item is appended under the lock and observers are notified after it is released; dirty
	 * is never cleared in this class, so each add notifies.
	 */
	public final void add(T object) {
		synchronized (lock) {
			if (pendingItems != null) {
				pendingItems.add(object);
			} else {
				items.add(object);
			}
		}
		if (dirty) {
			this.notifyDataSetChanged();
		}
	}

	public int getCount() {
		return items.size();
	}

	public View getDropDownView(int position, View listItem, ViewGroup row) {
		return createView(position, listItem, row, dropDownLayoutId);

	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * The row position doubles as the item id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View listItem, ViewGroup row) {
		return createView(position, listItem, row, viewLayoutId);
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.dirty = true;
	}
}
