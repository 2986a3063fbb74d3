/*
 * A ListView exposing only the XML constructor; it adds no behaviour of its own.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TouchInterceptorListView extends ListView {
	public TouchInterceptorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
