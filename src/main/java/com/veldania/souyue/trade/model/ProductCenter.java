/*
 * Holds one product row from a products answer.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONObject;

public class ProductCenter {
	public String title, imageurl, infoid;

	public static ProductCenter newInstance(JSONObject o) {
		ProductCenter p = new ProductCenter();
		p.title = o.optString("title");
		// A missing imageurl stays null rather than taking optString's usual default.
		p.imageurl = o.optString("imageurl", null);
		p.infoid = o.optString("infoid");
		return p;
	}
}
