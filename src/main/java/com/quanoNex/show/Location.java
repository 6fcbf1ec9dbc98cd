package com.quanoNex.show;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * The application: owns the location client and keeps the latest fix in AppConfig.
 */
public class Location extends Application implements BDLocationListener {
	LocationClient locationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		AppConfig.load(this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		AppConfig.currentLat = String.valueOf(location.getLatitude());
		AppConfig.currentLng = String.valueOf(location.getLongitude());
		AppConfig.currentAddress = location.getAddrStr();
		AppConfig.currentProvince = location.getProvince();
		AppConfig.currentCity = location.getCity();
	}
}
