/*
 * Lists service branches found either near the device's location or by a typed keyword, with
 * paging and a switch to a map screen. Clicks on the UI thread set flags such as loadType,
 * keywordLoading, locationLoading and lastClickKeyword. A keyword click then wakes searchThread
 * with notify, and a location click starts location updates. loadBranchData sends the request
 * through HttpHelper, parses the XML reply with parseBranchList, and reports to handler with
 * message 0 carrying the list or 99 when there is none. parseBranchList may also send the server's
 * own error code. When a location search and a keyword search overlap, bothLoading lets only the
 * last-clicked kind reach the screen. The map manager is kept on the Application object and reused
 * until unRegisterLocationListener destroys it.
 */
package com.pingan.carinsure.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.PABaseActivity;
import com.pingan.carinsure.activity.ThemeManager;
import com.pingan.carinsure.adapter.ServiceBranchAdapter;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.entity.ResponseResult;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.DateUtil;
import com.pingan.carinsure.util.HttpHelper;
import com.pingan.carinsure.util.Logger;
import com.pingan.carinsure.widget.BMapApiDemoApp;
import com.pingan.carinsure.widget.MapAuthListener;
import com.pingan.carinsure.widget.PullListView;
import com.pingan.carinsure.xml.XmlNode;
import com.pingan.carinsure.xml.XmlParser;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceBranchActivity extends PABaseActivity implements OnClickListener
{
  // 0：定位查询，1：关键字查询，2：加载更多
  static int loadType;
  boolean isKeywordSearch;
  boolean isLoadingMore;
  private Button leftBtn;
  private Button rightBtn;
  /**
   * Set when a keyword search is clicked and cleared in loadBranchData when fromAction is 1.
   */
  boolean keywordLoading;
  /**
   * Set when a location search is clicked and cleared in loadBranchData for any fromAction other
   * than 1.
   */
  private boolean locationLoading;
  MKSearch mkSearch;
  BMapApiDemoApp app;
  String cityName;
  String address;
  boolean addressPending;
  TextView currentAddressLabel;
  private FrameLayout branchBgLayout;
  private AppConfig appConfig;
  ResponseResult responseResult;
  private Message message;
  private Button locationBtn;
  private Button switchMapBtn;
  private Button searchBtn;
  TextView branchCountText;
  TextView currentAddressText;
  EditText keywordEdit;
  PullListView branchList;
  RelativeLayout positioningLayout;
  RelativeLayout positionedLayout;
  ServiceBranchAdapter adapter;
  Thread searchThread;
  Thread locationThread;
  private String latitude;
  private String longitude;
  /**
   * Private and never assigned by any method here, so every request sends type 2.
   */
  private int searchType = 2;
  private int currentPage = 1;
  int pageCount = 2;
  String keyword = "";
  /**
   * loadBranchData replaces this reference instead of mutating the list. The current list is what
   * message 0 carries to handler and what the map switch passes on.
   */
  public List branchItems = new ArrayList();
  HashMap branchItem = null;
  private List resultList = new ArrayList();
  private String lastAddress = null;
  String currentCity = null;
  LocationListener locationListener = new BranchLocationListener(this);
  Runnable locationTimeoutTask = new LocationTimeoutTask(this);
  Runnable addressUpdateTask = new AddressUpdateTask(this);
  // 定位查询和关键字查询同时进行中
  private boolean bothLoading = false;
  Handler handler = new BranchHandler(this);
  // 最后一次点击的是关键字查询
  private boolean lastClickKeyword = false;
  private Runnable locationLoadTask = new LocationLoadTask(this);
  Runnable branchLoadTask = new BranchLoadTask(this);

  /**
   * Turns the XML reply into a list of item maps. Result codes 0 and 2 both return the items list.
   * Codes 9, 1 and -1 send that code to handler with a text and return null. Any other code
   * returns null, as does any Exception or OutOfMemoryError, because both are caught and printed.
   */
  private List parseBranchList(String response)
  {
    XmlParser parser = new XmlParser();
    List list = null;
    // A fresh object is created on each call, so the result code and end flag always describe the
    // latest reply.
    this.responseResult = new ResponseResult();
    try
    {
      parser.parse(response.getBytes());
      XmlNode root = parser.getRoot();
      String resultCode = root.getValue(DateUtil.buildXmlPath("pingan-auto-ris", "response", "resultCode"));
      // Boolean.parseBoolean returns false for null or anything other than "true", so a missing
      // isEnd reads as not at the end.
      boolean isEnd = Boolean.parseBoolean(root.getValue(DateUtil.buildXmlPath("pingan-auto-ris", "response", "isEnd")));
      // A missing or non-numeric resultCode throws NumberFormatException, which the catch below
      // turns into a null return.
      this.responseResult.setResultCode(Integer.parseInt(resultCode));
      this.responseResult.setEnd(isEnd);
      Logger.d("dev_a", "resultCode: " + this.responseResult.getResultCode() + " isEnd:" + this.responseResult.isEnd());
      if ((this.responseResult.getResultCode() != 0) && (this.responseResult.getResultCode() != 2))
      {
        if (this.responseResult.getResultCode() == 9)
        {
          // The message's what is the server code itself, so handler receives 9, 1 or -1, followed
          // by the 99 that loadBranchData sends for the null list.
          this.message = this.handler.obtainMessage(9, "查询类型未知");
          this.handler.sendMessage(this.message);
          list = null;
        }
        else if (this.responseResult.getResultCode() == 1)
        {
          Logger.d("dev_a", "经纬度参数不全");
          this.message = this.handler.obtainMessage(1, "经纬度参数不全");
          this.handler.sendMessage(this.message);
          list = null;
        }
        else if (this.responseResult.getResultCode() == -1)
        {
          this.message = this.handler.obtainMessage(-1, "查询失败");
          this.handler.sendMessage(this.message);
          list = null;
        }
        else
        {
          list = null;
        }
      }
      else
      {
        list = root.getList(DateUtil.buildXmlPath("pingan-auto-ris", "response", "items"), "item");
        // If getList returns null, this call throws, the exception is caught, and the method
        // returns null.
        int size = list.size();
        if (AppConstants.DEBUG)
          Log.e("dev_a", String.valueOf(size));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      localOutOfMemoryError.printStackTrace();
    }
    return list;
  }

  void searchByKeyword(String searchKeyword)
  {
    loadBranchData(AppConstants.SERVICE_BRANCH_URL, searchKeyword, 1, 1);
  }

  /**
   * Runs one request and publishes the result. The type, keyWord and page values go into the
   * parameter map for HttpHelper, and the reply is parsed right away. fromAction 1 marks a keyword
   * search and any other value a location search. Example: searchByKeyword("x") requests page 1
   * with fromAction 1.
   */
  final void loadBranchData(String url, String searchKeyword, int page, int fromAction)
  {
    try
    {
      this.keyword = searchKeyword;
      HashMap map = new HashMap();
      map.put("type", new StringBuilder(String.valueOf(this.searchType)).toString());
      map.put("keyWord", this.keyword);
      map.put("page", new StringBuilder(String.valueOf(page)).toString());
      List list = parseBranchList(new HttpHelper(this).request(url, map));
      if (list == null)
      {
        // 99 tells handler that this request produced no list.
        this.message = this.handler.obtainMessage(99);
        this.handler.sendMessage(this.message);
        return;
      }
      Logger.d("dev_a", "page:" + page);
      // dropped is true only when both searches overlap and this result is not from the
      // last-clicked kind. Example: bothLoading is true and lastClickKeyword is true. fromAction 1
      // is kept, but fromAction 2 is dropped, so a stale location result cannot overwrite the
      // keyword results.
      boolean dropped = (this.bothLoading) && !(((this.lastClickKeyword) && (fromAction == 1)) || ((!this.lastClickKeyword) && (fromAction == 2)));
      if (((loadType == 0) || (loadType == 1)) && !dropped)
      {
        // The loop leaves latitude and longitude at the last item's values, which the map switch
        // later sends to the map screen.
        this.branchItems = list;
        for (int index = 0; index < this.branchItems.size(); index++)
        {
          this.latitude = (String)((HashMap)this.branchItems.get(index)).get("latitude");
          this.longitude = (String)((HashMap)this.branchItems.get(index)).get("longitude");
        }
      }
      else if (loadType == 2)
      {
        // The next page goes into a new list, so that the list the screen shows is never changed
        // from this thread.
        List items = new ArrayList(this.branchItems);
        for (int index = 0; index < list.size(); index++)
        {
          this.branchItem = (HashMap)list.get(index);
          this.latitude = (String)this.branchItem.get("latitude");
          this.longitude = (String)this.branchItem.get("longitude");
          items.add(this.branchItem);
        }
        this.branchItems = items;
      }
      // Clears the loading flag of the search kind that produced this result.
      if (fromAction == 1)
        this.keywordLoading = false;
      else
        this.locationLoading = false;
      // bothLoading is only recomputed on the next click, so this filter stays active for the
      // remaining result of the overlapping pair.
      if (this.bothLoading)
      {
        // 只发送最后一次点击对应的结果
        if ((this.lastClickKeyword) && (fromAction == 1))
        {
          this.message = this.handler.obtainMessage(0, this.branchItems);
          this.handler.sendMessage(this.message);
        }
        else if ((!this.lastClickKeyword) && (fromAction == 2))
        {
          this.message = this.handler.obtainMessage(0, this.branchItems);
          this.handler.sendMessage(this.message);
        }
        else
        {
          Logger.d("dev_b", "发生连续点击，已经丢掉数据：fromAction=" + fromAction);
        }
      }
      else
      {
        this.message = this.handler.obtainMessage(0, this.branchItems);
        this.handler.sendMessage(this.message);
      }
    }
    catch (Exception localException)
    {
      // Exceptions are printed and swallowed, so handler gets no message for this request.
      localException.printStackTrace();
    }
  }

  /**
   * The Application's map manager is created and initialised only when absent, but a new MKSearch
   * bound to it is made on every call.
   */
  private void initMapManager()
  {
    this.app = ((BMapApiDemoApp)getApplication());
    if (this.app.mapManager == null)
    {
      this.app.mapManager = new BMapManager(getApplication());
      this.app.mapManager.init(this.app.apiKey, new MapAuthListener());
    }
    this.mkSearch = new MKSearch();
    this.mkSearch.init(this.app.mapManager, new BranchSearchListener(this));
  }

  /**
   * Starts location updates and schedules locationTimeoutTask to run 30 seconds later. The
   * location click removes any pending timeout before calling this, so only one timeout stays
   * queued.
   */
  private void registerLocationListener()
  {
    Logger.d("dev_a", "registerLocationListener()");
    if (this.app.mapManager != null)
    {
      this.app.mapManager.getLocationManager().requestLocationUpdates(this.locationListener);
      if (this.app.mapManager != null)
        this.app.mapManager.start();
    }
    this.handler.postDelayed(this.locationTimeoutTask, 30000L);
  }

  /**
   * Reapplies the current theme's backgrounds; onResume calls this after ThemeManager.setTheme.
   */
  private void updateSkin()
  {
    this.branchBgLayout.setBackgroundResource(ThemeManager.getInstance().getServiceBranchBackground());
    this.locationBtn.setBackgroundResource(ThemeManager.getInstance().getLocationButtonBackground());
    this.searchBtn.setBackgroundResource(ThemeManager.getInstance().getSearchButtonBackground());
    this.switchMapBtn.setBackgroundResource(ThemeManager.getInstance().getSwitchMapButtonBackground());
  }

  /**
   * Sets loadType to 2 so that loadBranchData appends the next page. A new thread running
   * branchLoadTask is started and replaces the searchThread field before the checks below.
   */
  void loadMore()
  {
    this.searchThread = new Thread(this.branchLoadTask);
    this.searchThread.start();
    Logger.d("dev_a", "加载 更多");
    this.isLoadingMore = true;
    loadType = 2;
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
    if (!AppHelper.isNetworkAvailable(this))
    {
      Toast.makeText(this, getString(R.string.request_fail_by_pull), Toast.LENGTH_SHORT).show();
      return;
    }
    // notify must be called while holding the thread object's monitor, otherwise Java throws
    // IllegalMonitorStateException; it is sent only when the thread reports WAITING.
    synchronized (this.searchThread)
    {
      if (this.searchThread.getState() == Thread.State.WAITING)
        this.searchThread.notify();
    }
  }

  /**
   * Stops updates, then stops and destroys the map manager and clears the Application field, so
   * the next initMapManager creates a new one.
   */
  void unRegisterLocationListener()
  {
    Logger.d("dev_a", "unRegisterLocationListener()");
    if (this.app.mapManager != null)
    {
      this.app.mapManager.getLocationManager().removeUpdates(this.locationListener);
      if (this.app.mapManager != null)
        this.app.mapManager.stop();
      Logger.d("dev_a", "destoryLocationMap()");
      if (this.app.mapManager != null)
      {
        this.app.mapManager.destroy();
        this.app.mapManager = null;
      }
    }
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.search_branch_for_keyword:
      DateUtil.hideKeyboard(this, this.keywordEdit);
      // The checks run in order, empty keyword first and network second. Either failure shows a
      // toast and changes no state.
      if (DateUtil.isEmpty(this.keywordEdit.getText().toString().trim()))
      {
        Toast.makeText(this, getString(R.string.request_input_keyword), Toast.LENGTH_SHORT).show();
        return;
      }
      if (!AppHelper.isNetworkAvailable(this))
      {
        Toast.makeText(this, getString(R.string.request_fail_by_keyword), Toast.LENGTH_SHORT).show();
        return;
      }
      this.keywordLoading = true;
      this.lastClickKeyword = true;
      // keywordLoading was just set, so bothLoading ends up equal to locationLoading: true exactly
      // while a location search is still running.
      if ((this.locationLoading) && (this.keywordLoading))
        this.bothLoading = true;
      else
        this.bothLoading = false;
      // branchItems is a fresh empty list here, so the size check always disables load-more.
      this.branchItems = new ArrayList();
      if (this.branchItems.size() == 0)
        this.branchList.setLoadMoreEnabled(false);
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
      this.isKeywordSearch = true;
      loadType = 1;
      // Wakes searchThread only if it is waiting; the synchronized block is needed for notify.
      synchronized (this.searchThread)
      {
        if (this.searchThread.getState() == Thread.State.WAITING)
          this.searchThread.notify();
      }
      return;
    case R.id.branch_location_id:
      this.currentAddressLabel.setText(getString(R.string.gps_positioning));
      DateUtil.hideKeyboard(this, this.keywordEdit);
      this.address = "";
      this.locationLoading = true;
      this.lastClickKeyword = false;
      // locationLoading was just set, so bothLoading ends up equal to keywordLoading.
      if ((this.locationLoading) && (this.keywordLoading))
        this.bothLoading = true;
      else
        this.bothLoading = false;
      this.branchItems = new ArrayList();
      this.isKeywordSearch = false;
      loadType = 0;
      // 0 is View.VISIBLE and 8 is View.GONE, so the positioning layout shows while the location
      // fix is pending.
      this.positioningLayout.setVisibility(0);
      this.positionedLayout.setVisibility(8);
      // Removing the old timeout first keeps a single 30-second timeout for each location attempt.
      this.handler.removeCallbacks(this.locationTimeoutTask);
      // Recreates the map manager if unRegisterLocationListener destroyed it, then requests
      // location updates again.
      initMapManager();
      registerLocationListener();
      if (this.branchItems.size() == 0)
        this.branchList.setLoadMoreEnabled(false);
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
      return;
    case R.id.switch_list_to_map_btn:
      DateUtil.hideKeyboard(this, this.keywordEdit);
      // Nothing happens when the list is empty. Otherwise the map screen receives the list
      // together with the latitude and longitude of the last item loaded.
      if (this.branchItems.size() > 0)
      {
        ArrayList itemList = (ArrayList)this.branchItems;
        Intent localIntent = new Intent(this, ServiceBranchMapActivity.class);
        localIntent.putExtra("list", itemList);
        localIntent.putExtra("latitude", this.latitude);
        localIntent.putExtra("longitude", this.longitude);
        startActivity(localIntent);
        return;
      }
      break;
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.layout_service_branch_list);
    setTitle(R.string.module_title_service_net_point);
    this.appConfig = AppConfig.getInstance(getApplicationContext());
    this.branchBgLayout = ((FrameLayout)findViewById(R.id.relativeLayout_service_branch_bg));
    this.leftBtn = ((Button)findViewById(R.id.btn_left));
    this.rightBtn = ((Button)findViewById(R.id.btn_right));
    this.leftBtn.setBackgroundResource(ThemeManager.getInstance().getLeftButtonBackground());
    this.rightBtn.setBackgroundResource(ThemeManager.getInstance().getRightButtonBackground());
    this.keywordEdit = ((EditText)findViewById(R.id.branch_serch_id));
    this.keywordEdit.setOnClickListener(this);
    this.searchBtn = ((Button)findViewById(R.id.search_branch_for_keyword));
    this.searchBtn.setOnClickListener(this);
    this.positioningLayout = ((RelativeLayout)findViewById(R.id.relativeLayout_location_positioning));
    this.positionedLayout = ((RelativeLayout)findViewById(R.id.relativeLayout_location_positioned));
    this.currentAddressText = ((TextView)findViewById(R.id.current_add_content_id));
    this.branchCountText = ((TextView)findViewById(R.id.service_branch_count_id));
    this.locationBtn = ((Button)findViewById(R.id.branch_location_id));
    this.locationBtn.setOnClickListener(this);
    this.switchMapBtn = ((Button)findViewById(R.id.switch_list_to_map_btn));
    this.switchMapBtn.setOnClickListener(this);
    this.branchList = ((PullListView)findViewById(R.id.service_branch_list));
    this.currentAddressLabel = ((TextView)findViewById(R.id.current_add_id));
    this.branchList.setupFooter();
    this.adapter = new ServiceBranchAdapter(this);
    this.branchList.setAdapter(this.adapter);
    // The list starts with load-more disabled.
    this.branchList.setLoadMoreEnabled(false);
    this.branchList.setDivider(null);
    this.branchList.setOnItemClickListener(new BranchItemClickListener(this));
    this.branchList.setRefreshListener(new LoadMoreListener(this));
    // Both worker threads start here, before location updates are requested. searchThread is the
    // one that later clicks wake with notify.
    this.searchThread = new Thread(this.branchLoadTask);
    this.searchThread.start();
    this.locationThread = new Thread(this.locationLoadTask);
    this.locationThread.start();
    initMapManager();
    registerLocationListener();
    TCAgent.onEvent(this, "服务网点");
  }

  protected void onPause()
  {
    super.onPause();
  }

  protected void onResume()
  {
    super.onResume();
    // Only theme ids 4 and 0 reapply a theme and refresh the skin; any other id leaves the views
    // as they are.
    if (this.appConfig.getThemeId() == 4)
    {
      ThemeManager.setTheme(4);
      updateSkin();
      return;
    }
    if (this.appConfig.getThemeId() == 0)
    {
      ThemeManager.setTheme(0);
      updateSkin();
      return;
    }
  }
}
