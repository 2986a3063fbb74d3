package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.R;
import com.veldania.souyue.trade.model.ContactUs;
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

/** The member companies of the class CLASSID ("" all); a chosen one's address shows below the list. */
public class TradeContactFragment extends Fragment implements ILoadData, LoadingHelp.LoadingClickListener,
		AdapterView.OnItemClickListener {
	private AQuery aquery;
	private LoadingHelp loadingHelp;
	private ArrayAdapter<String> adapter;
	private List<ContactUs> contacts = new ArrayList<ContactUs>();

	public static TradeContactFragment newInstance(Bundle args) {
		TradeContactFragment f = new TradeContactFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.trade_list, container, false);
		aquery = new AQuery(getActivity());
		loadingHelp = new LoadingHelp(v.findViewById(R.id.load_root), this);
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.trade_contact_item);
		ListView lv = (ListView) v.findViewById(R.id.trade_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		loadOrHistoryData();
		return v;
	}

	public void loadOrHistoryData() {
		loadingHelp.onLoading();
		AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.COMPANIES_URL + getArguments().getString("CLASSID"), this, false);
	}

	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		if (status.getCode() == 200)
			try {
				JSONArray body = new JSONObject(TradeFileUtils.readDataFromFile(cacheFile)).getJSONArray("body");
				contacts.clear();
				adapter.clear();
				for (int i = 0; i < body.length(); i++) {
					ContactUs c = ContactUs.newInstance(body.getJSONObject(i));
					contacts.add(c);
					adapter.add(c.companyName);
				}
				loadingHelp.dismiss();
				return;
			} catch (JSONException e) {
			}
		loadingHelp.onError();
	}

	public void onLoadFromError(LoadingHelp loadingHelp) {
		loadOrHistoryData();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentManager fm = getChildFragmentManager();
		CompanyAddressFragment ca = (CompanyAddressFragment) fm.findFragmentById(R.id.trade_address);
		if (ca == null) {
			ca = new CompanyAddressFragment();
			fm.beginTransaction().add(R.id.trade_address, ca).commit();
			fm.executePendingTransactions();
		}
		ca.setData(contacts.get(position));
	}
}
