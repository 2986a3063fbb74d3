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
import com.veldania.souyue.trade.adapter.SupplyAdapter;
import com.veldania.souyue.trade.model.ProductCenter;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The products of the category CID ("" all). */
public class TradeSupplyFragment extends Fragment implements ILoadData, LoadingHelp.LoadingClickListener {
	private AQuery aquery;
	private LoadingHelp loadingHelp;
	private SupplyAdapter adapter;

	public static TradeSupplyFragment newInstance(Bundle args) {
		TradeSupplyFragment f = new TradeSupplyFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.trade_list, container, false);
		aquery = new AQuery(getActivity());
		loadingHelp = new LoadingHelp(v.findViewById(R.id.load_root), this);
		adapter = new SupplyAdapter(getActivity());
		((ListView) v.findViewById(R.id.trade_list)).setAdapter(adapter);
		loadOrHistoryData();
		return v;
	}

	public void loadOrHistoryData() {
		loadingHelp.onLoading();
		AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.PRODUCTS_URL + getArguments().getString("CID"), this, false);
	}

	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		if (status.getCode() == 200)
			try {
				JSONArray body = new JSONObject(TradeFileUtils.readDataFromFile(cacheFile)).getJSONArray("body");
				List<ProductCenter> list = new ArrayList<ProductCenter>();
				for (int i = 0; i < body.length(); i++)
					list.add(ProductCenter.newInstance(body.getJSONObject(i)));
				adapter.setData(list);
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
