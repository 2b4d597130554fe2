/*
 * Shows a pull-to-refresh product list whose title bar slides up as the finger moves up and back
 * down as it moves down. Products come first from an encrypted cached copy and then, when the
 * network is up, from a POST whose reply goes to a callback object. parseProductList refills the
 * shared products list and the productCheckedMap of per-code statuses, and parseProductStatus
 * later fills those statuses in. The list's top margin matches the title bar's height while the
 * bar shows and is zero while it is hidden, so setListMargin is called after every change. A right
 * swipe or the back key leaves after broadcasting a menu-show-title intent.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.ProductAdapter;
import com.pingan.carinsure.bean.ProductInfo;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品列表
 */
public class WeLikeActivity extends Activity implements
                                             GestureDetector.OnGestureListener,
                                             View.OnTouchListener,
                                             AdapterView.OnItemClickListener,
                                             com.nineoldandroids.animation.Animator.AnimatorListener {

    PullToRefreshListView                                   productListView;
    ProductAdapter                                          productAdapter           = null;

    /**
     * This list is created once in onCreate and afterwards only cleared and refilled, never
     * reassigned, so the object handed to the adapter keeps holding the live rows.
     */
    ArrayList<ProductInfo>                                  products                 = null;

    boolean                                                 loaded                   = false;

    private GestureDetector                                 gestureDetector;

    /**
     * A fling closes the screen only if it moves right by more than 200 px and its horizontal
     * speed is above 100 px per second.
     */
    private int                                             minFlingDistance         = 200;
    private int                                             minFlingVelocity         = 100;

    private TitleBar                                        titleBar;

    /**
     * True while the bar is slid up. dispatchTouchEvent flips it after each slide it starts, and
     * onResume sets it back to false.
     */
    private boolean                                         titleBarHidden           = false;
    /** - 是否正在滚动 - */
    private boolean                                         scrolling                = false;

    /**
     * Touch position from the previous down or move event; each move measures its deltas from
     * here.
     */
    private float                                           lastX                    = 0f;

    private float                                           lastY                    = 0f;
    /** - 响应快速滚动事件标识位 - */
    private boolean                                         flinged                  = false;

    /** - 产品数据获取访问标识位：- */
    boolean                                                 productLoading           = false;

    Handler                                                 handler                  = new WeLikeHandler(this);


    /**
     * Broadcasts the menu-show-title action with this screen's name in ContextName. Both exits,
     * the back key and the right swipe, send it before leaving.
     */
    final void broadcastMenuShowTitle() {
        Intent titleBarIntent = new Intent("com.pingan.carinsure.menuToggleReceiver.action.menuShowTitle");
        titleBarIntent.putExtra("ContextName", "WeLikeActivity");

        sendBroadcast(titleBarIntent);
    }

    /** 设置列表的上边距 */
    private void setListMargin(int top) {
        // A new MATCH_PARENT params object replaces the list's current params, so any other layout
        // rule or margin set on it earlier is dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                           RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, top, 0, 0);
        productListView.setLayoutParams(params);
        productListView.invalidate();
    }

    /**
     * Set on every move event; onAnimationEnd reads scrollingDown to apply the full margin again
     * once the bar has slid back in.
     */
    private boolean scrollingDown = false;

    private boolean scrollingUp   = false;

    final void reloadProducts() {
        // The list is emptied first, so with no cached copy it stays empty until the network reply
        // is parsed.
        products.clear();
        loadProducts();
    }

    final void loadProducts() {
        try {
            // With a network connection the cached copy is parsed first, so rows appear while the
            // request runs; without one, the cache is the only source.
            if (AppHelper.isNetworkAvailable(this)) {
                String cachedString = CryptoPrefs.getDecrypted(this, "WeLikeActivity", "");
                if (cachedString != null && !cachedString.equals("")) {
                    parseProductList(cachedString);
                }
                FinalHttp finalHttp = new FinalHttp();
                // The reply is handled by WeLikeProductCallBack, which holds a reference to this
                // activity.
                finalHttp.post(ApiUrls.everyoneFancyUrl, new WeLikeProductCallBack(this));
            } else {
                String cachedString = CryptoPrefs.getDecrypted(this, "WeLikeActivity", "");
                if (cachedString != null && !cachedString.equals("")) {
                    parseProductList(cachedString);
                }
            }
        } catch (Exception ex) {
            // Any failure is only printed, and the list keeps whatever it already held.
            ex.printStackTrace();
        }
    }

    /** 以逗号分隔的产品编码请求产品状态 */
    static void requestProductStatus(WeLikeActivity activity) {
        try {
            // Without a network connection nothing is sent and no status changes.
            if (AppHelper.isNetworkAvailable(activity)) {
                String productCodes = "";
                for (ProductInfo info : activity.products) {
                    productCodes = productCodes + info.getProductCode() + ",";
                }
                // Codes A1 and B2 build "A1,B2,", and cutting the last character gives "A1,B2".
                String codeList = productCodes.substring(0, productCodes.length() - 1);
                FinalHttp finalHttp = new FinalHttp();
                AjaxParams params = new AjaxParams();
                params.put("productCode", codeList);
                // The reply is handled by WeLikeErrorCallBack.
                finalHttp.post(ApiUrls.insureStatisticUrl, params, new WeLikeErrorCallBack(activity));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void markProductLoading(WeLikeActivity activity) {
        // parseProductStatus clears this flag after a status reply with code 0, and onDestroy
        // clears it too.
        activity.productLoading = true;
    }

    protected final void parseProductList(String responseString) {
        try {
            JSONObject obj = new JSONObject(responseString);
            int code = obj.getInt("code");
            // The message key must be present even though its value is unused, because getString
            // throws and the outer catch then drops the whole reply.
            obj.getString("message");
            switch (code) {
                case 0:
                    JSONArray objResult = obj.getJSONArray("result");
                    // Only code 0 with a non-empty result array replaces the rows; any other code
                    // or an empty array leaves the current list unchanged.
                    if (null != objResult && 0 < objResult.length()) {
                        // Products and their statuses are reset together, so no status is kept for
                        // a code that is no longer listed. A product missing any field throws
                        // before the current list and map are touched.
                        ArrayList<ProductInfo> newList = new ArrayList<ProductInfo>();
                        HashMap<String, String> newMap = new HashMap<String, String>();
                        int nLen = objResult.length();
                        for (int i = 0; i < nLen; i++) {
                            JSONObject result = objResult.getJSONObject(i);
                            ProductInfo info = new ProductInfo();
                            info.setProductCode(result.getString("productCode"));
                            info.setProductName(result.getString("productName"));
                            info.setQuotedPrice(result.getString("quotedPrice"));
                            info.setProductUrl(result.getString("productUrl"));
                            info.setProductDesc(result.getString("productDesc"));
                            info.setImageUrl(result.getString("imageUrl"));
                            info.setImageName(result.getString("imageName"));
                            // Each code starts with an empty status that parseProductStatus fills
                            // in later.
                            newMap.put(result.getString("productCode"), "");
                            // A product equal to one already added, by ProductInfo.equals, is
                            // shown only once; its code has the same map key either way.
                            if (!newList.contains(info)) {
                                newList.add(info);
                            }
                        }
                        products.clear();
                        products.addAll(newList);
                        productCheckedMap.clear();
                        productCheckedMap.putAll(newMap);
                        // Both collections are refilled in place before the adapter is notified,
                        // so it reads the new rows.
                        productAdapter.notifyDataSetChanged();
                        Log.e("", "titleBar.getHeight = " + titleBar.getHeight());
                        // Re-applies the top margin so rows start below the title bar, unless
                        // the bar is hidden.
                        setListMargin(titleBarHidden ? 0 : titleBar.getHeight());
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** productStatus */
    protected final void parseProductStatus(String responseString) {
        try {
            JSONObject obj = new JSONObject(responseString);
            int code = obj.getInt("code");
            // This reply carries its text under msg, while the product reply uses message; a
            // missing key throws and drops the reply.
            obj.getString("msg");
            switch (code) {
                case 0:
                    try {
                        // Only codes already in the map are updated, and reply keys for other
                        // codes are ignored. For the map {A:"", B:""} and a reply holding "A":"1",
                        // A becomes "1" and B keeps its empty status. Replacing the value of an
                        // existing key is not a structural change, so calling put while iterating
                        // the key set does not throw.
                        Set<String> keys = productCheckedMap.keySet();
                        for (String key : keys) {
                            if (obj.has(key)) {
                                productCheckedMap.put(key, obj.getString(key));
                            }
                        }
                    } catch (Exception ex) {
                        // This inner catch keeps a status-reading failure from skipping the
                        // adapter refresh and the flag reset below.
                        ex.printStackTrace();
                    }
                    productAdapter.notifyDataSetChanged();
                    Log.e("", "titleBar.getHeight = " + titleBar.getHeight());
                    setListMargin(titleBarHidden ? 0 : titleBar.getHeight());
                    // The flag is cleared only on code 0; any other code leaves it set.
                    productLoading = false;
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Duration in milliseconds of each title-bar slide.
     */
    private final long ANIMATION_INTEVAL = 50L;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        gestureDetector.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A down event records the start point, so the first move has something to measure
                // against.
                lastY = y;
                lastX = x;
            }
                break;

            case MotionEvent.ACTION_MOVE: {
                // 0为手指向上滚，1为手指向下滚
                final float dY = Math.abs(y - lastY);
                final float dX = Math.abs(x - lastX);
                // y growing means the finger moves down the screen, marked 1; otherwise 0.
                final int isDirection = (y > lastY) ? 1 : 0;
                // The reference point moves on every event, so the 8 px thresholds apply to each
                // step and not to the whole gesture.
                lastY = y;
                lastX = x;
                // With lastY 500, y 480 and dX 2, dY is 20 and the direction is 0, so a visible
                // bar starts hiding. The same step with the bar already hidden changes nothing.
                scrollingUp = dX < 8 && dY > 8 && titleBarHidden == false && isDirection == 0;
                scrollingDown = dX < 8 && dY > 8 && titleBarHidden == true && isDirection != 0;
                Log.e("tag", "lastY:" + lastY + ",lastX:" + lastX + ",isUp:" + scrollingUp + ",isDown:" + scrollingDown
                        + ",dY" + dY + "dX" + dX);
                if (scrollingUp == true) {
                    // The bar slides up by its own height, and the margin drops to 0 at once so
                    // the rows fill the space it frees.
                    ObjectAnimator animIn = ObjectAnimator.ofFloat(titleBar, "translationY", 0f, -titleBar.getHeight());
                    animIn.setInterpolator(new AccelerateDecelerateInterpolator());
                    animIn.setDuration(ANIMATION_INTEVAL);
                    animIn.start();
                    // Registering this activity as listener makes onAnimationEnd run when the
                    // slide finishes.
                    animIn.addListener(this);
                    setListMargin(0);
                } else if (scrollingDown == true) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight(), 0f);
                    anim.setDuration(ANIMATION_INTEVAL);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.start();
                    anim.addListener(this);
                    // The margin is set now and again in onAnimationEnd, where scrollingDown is
                    // still true unless a later move has reset it.
                    setListMargin(titleBar.getHeight());
                } else {
                    // Moves that are too small, too sideways or in the bar's current direction are
                    // passed on without toggling the bar.
                    return super.dispatchTouchEvent(event);
                }
                // The flag is flipped only after a slide has started, which keeps it in step with
                // where the bar actually is.
                titleBarHidden =! titleBarHidden;
                scrolling = true;
            }
                break;
            default:
                return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAnimationCancel(Animator arg0) {

    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        if (scrollingDown == true) {
            setListMargin(titleBar.getHeight());
        }
        scrolling = false;
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {

    }

    @Override
    public void onBackPressed() {
        // The broadcast goes out before the activity finishes. The exit animation has to follow
        // super.onBackPressed so it replaces the default one.
        broadcastMenuShowTitle();
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);

        loadingDialog = new LoadingDialog(this);
        titleBar = (TitleBar) findViewById(R.id.tb_base);
        titleBar.setTitle(getString(R.string.like));
        titleBar.leftBackListener(new WeLikeCloseListener(this));
        productNavigator = new InsuranceLauncher(this);
        gestureDetector = new GestureDetector(this);
        // The status map and the product list must exist before the adapter is built, because the
        // adapter receives both objects.
        productCheckedMap = new HashMap<String, String>();
        SharedPreferences sp = getSharedPreferences("setting", 0);
        // The height is read from titleBar_height in the setting preferences, or 0 if it was never
        // stored. The bar has not been laid out yet at this point, so its own getHeight would
        // return 0.
        int titleBarHeight = sp.getInt("titleBar_height", 0);

        products = new ArrayList<ProductInfo>();
        productListView = (PullToRefreshListView) findViewById(R.id.lvLike);
        productAdapter = new ProductAdapter(this, products, productCheckedMap);
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(this);
        Log.e("", "titleBar.getHeight = " + titleBar.getHeight());
        setListMargin(titleBarHeight);

        // Only a pull from the top starts a refresh, which WeLikeRefreshListener handles.
        productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        productListView.setOnRefreshListener(new WeLikeRefreshListener(this));

        // This runs after the adapter is attached, so rows parsed from the cache can show at once.
        reloadProducts();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver was created during field initialization, before onCreate; onDestroy
        // unregisters it.
        registerReceiver(connectivityReceiver, filter);
    }

    protected LoadingDialog loadingDialog;

    private InsuranceLauncher productNavigator;

    private HashMap<String, String> productCheckedMap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the cleared field together make sure the receiver is unregistered at
        // most once.
        if (connectivityReceiver != null) {
            WeLikeActivity.this.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
            productLoading = false;
        }
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final float mDeltaX = e2.getX() - e1.getX();
        final float mDeltaY = e2.getY() - e1.getY();
        // A swipe with dX 250, dY 40 and velocityX 300 passes. A leftward swipe has a negative dX
        // and never passes, because the truncated value must exceed 200.
        if ((int) mDeltaX > minFlingDistance && Math.abs(velocityX) > minFlingVelocity
                && Math.abs(mDeltaX) > Math.abs(mDeltaY)) {
            broadcastMenuShowTitle();
            this.finish();
            this.overridePendingTransition(0, R.anim.base_slide_right_out_new);
            // Marks the fling so that the next item click is ignored once.
            flinged = true;
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (flinged) {
            flinged = false;
        } else {
            // Row positions are offset by one from the products list: position 1 maps to index 0.
            InsuranceLauncher.productCode = products.get(position - 1).getProductCode();
            InsuranceLauncher.productName = products.get(position - 1).getProductName();
            InsuranceLauncher.productCode.equals("MPAY118");
            productNavigator.openInsuranceWithName(
                    InsuranceLauncher.buildInsuranceUrl(this, InsuranceLauncher.productCode),
                    InsuranceLauncher.productName);
        }
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to TCAgent in matching pairs.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Every resume slides the bar in from its stored height and restores the margin, so the
        // screen always comes back with the bar shown.
        SharedPreferences sp = getSharedPreferences("setting", 0);
        int titleBarHeight = sp.getInt("titleBar_height", 0);
        final ObjectAnimator animOut = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBarHeight, 0f);
        animOut.setDuration(ANIMATION_INTEVAL);
        animOut.setInterpolator(new AccelerateDecelerateInterpolator());
        animOut.start();
        animOut.addListener(this);
        setListMargin(titleBarHeight);
        titleBarHidden = false;
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on any view this listener is attached to go to the gesture detector. The
        // screen's own swipes reach the detector through dispatchTouchEvent.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Created with this activity during field initialization and registered for connectivity
     * changes in onCreate.
     */
    private BroadcastReceiver connectivityReceiver = new WeLikeConnectivityReceiver(this);
}
