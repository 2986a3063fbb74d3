/* Stand-in for the AMap location SDK's AMapLocation: a Location with its province and city. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String province, city;

	public AMapLocation(Location l, String province, String city) {
		super(l);
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
