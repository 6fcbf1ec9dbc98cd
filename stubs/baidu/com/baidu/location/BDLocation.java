// Stand-in for the device location SDK (com.baidu.location), which no registry serves: a fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String address;
	private final String province;
	private final String city;

	public BDLocation(double latitude, double longitude, String address, String province, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.province = province;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
