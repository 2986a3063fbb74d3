/*
 * Static helpers that a list adapter calls for each row of trade_news_list_item1. findView fills a
 * ViewHolder's image and title views, then setVisiblity and setCircle style the row by its
 * position. setCircle needs findView to have set textView1 first.
 */
package com.veldania.souyue.trade.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.trade.ui.helper.ViewHolder;

/** Row helpers for trade_news_list_item1. */
public class NewsAdapter {
	private static final int[] CIRCLES = { R.drawable.trade_circle_0, R.drawable.trade_circle_1, R.drawable.trade_circle_2 };

	public static void findView(int position, ViewHolder holder, View convertView) {
		holder.iv_pic = (ImageView) convertView.findViewById(R.id.trade_news_img);
		holder.textView1 = (TextView) convertView.findViewById(R.id.trade_news_title);
	}

	/** The top line divides rows, so the first row has none. */
	public static void setVisiblity(int position, View convertView, ViewHolder holder) {
		convertView.findViewById(R.id.trade_news_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
	}

	/** A dot before the title, its colour cycling over three. */
	public static void setCircle(int position, ViewHolder holder) {
		// The dot sits left of the text at its own size; position % 3 picks it, so rows 0, 3 and 6
		// share the first dot and row 4 gets the second.
		holder.textView1.setCompoundDrawablesWithIntrinsicBounds(CIRCLES[position % 3], 0, 0, 0);
	}
}
