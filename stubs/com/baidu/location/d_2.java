/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location, outside code; a device location
 * service): the location listener, under the name its callers use.
 */
package com.baidu.location;

public interface d_2 {
	/** A fix has come. */
	void a(BDLocation location);
}
