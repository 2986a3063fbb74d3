/*
 * Lists the company names of one class and shows the chosen company's address in a child fragment
 * under the list. TradeListFragment calls url to load, onListCreated to set up the adapter, then
 * show with the answer's body. contacts and the adapter's rows are filled in the same order, so a
 * tapped row's position indexes its ContactUs.
 */
package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldania.souyue.R;
import com.veldania.souyue.trade.model.ContactUs;
import com.veldania.souyue.trade.net.TradeUrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The member companies of the class CLASSID ("" all); a chosen one's address shows below the list. */
public class TradeContactFragment extends TradeListFragment implements AdapterView.OnItemClickListener {
	private ArrayAdapter<String> adapter;
	private List<ContactUs> contacts = new ArrayList<ContactUs>();

	public static TradeContactFragment newInstance(Bundle args) {
		TradeContactFragment f = new TradeContactFragment();
		f.setArguments(args);
		return f;
	}

	protected String url() {
		// With CLASSID "7" this asks COMPANIES_URL followed by "7", so the class goes in as the
		// classid query value.
		return TradeUrlConfig.COMPANIES_URL + getArguments().getString("CLASSID");
	}

	protected void onListCreated(ListView list) {
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.trade_contact_item);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	protected void show(JSONArray body) throws JSONException {
		// Both lists are emptied together, so a reload leaves no stale rows and positions stay
		// aligned.
		contacts.clear();
		adapter.clear();
		for (int i = 0; i < body.length(); i++) {
			ContactUs c = ContactUs.newInstance(body.getJSONObject(i));
			contacts.add(c);
			adapter.add(c.companyName);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentManager fm = getChildFragmentManager();
		CompanyAddressFragment ca = (CompanyAddressFragment) fm.findFragmentById(R.id.trade_address);
		if (ca == null) {
			ca = new CompanyAddressFragment();
			fm.beginTransaction().add(R.id.trade_address, ca).commit();
			// Runs the add at once, so the address fragment is attached before setData below.
			fm.executePendingTransactions();
		}
		ca.setData(contacts.get(position));
	}
}
