/*
 * Shows one car-insurance policy: onCreate reads the order number, product code, status, status
 * text and PDF path from the launch extras, binds the views, then posts a detail request whose
 * reply goes to PolicyDetailCallBack. parseOrderDetails turns a JSON reply into orderDetails and
 * reports the outcome to mainHandler as message codes 512 to 517, and showOrderDetails renders
 * orderDetails, inflating one row per insured person and per duty. Tapping the order-number row
 * opens a PDF already saved under FileUtils.pdfDir, or starts a background download named after
 * the policy number in pdfPath. A rightward fling finishes the screen.
 */
package com.pingan.carinsure.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.InsuranceCatalog;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.util.pdf.MuPDFActivity;
import com.pingan.carinsure.view.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车险保单详情查看
 */
@SuppressWarnings("all")
public class PolicyDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Tag for the Log.e calls in the PDF click path.
	 */
	public static final String logTag = PolicyDetailActivity.class.getName();

	/**
	 * 手势识别定义
	 */
	private boolean scrollFlag = true; // 滑动标志
	private GestureDetector gestureDetector;
	/**
	 * Fling thresholds checked in onFling: horizontal travel in pixels and velocity in pixels per
	 * second, as GestureDetector reports it.
	 */
	private int flingMinDistance = 150;
	private int flingMinVelocity = 100;
	/**
	 * Time in milliseconds of the last PDF tap that went through; taps within 3000 ms after it are
	 * ignored.
	 */
	private long lastClickTime = 0;

	/**
	 * 接口回调定义
	 */
	Handler mainHandler = new PolicyDetailHandler(this);
	Handler pdfHandler = new PolicyDetailRefreshHandler(this);
	Handler downloadHandler = new PolicyDetailLoadHandler(this);

	/**
	 * status "2" or "02" greys out the name and status text; orderNo is sent as orderNo,
	 * commodityNo and in the pay URL.
	 */
	String statusText, status, orderNo;
	private String productCode;

	LinearLayout contentLayout;
	/**
	 * 车险控件定义
	 */
	LayoutInflater inflater;
	private LinearLayout userLayout;
	LinearLayout userFolderLayout; // 折叠状态
	ImageView arrowImage;
	RelativeLayout emailLayout;// 邮件

	/**
	 * 控件定义
	 */
	TextView orderIdText;// 订单号
	private TextView orderPolicyNumberText;// 保单号
	TextView insurerPhoneText, emailText;
	TextView insureNameText, insureStatusText;
	TextView beginTimeText, endTimeText;
	TextView insurerNameText, idTypeText, sexText;

	LinearLayout insureInfoContainer;// 投保信息
	LinearLayout insurantContainer;// 被保险人信息
	LinearLayout gap1Layout; // 分割

	TextView paymentText, insureCountText;

	/**
	 * Stays null until parseOrderDetails succeeds; showOrderDetails and the buy click read it
	 * without a check, so they must run after a successful parse.
	 */
	OrderDetailsBean orderDetails;// 订单详情
	/**
	 * Relative link appended to ServerConfig.baseUrl; the text after "policyNo=" names the local
	 * PDF file.
	 */
	String pdfPath;
	private LinearLayout orderNoLayout;

	/**
	 * 请求保单详情
	 */
	final void requestOrderDetail() {
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("productCode", productCode);
		// The session ticket is stored encrypted and decrypted here for each request, with "" when
		// none is stored.
		String sid = CryptoPrefs.getDecrypted(this, "pa18_user_ticket", "");
		params.put("sid", sid);

		FinalHttp fh = new FinalHttp();
		fh.post(ApiUrls.viewPolicyUrl, params, new PolicyDetailCallBack(this));
	}

	/**
	 * 展示保单详情
	 */
	void showOrderDetails() {
		// contentLayout is hidden in onCreate, so the page stays blank until a reply has been
		// parsed.
		contentLayout.setVisibility(View.VISIBLE);
		insureNameText.setText(orderDetails.applyBase.productName);
		insureStatusText.setText(statusText);
		orderIdText.setText(orderDetails.applyBase.policyNo);
		if (status.equals("2") || status.equals("02")) {
			insureNameText.setTextColor(getResources().getColor(R.color.text_gray));
			insureStatusText.setTextColor(getResources().getColor(R.color.text_gray));
		}
		beginTimeText.setText(orderDetails.applyBase.policyBegin);
		endTimeText.setText(orderDetails.applyBase.policyEnd);
		orderDetails.insurer.name.length();
		orderDetails.insurer.idNo.length();
		insurerNameText.setText(orderDetails.insurer.name + " " + orderDetails.insurer.idNo);
		idTypeText.setText(orderDetails.insurer.idType);
		sexText.setText(orderDetails.insurer.sex);
		insurerPhoneText.setText(orderDetails.insurer.mobile);
		// 测试邮箱不展示
		if (!orderDetails.insurer.email.equals("test@insurer.example")
				&& !orderDetails.insurer.email.contains("test@")) {
			emailLayout.setVisibility(View.VISIBLE);
			emailText.setText(orderDetails.insurer.email);
		} else {
			emailLayout.setVisibility(View.GONE);
		}

		// 被保险人信息
		int insurantCount = orderDetails.insurantList.size();
		// With no insured persons the container keeps the visibility set in the layout file.
		if (insurantCount > 0) {
			insurantContainer.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < insurantCount; i++) {
			OrderDetailsBean.Insurant insurant = orderDetails.insurantList.get(i);
			// Each row is inflated with no parent, so its width and height come from the
			// LayoutParams passed to addView below.
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.layout_policy_insurant, null);
			LinearLayout insurantLayout = (LinearLayout) itemLayout.findViewById(R.id.layout_insurer_item);
			TextView incomePeopleText = (TextView) insurantLayout.findViewById(R.id.incomePeople);
			insurant.name.length();
			insurant.idNo.length();
			incomePeopleText.setText(insurant.name + " " + insurant.idNo);
			ImageView insurantArrow = (ImageView) insurantLayout.findViewById(R.id.item_arrow2);
			insurantLayout.setVisibility(View.VISIBLE);
			LinearLayout lineGapLayout = (LinearLayout) itemLayout.findViewById(R.id.layout_line_gap2);
			lineGapLayout.setVisibility(View.VISIBLE);
			LinearLayout insurantFolderLayout = (LinearLayout) itemLayout.findViewById(R.id.layout_user_folder2);
			TextView insurantIdTypeText = (TextView) insurantFolderLayout.findViewById(R.id.idType);
			TextView insurantSexText = (TextView) insurantFolderLayout.findViewById(R.id.sex);
			TextView insurantPhoneText = (TextView) insurantFolderLayout.findViewById(R.id.insuerPhone);
			insurantIdTypeText.setText(insurant.idType);
			insurantSexText.setText(insurant.sex);
			insurantPhoneText.setText(insurant.mobile);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
			insurantContainer.addView(itemLayout, layoutParams);
			// The listener gets this row's own folder, arrow and gap views, so each insured row
			// toggles on its own.
			insurantLayout.setOnClickListener(new PolicyDetailSectionToggleListener(this, insurantFolderLayout,
					insurantArrow, lineGapLayout));
		}

		// 投保信息
		int dutyCount = orderDetails.dutyList.size();
		// parseOrderDetails keeps only duties that have both a name and an amount, so every row
		// here shows both.
		for (int i = 0; i < dutyCount; i++) {
			LinearLayout dutyLayout = (LinearLayout) inflater.inflate(R.layout.item_insure_info, null);
			TextView dutyNameText = (TextView) dutyLayout.findViewById(R.id.dutyName);
			TextView dutyAmountText = (TextView) dutyLayout.findViewById(R.id.dutyAmount);
			dutyNameText.setText(orderDetails.dutyList.get(i).dutyName);
			dutyAmountText.setText(orderDetails.dutyList.get(i).dutyAmount);
			insureInfoContainer.addView(dutyLayout);
		}
		// actualPremium is shown as the raw string from the server.
		paymentText.setText("实付: ￥" + orderDetails.applyBase.actualPremium);
		insureCountText.setText("共" + insurantCount + "份保险,合计保费：");
		// The count text is filled in but then hidden.
		insureCountText.setVisibility(View.GONE);

		// 电子保单地址未传入时重新获取
		if ((pdfPath == null || pdfPath.equals("") || pdfPath.equals("null"))
				&& AppHelper.isNetworkAvailable(this)) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
			params.put("commodityNo", orderNo);
			params.put("type", "detail");
			fh.get(ApiUrls.shopDispatchUrl, params, new PolicyNoQueryCallBack(this));
		}
	}

	/**
	 * 解析保单详情
	 */
	void parseOrderDetails(String result) {
		// Server code 0 with resultCode "0" builds orderDetails and sends 513; codes 1 to 5 send
		// 514, 512, 515, 516 and 517, any other code sends 512. A resultCode other than "0" sends
		// no message; a JSONException sends 512.
		try {
			JSONObject object = new JSONObject(result);
			int code = object.optInt("code");
			if (code == 0) {
				// getJSONArray throws when "result" is missing or not an array, which ends in the
				// catch and sends 512.
				JSONObject resultObject = object.getJSONArray("result").getJSONObject(0);
				if (resultObject.optString("resultCode").equals("0")) {
					orderDetails = new OrderDetailsBean();
					OrderDetailsBean.Insurer insurer = new OrderDetailsBean.Insurer();
					JSONObject insurerObject = resultObject.optJSONObject("insurer");
					insurer.idType = insurerObject.optString("idType");
					insurer.idNo = insurerObject.optString("idNo");
					insurer.birth = insurerObject.optString("birth");
					insurer.email = insurerObject.optString("email");
					insurer.mobile = insurerObject.optString("mobile");
					insurer.name = insurerObject.optString("name");
					insurer.sex = insurerObject.optString("sex");
					orderDetails.insurer = insurer;

					// insurantList is replaced only when the reply has a non-empty "insurant"
					// array.
					ArrayList<OrderDetailsBean.Insurant> insurants = new ArrayList<OrderDetailsBean.Insurant>();
					JSONArray insurantArray = resultObject.optJSONArray("insurant");
					if (insurantArray != null && insurantArray.length() > 0) {
						int length = insurantArray.length();
						for (int i = 0; i < length; i++) {
							OrderDetailsBean.Insurant insurant = new OrderDetailsBean.Insurant();
							JSONObject insurantObject = insurantArray.optJSONObject(i);
							insurant.birth = insurantObject.optString("birth");
							insurant.destCountryCode = insurantObject.optString("destCountryCode");
							insurant.destCountryName = insurantObject.optString("destCountryName");
							insurant.idNo = insurantObject.optString("idNo");
							insurant.idType = insurantObject.optString("idType");
							insurant.mobile = insurantObject.optString("mobile");
							insurant.name = insurantObject.optString("name");
							insurant.nameSpell = insurantObject.optString("nameSpell");
							insurant.sex = insurantObject.optString("sex");
							insurants.add(insurant);
						}
						orderDetails.insurantList = insurants;
					}

					JSONObject applyBaseObject = resultObject.optJSONObject("applyBase");
					OrderDetailsBean.ApplyBase applyBase = new OrderDetailsBean.ApplyBase();
					applyBase.actualPremium = applyBaseObject.optString("actualPremium");
					applyBase.applyDate = applyBaseObject.optString("applyDate");
					applyBase.payDate = applyBaseObject.optString("payDate");
					applyBase.applyPolicyNo = applyBaseObject.optString("applyPolicyNo");
					applyBase.packageName = applyBaseObject.optString("packageName");
					applyBase.packageType = applyBaseObject.optString("packageType");
					applyBase.policyBegin = applyBaseObject.optString("policyBegin");
					applyBase.policyEnd = applyBaseObject.optString("policyEnd");
					applyBase.policyNo = applyBaseObject.optString("policyNo");
					applyBase.productCode = applyBaseObject.optString("productCode");
					applyBase.productName = applyBaseObject.optString("productName");
					applyBase.term = applyBaseObject.optString("term");
					applyBase.termUnit = applyBaseObject.optString("termUnit");
					orderDetails.applyBase = applyBase;

					// Only the first element of subjectList is read; if subjectList is missing or
					// its first entry is not an object, 514 is sent instead of 513.
					JSONArray subjectArray = resultObject.optJSONArray("subjectList");
					JSONObject subjectObject = subjectArray != null ? subjectArray.optJSONObject(0) : null;
					if (subjectObject != null) {
						JSONArray dutyArray = subjectObject.optJSONArray("dutyList");
						if (dutyArray != null && dutyArray.length() > 0) {
							ArrayList<OrderDetailsBean.Duty> duties = new ArrayList<OrderDetailsBean.Duty>();
							int length = dutyArray.length();
							for (int i = 0; i < length; i++) {
								OrderDetailsBean.Duty duty = new OrderDetailsBean.Duty();
								JSONObject dutyObject = dutyArray.optJSONObject(i);
								duty.dutyAmount = dutyObject.optString("amount");
								duty.dutyName = dutyObject.optString("dutyName");
								// 只保留名称和保额都有的责任
								if (!duty.dutyAmount.equals("") && !duty.dutyName.equals("")) {
									duties.add(duty);
								}
							}
							// dutyList is replaced whenever dutyList is a non-empty array, even if
							// the filter below leaves the new list empty.
							orderDetails.dutyList = duties;
						}
						mainHandler.sendEmptyMessage(513);
					} else {
						mainHandler.sendEmptyMessage(514);
					}
				}
			} else if (code == 1) {
				mainHandler.sendEmptyMessage(514);
			} else if (code == 2) {
				mainHandler.sendEmptyMessage(512);
			} else if (code == 3) {
				mainHandler.sendEmptyMessage(515);
			} else if (code == 4) {
				mainHandler.sendEmptyMessage(516);
			} else if (code == 5) {
				mainHandler.sendEmptyMessage(517);
			} else {
				mainHandler.sendEmptyMessage(512);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mainHandler.sendEmptyMessage(512);
		}
	}

	/**
	 * Checks the login status again; the result comes back through pdfHandler.
	 */
	void startHandlerTask() {
		new UserInfoRequest(this, pdfHandler).requestUserInfo();
	}

	/**
	 * 打开已下载的电子保单pdf
	 */
	void openPdf(String fileName) {
		// Both checks must pass: FileUtils.pdfExists for the name and a ".pdf" substring in it.
		if (FileUtils.pdfExists(fileName) && fileName.contains(".pdf")) {
			// The URI is pdfDir and the file name joined as plain text, so pdfDir decides the form
			// of the URI.
			Uri uri = Uri.parse(FileUtils.pdfDir + fileName);
			Intent intent = new Intent(this, MuPDFActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
		} else {
			Toast.makeText(this, "该目录没有有效的pdf文件", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when name, resolved against pdfDir, stays inside pdfDir after both paths
	 * are made canonical. "../a.pdf" resolves outside and gives false, and "" resolves to pdfDir
	 * itself and also gives false, because the base is compared with a trailing separator. The
	 * separator also keeps a sibling folder such as "pdf2" from matching a base "pdf". Any
	 * IOException from canonicalization counts as outside.
	 */
	private static boolean isInPdfDir(String name) {
		try {
			File base = new File(FileUtils.pdfDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before child views handle it, so the fling
		// close works over views that consume touches; returning super's result leaves normal
		// dispatch unchanged.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with a slide out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyTobuy:
			Intent intent = new Intent();
			Bundle bundles = new Bundle();
			// Builds the pay URL from the parsed product name, premium and apply date, so this
			// button only works after orderDetails is set.
			String url = InsuranceCatalog.buildPayUrl(this,
					orderDetails.applyBase.productName,
					orderDetails.applyBase.actualPremium,
					orderDetails.applyBase.applyDate, orderNo);
			bundles.putString("url", url);
			intent.putExtras(bundles);
			intent.setClass(this, InsuranceActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_orderno: // 调查看电子保单pdf
			// An empty link returns here before lastClickTime changes, so the next tap is not held
			// back by the 3000 ms wait.
			if (pdfPath == null || pdfPath.equals("")) {
				Toast.makeText(this,
						"电子保单地址正在获取中...请稍等",
						Toast.LENGTH_SHORT).show();
				return;
			}

			long curr = System.currentTimeMillis();
			// Debounce: with a tap accepted at 10000 ms, a tap at 12000 is ignored and one at
			// 13001 is accepted.
			if (curr - lastClickTime > 3000) {
				lastClickTime = curr;
				StringBuffer sb = new StringBuffer();
				// The ticket is appended with "&", so pdfPath is expected to carry its own query
				// string.
				sb.append(ServerConfig.baseUrl).append(pdfPath);
				sb.append("&pa18_user_ticket=").append(
						CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
				Log.e(logTag, "sb path = " + ServerConfig.baseUrl + pdfPath);

				String fileName = "pdf.pdf";

				try {
					// The name is the text after "policyNo=" plus ".pdf": for
					// "abc?x=1&policyNo=P100", indexOf gives 8, index becomes 17, and the name is
					// "P100.pdf".
					int index = pdfPath.indexOf("policyNo=");
					int len = "policyNo=".length();
					index += len;
					String candidate = pdfPath.substring(index) + ".pdf";
					// A derived name that resolves outside pdfDir is dropped and the shared name
					// "pdf.pdf" is kept.
					if (isInPdfDir(candidate)) {
						fileName = candidate;
					}
					Log.e(logTag, "fileName = " + fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String strUrl = sb.toString();
				// A file already downloaded is opened without using the network; the shared
				// fallback name is always downloaded again.
				if (!fileName.equals("pdf.pdf") && FileUtils.pdfExists(fileName)) {
					Uri uri = Uri.parse(FileUtils.pdfDir + fileName);
					Intent pdfIntent = new Intent(this, MuPDFActivity.class);
					pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pdfIntent.setAction(Intent.ACTION_VIEW);
					pdfIntent.setData(uri);
					startActivity(pdfIntent);
				} else {
					// With no network nothing is downloaded; only the exception_code message is
					// shown.
					if (!AppHelper.isNetworkAvailable(this)) {
						Toast.makeText(this, getString(R.string.exception_code),
								Toast.LENGTH_SHORT).show();
					} else {
						AppHelper.isWifiConnected(this);
						String sdcard = Environment.getExternalStorageState();
						// The download directory is created only when external storage is mounted.
						if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
							File path = new File(FileUtils.pdfDir);
							if (!path.exists()) {
								path.mkdirs();
							}
							File file = new File(path, fileName);
						}

						// The loading dialog is shown before the download thread starts, so the
						// user sees progress while it runs.
						if (loadingDialog != null) {
							loadingDialog.show();
						}
						// The download runs on its own thread with the full URL and the chosen
						// file name.
						new Thread((new PdfDownloadTask(this, strUrl, fileName))).start();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.leftBackListener(new PolicyDetailCloseListener(this));
		inflateContent(R.layout.item_policy_detail);
		hideTitleDivider();
		gestureDetector = new GestureDetector(this);
		loadingDialog = new LoadingDialog(this);

		Intent intent = getIntent();
		// The launch intent must carry extras, since the fields below are read from this bundle
		// without a null check.
		Bundle bundles = intent.getExtras();
		String flag = bundles.getString("order_intent_flag");
		titleBar.setTitle(getString(R.string.policy_details));

		orderNo = bundles.getString("orderNo");
		productCode = bundles.getString("productCode");
		statusText = bundles.getString("statusText");
		status = bundles.getString("status");
		pdfPath = bundles.getString("pdfPath");
		inflater = LayoutInflater.from(this);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// Hidden until showOrderDetails makes it visible.
		contentLayout.setVisibility(View.GONE);
		insureNameText = (TextView) findViewById(R.id.insure_name);
		insureStatusText = (TextView) findViewById(R.id.insure_status);
		beginTimeText = (TextView) findViewById(R.id.beginInsureTime);
		endTimeText = (TextView) findViewById(R.id.endInsureTime);
		orderIdText = (TextView) findViewById(R.id.orderId);
		orderNoLayout = (LinearLayout) findViewById(R.id.layout_orderno);
		orderNoLayout.setOnClickListener(this);
		orderPolicyNumberText = (TextView) findViewById(R.id.tvOrderPolicyNumber);
		insurerNameText = (TextView) findViewById(R.id.insurerName);
		userLayout = (LinearLayout) findViewById(R.id.layout_user);
		userFolderLayout = (LinearLayout) findViewById(R.id.layout_user_folder);

		arrowImage = (ImageView) findViewById(R.id.item_arrow);
		// The insurer section gets its own toggle listener; each insured row gets one in
		// showOrderDetails.
		userLayout.setOnClickListener(new PolicyDetailToggleListener(this));

		idTypeText = (TextView) findViewById(R.id.idType);
		sexText = (TextView) findViewById(R.id.sex);
		insurerPhoneText = (TextView) findViewById(R.id.insuerPhone);
		emailText = (TextView) findViewById(R.id.email);
		emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
		insurantContainer = (LinearLayout) findViewById(R.id.orderListContainer);
		insureInfoContainer = (LinearLayout) findViewById(R.id.insureInfosContainer);
		paymentText = (TextView) findViewById(R.id.payment);
		insureCountText = (TextView) findViewById(R.id.numbersInsure);
		gap1Layout = (LinearLayout) findViewById(R.id.gap_1);
		// Sent last, after every view field is assigned, because the reply path fills these views.
		requestOrderDetail();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Closes only on a rightward swipe: from (100,400) to (300,450) at 800 px/s, the x gain
		// 200 is over 150, the speed is over 100 and 200 is more than the y change 50, so the
		// screen finishes; a leftward swipe has a negative gain and fails.
		if (e2.getX() - e1.getX() > flingMinDistance
				&& Math.abs(velocityX) > flingMinVelocity
				&& Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY()
						- e1.getY())) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// TCAgent's pause here and resume in onResume must stay paired for its session tracking.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes touches from a view this is attached to on to the same gesture detector.
		return gestureDetector.onTouchEvent(event);
	}
}
