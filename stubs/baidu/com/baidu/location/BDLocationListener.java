// Stand-in for the device location SDK (com.baidu.location), which no registry serves: just the
// members the app calls.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
