/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): the SDK's state listener handed to BMapManager.init.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	/** 0: network usable. */
	void onGetNetworkState(int state);

	/** 0: key accepted. */
	void onGetPermissionState(int state);
}
