/*
 * Application subclass that, on process start, stores itself in the static instance field, builds
 * one map manager, initialises it with the key field and an auth listener, and sets its location
 * notify interval; onTerminate destroys that manager.
 */
package com.pingan.carinsure.widget;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.pingan.carinsure.util.Logger;

public class BMapApiDemoApp extends Application
{
  static BMapApiDemoApp instance = null;

  public BMapManager mapManager = null;
  public String apiKey = "YOUR_BAIDU_MAP_API_KEY";

  @Override
  public void onCreate()
  {
    Logger.info("BMapApiDemoApp", "onCreate");
    instance = this;
    this.mapManager = new BMapManager(this);
    this.mapManager.init(this.apiKey, new MapAuthListener());
    this.mapManager.getLocationManager().setNotifyInternal(10, 5);

    super.onCreate();
  }

  @Override
  public void onTerminate()
  {
    // The null check and reset make a repeated terminate a no-op instead of destroying the manager
    // twice.
    if (this.mapManager != null) {
      this.mapManager.destroy();
      this.mapManager = null;
    }
    super.onTerminate();
  }
}
