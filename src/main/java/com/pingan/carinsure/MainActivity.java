/*
 * Runs the home screen: a scrolling page with an advert gallery and a list of insurance types, a
 * title bar and footer that slide away, and a sliding menu holding MeFragment. onCreate builds the
 * views, then starts the advert load through ListLoader and posts the insurance list request
 * through FinalHttp with InsuranceListCallback. parseInsuranceJson turns a list response into
 * InsuranceType entries and refreshes the adapter. The static isInitialized and isRefreshing flags
 * are shared by all instances: markRefreshing sets the refresh flag, and the no-network and
 * successful-parse paths clear it. Two broadcast receivers registered in onCreate are unregistered
 * in onDestroy, which also resets the global flags this screen set.
 */
package com.pingan.carinsure;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.adapter.InsuranceTypeAdapter2;
import com.pingan.carinsure.bean.Advertising;
import com.pingan.carinsure.bean.InsuranceType;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.AppState;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.mine.MeFragment;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.pingan.carinsure.util.ListLoader;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.VersionUpdater;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.ObservableScrollView;
import com.pingan.carinsure.view.ScrollListView;
import com.pingan.carinsure.view.TitleBar;
import com.pingan.carinsure.widget.gallery.AdGallery;
import com.pingan.carinsure.widget.slidingmenu.SlidingFragmentActivity;
import com.pingan.carinsure.widget.slidingmenu.SlidingMenu;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 * 
 */

public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener
{
  /**
   * Static, so every instance sees the same value. The only write here is in onDestroy, which
   * resets it to false when the network receiver is unregistered.
   */
  static boolean isInitialized = false;
  /**
   * Set by markRefreshing. It is cleared when there is no network, after a successful parse with a
   * non-empty result, and in onDestroy. A code other than 0, an empty result or a parse error
   * leaves it as it was.
   */
  static boolean isRefreshing = false;
  LoadingDialog loadingDialog;
  private ListLoader<Advertising> adLoader;
  TitleBar titleBar;
  int currentPage = 0;
  InsuranceTypeAdapter2 insuranceAdapter;
  List<InsuranceType> insuranceTypes;
  ScrollListView insuranceList;
  SlidingMenu slidingMenu;
  ObservableScrollView scrollView;
  private Fragment currentFragment;
  RelativeLayout footLayout;
  AdGallery adGallery;
  private RelativeLayout galleryContainer;
  FrameLayout floatLayout;
  TextView floatText;
  ImageView leftImage;
  ImageView rightImage;
  private InsuranceLauncher helper;
  boolean menuEnabled = true;
  // 侧滑菜单图像
  private int menuIcons[] = { R.drawable.sliding_item1_l1,
		  	R.drawable.sliding_item4_l4,
		  	R.drawable.sliding_item3_l3,
		  	R.drawable.sliding_item2_l2,
		  	R.drawable.sliding_item6_l6,
		    R.drawable.sliding_item8_l8
		  };
  /**
   * Sized from menuIcons, so both this array and menuTexts have six slots, and adding an icon
   * grows them.
   */
  private Button[] menuButtons = new Button[menuIcons.length];
  private TextView[] menuTexts = new TextView[menuIcons.length];
  // 侧滑菜单标题
  private String[] menuTitles = {
		  	"我的保单",
		  	"我的订单",
		  	"我的保险券",
		    "常用被保人",
		    "设置",
		    "消息中心"};
  /**
   * Passed to the advert loader as its target list. Being final, it stays the same list object
   * across reloads.
   */
  final List<Advertising> ads = new ArrayList<Advertising>();
  long lastTime = 0;
  /**
   * Gets message 1 after each successful insurance parse, and is also handed to the advert loader.
   */
  Handler handler = new MainActivityHandler(this);
  private int pendingCount;
  private int retryCount;
  private boolean isSlidingEnabled;
  int lastTitleHeight = 0;
  protected int screenWidth;
  protected int screenHeight;
  /**
   * Opened in onCreate; it holds the saved title bar height under "titleBar_height".
   */
  SharedPreferences settings;
  TextView tipText;
  Boolean isOnline;

  /**
   * 解析险种列表
   */
  static void parseInsuranceJson(MainActivity activity, String json)
  {
	  int index = 0;
	  try {
		  JSONObject object = new JSONObject(json);
		  Log.d("MainActivity", "" + json);
		  int code = object.getInt("code");
		  // The message value is not used, but getString throws if the key is missing, so a
		  // response without "message" is treated as a parse error.
		  object.getString("message");
		  switch (code) {
		  case 0:
			  JSONArray result = object.getJSONArray("result");
			  Log.e("parseInsuranceJson", "get result=" + result.toString());
			  // An empty result array leaves the current list, the adapter and the refresh flag
			  // untouched.
			  if (result != null && result.length() > 0) {
				  // The list is cleared before parsing. If an item fails part way, the entries
				  // already added stay, and the catch refreshes the adapter with that partial
				  // list.
				  activity.insuranceTypes.clear();
				  for (; index < result.length(); index++) {
					  JSONObject item = result.getJSONObject(index);
					  InsuranceType type = new InsuranceType();
					  // Every key below is required: a missing or wrongly typed value throws
					  // JSONException and ends the parse at this item.
					  type.setImageName(item.getString("imageName"));
					  type.setRegionId(item.getString("regionId"));
					  type.setStatus(item.getString("status"));
					  type.setImageUrl(item.getString("imageUrl"));
					  type.setPageLabel(item.getString("pageLabel"));
					  type.setVersion(item.getString("version"));
					  type.setSystemType(item.getString("systemType"));
					  type.setImageLableDoc(item.getString("imageLableDoc"));
					  type.setImageMainDoc(item.getString("imageMainDoc"));
					  type.setImageSubheadDoc(item.getString("imageSubheadDoc"));
					  type.setImageOrder(item.getInt("imageOrder"));
					  type.setImageType(item.getInt("imageType"));
					  type.setInsuranceType(item.getString("insuranceType"));
					  type.setColor(item.getString("color"));
					  type.setJumpType(item.getString("jumpType"));
					  type.setJumpUrl(item.getString("jumpUrl"));
					  // 只显示状态为0且未加入的险种
					  if (Integer.parseInt(type.getStatus()) == 0 && !activity.insuranceTypes.contains(type)) {
						  activity.insuranceTypes.add(type);
					  }
				  }
				  activity.handler.sendEmptyMessage(1);
				  activity.insuranceAdapter.notifyDataSetChanged();
				  // Needs the title bar and footer to be laid out already, since their heights
				  // become the scroll view's top and bottom padding.
				  activity.scrollView.setPadding(0, activity.titleBar.getHeight(), 0, activity.footLayout.getHeight());
				  // The title bar height is saved so the next onCreate can pad the scroll view
				  // before layout. For example, a saved 120 gives 120 px instead of the 65 px
				  // fallback.
				  SharedPreferences.Editor editor = activity.settings.edit();
				  editor.putInt("titleBar_height", activity.titleBar.getHeight());
				  editor.commit();
				  isRefreshing = false;
			  }
			  break;
		  default:
			  break;
		  }
	  } catch (JSONException e) {
		  Log.e("MainAcitivty", "" + e.getMessage());
		  e.printStackTrace();
		  activity.insuranceAdapter.notifyDataSetChanged();
	  } catch (Exception e) {
		  Log.e("MainAcitivty", "" + e.getMessage());
		  e.printStackTrace();
		  activity.insuranceAdapter.notifyDataSetChanged();
	  }
  }

  static void markRefreshing()
  {
	  isRefreshing = true;
  }

  /**
   * 显示标题栏和底部菜单栏
   */
  @SuppressLint("NewApi")
protected final void showTitleBar()
  {
	// Only the top padding is restored; the bottom becomes 0 even though the footer slides back.
	scrollView.setPadding(0, titleBar.getHeight(), 0, 0);
	// The SDK level picks the animation. Above 19 it is a plain 200 ms slide; for 15 to 19 it is
	// the same slide with a decelerating curve; at 14 and below only the padding changes. For
	// example, SDK 19 takes the second branch and SDK 21 the first.
	if (Build.VERSION.SDK_INT > 19) {
		titleBar.getTitileBg().animate().translationY(0).setDuration(200).start();
		footLayout.animate().translationY(0).setDuration(200).start();
	} else if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT <= 19) {
		titleBar.getTitileBg().animate().translationY(0).setInterpolator(new DecelerateInterpolator(2f)).setDuration(200).start();
		footLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2f)).setDuration(200).start();
	}
  }
  /**
   * 隐藏标题栏和底部菜单栏
   */
  @SuppressLint("NewApi")
protected final void hideTitleBar()
  {
	// With all padding at 0, the content uses the whole height while the bars are off screen.
	scrollView.setPadding(0, 0, 0, 0);
	if (Build.VERSION.SDK_INT > 19) {
		  // The title bar moves up by its own height and the footer down by its own. For example,
		  // a 120 px title bar ends at translationY -120, fully above the top.
		  titleBar.getTitileBg().animate().translationY(-titleBar.getHeight() ).setDuration(200);
		  footLayout.animate().translationY(footLayout.getHeight()).setDuration(200);
	} else if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT <= 19) {
	  // The same distances with an accelerating curve, for SDK 15 to 19. Older versions only lose
	  // the padding.
	  titleBar.getTitileBg().animate().translationY(-titleBar.getHeight() ).setInterpolator(new AccelerateInterpolator(2f)).setDuration(200);
	  footLayout.animate().translationY(footLayout.getHeight() ).setInterpolator(new AccelerateInterpolator(2f)).setDuration(200);
	}
  }
  /**
   * 读险种列表
   */
  public final void loadInsuranceTypes()
  {
	  try {
		  // Without a network the user is told, the refresh flag is cleared and no request is
		  // made.
		  if (!AppHelper.isNetworkAvailable(this)) {
			  Toast.makeText(this, this.getString(R.string.exception_code_8), Toast.LENGTH_SHORT).show();
			  isRefreshing = false;
			  return;
		  }
		  FinalHttp http = new FinalHttp();
		  AjaxParams params = new AjaxParams();
		  params.put("version", AppHelper.getVersionName(this));
		  params.put("osCode","ANDROID");
		  // The response goes to InsuranceListCallback. Any exception while building or sending
		  // the request is only printed, leaving isRefreshing unchanged.
		  http.post(ApiUrls.insuranceListUrl, params,new InsuranceListCallback(this));
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }
  
  /**
   * 读广告列表
   */
  public final void loadAdvertising()
  {
	// A new loader is made on each call. It gets the handler, the loading dialog and the shared
	// ads list as the target for parsed Advertising objects.
	adLoader = new ListLoader<Advertising>(handler,loadingDialog,this);
	RequestParams params = new RequestParams();
	params.put("version", AppHelper.getVersionName(this));
	params.put("osCode","ANDROID");
	adLoader.requestList(ApiUrls.bannerListUrl, params, ads, Advertising.class);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
  }

@Override
public void onClick(View v) {
};
@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	// requestFeature has to come before setContentView, which throws otherwise.
	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_main);
	screenWidth = AppHelper.getScreenWidth(this);
	screenHeight = AppHelper.getScreenHeight(this);

	loadingDialog = new LoadingDialog(this);

	helper = new InsuranceLauncher(this);
	// Both global flags are set true here and back to false in onDestroy.
	ServerConfig.testMode = true;
	AppState.mainActivityStarted = true;
	// 底部菜单栏
	footLayout = (RelativeLayout) findViewById(R.id.footLayout);
	footLayout.setOnClickListener(new MenuButtonClickListener(this));
	// 标题栏
	titleBar = (TitleBar) findViewById(R.id.title_bar_main);
	titleBar.getTitileBg().setImageResource(R.drawable.pingan_title_bg);
	titleBar.setVisibility(View.VISIBLE);
	// 上下滚动布局
	scrollView =  (ObservableScrollView) findViewById(R.id.scroll);
	settings = this.getSharedPreferences("setting", MODE_PRIVATE);
	int cansetTitleBarHeight = settings.getInt("titleBar_height", 0);
	// 把底部菜单栏高度添加进去
	scrollView.setPadding(0,cansetTitleBarHeight>0?cansetTitleBarHeight:65, 0, footLayout.getHeight());
	scrollView.setOnTouchListener(new MenuTouchBlockListener(this));
	scrollView.setScrollViewListener(new ScrollDirectionListener(this));
	// 浮动菜单区
	floatLayout = (FrameLayout) findViewById(R.id.floatLayout);
	floatLayout.setVisibility(View.GONE);
	// 默认加载侧滑右边菜单布局
	 Fragment mContent = new MeFragment();
	 FragmentTransaction Transition = this.getSupportFragmentManager().beginTransaction();
	 // MeFragment is placed into right_menu, and the inflated me layout becomes the view behind
	 // the content.
	 Transition.replace(R.id.right_menu, mContent).commit();
	 currentFragment = mContent;
	 setBehindContentView(getLayoutInflater().inflate(R.layout.me, null));
	// 侧滑菜单
	 slidingMenu = slidingHelper.slidingMenu;
	 slidingMenu.setMode(1);
	 slidingMenu.setTouchModeAbove(2);
	 // 65%
	 slidingMenu.setTouchmodeMarginThreshold((int) (screenWidth * 0.65));
	 slidingMenu.setBehindOffsetRes(R.dimen.quickpostSlidingMenuOffset);
	 slidingMenu.setShadowDrawable(R.drawable.shadow);
	 slidingMenu.setShadowWidthRes(R.dimen.shadowWidth);
	 slidingMenu.setFadeDegree(0.1f);
	 slidingMenu.setBehindWidth((int) (screenWidth * 0.65));
	 // Swiping starts disabled, and showContent below makes the main page, not the menu, the first
	 // thing shown.
	 slidingMenu.setSlidingEnabled(false);
	 slidingMenu.setOnOpenedListener(new SlidingMenuCloseListener(this));
	 slidingMenu.setOnCloseListener(new MainMenuOpenListener(this));
	 
	 slidingHelper.slidingMenu.showContent();
	// 险种市场
	insuranceList = (ScrollListView) findViewById(R.id.insuranceList);
	insuranceTypes = new ArrayList<InsuranceType>();
	insuranceAdapter = new InsuranceTypeAdapter2(insuranceTypes, this);
	insuranceList.setAdapter(insuranceAdapter);
	insuranceList.setOnTouchListener(new MainTouchListener(this));
	insuranceList.setOnItemClickListener(new InsuranceItemClickListener(this));
	// 广告图片机
	galleryContainer = (RelativeLayout) findViewById(R.id.galleryContainer);
	adGallery = new AdGallery(this);
	// The gallery starts with a single placeholder advert before loadAdvertising runs.
	Advertising[] advertisings = {new Advertising("www.abcdeget.cx", null,null)};
	adGallery.setAdvertisings(advertisings);
	adGallery.setBannerListener(new GalleryMenuCloseListener(this));
	RelativeLayout galleryLayout = new RelativeLayout(this);
	// The gallery height is 38% of the screen height, truncated; for example, 1920 px gives 729
	// px.
	RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(-1, (int) (screenHeight * 0.38f));
	galleryContainer.addView(galleryLayout,pageParams);
	galleryLayout.addView(adGallery.galleryView);
	// 加载广告列表
	loadAdvertising();
	// 加载险种列表
	loadInsuranceTypes();
	// 检测版本更新
	VersionUpdater.getInstance(this, null, 0).checkVersion();
	// 注册广播接收者
	 menuToggleReceiver = new MenuToggleReceiver(this);
     IntentFilter iFilter = new IntentFilter();
     // The menu receiver listens for the two actions MenuToggleReceiver handles. The network
     // receiver is a field created with the activity and registered below for connectivity
     // changes.
     iFilter.addAction("com.pingan.carinsure.menuToggleReceiver.action.menuToggle");
     iFilter.addAction("com.pingan.carinsure.menuToggleReceiver.action.menuShowTitle");
     registerReceiver(menuToggleReceiver, iFilter);
    
     IntentFilter networkFilter = new IntentFilter();
     // 网络变化广播过滤器
     networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
     registerReceiver(networkReceiver, networkFilter);
}

protected void onDestroy() {
	ServerConfig.testMode = false;
	AppState.mainActivityStarted = false;
	// 注销广播接收者
	if(menuToggleReceiver != null){
		this.unregisterReceiver(menuToggleReceiver);
		menuToggleReceiver = null;
	}
	if(networkReceiver !=null){
		this.unregisterReceiver(networkReceiver);
		networkReceiver = null;
		isInitialized = false;
		isRefreshing = false;
	}
	super.onDestroy();
};
/**
 * 菜单广播接收者
 */
private MenuToggleReceiver menuToggleReceiver = null;
/**
 * 手机网络状态
 */
private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
	boolean result = false;
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
		long currentTime = System.currentTimeMillis();
		//如果 大于2秒  赋新值
		if ((currentTime - lastBackPressTime) > 2000) {
			Toast.makeText(this, "再按一次退出保险商城", Toast.LENGTH_SHORT).show();
			lastBackPressTime = currentTime;
			// Returning true consumes the first press, so the default Back handling does not close
			// the screen.
			result = true;
			break;
		}
		// finish is called directly before exitApp, because exitApp only finishes activities in
		// its own list before ending the process.
		finish();
		InsuranceAppcation.getInstance().exitApp();
	default:
		result = super.onKeyUp(keyCode, event);
		break;
	}
	return result;
}
private long lastBackPressTime = 0;

@Override
public boolean onTouchEvent(MotionEvent event) {
	return super.onTouchEvent(event);
}
@Override
protected void onPause() {
	super.onPause();
	// TCAgent's pause and resume calls are paired with the activity's own onPause and onResume.
	TCAgent.onPause(this);
}
@Override
protected void onResume() {
	super.onResume();
	TCAgent.onResume(this);
}

/**
 * A static nested class, so it reaches the activity only through the field set in the constructor.
 */
static class MenuToggleReceiver extends BroadcastReceiver {
	public MenuToggleReceiver(MainActivity argActivity){
		super();
		activity = argActivity;
	}

	final MainActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String mAction = intent.getAction();
		// An intent without an action is ignored.
		if(mAction == null) return;
		Log.e("MenuToggleReceiver", "action:" + mAction +
				";contextName = " + intent.getStringExtra("ContextName"));
		// menuToggle opens or closes the side menu, menuShowTitle shows the title bar again.
		if (mAction.equals("com.pingan.carinsure.menuToggleReceiver.action.menuToggle")) {
			activity.toggle();
		} else if (mAction.equals("com.pingan.carinsure.menuToggleReceiver.action.menuShowTitle")) {
			activity.showTitleBar();
		}
	}
}

static class MessageTipsReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public MessageTipsReceiver(MainActivity argActivity) {
		super();
		activity = argActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only the REFRESH action is logged. No other work is done, and no activity state changes.
		if (action.equals("com.pingan.carinsure.action.MessageTipsReceiver.REFRESH")) {
			Log.e("messageTipsReceiver", "alarm =" + action);
		}
	}
}
}
