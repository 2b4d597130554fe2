/*
 * Plain stand-in for the Baidu location client (com.baidu.location, outside code; a device location
 * service), under the names its callers use: messages to g are 5 add listener (obj), 3 options (obj),
 * 1 start, 2 stop; v is "stopped", y the engine, e the context. It reports the fix that a caller set
 * with setLocation: once on start, then every scan span (options d, from 1000 ms) until stopped.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.e.ah;

import java.util.ArrayList;

public class h_2 {
	private static BDLocation sLocation;

	/** Sets the fix that every client reports from now on (null: none). */
	public static void setLocation(BDLocation location) {
		sLocation = location;
	}

	public final Context e;
	public ah y;
	public boolean v = true;
	public final Handler g;
	final ArrayList<d_2> listeners = new ArrayList<d_2>();
	LocationClientOption option = new LocationClientOption();

	public h_2(Context context) {
		e = context;
		g = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 5:
					if (msg.obj instanceof d_2 && !listeners.contains(msg.obj)) {
						listeners.add((d_2) msg.obj);
					}
					break;
				case 3:
					option = (LocationClientOption) msg.obj;
					break;
				case 1:
					removeMessages(4);
					sendEmptyMessage(4);
					break;
				case 4:
					if (v) {
						break;
					}
					BDLocation location = sLocation;
					if (location != null) {
						for (d_2 listener : new ArrayList<d_2>(listeners)) {
							listener.a(location);
						}
					}
					if (option.d >= 1000) {
						sendEmptyMessageDelayed(4, option.d);
					}
					break;
				case 2:
					removeMessages(4);
					break;
				default:
					break;
				}
			}
		};
	}
}
