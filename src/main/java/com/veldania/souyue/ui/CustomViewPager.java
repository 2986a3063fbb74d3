/*
 * A ViewPagerWithTips exposing only the XML constructor, with no behaviour of its own.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPagerWithTips {
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
