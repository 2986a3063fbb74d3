/*
 * Holds one company's contact fields from a companies answer; missing keys get optString's default
 * instead of throwing.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONObject;

public class ContactUs {
	public String companyName, lat, lng, postCode, linkAddress;

	public static ContactUs newInstance(JSONObject o) {
		ContactUs c = new ContactUs();
		c.companyName = o.optString("companyName");
		c.lat = o.optString("lat");
		c.lng = o.optString("lng");
		c.postCode = o.optString("postCode");
		c.linkAddress = o.optString("linkAddress");
		return c;
	}
}
