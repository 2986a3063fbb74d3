/*
 * Feeds RssFragment with the url of the GroupKeywordItem stored under the keyword argument;
 * ShareListener is a callback interface with no implementation in this file.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;

import com.veldania.souyue.module.GroupKeywordItem;

/** A keyword page of a group: reads the keyword's url. */
public class SubFolderKeywordFragment extends RssFragment {
	public interface ShareListener {
		void onShareListener(boolean canShare);
	}

	@Override
	protected String url(Bundle args) {
		return ((GroupKeywordItem) args.getSerializable("keyword")).url();
	}
}
