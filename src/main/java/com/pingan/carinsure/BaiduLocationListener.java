/*
 * Receives location results from the location client, builds a multi-line log text from the result
 * and its nearby points of interest, and writes it to the log at info level. It then copies the
 * values it logs as time, height, latitude and longitude into a GPSLocation and passes that to
 * PADataAgent. BaiduLocationService.start creates this listener with itself as owner and hands it
 * to the client in a registration message.
 */
package com.pingan.carinsure;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.d_2;
import com.pingan.core.data.PADataAgent;
import com.pingan.core.data.engine.GPSLocation;

import java.util.Iterator;
import java.util.List;

public final class BaiduLocationListener implements d_2
{
    public BaiduLocationListener(BaiduLocationService baiduLocationService)
    {
        this.owner = baiduLocationService;
    }

    /**
     * Set once by the constructor to the service that registered this listener.
     */
    final BaiduLocationService owner;

    @Override
    public final void a(BDLocation paramBDLocation)
    {
        // 256 is only the starting capacity; the StringBuffer grows when a long POI list makes the
        // text longer.
        StringBuffer localStringBuffer = new StringBuffer(256);
        localStringBuffer.append("time : ");
        localStringBuffer.append(paramBDLocation.b());
        localStringBuffer.append("\nerror code : ");
        localStringBuffer.append(paramBDLocation.i());
        localStringBuffer.append("\nlatitude : ");
        localStringBuffer.append(paramBDLocation.c());
        localStringBuffer.append("\nlontitude : ");
        localStringBuffer.append(paramBDLocation.d());
        localStringBuffer.append("\nradius : ");
        localStringBuffer.append(paramBDLocation.g());
        // The value of i() picks which extra fields are logged. Per the describe texts below, 61
        // is a GPS fix, 161 a network fix and 66 an offline fix, while 167, 63 and 62 are
        // failures. Any other value gets only the common fields above.
        if (paramBDLocation.i() == 61)
        {
            localStringBuffer.append("\nspeed : ");
            localStringBuffer.append(paramBDLocation.f());
            localStringBuffer.append("\nsatellite : ");
            localStringBuffer.append(paramBDLocation.j());
            localStringBuffer.append("\nheight : ");
            localStringBuffer.append(paramBDLocation.e());
            localStringBuffer.append("\ndirection : ");
            localStringBuffer.append(paramBDLocation.k());
            localStringBuffer.append("\naddr : ");
            localStringBuffer.append(paramBDLocation.n());
            localStringBuffer.append("\ndescribe : ");
            localStringBuffer.append("gps定位成功");
        }
        else if (paramBDLocation.i() == 161)
        {
            localStringBuffer.append("\naddr : ");
            localStringBuffer.append(paramBDLocation.n());
            localStringBuffer.append("\noperationers : ");
            localStringBuffer.append(paramBDLocation.s());
            localStringBuffer.append("\ndescribe : ");
            localStringBuffer.append("网络定位成功");
        }
        else if (paramBDLocation.i() == 66)
        {
            localStringBuffer.append("\ndescribe : ");
            localStringBuffer.append("离线定位成功，离线定位结果也是有效的");
        }
        else if (paramBDLocation.i() == 167)
        {
            localStringBuffer.append("\ndescribe : ");
            localStringBuffer.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        }
        else if (paramBDLocation.i() == 63)
        {
            localStringBuffer.append("\ndescribe : ");
            localStringBuffer.append("网络不同导致定位失败，请检查网络是否通畅");
        }
        else if (paramBDLocation.i() == 62)
        {
            localStringBuffer.append("\ndescribe : ");
            localStringBuffer.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        // Appended for every result, whichever branch ran above.
        localStringBuffer.append("\nlocationdescribe : ");
        localStringBuffer.append(paramBDLocation.o());
        List localList = paramBDLocation.a();
        // A null POI list skips the whole section. An empty list still logs size 0 and no poi
        // lines.
        if (localList != null)
        {
            localStringBuffer.append("\npoilist size = : ");
            localStringBuffer.append(localList.size());
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext())
            {
                Poi localPoi = (Poi)localIterator.next();
                localStringBuffer.append("\npoi= : ");
                // Each POI is logged as its a(), c() and b() values, in that order, separated by
                // single spaces.
                String str = localPoi.a() + " " + localPoi.c() + " " + localPoi.b();
                localStringBuffer.append(str);
            }
        }
        // Every callback logs under the same fixed tag.
        Log.i("BaiduLocationApiDem", localStringBuffer.toString());

        // 保存数据
        BaiduLocationService localBaiduLocationService = this.owner;
        // No error-code check comes before this step, so every result is forwarded, including
        // those with the failure codes above, carrying whatever coordinates it holds.
        GPSLocation localGPSLocation = new GPSLocation();
        localGPSLocation.setTime(paramBDLocation.b());
        localGPSLocation.setAltitude(paramBDLocation.e());
        localGPSLocation.setLatitude(paramBDLocation.c());
        localGPSLocation.setLongitude(paramBDLocation.d());
        // Only time, altitude, latitude and longitude reach PADataAgent; radius, speed and address
        // appear in the log only.
        PADataAgent.onGPSLocation(localGPSLocation);
    }
}
