/*
 * Plain stand-in for the Baidu location SDK's engine (com.baidu.location.e.ah, outside code), under the
 * name its callers use: it holds the client's context, options and client; a() starts it.
 */
package com.baidu.location.e;

import android.content.Context;

import com.baidu.location.LocationClientOption;
import com.baidu.location.h_2;

public class ah {
	public final Context context;
	public final LocationClientOption option;
	public final h_2 client;
	public boolean started;

	public ah(Context context, LocationClientOption option, h_2 client) {
		this.context = context;
		this.option = option;
		this.client = client;
	}

	public void a() {
		started = true;
	}
}
