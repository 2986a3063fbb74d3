/*
 * Backs the left menu list with HomePageItem rows. setData copies the given items and appends a
 * heading row with an empty category, addData appends further rows after that heading, and getView
 * draws headings smaller and on their own colour. The selection is an index into this list; it is
 * set directly, or found again by category and title so that it survives a data reload.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.HomePageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The left menu's rows: the menu items, a heading for the subscriptions, then the subscriptions. */
public class LeftMenuAdapter extends BaseAdapter {
	/** categories whose content shows in the home screen itself */
	private static final List<String> SHOWN = Arrays.asList("rss", "group", "system", "favorite", "trade");
	private Context context;
	private List<HomePageItem> data = new ArrayList<HomePageItem>();
	/**
	 * -1 means no row is highlighted; getFirstShowItem and setSelectedItem change it without
	 * notifying the list, so the caller must trigger a redraw.
	 */
	public int selectedPosition = -1;

	public LeftMenuAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HomePageItem> items) {
		// Copied, so later addData calls never alter the caller's list.
		data = new ArrayList<HomePageItem>(items);
		HomePageItem heading = new HomePageItem();
		heading.title_$eq(context.getString(R.string.my_subscribe));
		// The heading keeps the default empty category, which is what getView tests to style it as
		// a heading.
		data.add(heading);
	}

	public void addData(List<HomePageItem> items) {
		data.addAll(items);
	}

	public int getCount() {
		return data.size();
	}

	/** null past the last row (the list's footer) */
	public HomePageItem getItem(int position) {
		return position < data.size() ? data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public HomePageItem getFirstShowItem() {
		for (int i = 0; i < data.size(); i++)
			if (SHOWN.contains(data.get(i).category())) {
				selectedPosition = i;
				return data.get(i);
			}
		return null;
	}

	/** The row of the new data that stands for item (same category and title), else the first shown. */
	public HomePageItem setSelectedItem(HomePageItem item) {
		for (int i = 0; i < data.size(); i++) {
			HomePageItem it = data.get(i);
			// Both fields must match, so two rows with the same title in different categories stay
			// distinct.
			if (it.category().equals(item.category()) && it.title().equals(item.title())) {
				selectedPosition = i;
				return it;
			}
		}
		// Fallback when the item is gone; it gives null and leaves selectedPosition unchanged if
		// no row has a shown category.
		return getFirstShowItem();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.left_menu_item, parent, false);
		HomePageItem item = data.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.left_menu_title);
		title.setText(item.title());
		boolean heading = TextUtils.isEmpty(item.category());
		// Sizes are in sp, the TextView default unit: 13 for headings and 16 for items.
		title.setTextSize(heading ? 13 : 16);
		// The heading colour is checked first, so a heading row is never drawn as selected.
		convertView.setBackgroundResource(heading ? R.color.menu_heading
				: position == selectedPosition ? R.color.menu_selected : android.R.color.transparent);
		return convertView;
	}
}
