/*
 * Lists the products of one category: it asks PRODUCTS_URL with CID as the cid value and turns
 * each body entry into a ProductCenter row of SupplyAdapter.
 */
package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.veldania.souyue.trade.adapter.SupplyAdapter;
import com.veldania.souyue.trade.model.ProductCenter;
import com.veldania.souyue.trade.net.TradeUrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The products of the category CID ("" all). */
public class TradeSupplyFragment extends TradeListFragment {
	private SupplyAdapter adapter;

	public static TradeSupplyFragment newInstance(Bundle args) {
		TradeSupplyFragment f = new TradeSupplyFragment();
		f.setArguments(args);
		return f;
	}

	protected String url() {
		return TradeUrlConfig.PRODUCTS_URL + getArguments().getString("CID");
	}

	protected void onListCreated(ListView list) {
		adapter = new SupplyAdapter(getActivity());
		list.setAdapter(adapter);
	}

	protected void show(JSONArray body) throws JSONException {
		// A fresh list per answer is handed whole to the adapter, so a reload replaces the rows
		// instead of adding to them. If an entry isn't a JSON object, the exception leaves the
		// adapter untouched.
		List<ProductCenter> list = new ArrayList<ProductCenter>();
		for (int i = 0; i < body.length(); i++)
			list.add(ProductCenter.newInstance(body.getJSONObject(i)));
		adapter.setData(list);
	}
}
