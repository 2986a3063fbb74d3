/*
 * Shows a company's postcode and address, which stay unfilled until setData supplies a ContactUs.
 * Tapping the address row opens MapNavigationActivity, but only when the address and both
 * coordinates are non-empty.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.trade.activity.MapNavigationActivity;
import com.veldania.souyue.trade.model.ContactUs;
import com.veldania.souyue.trade.ui.helper.IntentHelper;

public class CompanyAddressFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "ContactUsFragment";

    private RelativeLayout rl_postcode;
    private RelativeLayout rl_address;
    private String lat;
    private String lng;
    private TextView companyAddress;
    private String title;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // against the container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_company_address, null);
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    private void initView(View view) {
        rl_postcode = (RelativeLayout) view.findViewById(R.id.rl_postcode);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        companyAddress = (TextView) view.findViewById(R.id.tv_contact_address);
        rl_address.setOnClickListener(this);
    }

    /**
     * Needs onCreateView to have run, because it writes into views found there. A null argument
     * leaves every field and view unchanged.
     */
    public void setData(ContactUs contactUs) {
        if (contactUs != null) {
            title = contactUs.companyName;
            lat = TextUtils.isEmpty(contactUs.lat) ? "" : contactUs.lat;
            lng = TextUtils.isEmpty(contactUs.lng) ? "" : contactUs.lng;

            // The postcode and address rows are made visible only here, once data exists.
            rl_postcode.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_contact_postcode)).setText(contactUs.postCode);
            rl_address.setVisibility(View.VISIBLE);
            companyAddress.setText(contactUs.linkAddress);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_address:
                // Read back from the TextView and trimmed, so an address made only of spaces
                // counts as empty.
                String address = companyAddress.getText().toString().trim();
                // lat and lng are null until setData runs, and TextUtils.isEmpty treats null as
                // empty, so taps before data arrives do nothing.
                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(lat)
                        && !TextUtils.isEmpty(lng)) {
                    Intent intent = new Intent(getActivity(), MapNavigationActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("title", getString(R.string.btn_label_map));
                    // Coordinates travel as the strings received, not as numbers.
                    intent.putExtra("latitude", lat);
                    intent.putExtra("longtitude", lng);
                    IntentHelper.startActivityWithAnim(getActivity(), intent);
                }
                break;

            default:
                break;
        }

    }

}
