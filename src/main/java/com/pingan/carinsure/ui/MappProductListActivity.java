/*
 * Shows the insurance products of one insurance type, taken from the "insuranceType" intent extra,
 * and opens the product the user taps. onCreate creates an empty product list and code map and
 * hands the same instances to the adapter. loadProductList then either posts to the server with a
 * callback or, when offline, parses encrypted cached JSON. parseProductList replaces the list and
 * map contents, and parseInsureStatistic then fills a value for each product code in that map.
 * dispatchTouchEvent slides the title bar away or back on short vertical drags, and a rightward
 * fling closes the screen.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.ProductListAdapter;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.bean.MappProductList;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.InsuranceCatalog;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity acts as its own gesture, touch, item-click and animation listener, so all of these
 * callbacks share the fields below.
 */
public class MappProductListActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener, AdapterView.OnItemClickListener, AnimatorListener {

	private TitleBar titleBar;

	private GestureDetector gestureDetector;

	private ListView productListView;
	private ArrayList<MappProductList> productList;

	/**
	 * Keys are the product codes of the latest parsed list, each starting with an empty value that
	 * parseInsureStatistic may overwrite; the adapter holds this same map, so changes appear after
	 * notifyDataSetChanged.
	 */
	private HashMap<String, String> productCodes;

	/**
	 * Becomes true when a drag slides the title bar up out of view and the list margin drops to 0;
	 * a drag back down and onResume set it false again.
	 */
	private boolean menuOpen = false;
	private boolean animating = false;
	/**
	 * Holds the previous touch position, not the first press: every move event overwrites it, so
	 * the 8 px thresholds compare consecutive events.
	 */
	private float downX = 0, downY = 0;
	private ProductListAdapter adapter;

	/**
	 * Minimum rightward distance and horizontal speed that onFling needs before it closes the
	 * screen.
	 */
	private int flingMinDistance = 200;
	private int flingMinVelocity = 100;
	/**
	 * Set by a closing fling so that an item click from the same gesture does not open a product.
	 */
	private boolean skipNextClick = false;
	String insuranceType;

	/**
	 * Points at the most recently created screen; it is set at the end of onCreate and is not
	 * cleared in this class.
	 */
	public static MappProductListActivity instance = null;
	protected LoadingDialog loadingDialog;// 加载动画Dialog

	/**
	 * Set when offline cache lacks the product list or the statistics; a successful list parse
	 * clears it, and so does onDestroy.
	 */
	boolean needReload = false;
	private boolean slidingBack = false;
	private boolean slidingOpen = false;

	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new ProductListReceiver(this);

	/**
	 * Sends the menuShowTitle broadcast with this class's simple name as sender; both the back key
	 * and a closing fling call it before the screen goes.
	 */
	final void broadcastMenuShowTitle() {
		// 拖动显示
		Intent mInitIntent = new Intent("com.pingan.carinsure.menuToggleReceiver.action.menuShowTitle");
		mInitIntent.putExtra("ContextName", MappProductListActivity.class.getSimpleName());
		sendBroadcast(mInitIntent);
	}

	/**
	 * Builds fresh full-size layout params on each call, so the top margin is the only setting
	 * carried over: the title bar height keeps the list below the bar, and 0 lets it fill the
	 * space of a slid-away bar.
	 */
	private void setListTopMargin(int margin) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, margin, 0, 0);
		productListView.setLayoutParams(lp);
	}

	@Override
	public void onBackPressed() {
		// 拖动显示
		broadcastMenuShowTitle();

		// The transition is overridden after super.onBackPressed so it applies to this screen's
		// exit slide to the right.
		super.onBackPressed();
		// 显示方式：原页面被点击页面覆盖
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
		setContentView(R.layout.activity_mapp_product_list);

		gestureDetector = new GestureDetector(this);

		titleBar = (TitleBar) findViewById(R.id.tb_base);
		insuranceType = getIntent().getStringExtra("insuranceType");
		titleBar.getTitleText().setText(insuranceType);

		titleBar.leftBackListener(new ProductListBackClickListener(this));
		SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The height comes from preferences, defaulting to 0, because the view is not yet laid out
		// in onCreate and titleBar.getHeight() would still return 0 there, as the log line below
		// shows.
		int titleBarHeight = settings.getInt("titleBar_height", 0);

		productCodes = new HashMap<String, String>();

		productListView = (ListView) findViewById(R.id.productListView);
		productList = new ArrayList<MappProductList>();
		// The parse methods clear and refill these exact instances rather than replacing them,
		// which keeps the adapter pointed at current data.
		adapter = new ProductListAdapter(productList, this, productCodes);

		productListView.setAdapter(adapter);
		productListView.setOnItemClickListener(this);
		Log.e("", "titleBar.getHeight = " + titleBar.getHeight());
		setListTopMargin(titleBarHeight);
		loadProductList();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that is not registered; clearing the field
		// makes a repeated call skip it.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
			needReload = false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		int action = ev.getAction();
		float currentX = ev.getX();
		float currentY = ev.getY();

		// Every event goes to the gesture detector first, so flings are seen even when the list
		// consumes the touch, and every branch still passes the event to super.
		gestureDetector.onTouchEvent(ev);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = currentX;
				downY = currentY;
				break;
			// Example: previous event at (100, 500), this one at (103, 480): diffX 3 < 8, diffY 20
			// > 8 and moving up, so with the bar shown slidingOpen is set; any move of 8 px or
			// more sideways matches neither case.
			case MotionEvent.ACTION_MOVE:
				float diffX = Math.abs(currentX - downX);
				float diffY = Math.abs(currentY - downY);

				boolean moveDown = currentY > downY;

				downX = currentX;
				downY = currentY;
				if (!menuOpen && diffX < 8 && diffY > 8 && !moveDown) {
					slidingOpen = true;
				} else {
					slidingOpen = false;
				}
				if (menuOpen && diffX < 8 && diffY > 8 && moveDown) {
					slidingBack = true;
				} else {
					slidingBack = false;
				}
				// The 50 ms animations report to onAnimationEnd; the margin changes at once, to 0
				// when hiding and to the bar height when showing.
				if (slidingOpen) {
					ObjectAnimator anim = ObjectAnimator.ofFloat(titleBar, "translationY", 0, -titleBar.getHeight());
					anim.setInterpolator(new AccelerateDecelerateInterpolator());
					anim.setDuration(50);
					anim.start();
					anim.addListener(this);
					setListTopMargin(0);
				} else if (slidingBack) {
					ObjectAnimator anim = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight(), 0);
					anim.setDuration(50);
					anim.setInterpolator(new AccelerateDecelerateInterpolator());
					anim.start();
					anim.addListener(this);
					setListTopMargin(titleBar.getHeight());
				} else {
					return super.dispatchTouchEvent(ev);
				}
				// Reached only when one of the two animations started, since the else branch
				// returned before this.
				menuOpen = !menuOpen;
				animating = true;
				break;
			default:
				return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * 获取产品列表
	 */
	final void loadProductList() {
		// Network and cache errors are printed and swallowed, leaving the current list as it was.
		try {
			if (AppHelper.isNetworkAvailable(this)) {
				FinalHttp fh = new FinalHttp();

				AjaxParams params = new AjaxParams();
				params.put("insuranceType", insuranceType);
				fh.post(ApiUrls.productListUrl, params, new ProductListCallBack(this));
			} else {
				// Offline, the list and the statistics come from encrypted cache keys built from
				// the insurance type; the list is parsed first because parseInsureStatistic only
				// fills codes already in productCodes.
				String listData = CryptoPrefs.getDecrypted(this, "insuranceType-" + insuranceType, "");
				if (listData == null || listData.equals("")) {
					needReload = true;
				} else {
					parseProductList(listData);
				}

				listData = CryptoPrefs.getDecrypted(this, "insureStatistic-" + insuranceType, "");
				if (listData == null || listData.equals("")) {
					needReload = true;
				} else {
					parseInsureStatistic(listData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取销售量统计
	 */
	static void loadInsureStatistic(final MappProductListActivity activity) {
		// Unlike loadProductList, the offline branch only parses cached statistics when present
		// and leaves needReload unchanged.
		try {
			if (AppHelper.isNetworkAvailable(activity)) {
				FinalHttp fh = new FinalHttp();

				AjaxParams params = new AjaxParams();
				params.put("insuranceType", activity.insuranceType);
				fh.post(ApiUrls.insureStatisticUrl, params, new InsureStatisticCallBack(activity));
			} else {
				String statisticData = CryptoPrefs.getDecrypted(activity, "insureStatistic-" + activity.insuranceType, "");
				if (statisticData != null && !statisticData.equals("")) {
					activity.parseInsureStatistic(statisticData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 产品列表分析
	 */
	protected final void parseProductList(final String response) {
		try {
			JSONObject object = new JSONObject(response);
			MappProductList product = null;
			JSONObject jsonObject = null;

			// Both "code" and "message" must exist or a JSONException lands in the catch; a
			// nonzero code or an empty result leaves the current list untouched.
			int code = object.getInt("code");
			// 缺少该字段时抛出异常
			object.getString("message");

			switch (code) {
				case 0:
					JSONArray resultArray = object.getJSONArray("result");
					if (resultArray != null && resultArray.length() > 0) {
						ArrayList<MappProductList> newList = new ArrayList<MappProductList>();
						HashMap<String, String> newCodes = new HashMap<String, String>();
						for (int i = 0, len = resultArray.length(); i < len; i++) {
							// A product missing any field throws here, before the current list
							// and code map are touched.
							jsonObject = resultArray.getJSONObject(i);
							product = new MappProductList();
							product.setItemId(jsonObject.getString("itemId"));
							product.setImageUrl(jsonObject.getString("imageUrl"));
							product.setImageMainDoc(jsonObject.getString("imageMainDoc"));
							product.setImageSubheadDoc(jsonObject.getString("imageSubheadDoc"));
							product.setPrice(jsonObject.getString("price"));
							product.setProductUrl(jsonObject.getString("productUrl"));
							product.setShowOrder(jsonObject.getInt("showOrder"));
							product.setOriginalPrice(jsonObject.getString("originalPrice"));
							product.setProductName(jsonObject.getString("productName"));
							product.setProductCode(jsonObject.getString("productCode"));
							newCodes.put(jsonObject.getString("productCode"), "");
							// contains relies on MappProductList.equals to drop duplicates, while
							// newCodes already received the code, so repeated codes collapse to
							// one key.
							if (!newList.contains(product)) {
								newList.add(product);
							}
						}
						// The parsed items are swapped in only after every item parsed, so one bad
						// item keeps the previous list.
						productList.clear();
						productList.addAll(newList);
						productCodes.clear();
						productCodes.putAll(newCodes);
						adapter.notifyDataSetChanged();

						Log.e("", "titleBar.getHeight = " + titleBar.getHeight());
						// The margin follows the bar state: 0 while slid up, otherwise the bar's
						// current height.
						setListTopMargin(menuOpen ? 0 : titleBar.getHeight());
						needReload = false;
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 销售量统计分析
	 */
	protected final void parseInsureStatistic(final String response) {
		try {
			JSONObject object = new JSONObject(response);

			int code = object.getInt("code");
			// 缺少该字段时抛出异常
			object.getString("msg");

			switch (code) {
				case 0:
					try {
						// Values are read as top-level fields named by product code, e.g.
						// {"code":0,"msg":"","P1":"35"} sets P1 to "35"; codes that are absent
						// keep their value, and put on an existing key does not break the keySet
						// iteration.
						for (String key : productCodes.keySet()) {
							if (object.has(key)) {
								productCodes.put(key, object.getString(key));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
					adapter.notifyDataSetChanged();

					Log.e("", "titleBar.getHeight = " + titleBar.getHeight());
					setListTopMargin(menuOpen ? 0 : titleBar.getHeight());
					// Stays true only if it was already true and no products are loaded, e.g.
					// offline with no cached list.
					needReload = needReload && productList.isEmpty();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		// Example: a swipe from x=50 to x=300 with a y change of 40 and speed above 100 closes the
		// screen; any other fling does nothing, yet the method returns true either way.
		if (e2.getX() - e1.getX() > flingMinDistance && Math.abs(velocityX) > flingMinVelocity && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
			// 拖动显示
			broadcastMenuShowTitle();

			this.finish();
			// 显示方式：本页面划出，原页面平移过来
			overridePendingTransition(0, R.anim.base_slide_right_out_new);
			skipNextClick = true;
		}
		return true;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (skipNextClick) {
			skipNextClick = false;
			return;
		}

		MappProductList product = productList.get(position);
		// The analytics event is named by InsuranceCatalog's classification of the item id and
		// labelled with that id.
		TCAgent.onEvent(this, InsuranceCatalog.classifyInsurance(product.getItemId()), product.getItemId());
		// Stored on static fields of InsuranceLauncher before the launcher is created; the
		// branches below read them back.
		InsuranceLauncher.productCode = product.getProductCode();
		InsuranceLauncher.productName = product.getProductName();
		InsuranceLauncher launcher = new InsuranceLauncher(this);
		// "MPAY118" and every code other than "00000" both open the built insurance URL with the
		// product name; only "00000" goes to CarInsuranceActivity.
		if (InsuranceLauncher.productCode.equals("MPAY118")) {
			launcher.openInsuranceWithName(InsuranceLauncher.buildInsuranceUrl(this, InsuranceLauncher.productCode), InsuranceLauncher.productName);
		} else {
			if (InsuranceLauncher.productCode.equals("00000")) {
				// The channel id is appended straight after the base URL with no separator, then
				// "&noheader=1" is added.
				String url = new StringBuffer().append(ApiUrls.insureOfferCustomerUrl).append(AppHelper.getChannelId(this)).append("&").append("noheader=1").toString();

				Intent j = new Intent();
				Bundle b = new Bundle();
				b.putString("url", url);
				j.putExtras(b);
				j.setClass(this, CarInsuranceActivity.class);
				// SINGLE_TOP reuses a CarInsuranceActivity already at the top of the stack instead
				// of starting another.
				j.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(j);
			} else {
				launcher.openInsuranceWithName(InsuranceLauncher.buildInsuranceUrl(this, InsuranceLauncher.productCode), InsuranceLauncher.productName);
			}
		}
	}

	@Override
	public void onAnimationCancel(final Animator arg0) {
	}

	@Override
	public void onAnimationEnd(final Animator arg0) {
		// After a slide-back animation the margin is set to the bar height again, now that the
		// animation has finished.
		if (slidingBack) {
			setListTopMargin(titleBar.getHeight());
		}
		animating = false;
	}

	@Override
	public void onAnimationRepeat(final Animator arg0) {
	}

	@Override
	public void onAnimationStart(final Animator arg0) {
	}

	@Override
	protected void onResume() {
		// Each return to the screen animates the bar down from the stored height, restores the
		// list margin and resets menuOpen, so a bar hidden before leaving shows again.
		super.onResume();
		TCAgent.onResume(this);

		SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
		int titleBarHeight = settings.getInt("titleBar_height", 0);
		ObjectAnimator anim = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBarHeight, 0);
		anim.setDuration(50);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
		anim.addListener(this);
		setListTopMargin(titleBarHeight);
		menuOpen = false;
	}
}
