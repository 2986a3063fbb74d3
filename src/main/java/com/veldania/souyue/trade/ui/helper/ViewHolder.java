/*
 * Plain holder for a list row's picture, text and id; no logic.
 */
package com.veldania.souyue.trade.ui.helper;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView iv_pic;
	public TextView textView1;
	public String id;
}
