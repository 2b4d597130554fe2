/*
 * Runs the screen that starts a car-insurance quote: the user picks a city, types a plate, and a
 * chain of HTTP posts checks renewal status, fetches quote data, saves the quote and then opens
 * InsuranceQuotesActivity with a built URL, cookies and extras. Control flows from checkRenewal,
 * sometimes through a renewal, name or car-model dialog, into toQueryInfo. Its response goes
 * through insurehandler to saveQuoteInfo, and back through the handler to toNext and
 * startInsuredActivity. Mutable fields such as flowId, paramCarNo, the is* flags, modelCode,
 * userName and sbSaveQuote carry state between these steps, and onResume resets them. City and
 * plate prefix are stored through SPTool so the screen can be refilled on the next launch.
 */
package com.pingan.mobilecarinsure.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.mobilecarinsure.MobileCarInsureAppcation;
import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.CoreChooseCar;
import com.pingan.mobilecarinsure.bean.ProvinceCityBean;
import com.pingan.mobilecarinsure.utils.CommTool;
import com.pingan.mobilecarinsure.utils.INI;
import com.pingan.mobilecarinsure.utils.MyAjaxParams;
import com.pingan.mobilecarinsure.utils.SPTool;
import com.pingan.mobilecarinsure.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核心投保页面
 */
public class CoreInsuredActivity extends BaseActivity implements OnClickListener {

	/**
	 * Message codes for insurehandler; toQueryInfo and saveQuoteInfo post their raw response
	 * strings to it under QUERY_INFO_SUC and SAVEQUOTE_INFO_SUC.
	 */
	private static final int CHECK_RENEWAL_SUC = 0x100;
	private static final int QUERY_INFO_SUC = 0x102;
	private static final int SAVEQUOTE_INFO_SUC = 0x103;

	private static final String TAG = CoreInsuredActivity.class.getName();

	// 显示菜单标题的广播action
	public static final String MENU_SHOW_TITLE_ACTION = "com.pingan.carinsure.menuToggleReceiver.action.menuShowTitle";

	/**
	 * Error number values that the FinalHttp failure callbacks compare against; checkRenewal's
	 * onFailure matches EXCEPTION_UNKOWNHOST and EXCEPTION_TIMEOUT to pick a toast.
	 */
	public static final int EXCEPTION_NETWORK = 1027;

	private RelativeLayout cityLayout;
	TextView city_tv;
	EditText etCarNo;
	Button btnInsured;
	/**
	 * Verification code typed in showImgAlert; checkRenewal sends it as attack_check_code only
	 * while isCheckRenwal404 is set.
	 */
	String imgCode;
	/**
	 * flowId is first set from the renewal-check response, replaced by the query-info response,
	 * and then sent to the save call and appended to the final quote URL.
	 */
	String cityCode, flowId;
	/**
	 * carPrefix comes from the city selector result or from SPTool, not from the typed plate, so
	 * saveCityAndCarPlate stores the selected prefix.
	 */
	private String cityName, carPrefix;

	MobileCarInsureAppcation app;
	LoadingDialog pDialog = null;

	/**
	 * These four flags steer the request chain. isRenewal picks the renewal or luxury package, and
	 * isSkip adds flag.renewalJump. isSHReinsurance sends register.name instead of the per-field
	 * quote params, and isNeedChooseCar adds vehicle.modelCode.
	 */
	boolean isRenewal = false;// 该车是否为续保车
	boolean isSkip = false;// 是否跳过续保提醒
	boolean isSHReinsurance = false;
	boolean isNeedChooseCar = false;// 裸车没有车型，是否需要选择车型
	String etLastNo = "";// 续保验证输入的六位编号
	String userName = "";// 被保险人姓名
	String modelCode = "";// 车型代码
	String queryInfo = "";
	String baseurl = "";
	String quoteInfo = "";

	/**
	 * Normalised plate built by checkRenewal; toQueryInfo sends it, and writeToCookie URL-encodes
	 * it into the licenseNo cookie.
	 */
	String paramCarNo = null;

	private boolean checkDialogShow = true;

	private String ssessionID = null;

	public static final int EXCEPTION_TIMEOUT = 1026;
	public static final int EXCEPTION_UNKOWNHOST = 1025;

	private String mediaSource = "";

	/**
	 * Accepts only the city selector's reply: request code 0x64 is 100, matching
	 * startActivityForResult(intent, 100) in onClick, and result code 2 is what this method
	 * expects from that screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0x2 && requestCode == 0x64) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				cityCode = bundle.getString("cityCode");
				cityName = bundle.getString("name");
				carPrefix = bundle.getString("carPrefix");
				// The plate field is overwritten with the city's plate prefix and the cursor
				// placed after it, so the user types only the rest of the plate.
				etCarNo.setText(carPrefix);
				city_tv.setText(cityName);
				if (city_tv.getText().toString().trim().length() != 0) {
					btnInsured.setEnabled(true);
				} else {
					btnInsured.setEnabled(false);
				}
				etCarNo.setSelection(carPrefix.length());
				etCarNo.setEnabled(true);
			}
		}

	}

	/**
	 * Builds a LIKE clause on the first two characters of flag and restricts it to rows with flag
	 * "2"; for example, flag "440300" gives: code like "44%" and flag ="2".
	 */
	public List<ProvinceCityBean> findByWhereCity(String flag) {
		String str = "code like \"";
		String str1 = "";
		if (!flag.equals("")) {
			str1 = flag.substring(0, 2);
		} else {
			str1 = null;
		}
		String str2 = "%\"" + " and flag =\"2\"";

		String str3 = str + str1 + str2;

		List<ProvinceCityBean> all = new MobileCarInsureAppcation(this).getDbInstance()
				.findAllByWhere(ProvinceCityBean.class, str3);
		return all;
	}

	@Override
	public void onBackPressed() {
		// The menu broadcast is sent before super.onBackPressed so any listener can restore its
		// title while this activity finishes.
		sendMenuToggle();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityname_layout:
			Intent intent = new Intent();
			intent.setClass(CoreInsuredActivity.this, CitySelectorActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.rightNowInsured:
			// 保存车牌省份和城市
			saveCityAndCarPlate();
			checkRenewal();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentLayout(R.layout.activity_core_insure);
		getTitleBar().initIBLeft(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getTitleBar().initTitleText("车险报价");
		mediaSource = getIntent().getStringExtra("mediaSource");

		// init() runs before app is created; app is only used later, when checkRenewal reads the
		// media source.
		init();

		// One dialog instance is created here and reused by every showImgAlert call, which only
		// swaps its content view.
		imgcodeDialog = new Dialog(CoreInsuredActivity.this, R.style.loading_dialog);
		app = new MobileCarInsureAppcation(CoreInsuredActivity.this);
		app.setMediaSource(mediaSource);
		app.loadDownCity();
		app.brand();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG, "intent = " + intent);
	}

	@Override
	protected void onResume() {
		// Clears the state left by a previous quote attempt, such as on return from
		// InsuranceQuotesActivity, so the next press of the button starts the chain fresh.
		super.onResume();
		isRenewal = false;
		isSkip = false;
		isSHReinsurance = false;
		isNeedChooseCar = false;
		queryInfo = "";
		baseurl = "";
		sbSaveQuote = null;
		quoteInfo = "";
	}

	/**
	 * Returns every stored ProvinceCityBean row whose flag is "1".
	 */
	public List<ProvinceCityBean> selectAllProvince() {
		List<ProvinceCityBean> all = new MobileCarInsureAppcation(this).getDbInstance()
				.findAllByWhere(ProvinceCityBean.class, "flag = \"1\"");
		return all;
	}

	private void init() {
		pDialog = new LoadingDialog(this);
		cityLayout = (RelativeLayout) findViewById(R.id.cityname_layout);
		city_tv = (TextView) findViewById(R.id.city_tv);
		cityLayout.setOnClickListener(this);
		etCarNo = (EditText) findViewById(R.id.carno_et);
		etCarNo.addTextChangedListener(watcher);
		btnInsured = (Button) findViewById(R.id.rightNowInsured);
		btnInsured.setOnClickListener(this);
		// Both values default to "" when nothing is stored; an empty city means no earlier quote,
		// so the plate input and the button stay disabled until a city is chosen.
		carPrefix = SPTool.getString(CoreInsuredActivity.this, "core_license_plate", "");
		cityName = SPTool.getString(CoreInsuredActivity.this, "core_travel_city", "");
		if (!cityName.equals("")) {
			showFromSpTv();
		} else {
			city_tv.setText("请选择城市");
			etCarNo.setEnabled(false);
			btnInsured.setEnabled(false);
		}
	}

	/**
	 * Restores city name, plate and city code from SPTool. Setting the plate text fires the
	 * watcher, which enables the button when the plate has at least two characters.
	 */
	private void showFromSpTv() {
		String cityname = SPTool.getString(CoreInsuredActivity.this, "core_travel_city", "");
		city_tv.setText(cityname);
		String carno = SPTool.getString(CoreInsuredActivity.this, "core_license_plate", "");
		etCarNo.setText(carno);
		etCarNo.setSelection(carno.length());
		cityCode = SPTool.getString(CoreInsuredActivity.this, "core_city_code", "");
	}

	/**
	 * Enables the quote button only when the city text is non-empty and the trimmed plate has two
	 * or more characters; the ">= 2" test alone already implies the non-empty one.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (city_tv.getText().toString().trim().length() != 0 && etCarNo.getText().toString().trim().length() != 0
					&& etCarNo.getText().toString().trim().length() >= 2) {
				btnInsured.setEnabled(true);
			} else {
				btnInsured.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Only the first two characters of carPrefix are kept, e.g. a stored prefix of two characters
	 * is saved unchanged. A null or one-character prefix leaves the stored plate untouched, while
	 * city name and code are always written.
	 */
	private void saveCityAndCarPlate() {
		SPTool.putString(CoreInsuredActivity.this, "core_travel_city", cityName);
		SPTool.putString(CoreInsuredActivity.this, "core_city_code", cityCode);
		if (carPrefix != null && carPrefix.length() >= 2) {
			SPTool.putString(CoreInsuredActivity.this, "core_license_plate", carPrefix.substring(0, 2));
		}
	}

	/**
	 * 检查是否为续保件
	 */
	FinalHttp checkFh = null;

	/**
	 * Normalises the plate and posts the renewal check, then branches on the reply. A
	 * two-character plate such as a province character plus a letter skips validation and becomes
	 * that prefix plus "*". Longer input must pass validateCarNo; it is then stripped of spaces
	 * and hyphens and upper-cased, e.g. a plate typed with a lower-case letter and "-12345"
	 * becomes upper-case with the hyphen removed. Input shorter than two characters only shows a
	 * toast.
	 */
	final void checkRenewal() {
		String carNo = etCarNo.getText().toString().trim();
		if (carNo != null && carNo.length() >= 2) {
			if (carNo.length() == 2) {
				paramCarNo = new StringBuilder(carNo).append("*").toString();
			} else {
				boolean validateResult = validateCarNo(carNo);
				if (!validateResult) {
					Toast.makeText(CoreInsuredActivity.this, "请输入正确的车牌号码", Toast.LENGTH_SHORT).show();
					return;
				}
				// 去掉空格和横杠并转大写
				paramCarNo = carNo.replaceAll(" ", "").replace("-", "").toUpperCase();
			}
			if (CommTool.isNetworkConnected(CoreInsuredActivity.this)) {
				// checkFh is created once and reused by later checks; only the request parameters
				// are rebuilt each time.
				if (checkFh == null)
					checkFh = new FinalHttp();
				checkFh.addHeader("x-requested-with", "pingan");
				// The cookie header is added only when wls_http_bridge_pa18shop holds a value.
				if (wls_http_bridge_pa18shop != null) {
					checkFh.addHeader("Cookie", "WLS_HTTP_BRIDGE_PA18SHOP=" + wls_http_bridge_pa18shop);
				}

				MyAjaxParams params = new MyAjaxParams(this);
				params.put("partner.partnerName", "chexian-mobile");
				params.put("department.cityCode", cityCode);

				params.put("partner.mediaSources", app.getMediaSource());
				Log.e(TAG, "app.getMediaSource() = " + app.getMediaSource());
				params.put("vehicle.licenseNo", paramCarNo);

				// After a 404 from an earlier check this flag is set, so the retry started from
				// showImgAlert carries the typed code.
				if (isCheckRenwal404) {
					params.put("attack_check_code", imgCode);
				}

				params.put("responseProtocol", "jsonp");
				Log.e(TAG, "params = " + INI.RENEWAL_CHECK + params);
				checkFh.post(INI.RENEWAL_CHECK, params, new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						pDialog.show("查询续保状态中");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						pDialog.dismiss();
						try {
							JSONObject json = new JSONObject(t);
							// getString and getBoolean throw when flowId or needChooseCar is
							// missing; the catch below only prints the trace, and the loading
							// dialog is already dismissed, so the flow simply stops.
							flowId = json.getString("flowId");
							isNeedChooseCar = json.getBoolean("needChooseCar");
							String message = json.optString("message");
							// A "yes" reply with isRescue "Y", carType "Y" and hasApplied "1" ends
							// the flow with a toast, before the ordinary renewal branch is
							// reached.
							if (message.equals("yes") && "Y".equals(json.optString("isRescue"))
									&& "Y".equals(json.optString("carType"))
									&& "1".equals(json.optString("hasApplied"))) {
								Toast.makeText(CoreInsuredActivity.this, "由于您的爱车为黄牌车，请携带相关证件到门店进行服务",
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (message.equals("yes")) {
								isRenewal = true;
								// When renewInfo.skip is true no six-character id is asked for;
								// toQueryInfo then sends an empty renewal.idNo unless an earlier
								// dialog filled etLastNo.
								if (json.getJSONObject("renewInfo").getBoolean("skip")) {
									toQueryInfo();
								} else {
									showRenewalDialog();
								}

							} else if (message.equals("开往香港的车牌不支持在此渠道投保")) {
								Toast.makeText(CoreInsuredActivity.this, "开往香港的车牌不支持在此渠道投保", Toast.LENGTH_SHORT).show();
							} else if (message.equals("abandon")) {
								Toast.makeText(CoreInsuredActivity.this, "您的续保信息已在其他渠道投保", Toast.LENGTH_SHORT).show();
							} else {
								// Any other message is treated as a non-renewal plate: the 404
								// retry mode is cleared and the quote query runs directly.
								isCheckRenwal404 = false;
								toQueryInfo();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {

						switch (errorNo) {
						case EXCEPTION_UNKOWNHOST:
							Toast.makeText(CoreInsuredActivity.this, getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
							break;
						case EXCEPTION_TIMEOUT:
							Toast.makeText(CoreInsuredActivity.this, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
							break;

						// A 404 only arms the verification-code mode; no toast is shown here, and
						// the next checkRenewal call adds attack_check_code.
						case 404:
							if (!isCheckRenwal404) {
								isCheckRenwal404 = true;
							}
							break;
						}
						pDialog.dismiss();
					}

				});
			} else {
				Toast.makeText(CoreInsuredActivity.this, getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(CoreInsuredActivity.this, "请输入正确的车牌号码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the plate, flowId and six-character renewal id to the quote-info endpoint, adding
	 * flag.renewalJump=1 when the user skipped verification. The success path leaves the loading
	 * dialog open, because insurehandler goes straight on to saveQuoteInfo; only failures dismiss
	 * it here. Error number 509 gets its own toast.
	 */
	final void toQueryInfo() {
		FinalHttp fh = new FinalHttp();
		MyAjaxParams params = new MyAjaxParams(this);
		params.put("vehicle.licenseNo", paramCarNo);
		params.put("partner.partnerName", "chexian-mobile");
		params.put("flowId", flowId);
		params.put("renewal.idNo", etLastNo);
		if (isSkip) {
			params.put("flag.renewalJump", "1");
		}
		Log.e(TAG, "params = " + INI.QUERYINFO + params);
		fh.post(INI.QUERYINFO, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				pDialog.show("获取报价信息中");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Message msg = new Message();
				msg.obj = t;
				msg.what = QUERY_INFO_SUC;
				insurehandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (errorNo == 509) {
					Toast.makeText(CoreInsuredActivity.this, "您的险种因故调整，请通过电话营销车险", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CoreInsuredActivity.this, "续保查询失败，请通过电话营销车险", Toast.LENGTH_SHORT).show();
				}
				pDialog.dismiss();
			}

		});
	}

	/**
	 * 续保查询请求携带的WLS_HTTP_BRIDGE_PA18SHOP cookie值
	 */
	String wls_http_bridge_pa18shop = null;

	/**
	 * Set by a 404 in checkRenewal's failure callback and cleared when a check reaches the
	 * non-renewal branch.
	 */
	boolean isCheckRenwal404 = false;

	/**
	 * Runs the two response steps on the thread that created the handler. QUERY_INFO_SUC keeps the
	 * raw reply in baseurl, refreshes flowId and passes the nested "json" string to saveQuoteInfo.
	 * SAVEQUOTE_INFO_SUC closes the loading dialog and goes on to toNext only for status "Y".
	 */
	Handler insurehandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_INFO_SUC:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					baseurl = (String) msg.obj;
					String message = json.optString("message");
					if (message.equals("yes")) {
						// 从返回的JSON中获取flowId
						flowId = json.optString("flowId");
						saveQuoteInfo(json.optString("json"));
					} else {
						// Both failure paths here dismiss the dialog that toQueryInfo left open.
						pDialog.dismiss();
						Toast.makeText(CoreInsuredActivity.this, "获取保险项目信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					pDialog.dismiss();
					e.printStackTrace();
				}
				break;

			case SAVEQUOTE_INFO_SUC:
				// Dismissed first, so the dialog closes whichever status follows, and also when
				// parsing fails.
				pDialog.dismiss();
				String json = (String) msg.obj;
				try {
					JSONObject jo = new JSONObject(json);
					String status = jo.optString("status");
					if (status.equals("Y")) {
						toNext((String) msg.obj);
					} else if (status.equals("B005")) {
						Toast.makeText(CoreInsuredActivity.this, "您的爱车排放标准不符合规定", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CoreInsuredActivity.this, "您的爱车可能非营运车", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			default:
				break;
			}
		}
	};

	/**
	 * 续保提醒对话框
	 */
	final void showRenewalDialog() {

		// Builds a non-cancelable renewal dialog that greets the upper-cased plate. Verify needs a
		// valid six-character id. Skip accepts an empty field or a valid id and sets isSkip, so
		// toQueryInfo adds flag.renewalJump. The close icon only dismisses it and leaves the flow
		// stopped.
		RelativeLayout rvRenewalDialog = (RelativeLayout) LayoutInflater.from(CoreInsuredActivity.this).inflate(
				R.layout.renwal_insure_dialog, null);
		TextView tvCarPlate = (TextView) rvRenewalDialog.findViewById(R.id.userCarPlate);
		String usercarplate = etCarNo.getText().toString().trim().toUpperCase();
		tvCarPlate.setText("亲爱的" + usercarplate + "客户");
		final EditText etIdNo = (EditText) rvRenewalDialog.findViewById(R.id.idNo);
		Button bVaildate = (Button) rvRenewalDialog.findViewById(R.id.vaildate);
		Button bSkip = (Button) rvRenewalDialog.findViewById(R.id.skip);
		ImageView ivCancel = (ImageView) rvRenewalDialog.findViewById(R.id.cancelRenewal);

		final Dialog dialog = new Dialog(CoreInsuredActivity.this, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(rvRenewalDialog, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		dialog.show();
		ivCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bVaildate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before validation, so an invalid id shows a toast and
				// the user must press the quote button again to reopen it.
				dialog.dismiss();
				etLastNo = etIdNo.getText().toString().trim();
				if (validateUserId(etLastNo)) {
					isSkip = false;
					toQueryInfo();
				} else {
					Toast.makeText(CoreInsuredActivity.this, "请输入六位有效数字", Toast.LENGTH_SHORT).show();
				}
			}
		});
		bSkip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if ("".equals(etIdNo.getText().toString().trim())) {
					isSkip = true;
					toQueryInfo();
				} else {
					etLastNo = etIdNo.getText().toString().trim();
					if (validateUserId(etLastNo)) {
						isSkip = true;
						toQueryInfo();
					} else {
						Toast.makeText(CoreInsuredActivity.this, "请输入六位有效数字", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * 校验车牌
	 * 
	 * @param carNo
	 * @return
	 */
	final boolean validateCarNo(String carNo) {
		// Returns true only for a trimmed plate that starts with one of the listed province
		// characters and matches the pattern. The first form is province, one letter, an optional
		// hyphen, then "*" or five to six letters or digits; for example "粤B12345" and "粤B-12345"
		// pass, while "粤B1234" fails. The second form is one of four province characters followed
		// by "*".
		carNo = carNo.trim();
		boolean flag = false;
		if (carNo.length() <= 0) {
			// 车牌为空
		} else if (!"京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼".contains(carNo.substring(0, 1))) {
			// 车牌未以省级行政区域简称开头
		} else {
			boolean matched = carNo.matches("^(?:(?:[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][a-zA-Z]-?(?:\\*|[a-zA-Z0-9]{5,6}))|(?:[京津沪渝]\\*))$");
			if (!matched) {
				// 车牌格式不正确
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 创建用户报价记录
	 */
	final void createNappUserQuote() {
		// Posts the text from CommTool.getMobileInfo with its last character dropped, and only
		// when that text is non-empty. Success does nothing; failure shows a toast and dismisses
		// the loading dialog.
		FinalHttp fh = new FinalHttp();
		MyAjaxParams params = new MyAjaxParams(this);
		String info = CommTool.getMobileInfo(this);
		if (info != null && info.length() > 0) {
			params.put("", info.substring(0, info.length() - 1));
		}
		fh.post(INI.URL_USER_QUOTES, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(CoreInsuredActivity.this, "初始化创建文档失败", Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
			}

		});
	}

	/**
	 * 显示输入的客户姓名dialog
	 */
	final void showCarUserName(final String carType) {
		// Asks for the insured person's name. A valid name forces the flags to a skipped,
		// non-renewal, name-carrying, model-chosen state. carType "1" then goes straight to
		// toQueryInfo, and any other value reruns checkRenewal. An invalid name keeps the dialog
		// open, since vaildateName has already shown a toast.
		RelativeLayout carUserName = (RelativeLayout) LayoutInflater.from(CoreInsuredActivity.this).inflate(
				R.layout.car_user_name, null);
		final Dialog cuNdialog = new Dialog(CoreInsuredActivity.this, R.style.loading_dialog);
		ImageView cancelEdit = (ImageView) carUserName.findViewById(R.id.cancelEdit);

		cancelEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cuNdialog.dismiss();
			}
		});
		final EditText etUserName = (EditText) carUserName.findViewById(R.id.etUserName);
		Button confirmName = (Button) carUserName.findViewById(R.id.confirmInputName);
		Button cancelName = (Button) carUserName.findViewById(R.id.cancelInputName);
		cuNdialog.setCancelable(false);
		cuNdialog.setContentView(carUserName, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		cuNdialog.show();
		confirmName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isRenewal = false;
				isSkip = true;
				isSHReinsurance = true;
				isNeedChooseCar = true;
				userName = etUserName.getText().toString().trim();
				if (vaildateName(userName)) {
					cuNdialog.dismiss();
					if (carType.equals("1")) {
						toQueryInfo();
					} else {
						checkRenewal();
					}
				}
			}
		});
		cancelName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cuNdialog.dismiss();
			}
		});
	}

	// 多车型选择
	final void mupiltCarChoose(String json) {
		// Reads the models array into a full-screen list. A missing or empty array, or a top-level
		// parse failure that leaves the list empty, returns or shows an empty list. Tapping a row
		// stores its modelCode, which saveQuoteInfo sends when isNeedChooseCar is true, and reruns
		// checkRenewal.
		final List<CoreChooseCar> carList = new ArrayList<CoreChooseCar>();
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.optJSONArray("models");
			if (ja == null || ja.length() <= 0) {
				return;
			}
			int len = ja.length();
			for (int i = 0; i < len; i++) {
				JSONObject infoJson = ja.optJSONObject(i);
				CoreChooseCar coreChoose = new CoreChooseCar();
				coreChoose.brandName = infoJson.optString("brandName");
				coreChoose.description = infoJson.optString("description");
				coreChoose.marketDate = infoJson.optString("marketDate");
				coreChoose.modelCode = infoJson.optString("modelCode");
				coreChoose.modelName = infoJson.optString("modelName");
				coreChoose.price = infoJson.optString("price");
				carList.add(coreChoose);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		LinearLayout view = (LinearLayout) LayoutInflater.from(CoreInsuredActivity.this).inflate(
				R.layout.core_insure_car_choose, null);
		final Dialog dialog = new Dialog(CoreInsuredActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageButton back = (ImageButton) view.findViewById(R.id.back2);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.chooseCarType);
		lv.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				// The adapter reads from carList, which is fully built before the adapter is
				// attached and is not changed afterwards.
				return carList.size();
			}

			@Override
			public CoreChooseCar getItem(int position) {
				return carList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Row views are recycled: a new one is inflated only when convertView is null, and
				// all four text fields are reset on every call, so no old data shows through.
				if (convertView == null) {
					convertView = LayoutInflater.from(CoreInsuredActivity.this).inflate(R.layout.core_insure_car_type,
							null);
				}
				CoreChooseCar current = getItem(position);
				((TextView) convertView.findViewById(R.id.car_type)).setText(current.modelName);
				((TextView) convertView.findViewById(R.id.car_price)).setText(current.price + "万");
				((TextView) convertView.findViewById(R.id.car_date)).setText(current.marketDate);
				((TextView) convertView.findViewById(R.id.car_detail)).setText(current.description);
				return convertView;
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				modelCode = carList.get(position).modelCode;
				checkRenewal();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 校验输入的姓名是否合法
	 * 
	 * @param name
	 * @return
	 */
	final boolean vaildateName(String name) {
		// Accepts 1 to 20 characters made only of ASCII letters or CJK ideographs in
		// U+4E00–U+9FA5, and shows a toast for each way of failing. A name with a space or a digit
		// fails the pattern; an empty name fails the length test first.
		boolean isContain = false;
		if (name.length() == 0) {
			Toast.makeText(CoreInsuredActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (name.length() > 20) {
			Toast.makeText(CoreInsuredActivity.this, "姓名长度在20位以下", Toast.LENGTH_SHORT).show();
		} else {
			isContain = name.matches("^[A-Za-z\u4e00-\u9fa5]+$");
			if (!isContain) {
				Toast.makeText(CoreInsuredActivity.this, "姓名含有非法字符，请检查", Toast.LENGTH_SHORT).show();
			}
		}
		return isContain;
	}

	/**
	 * 校验输入的六位用户编号是否合法
	 * 
	 * @param userId
	 * @return
	 */
	final boolean validateUserId(String userId) {
		// Exactly six ASCII letters or digits: "12ab34" passes, while "12345" and "1234567" fail.
		return userId.matches("^[0-9A-Za-z]{6}$");
	}

	/**
	 * 保存投保信息
	 * 
	 * @param quoteInfo
	 */
	final void saveQuoteInfo(String quoteInfo) {
		// Posts the save-quote request with flowId, the fields unpacked by addParams and a package
		// name chosen by isRenewal. addParams must run before the post because it also rebuilds
		// sbSaveQuote, which toNext later completes. Only failure dismisses the loading dialog;
		// success hands off to insurehandler.
		FinalHttp fh = new FinalHttp();
		MyAjaxParams params = new MyAjaxParams(this);
		if (isSHReinsurance) {
			params.put("register.name", userName);
		}
		params.put("flowId", flowId);

		addParams(quoteInfo, params);

		if (isNeedChooseCar) {
			params.put("vehicle.modelCode", modelCode);
		}
		if (isRenewal) {
			params.put("bizConfig.pkgName", "renewal");
		} else {
			params.put("bizConfig.pkgName", "luxury");
		}
		fh.post(INI.SAVE_QUOTEINFO, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Message msg = new Message();
				msg.obj = t;
				msg.what = SAVEQUOTE_INFO_SUC;
				insurehandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(CoreInsuredActivity.this, "保存文档信息失败", Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
			}

		});
	}

	/**
	 * Holds the JSON text started by addParams and closed by toNext. It is null until addParams
	 * runs, and onResume sets it back to null.
	 */
	private StringBuffer sbSaveQuote;

	/**
	 * 拼接JSON数据
	 * 
	 * @param quoteInfo
	 * @param params
	 */
	private void addParams(String quoteInfo, MyAjaxParams params) {

		// For each name/value entry in the vehicle, register, bizInfo and forceInfo arrays, this
		// puts the pair into params unless isSHReinsurance is set, and appends "name":"value", to
		// the buffer when the name is non-empty. Values are appended as they are, without JSON
		// escaping. A parse failure leaves the buffer at "{ " plus whatever was added before the
		// failure.
		sbSaveQuote = new StringBuffer();
		sbSaveQuote.append("{ ");
		try {
			JSONObject json = new JSONObject(quoteInfo);
			JSONArray ja = json.optJSONArray("vehicle");
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject item = ja.optJSONObject(i);
					String name = item.optString("name");
					String value = item.optString("value");
					if (!isSHReinsurance) {
						params.put(name, value);
					}
					if (!name.equals("")) {
						sbSaveQuote.append("\"");
						sbSaveQuote.append(name);
						sbSaveQuote.append("\":\"");
						sbSaveQuote.append(value).append("\"");
						sbSaveQuote.append(",");
					}
				}
			}
			JSONArray jaReg = json.optJSONArray("register");
			if (jaReg != null && jaReg.length() > 0) {
				for (int i = 0; i < jaReg.length(); i++) {
					JSONObject item = jaReg.optJSONObject(i);
					String name = item.optString("name");
					String value = item.optString("value");
					if (!isSHReinsurance) {
						params.put(name, value);
					}
					if (!name.equals("")) {
						sbSaveQuote.append("\"");
						sbSaveQuote.append(name);
						sbSaveQuote.append("\":\"");
						sbSaveQuote.append(value).append("\"");
						sbSaveQuote.append(",");
					}
				}
			}
			JSONArray jaBiz = json.optJSONArray("bizInfo");
			if (jaBiz != null && jaBiz.length() > 0) {
				for (int i = 0; i < jaBiz.length(); i++) {
					JSONObject item = jaBiz.optJSONObject(i);
					String name = item.optString("name");
					String value = item.optString("value");
					if (!isSHReinsurance) {
						params.put(name, value);
					}
					if (!name.equals("")) {
						sbSaveQuote.append("\"");
						sbSaveQuote.append(name);
						sbSaveQuote.append("\":\"");
						sbSaveQuote.append(value).append("\"");
						sbSaveQuote.append(",");
					}
				}
			}
			JSONArray jaForce = json.optJSONArray("forceInfo");
			if (jaForce != null && jaForce.length() > 0) {
				for (int i = 0; i < jaForce.length(); i++) {
					JSONObject item = jaForce.optJSONObject(i);
					String name = item.optString("name");
					String value = item.optString("value");
					if (!isSHReinsurance) {
						params.put(name, value);
					}
					if (!name.equals("")) {
						sbSaveQuote.append("\"");
						sbSaveQuote.append(name);
						sbSaveQuote.append("\":\"");
						sbSaveQuote.append(value).append("\"");
						sbSaveQuote.append(",");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins vehicle.modelName and vehicleVo.description with a space in array order, e.g. "ModelX"
	 * and "2.0L" give "ModelX 2.0L". It appends that as carDetail, plus register.name in the
	 * name-dialog flow, and closes the buffer with " }". It then opens the quote page at
	 * URL_CORE_INSUREQUOTE?flowId=<flowId>.
	 */
	final void toNext(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.optJSONArray("vehicle");
			String carDesc = "";
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject item = ja.optJSONObject(i);
					String name = item.optString("name");
					if (name.equals("vehicle.modelName")) {
						carDesc += item.optString("value");
					}
					if (name.equals("vehicleVo.description")) {
						carDesc += " ";
						carDesc += item.optString("value");
					}
				}
			}
			// The buffer is closed here only; sbSaveQuote is null when addParams never ran, and
			// startInsuredActivity then passes an empty InsureBaseInfo.
			if (sbSaveQuote != null) {
				if (isSHReinsurance) {
					sbSaveQuote.append("\"");
					sbSaveQuote.append("register.name\":\"");
					sbSaveQuote.append(userName).append("\"");
					sbSaveQuote.append(",");
				}
				sbSaveQuote.append("\"");
				sbSaveQuote.append("carDetail\":\"");
				sbSaveQuote.append(carDesc).append("\"");
				sbSaveQuote.append(" }");
			}
			String base_Url = INI.URL_CORE_INSUREQUOTE;
			String url = base_Url + "?";
			url += "flowId=" + flowId;
			startInsuredActivity(url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts MENU_SHOW_TITLE_ACTION with a fixed ContextName extra; onBackPressed sends it
	 * before leaving.
	 */
	final void sendMenuToggle() {
		Intent titleIntent = new Intent(MENU_SHOW_TITLE_ACTION);
		titleIntent.putExtra("ContextName", "MappProductListActivity");
		sendBroadcast(titleIntent);
	}

	// 清除所有cookie
	public void clearCookie() {
		// createInstance is called before CookieManager is used, as the legacy CookieSyncManager
		// API requires.
		CookieSyncManager.createInstance(CoreInsuredActivity.this);
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * 拼接存入到cookie中的数据
	 * 
	 * @param url
	 * @param isRenewal
	 * @param carNo
	 * @param cityCode
	 * @param cityName
	 */
	private void writeToCookie(String url, boolean isRenewal, String carNo, String cityCode, String cityName) {
		// Clears every WebView cookie, then sets licenseNo, renewal, cityCode and cityName on
		// INI.WEB_BASE_URL. The plate and city name are URL-encoded as UTF-8, while renewal is the
		// text "true" or "false". After syncing, getCookie logs the cookie names.
		clearCookie();
		CookieSyncManager.createInstance(this);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String carNoUTF = null;
		try {
			carNoUTF = URLEncoder.encode(carNo, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// licenseNo
		String licenseNo = "licenseNo=" + carNoUTF + ";";
		cookieManager.setCookie(INI.WEB_BASE_URL, licenseNo);
		// renewal
		String renewal = "renewal=" + isRenewal + ";";
		cookieManager.setCookie(INI.WEB_BASE_URL, renewal);
		// cityCode
		String cityCodeCookie = "cityCode=" + cityCode + ";";
		cookieManager.setCookie(INI.WEB_BASE_URL, cityCodeCookie);
		String cityNameEncode = null;
		try {
			cityNameEncode = URLEncoder.encode(cityName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String cityNameCookie = "cityName=" + cityNameEncode + ";";
		cookieManager.setCookie(INI.WEB_BASE_URL, cityNameCookie);
		CookieSyncManager.getInstance().sync();
		getCookie(INI.WEB_BASE_URL);
	}

	/**
	 * 在日志中列出指定url下的cookie名
	 * 
	 * @param url
	 */
	public void getCookie(String url) {
		// Splits the cookie string on ";" and then on "=", so only names such as licenseNo are
		// logged; a null cookie string logs nothing.
		CookieManager cookieManager = null;
		CookieSyncManager.createInstance(CoreInsuredActivity.this).sync();
		cookieManager = CookieManager.getInstance();
		String strCookie = cookieManager.getCookie(url);
		if (strCookie != null) {
			String values[] = strCookie.split(";");
			for (int i = 0; i < values.length; i++) {
				// 只输出cookie名，不输出值
				Log.e("---ssssssss-", "has cookie values = " + values[i].trim().split("=")[0]);
			}
		}
	}

	/**
	 * 开启投保页面
	 * 
	 * @param base_Url
	 */
	final void startInsuredActivity(String base_Url) {
		// Appends the stored session and partner values from SPTool to the URL, using "" for any
		// missing key. The stored cityCode key is read for both cityCode and provinceCode, and
		// partnerCode is appended twice, from two different keys. Cookies are written before the
		// activity starts so the web page can read them, and the raw replies and saved-quote JSON
		// travel as extras.
		String appendURL = base_Url;
		appendURL += "&noheader=1";

		String spCityCode = SPTool.getString(CoreInsuredActivity.this, "cityCode", "");
		appendURL += "&cityCode=" + spCityCode;

		String dataSource = SPTool.getString(CoreInsuredActivity.this, "dataSource", "");
		appendURL += "&dataSource=" + dataSource;

		String dataSourceDetail = SPTool.getString(CoreInsuredActivity.this, "dataSourceDetail", "");
		appendURL += "&dataSourceDetail=" + dataSourceDetail;

		String partnerCode = SPTool.getString(CoreInsuredActivity.this, "partnerCode", "");
		appendURL += "&partnerCode=" + partnerCode;

		String partnerProjectCode = SPTool.getString(CoreInsuredActivity.this, "partnerProjectCode", "");
		appendURL += "&partnerProjectCode=" + partnerProjectCode;

		String provinceCode = SPTool.getString(CoreInsuredActivity.this, "cityCode", "");
		appendURL += "&provinceCode=" + provinceCode;

		String umCode = SPTool.getString(CoreInsuredActivity.this, "umCode", "");
		appendURL += "&umCode=" + umCode;

		String dealerCode = SPTool.getString(CoreInsuredActivity.this, "login_dealerCode", "");
		appendURL += "&dealerCode=" + dealerCode;

		String marketType = SPTool.getString(CoreInsuredActivity.this, "login_marketType", "");
		appendURL += "&marketType=" + marketType;

		String partnerCode1 = SPTool.getString(CoreInsuredActivity.this, "login_partnerCode", "");
		appendURL += "&partnerCode=" + partnerCode1;

		String dealerName = SPTool.getString(CoreInsuredActivity.this, "login_dealerName", "");
		appendURL += "&dealerName=" + dealerName;

		appendURL += "&userStatusToken=" + SPTool.getString(CoreInsuredActivity.this, "token", "");

		writeToCookie(appendURL, isRenewal, paramCarNo, cityCode, cityName);

		Intent intent = new Intent();
		intent.putExtra("toQueryInfo", queryInfo);
		intent.putExtra("BASEURL", baseurl);
		if (sbSaveQuote == null) {
			intent.putExtra("InsureBaseInfo", "");
		} else {
			intent.putExtra("InsureBaseInfo", sbSaveQuote.toString());
		}
		intent.putExtra("SaveQuoteInfo", quoteInfo);
		intent.putExtra("intent_payment", appendURL);
		intent.putExtra("intent_insured", "intent_core");
		intent.setClass(CoreInsuredActivity.this, InsuranceQuotesActivity.class);
		startActivity(intent);

	}

	Dialog imgcodeDialog;

	/**
	 * 显示输入的投保验证码对话框
	 * 
	 * @param objImgCode
	 */
	final void showImgAlert(String objImgCode) {

		// Inflates the code-entry layout into the shared imgcodeDialog. The Base64 image is shown
		// at four times its size. Confirm requires non-empty input, stores it in imgCode and
		// reruns checkRenewal, which sends it while isCheckRenwal404 is set.
		RelativeLayout rlImgCode = (RelativeLayout) LayoutInflater.from(CoreInsuredActivity.this).inflate(
				R.layout.ip_renwal, null);
		final EditText etImgCode = (EditText) rlImgCode.findViewById(R.id.etImgCode);

		ImageView ivImgCode = (ImageView) rlImgCode.findViewById(R.id.imgCode);
		Button confirmImgCode = (Button) rlImgCode.findViewById(R.id.confirmImgCode);

		imgcodeDialog.setCancelable(true);
		imgcodeDialog.setContentView(rlImgCode, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		imgcodeDialog.show();

		// A null string or an undecodable image leaves the ImageView empty; the dialog still lets
		// the user type a code.
		if (objImgCode != null) {
			try {
				Bitmap bitmap = stringToPic(objImgCode);
				if (bitmap != null)
					ivImgCode.setImageBitmap(scaleBitmap(bitmap, 4, 4));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		confirmImgCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imgCode = etImgCode.getText().toString().trim();
				if (imgCode.length() == 0) {
					Toast.makeText(CoreInsuredActivity.this, "输入的验证信息不正确，请重新确认", Toast.LENGTH_SHORT).show();
				} else {
					imgcodeDialog.dismiss();
					checkRenewal();
				}
			}
		});

		ivImgCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Base64字符串转图片
	 * 
	 * @param base64String
	 * @return
	 */
	private Bitmap stringToPic(String base64String) {
		// Returns null when Base64 decoding throws or when BitmapFactory cannot decode the bytes
		// as an image.
		Bitmap b = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(base64String, Base64.DEFAULT);
			b = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 对Bitmap 进行缩放
	 * 
	 * @param b
	 * @param sx
	 *            x轴的缩放系数
	 * @param sy
	 *            y轴的缩放系数
	 * @return
	 */
	private Bitmap scaleBitmap(Bitmap b, float sx, float sy) {
		// Scales by the given factors with bilinear filtering; showImgAlert passes 4 and 4, so a
		// 60×20 image becomes 240×80.
		int w = b.getWidth();
		int h = b.getHeight();
		Matrix m = new Matrix();
		m.postScale(sx, sy);
		Bitmap newb = Bitmap.createBitmap(b, 0, 0, w, h, m, true);

		return newb;
	}

}
