/*
 * Base of the trade list pages: it inflates trade_list, lets the subclass set up its ListView,
 * then fetches url() through AQueryHelper. The JSON "body" array read from the returned cache file
 * goes to the subclass's show. A loading view covers the list until then and turns into the error
 * view when the load or parse fails.
 */
package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.R;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A trade page listing the "body" of the answer at its url; a failed load shows a retry view. */
public abstract class TradeListFragment extends Fragment implements ILoadData, LoadingHelp.LoadingClickListener {
	private AQuery aquery;
	private LoadingHelp loadingHelp;

	protected abstract String url();

	/** Sets up the list once its view exists. */
	protected abstract void onListCreated(ListView list);

	/**
	 * Fills the list from the answer's body array; a thrown JSONException makes the page show the
	 * error view.
	 */
	protected abstract void show(JSONArray body) throws JSONException;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.trade_list, container, false);
		aquery = new AQuery(getActivity());
		loadingHelp = new LoadingHelp(v.findViewById(R.id.load_root), this);
		// Comes before the load so the subclass's adapter exists by the time show runs.
		onListCreated((ListView) v.findViewById(R.id.trade_list));
		loadOrHistoryData();
		return v;
	}

	public void loadOrHistoryData() {
		loadingHelp.onLoading();
		AQueryHelper.loadOrHistoryData(aquery, url(), this, false);
	}

	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		// A 200 here can also mean an older saved copy of this url, which AQueryHelper hands back
		// when the fetch fails.
		if (status.getCode() == 200)
			try {
				show(new JSONObject(TradeFileUtils.readDataFromFile(cacheFile)).getJSONArray("body"));
				loadingHelp.dismiss();
				return;
			} catch (JSONException e) {
			}
		loadingHelp.onError();
	}

	public void onLoadFromError(LoadingHelp loadingHelp) {
		loadOrHistoryData();
	}
}
