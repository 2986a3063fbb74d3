/*
 * Holds a list of T for a list view and answers count, item and id from it; subclasses supply
 * getView.
 */
package com.veldania.souyue.trade.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A BaseAdapter over a list of T. */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
	protected List<T> list = new ArrayList<T>();

	public void setData(List<T> data) {
		// Keeps the caller's list itself rather than a copy, and refreshes the view.
		list = data;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public T getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to size - 1.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
