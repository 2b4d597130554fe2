/*
 * Sets up the payment cashier, hybrid frame, analytics, data collection and push services once per
 * process. It keeps a static reference to itself and a list of live BaseActivity instances:
 * BaseActivity adds itself in onCreate and removes itself in onDestroy. exitApp finishes every
 * listed activity and then ends the process. When ServerConfig.debug is set, startup also picks
 * the test cashier configuration, installs a crash handler and turns on push debug mode.
 */
package com.pingan.carinsure;

import android.app.Application;
import android.os.Process;
import android.util.Log;

import com.mrocker.push.PushManager;
import com.valvabex.hybridframe.Console;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.ui.MessageCenterActivity;
import com.pingan.carinsure.util.CrashHandler;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.widget.BMapApiDemoApp;
import com.pingan.core.data.DataCollectorConfig;
import com.pingan.core.data.PADataAgent;
import com.nortetix.pay.union.PAUnionCashier;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保险商城 APPlication
 *
 */
public class InsuranceAppcation extends BMapApiDemoApp {
  /**
   * Holds the activities passed to addActivity. An activity that was never added is not finished
   * by exitApp.
   */
  private ArrayList<BaseActivity> list = new ArrayList<BaseActivity>();
  private static InsuranceAppcation instance = null;

  /**
   * The field is assigned at the start of onCreate, so callers get the running Application.
   */
  public static synchronized InsuranceAppcation getInstance() {
    return instance;
  }

  public final void addActivity(BaseActivity paramInsuranceActivity)
  {
    this.list.add(paramInsuranceActivity);
  }

  public final void exitApp()
  {
    // Each listed activity is asked to finish, and once the iterator is exhausted the process is
    // killed. With an empty list it goes straight to killing the process.
    Iterator localIterator = this.list.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        Process.killProcess(Process.myPid());
        System.exit(0);
        return;
      }
      BaseActivity localInsuranceActivity = (BaseActivity)localIterator.next();
      localInsuranceActivity.finish();
    }
  }

  public final void removeActivity(BaseActivity paramInsuranceActivity)
  {
    // Removing an activity that is not in the list changes nothing.
    this.list.remove(paramInsuranceActivity);
  }

  @Override
  public void onCreate() {
	  super.onCreate();
	  // Set right after super.onCreate so getInstance returns this object for the rest of startup
	  // and to activities created later.
	  instance = this;
	  Console.initHybridFrame(this);
	  // The debug flag picks which app id and config file the cashier starts with. installByNet
	  // and updateCashier then run in either case.
	  if(ServerConfig.debug){
		  PAUnionCashier.initCashier(this, "TEST_APP_ID", "TEST_APP_ID.config");
		  Log.e("-----------appcation-------","测试环境");
	  }else{
		  PAUnionCashier.initCashier(this, "PROD_APP_ID", "PROD_APP_ID.config");
		  Log.e("-----------appcation-------","生产环境");
	  }
	  PAUnionCashier.installByNet(this);
	  PAUnionCashier.updateCashier(this);
	  Console.setHybridFrameObserver(this,new HybridObserver(this));
	  FileUtils.initPolicyFile(this);
	  FileUtils.initAssuredFile(this);
	  // agent初始化
	  DataCollectorConfig.mBatteryCollectFrequency = 120000;
	  DataCollectorConfig.mBatteryCountEachRecord = 3;
	  DataCollectorConfig.mDBUpNum = 10;
	  DataCollectorConfig.mGPSCountEachRecord = 3;
	  DataCollectorConfig.mCollectBatteryEnable = true;
	  TCAgent.init(this);
	  PADataAgent.init(getApplicationContext());
	  // 测试环境配置
	  if(ServerConfig.debug){
		  CrashHandler crashHandler = CrashHandler.getInstance();
	      // 注册crashHandler
	      crashHandler.init(getApplicationContext());
		  PushManager.setDebugMode(true);
	  }
	  // Push setup runs in this order: the service starts, then the view map sends the
	  // "actionValue" key to MessageCenterActivity, then the push id is requested.
	  PushManager.startPushService(getApplicationContext());
	  // 设置活动
	  Map<String, Class> actions = new HashMap<String, Class>();
	  actions.put("actionValue", MessageCenterActivity.class);
	  PushManager.setCustomViews(actions);
	  // 注册时获取PushId
	  PushManager.getPushId(getApplicationContext());
  }
}
