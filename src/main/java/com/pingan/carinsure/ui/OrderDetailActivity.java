/*
 * Shows one insurance order, or in policy mode one issued policy, chosen by the
 * "order_intent_flag" extra read in onCreate. onCreate binds the views, posts the detail request
 * through loadOrderDetails and, when a network is available, a second GET to the shop dispatch
 * address. parseOrderDetails turns a response string into orderDetails and reports the outcome to
 * handler as one of the codes 512–517; showOrderDetails then writes orderDetails into the views.
 * Both are static and take the activity, so helper classes can drive them. A rightward fling or
 * the back key closes the screen with a slide-out animation, and the e-policy row opens a cached
 * PDF or starts a download.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.OrderDetailsBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.service.DownPdfService;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.CustomDialog;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.InsuranceCatalog;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.util.pdf.MuPDFActivity;
import com.tendcloud.tenddata.TCAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * It is fed every touch in dispatchTouchEvent, so flings are seen even when a child view
	 * handles the touch.
	 */
	private GestureDetector gestureDetector;
	
	TextView insureNameView;
	TextView insureStatusView;
	TextView payTimeView;

	TextView beginTimeView;
	TextView endTimeView;
	TextView insurerNameView;
	
	LinearLayout userFolderLayout;
	ImageView arrowView;
	
	
	TextView payableLabelView;
	
	TextView idTypeView;
	TextView sexView;
	TextView insurerPhoneView;
	TextView emailView;
	RelativeLayout emailFolder;
	
	TextView paymentView;
	LinearLayout orderListContainer;
	
	
	LinearLayout insureInfosContainer;

	
	
	/**
	 * These start with the visibility set in onCreate, and showOrderDetails may swap them again
	 * depending on the dates.
	 */
	TextView buyButton;
	TextView buyAgainButton;
	
	
	/**
	 * onCreate overwrites this from the intent. It decides the title, which rows are visible, and
	 * which date showOrderDetails compares against the current time.
	 */
	private boolean alreadyOrdered = true;
	
	
	
	//手势结束的最小距离
	private int swipeMinDistance = 150;
	//滑动最小速度
	private int swipeMinVelocity = 0;

	private RelativeLayout insureInfosLayout;
	
	private RelativeLayout payLayout;
	private RelativeLayout insureInfoRow;
	private RelativeLayout userLayout;
	private TextView insuranceInfoView;
	
	private String orderNo;
	private String productCode;
	private String status;
	
	//电子保单下载地址
	String pdfUrl;
	
	LayoutInflater layoutInflater;
	
	
	OrderDetailsBean orderDetails;
	
	/**
	 * This holds the time of the last e-policy tap that was accepted, for the three-second guard
	 * in onClick.
	 */
	private long lastDownloadClickTime = 0;
	
	public static final String TAG = OrderDetailActivity.class.getName();

	
	
	/**
	 * This receives the result codes sent by parseOrderDetails: 513 on success, 514–517 for server
	 * codes 1–5, and 512 for code 2, unknown codes or malformed JSON.
	 */
	Handler handler = new OrderDetailMessageHandler(this);
	
	/**
	 * This is the handler given to UserInfoRequest in requestUserInfo.
	 */
	Handler downloadHandler = new OrderDetailErrorHandler(this);

	/**
	 * Expects orderDetails to be filled with applyBase, insurer, insurantList and dutyList. Rows
	 * are added to the containers without clearing them first, so every extra call appends another
	 * full set of insurant and duty rows.
	 */
	static void showOrderDetails(OrderDetailActivity activity) {
		activity.insureNameView.setText(activity.orderDetails.applyBase.productName);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long currentTime = System.currentTimeMillis();
			// The date is parsed as midnight local time, so on the begin day itself the order (on
			// the end day, the policy) already counts as past. If the time equals now exactly, or
			// a policy has not yet expired, neither branch runs and the
			// layout defaults stay. A parse failure also leaves status and buttons unset, but the
			// fields below are still filled.
			long beginTime = sdf.parse(activity.orderDetails.applyBase.policyBegin).getTime();
			// In order mode the begin date stands for the expiry date. For example, an unpaid
			// order beginning tomorrow shows 待支付 with the buy button, while one that begins today
			// or earlier shows 已过期 with the buy-again button.
			long expireTime = activity.alreadyOrdered ? sdf.parse(activity.orderDetails.applyBase.policyEnd).getTime() : beginTime;
			if (expireTime < currentTime) {
				activity.insureStatusView.setText("已过期");
				activity.insureStatusView.setTextColor(Color.parseColor("#666666"));
				activity.insureNameView.setTextColor(Color.parseColor("#333333"));
				activity.buyAgainButton.setVisibility(View.VISIBLE);
				activity.buyButton.setVisibility(View.GONE);
			} else if (!activity.alreadyOrdered && beginTime > currentTime) {
				activity.insureStatusView.setText("待支付");
				activity.insureStatusView.setTextColor(Color.parseColor("#ff9966"));
				activity.insureNameView.setTextColor(Color.parseColor("#ff9966"));
				activity.buyAgainButton.setVisibility(View.GONE);
				activity.buyButton.setVisibility(View.VISIBLE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		activity.payTimeView.setText(activity.orderDetails.applyBase.payDate);
		activity.beginTimeView.setText(activity.orderDetails.applyBase.policyBegin);
		activity.endTimeView.setText(activity.orderDetails.applyBase.policyEnd);
		// The name and the id number are shown on two lines in the same view.
		activity.insurerNameView.setText(activity.orderDetails.insurer.name + "\n " + activity.orderDetails.insurer.idNo);
		activity.idTypeView.setText(activity.orderDetails.insurer.idType);
		activity.sexView.setText(activity.orderDetails.insurer.sex);
		activity.insurerPhoneView.setText(activity.orderDetails.insurer.mobile);
		
		String email = activity.orderDetails.insurer.email;
		// placeholder test addresses are not shown
		if (!email.equals("test@mail.example") && !email.contains("test@")) {
			activity.emailFolder.setVisibility(View.VISIBLE);
			activity.emailView.setText(email);
		} else {
			activity.emailFolder.setVisibility(View.GONE);
		}
		
		int insurantCount = activity.orderDetails.insurantList.size();
		// With no insurants the container keeps its layout-defined visibility.
		if (insurantCount > 0) {
			activity.orderListContainer.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < insurantCount; i++) {
			// The view is inflated without a parent, so layout parameters are given explicitly
			// when it is added below.
			LinearLayout insurantLayout = (LinearLayout) activity.layoutInflater.inflate(R.layout.layout_policy_insurant, null);
			LinearLayout itemLayout = (LinearLayout) insurantLayout.findViewById(R.id.layout_insurer_item);
			((TextView) itemLayout.findViewById(R.id.incomePeople))
					.setText(activity.orderDetails.insurantList.get(i).name + " " + activity.orderDetails.insurantList.get(i).idNo);
			ImageView itemArrow = (ImageView) itemLayout.findViewById(R.id.item_arrow2);
			itemLayout.setVisibility(View.VISIBLE);
			LinearLayout gapLayout = (LinearLayout) insurantLayout.findViewById(R.id.layout_line_gap2);
			gapLayout.setVisibility(View.VISIBLE);
			LinearLayout folderLayout = (LinearLayout) insurantLayout.findViewById(R.id.layout_user_folder2);
			TextView idTypeText = (TextView) folderLayout.findViewById(R.id.idType);
			TextView sexText = (TextView) folderLayout.findViewById(R.id.sex);
			TextView phoneText = (TextView) folderLayout.findViewById(R.id.insuerPhone);
			idTypeText.setText(activity.orderDetails.insurantList.get(i).idType);
			sexText.setText(activity.orderDetails.insurantList.get(i).sex);
			phoneText.setText(activity.orderDetails.insurantList.get(i).mobile);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			activity.orderListContainer.addView(insurantLayout, lp);
			// Each row gets its own listener that holds that row's folder, arrow and gap views, so
			// the rows expand on their own.
			itemLayout.setOnClickListener(new OrderDetailExpandListener(activity, folderLayout, itemArrow, gapLayout));
		}
		
		int dutyCount = activity.orderDetails.dutyList.size();
		// parseOrderDetails has already dropped duties with an empty name or amount, so every row
		// added here has both.
		for (int i = 0; i < dutyCount; i++) {
			LinearLayout dutyLayout = (LinearLayout) activity.layoutInflater.inflate(R.layout.item_insure_info, null);
			TextView dutyNameView = (TextView) dutyLayout.findViewById(R.id.dutyName);
			TextView dutyAmountView = (TextView) dutyLayout.findViewById(R.id.dutyAmount);
			dutyNameView.setText(activity.orderDetails.dutyList.get(i).dutyName);
			dutyAmountView.setText(activity.orderDetails.dutyList.get(i).dutyAmount);
			activity.insureInfosContainer.addView(dutyLayout);
		}
		// actualPremium is shown as the server's string with a yuan sign in front and no
		// formatting.
		activity.paymentView.setText("￥" + activity.orderDetails.applyBase.actualPremium);
		activity.payableLabelView.setText("实付：");
	}

	/**
	 * A missing "code" reads as 0 through optInt and takes the success path. If code is 0 but
	 * resultCode is not "0", no message is sent and orderDetails is left as it was. orderDetails
	 * is replaced only on the success path.
	 */
	static void parseOrderDetails(OrderDetailActivity activity, String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = resultJson.optInt("code");
			if (code == 0) {
				// Requires a "result" array with at least one object. getJSONObject(0) throws
				// JSONException, which is caught below, when the array is empty or absent.
				JSONObject detailJson = resultJson.getJSONArray("result").getJSONObject(0);
				if (detailJson.optString("resultCode").equals("0")) {
					activity.orderDetails = new OrderDetailsBean();
					OrderDetailsBean.Insurer insurer = new OrderDetailsBean.Insurer();
					JSONObject insurerJson = detailJson.optJSONObject("insurer");
					insurer.idType = insurerJson.optString("idType");
					insurer.idNo = insurerJson.optString("idNo");
					insurer.birth = insurerJson.optString("birth");
					insurer.email = insurerJson.optString("email");
					insurer.mobile = insurerJson.optString("mobile");
					insurer.name = insurerJson.optString("name");
					insurer.sex = insurerJson.optString("sex");
					activity.orderDetails.insurer = insurer;
					
					ArrayList<OrderDetailsBean.Insurant> insurants = new ArrayList<OrderDetailsBean.Insurant>();
					JSONArray insurantArray = detailJson.optJSONArray("insurant");
					// insurantList is assigned only when the array has entries; otherwise the bean
					// keeps whatever value it starts with.
					if (insurantArray != null && insurantArray.length() > 0) {
						int length = insurantArray.length();
						for (int i = 0; i < length; i++) {
							OrderDetailsBean.Insurant insurant = new OrderDetailsBean.Insurant();
							JSONObject insurantJson = insurantArray.optJSONObject(i);
							insurant.birth = insurantJson.optString("birth");
							insurant.destCountryCode = insurantJson.optString("destCountryCode");
							insurant.destCountryName = insurantJson.optString("destCountryName");
							insurant.idNo = insurantJson.optString("idNo");
							insurant.idType = insurantJson.optString("idType");
							insurant.mobile = insurantJson.optString("mobile");
							insurant.name = insurantJson.optString("name");
							insurant.nameSpell = insurantJson.optString("nameSpell");
							insurant.sex = insurantJson.optString("sex");
							insurants.add(insurant);
						}
						activity.orderDetails.insurantList = insurants;
					}
					
					JSONObject applyBaseJson = detailJson.optJSONObject("applyBase");
					OrderDetailsBean.ApplyBase applyBase = new OrderDetailsBean.ApplyBase();
					applyBase.actualPremium = applyBaseJson.optString("actualPremium");
					applyBase.applyDate = applyBaseJson.optString("applyDate");
					applyBase.payDate = applyBaseJson.optString("payDate");
					applyBase.applyPolicyNo = applyBaseJson.optString("applyPolicyNo");
					applyBase.packageName = applyBaseJson.optString("packageName");
					applyBase.packageType = applyBaseJson.optString("packageType");
					applyBase.policyBegin = applyBaseJson.optString("policyBegin");
					applyBase.policyEnd = applyBaseJson.optString("policyEnd");
					applyBase.policyNo = applyBaseJson.optString("policyNo");
					applyBase.productCode = applyBaseJson.optString("productCode");
					applyBase.productName = applyBaseJson.optString("productName");
					applyBase.term = applyBaseJson.optString("term");
					applyBase.termUnit = applyBaseJson.optString("termUnit");
					activity.orderDetails.applyBase = applyBase;
					
					// The duties are read from subjectList[0].dutyList. Both the "subjectList"
					// array and its first object must be present; without them the JSONException
					// sends 512.
					JSONArray dutyArray = detailJson.getJSONArray("subjectList").getJSONObject(0).optJSONArray("dutyList");
					if (dutyArray != null && dutyArray.length() > 0) {
						ArrayList<OrderDetailsBean.Duty> duties = new ArrayList<OrderDetailsBean.Duty>();
						int length = dutyArray.length();
						for (int i = 0; i < length; i++) {
							OrderDetailsBean.Duty duty = new OrderDetailsBean.Duty();
							JSONObject dutyJson = dutyArray.optJSONObject(i);
							duty.dutyAmount = dutyJson.optString("amount");
							duty.dutyName = dutyJson.optString("dutyName");
							// Example: three duty entries where one has a blank amount give a list
							// of two.
							if (!duty.dutyAmount.equals("") && !duty.dutyName.equals("")) {
								duties.add(duty);
							}
						}
						activity.orderDetails.dutyList = duties;
					}
					// Sent only after every part of the bean is assigned, so the handler never
					// sees a half-built orderDetails.
					activity.handler.sendEmptyMessage(513);
				}
			} else if (code == 1) {
				activity.handler.sendEmptyMessage(514);
			} else if (code == 2) {
				activity.handler.sendEmptyMessage(512);
			} else if (code == 3) {
				activity.handler.sendEmptyMessage(515);
			} else if (code == 4) {
				activity.handler.sendEmptyMessage(516);
			} else if (code == 5) {
				activity.handler.sendEmptyMessage(517);
			} else {
				activity.handler.sendEmptyMessage(512);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSON failure, including the required arrays noted above, is reported as the
			// generic 512, the same as server code 2.
			activity.handler.sendEmptyMessage(512);
		}
	}
	
	/**
	 * The extras keys "fileName" and "downurl" are what DownPdfService receives; the onClick Wi-Fi
	 * branch calls this directly.
	 */
	final void startPdfDownload(String fileName, String downUrl) {
		Intent intent = new Intent(OrderDetailActivity.this,DownPdfService.class);
		Bundle bundle = new Bundle();
		
		try {
			
			bundle.putString("fileName", fileName);

		} catch (Exception e) {
			e.printStackTrace();
		}
		bundle.putString("downurl", downUrl);
		intent.putExtras(bundle);
		startService(intent);
	}

	/**
	 * The result goes to downloadHandler, not to handler.
	 */
	static void requestUserInfo(OrderDetailActivity activity) {
		new UserInfoRequest(activity, activity.downloadHandler).requestUserInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// titleBar is not declared in this class; it comes from BaseActivity and is used before
		// inflateContent adds this screen's layout.
		titleBar.leftBackListener(new OrderDetailCloseListener(this));
		inflateContent(R.layout.activity_orderdetail);
		
		hideTitleDivider();
		
		
		layoutInflater = LayoutInflater.from(OrderDetailActivity.this);
		
		// Both the extras and "order_intent_flag" must be present, because equals is called on the
		// value. Any value other than "already_order_status" selects order mode.
		Bundle bundle = getIntent().getExtras();
		String type = bundle.getString("order_intent_flag");

		if (type.equals("already_order_status")) {
			alreadyOrdered = true;
			titleBar.setTitle(getString(R.string.policy_details));
		} else {
			alreadyOrdered = false;
			titleBar.setTitle(getString(R.string.order_details));
		}

		orderNo = bundle.getString("orderNo");
		productCode = bundle.getString("productCode");
		status = bundle.getString("status");

		
		insureNameView= (TextView)findViewById(R.id.insure_name);
		insureStatusView= (TextView)findViewById(R.id.insure_status);
		
		payTimeView= (TextView)findViewById(R.id.payTime);
		
		payLayout= (RelativeLayout)findViewById(R.id.relPay);
		// insureInfoRow and insureInfosLayout are looked up by the same id, so both fields point
		// to the e-policy row.
		insureInfoRow = (RelativeLayout)findViewById(R.id.relInsureInfos);
		insureInfoRow.setOnClickListener(this);
		
		
		beginTimeView= (TextView)findViewById(R.id.beginInsureTime);
		endTimeView= (TextView)findViewById(R.id.endInsureTime);
		
		insurerNameView= (TextView)findViewById(R.id.insurerName);
		userLayout = (RelativeLayout)findViewById(R.id.layout_user);
		
		userFolderLayout = (LinearLayout) findViewById(R.id.layout_user_folder);
		arrowView = (ImageView)findViewById(R.id.item_arrow);
		 buyButton = (TextView)findViewById(R.id.buyTobuy);
		 buyAgainButton = (TextView)findViewById(R.id.buyAgain);
		
		insureInfosLayout = (RelativeLayout)findViewById(R.id.relInsureInfos);
		insuranceInfoView = (TextView)findViewById(R.id.insuranceInfo);
		
		userLayout.setOnClickListener(new OrderDetailToggleListener(this));
		
		idTypeView= (TextView)findViewById(R.id.idType);
		sexView= (TextView)findViewById(R.id.sex);
		insurerPhoneView= (TextView)findViewById(R.id.insuerPhone);
		emailView= (TextView)findViewById(R.id.email);
		emailFolder=(RelativeLayout)findViewById(R.id.email_folder);
		orderListContainer=(LinearLayout)findViewById(R.id.orderListContainer);
		insureInfosContainer=(LinearLayout)findViewById(R.id.insureInfosContainer);
		
		
		
		paymentView= (TextView)findViewById(R.id.payment);
		payableLabelView= (TextView)findViewById(R.id.numbersInsure);
		
		buyButton.setOnClickListener(this);
		
		buyAgainButton.setOnClickListener(new OrderDetailInsureListener(this));//再次投保
		// Policy mode shows the e-policy row and hides the buy button; order mode hides the
		// payment and e-policy rows and shows the buy button.
		if(alreadyOrdered){
			buyButton.setVisibility(View.GONE);
			insureInfosLayout.setVisibility(View.VISIBLE);
			
			insuranceInfoView.setText("电子保单");
		}else{
			payLayout.setVisibility(View.GONE);
			buyButton.setVisibility(View.VISIBLE);
			insureInfosLayout.setVisibility(View.GONE);
		}

		gestureDetector = new GestureDetector(this);
		
		// The detail request goes out whether or not a network is available, while the dispatch
		// request below is sent only when one is available.
		loadOrderDetails();

		if(AppHelper.isNetworkAvailable(this)){
			FinalHttp finalHttp = new FinalHttp();
			AjaxParams params = new AjaxParams();
			// The empty default is sent when no ticket is stored.
			params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
			params.put("commodityNo", orderNo);
			params.put("type", "detail");
			Log.e(TAG, "pdf path = " + ApiUrls.shopDispatchUrl);
			
			finalHttp.get(ApiUrls.shopDispatchUrl, params, new OrderDetailPolicyCallback(this));
		}
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// The difference is signed, so only rightward flings qualify. Example: from x=100 to x=300
		// with 50 px of vertical travel, 200 > 150 and 200 > 50, so the screen closes.
		if (e2.getX() - e1.getX() > swipeMinDistance
				&& Math.abs(velocityX) > swipeMinVelocity
				&& (Math.abs(e2.getX() - e1.getX()) > Math
						.abs(e2.getY() - e1.getY()))) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so the event still reaches the views as usual.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after the superclass has finished the activity, so the exit uses the same
		// slide-out as the fling.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This is paired with TCAgent.onResume in onResume, so the analytics library sees matching
		// resume and pause calls for this screen.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	
	/**
	 * 获取订单详情
	 */
	final void loadOrderDetails() {
		// The orderNo and productCode from the intent identify the order, and the stored ticket is
		// sent as "sid". The response is handled by OrderDetailPdfCallback.
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("productCode", productCode);
        params.put("sid", CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ApiUrls.viewPolicyUrl, params , new OrderDetailPdfCallback(this));
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击电子保单
			case R.id.relInsureInfos:
				// pdfUrl is not assigned by any method of this class; while it is null or empty,
				// every tap shows the invalid-address toast below, with no time guard.
				if(null != pdfUrl && !pdfUrl.equals("")){
					long currentTime = System.currentTimeMillis();
					// Example: a tap at 10000 ms is accepted, one at 12000 ms is ignored without
					// notice because 2000 ≤ 3000, and one at 13500 ms is accepted. Ignored taps do
					// not move the window.
					if(currentTime - lastDownloadClickTime > 3000){
						lastDownloadClickTime = currentTime;

						StringBuffer sb = new StringBuffer();
						// The ticket is added with "&", so pdfUrl is expected to already carry a
						// query string.
						sb.append(ServerConfig.baseUrl).append(pdfUrl);
						sb.append("&pa18_user_ticket=").append(CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
						Log.e(TAG, "sb path = " + ServerConfig.baseUrl + pdfUrl);
						String fileName;
						try {
							String startKey = "policyNo=";
							// The name is everything after "policyNo=", so
							// ".../view?policyNo=P123" gives "P123.pdf". The fallback name is used
							// only if substring throws because the computed start lies past the
							// end.
							int index = pdfUrl.indexOf(startKey);
							index = index + startKey.length();
							fileName = pdfUrl.substring(index) + ".pdf";
							Log.e(TAG, "fileName = " + fileName);
						} catch (Exception e) {
							e.printStackTrace();
							fileName = "pdf.pdf";
						}
						String path = sb.toString();
						
						// A cached file opens without any network (the shared fallback name is
						// always downloaded again). Otherwise, with no network a toast is shown, on
						// mobile data the user must confirm, and on Wi-Fi the download starts
						// directly.
						if(!fileName.equals("pdf.pdf") && FileUtils.pdfExists(fileName)){
							// The cached file is opened from FileUtils.pdfDir with the same name
							// the download would use.
							Uri uri = Uri.parse(FileUtils.pdfDir + fileName);
							Intent muPdfIntent = new Intent(this, MuPDFActivity.class);
							muPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							muPdfIntent.setAction(Intent.ACTION_VIEW);
							muPdfIntent.setData(uri);
							startActivity(muPdfIntent);
						}else if(!AppHelper.isNetworkAvailable(this)){
							Toast toast = Toast.makeText(this, getString(R.string.exception_code), Toast.LENGTH_SHORT);
							toast.show();
						}else if(!AppHelper.isWifiConnected(this)){
							// The confirm listener gets the same fileName and path that
							// startPdfDownload receives in the Wi-Fi branch.
							CustomDialog.showDoubleButtonDialog(this, "当前下载会产生流量,建议在WIFI环境下下载,是否继续下载?", new OrderDetailLinkListener(this,fileName,path), new OrderDetailNoOpListener(this));
						}else{
							startPdfDownload(fileName, path);
						}
					}
				}else{
					  Toast toast = Toast.makeText(this,"电子保单下载地址无效，请重新获取", Toast.LENGTH_SHORT); 
					  toast.show();
				}
				break;
				
			case R.id.buyTobuy:
				// Until parsed details are available the buy button does nothing.
				if (orderDetails == null || orderDetails.applyBase == null) {
					break;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The pay address is built from the product name, premium and apply date of the
				// loaded order plus orderNo, and InsuranceActivity receives it as the "url" extra.
				bundle.putString("url", InsuranceCatalog.buildPayUrl(OrderDetailActivity.this, orderDetails.applyBase.productName , orderDetails.applyBase.actualPremium,orderDetails.applyBase.applyDate, orderNo));
				intent.putExtras(bundle);
				intent.setClass(OrderDetailActivity.this, InsuranceActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
}
