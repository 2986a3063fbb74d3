/*
 * Stand-in for the AMap location SDK's LocationManagerProxy: hands on to Android's LocationManager
 * (the "lbs" provider is its network provider) and finds the province and city with Geocoder.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager lm;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		LocationListener l = new LocationListener() {
			public void onLocationChanged(Location location) {
				String province = null, city = null;
				try {
					List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						province = list.get(0).getAdminArea();
						city = list.get(0).getLocality();
					}
				} catch (Exception e) {
					// no place name: the coordinates still go out
				}
				listener.onLocationChanged(new AMapLocation(location, province, city));
			}

			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, l);
		// Android's LocationManager throws SecurityException when location permission is missing;
		// this stub swallows it and drops the listener, so the caller gets no updates and no
		// error.
		try {
			lm.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
					minTime, minDistance, l, Looper.getMainLooper());
		} catch (SecurityException e) {
			listeners.remove(listener);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener l = listeners.remove(listener);
		if (l != null)
			lm.removeUpdates(l);
	}

	public void destory() {
		for (LocationListener l : listeners.values())
			lm.removeUpdates(l);
		listeners.clear();
	}
}
