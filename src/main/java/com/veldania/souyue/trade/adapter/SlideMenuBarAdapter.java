/*
 * Supplies the tab labels for an InnerTabPageIndicator and, as its tab listener, remembers the
 * clicked position so that getView marks that tab selected. Labels come from setData, which may
 * put leading copies of the trade_all string before the category names, or from setAll, which
 * leaves a single such tab. Neither of those calls notifyDataSetChanged, so the caller must notify
 * for the indicator to rebuild.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.support.v4.view.InnerTabPageIndicator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.trade.model.LeftMenuCate;

import java.util.ArrayList;
import java.util.List;

/** The tabs of CommonNaviFragment's pager: one a page. */
public class SlideMenuBarAdapter extends BaseAdapter implements InnerTabPageIndicator.OnTabSelectedItemListener {
	private Context ctx;
	/**
	 * selected starts at 0, so the first tab is highlighted before any click.
	 */
	private int leading, selected;
	private List<String> names = new ArrayList<String>();

	/** leading: how many 全部 tabs come before the categories (their pages have an empty key) */
	public SlideMenuBarAdapter(Context ctx, int leading) {
		this.ctx = ctx;
		this.leading = leading;
	}

	/** from "TradeContactFragment": a tab a cate; null: the leading 全部 tabs too */
	public void setData(List<LeftMenuCate> cates, String from) {
		names.clear();
		// Any from other than null skips the leading tabs: with leading 2 and three cates there
		// are five tabs when from is null and three otherwise.
		if (from == null)
			for (int i = 0; i < leading; i++)
				names.add(ctx.getString(R.string.trade_all));
		for (LeftMenuCate c : cates)
			names.add(c.name);
	}

	public void setAll() {
		names.clear();
		names.add(ctx.getString(R.string.trade_all));
	}

	public void onTabSelectedItem(int position) {
		selected = position;
		// Notifying makes the indicator rebuild every tab, which runs getView again with the new
		// selection.
		notifyDataSetChanged();
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view must be a TextView from trade_slide_menu_item; the indicator passes null,
		// so a fresh one is inflated each time.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(ctx).inflate(R.layout.trade_slide_menu_item, parent, false));
		tv.setText(names.get(position));
		tv.setSelected(position == selected);
		return tv;
	}
}
