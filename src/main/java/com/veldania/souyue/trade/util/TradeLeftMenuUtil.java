/*
 * Decides left menu visibility from a resource list: the string array is read again on every call
 * and compared by equals with the item's category.
 */
package com.veldania.souyue.trade.util;

import android.content.Context;

import com.veldania.souyue.R;
import com.veldania.souyue.module.HomePageItem;

import java.util.Arrays;

public class TradeLeftMenuUtil {
	/** Whether this app's left menu shows the item: its category is one of left_menu_categories. */
	public static boolean showItem(Context context, HomePageItem item) {
		return Arrays.asList(context.getResources().getStringArray(R.array.left_menu_categories))
				.contains(item.category());
	}
}
