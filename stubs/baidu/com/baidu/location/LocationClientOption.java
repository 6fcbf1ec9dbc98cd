// Stand-in for the device location SDK (com.baidu.location), which no registry serves: the
// options the app sets; the stand-in client reads none but the scan span.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType = "";
	String addrType = "";
	int poiNumber;
	boolean cacheDisabled;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void disableCache(boolean cacheDisabled) {
		this.cacheDisabled = cacheDisabled;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
