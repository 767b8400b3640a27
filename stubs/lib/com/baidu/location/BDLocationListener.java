/*
 * Stand-in for the Baidu location callback (see LocationClient in this folder).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
