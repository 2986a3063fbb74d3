/*
 * Takes its list URL from another argument key; image loading still follows imgable.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;

/** A keyword page of a system item: reads sysUrl. */
public class SystemRecommendFragment extends RssFragment {
	@Override
	protected String url(Bundle args) {
		return args.getString("sysUrl");
	}
}
