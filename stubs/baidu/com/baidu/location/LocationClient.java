// Stand-in for the device location SDK (com.baidu.location), which no registry serves. A plain
// client for the device: requestLocation() hands the listeners a fix made of Android's last known
// GPS (else network) location, with the address, province and city that the device reports in the
// fix's extras "addr", "province" and "city" ("" where absent); without a fix it calls nobody.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (fix == null) {
			return;
		}
		Bundle extras = fix.getExtras() == null ? new Bundle() : fix.getExtras();
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), extras.getString("addr", ""),
				extras.getString("province", ""), extras.getString("city", ""));
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
