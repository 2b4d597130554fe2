/*
 * Builds a location client for the stored Context, registers a new BaiduLocationListener on it,
 * configures it and starts it, all inside start(). The client is driven by messages obtained from
 * its g field, sent in a fixed order: listener registration (5), then options (3), then start (1).
 * The mode, coordinate type, scan interval and address fields hold the settings that start()
 * copies into a LocationClientOption.
 */
package com.pingan.carinsure;

import android.content.Context;
import android.os.Message;

import com.baidu.location.LocationClientOption;
import com.baidu.location.e.ah;
import com.baidu.location.h_2;

/**
 * 百度地图的location定位服务
 */
public final class BaiduLocationService
{

    /**
     * Created anew each time start() runs.
     */
    public h_2 locationClient;

    public BaiduLocationListener locationListener;

    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;

    private String coorType = "gcj02";

    /**
     * 2 * 60 * 1000 = 120000 ms; start() copies it into the option's d field.
     */
    private int scanSpanMillis = 2 * 60 * 1000;

    /**
     * When false, start() sets option b to "noaddr"; when true, it sets "all".
     */
    private boolean needAddress = false;

    private Context context;

    public BaiduLocationService(Context context)
    {
        this.context = context;
    }

    public final void start()
    {
        this.locationClient = new h_2(context);
        this.locationListener = new BaiduLocationListener(this);

        h_2 localLocationClient = this.locationClient;
        BaiduLocationListener localBaiduLocationListener = this.locationListener;
        if (localBaiduLocationListener == null)
            throw new IllegalStateException("please set a non-null listener");
        // Message 5 carries the listener as obj. It is sent before the option and start messages
        // below.
        Message localMessage = localLocationClient.g.obtainMessage(5);
        localMessage.obj = localBaiduLocationListener;
        localMessage.sendToTarget();

        LocationClientOption localLocationClientOption = new LocationClientOption();
        localLocationClientOption.a(locationMode);
        // The type is lower-cased first, so "GCJ02" is accepted. Any value other than gcj02, bd09
        // or bd09ll leaves option a unassigned here.
        String str = coorType.toLowerCase();
        if ((str.equals("gcj02")) || (str.equals("bd09")) || (str.equals("bd09ll")))
            localLocationClientOption.a = str;
        localLocationClientOption.d = scanSpanMillis;
        if (needAddress)
            localLocationClientOption.b ="all";
        else
            localLocationClientOption.b ="noaddr";
        localLocationClientOption.c = true;
        localLocationClientOption.h = true;
        localLocationClientOption.m = true;
        localLocationClientOption.j = false;
        localLocationClientOption.o = true;
        localLocationClientOption.p = true;

        localLocationClient = this.locationClient;
        // A new ah is built from this option, and a() called on it, only when y is still null.
        if (localLocationClient.y == null)
        {
            localLocationClient.y = new ah(localLocationClient.e, localLocationClientOption, localLocationClient);
            localLocationClient.y.a();
        }
        // Message 3 carries the option object as obj, after registration and before the start
        // message.
        Message msg = localLocationClient.g.obtainMessage(3);
        msg.obj = localLocationClientOption;
        msg.sendToTarget();

        localLocationClient = this.locationClient;
        // v is cleared before message 1 is sent.
        localLocationClient.v = false;
        msg = localLocationClient.g.obtainMessage(1);
        msg.sendToTarget();
    }
}
