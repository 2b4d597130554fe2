/*
 * Hosts the quote and insure web page in a WebView and lets that page call native code through the
 * object named "android". Picker and search calls start another activity for a result and store
 * the page's callback name; onActivityResult later runs that callback with the answer. Script runs
 * in the WebView only on the main thread, either straight from activity callbacks or posted
 * through webViewHandler by the interface methods. The two client classes show the page's alerts,
 * confirms, progress and title, and keep the back and forward icons in step with the page history.
 */
package com.pingan.mobilecarinsure.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pingan.mobilecarinsure.MobileCarInsureAppcation;
import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.ProvinceCityBean;
import com.pingan.mobilecarinsure.car.CarBrandChooseActivity;
import com.pingan.mobilecarinsure.utils.UIHelper;
import com.pingan.mobilecarinsure.view.LoadingDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价投保页面：在WebView中打开intent_payment，页面经由JS对象"android"调用本地功能
 * （日期选择、车型查询、城市查询、投保信息、对话框）。
 */
public class InsuranceQuotesActivity extends BaseActivity {

	/** 日期选择页已打开时为true，防止重复打开 */
	static boolean isCanBack = false;

	/**
	 * Name of the page function that receives the picked date; set by CalendarPart and read in
	 * onActivityResult.
	 */
	String cbMethod;
	/**
	 * Name of the page function that receives the chosen vehicle JSON; set by SearchCarType.
	 */
	String cbUrl;
	/**
	 * The InsureBaseInfo extra as received. RenewalInfo splices it into script without quotes, so
	 * it has to be a valid script expression such as a JSON object.
	 */
	String newReneralString;
	String webViewTitle;
	/**
	 * Set in onPageStarted to the time the latest load began, in ms.
	 */
	long startTime;
	Context c;
	/**
	 * Created on the first showDialog call and reused after that.
	 */
	LoadingDialog pDialog;
	/**
	 * One builder serves every page alert; each onJsAlert sets the title, text and button again
	 * before it creates a dialog.
	 */
	AlertDialog.Builder bulider;
	WebView webView;
	ProgressBar pb;
	ImageView imgBack;
	ImageView imgForward;

	/** 在主线程中执行页面脚本：msg.obj为"javascript:..."地址 */
	Handler webViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The messages come from RenewalInfo, and obj holds the script URL to run.
			webView.loadUrl((String) msg.obj);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c = this;
		setContentLayout(R.layout.activity_insurance_quotes);
		getTitleBar().initIBLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		pb = (ProgressBar) findViewById(R.id.pb);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgForward = (ImageView) findViewById(R.id.imgForward);
		bulider = new AlertDialog.Builder(this);
		newReneralString = getIntent().getStringExtra("InsureBaseInfo");

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The page reaches this object as window.android. It and both clients are set before the
		// first loadUrl, so the first page already has them.
		webView.addJavascriptInterface(new MyJavaScriptInterface(this), "android");
		webView.setWebChromeClient(new MyWebChromeClient(this));
		webView.setWebViewClient(new MyWebViewClient(this));
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		imgForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("intent_payment"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 203 is the date picker and 202 the brand page. isCanBack is cleared for any
		// picker result, a cancel included, so CalendarPart can open the picker again. For 202 the
		// vehicle extra is spliced in unquoted as a JSON argument of cbUrl.
		if (requestCode == 203) {
			// 日期选择页返回300与所选日期yyyy-MM-dd
			isCanBack = false;
			if (resultCode == 300 && data != null) {
				String date = data.getExtras().getString("selectedDate");
				// With cbMethod "onDate" this runs javascript:onDate('D'), where D is the picked
				// date.
				webView.loadUrl("javascript:" + cbMethod + "('" + date + "')");
			}
		} else if (requestCode == 202 && resultCode == RESULT_OK && data != null) {
			// 车型选择返回所选车型的JSON
			webView.loadUrl("javascript:" + cbUrl + "(" + data.getStringExtra("vehicle") + ")");
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back through the page history first and leaves the activity only when there is
		// none; the title bar's back icon comes through here too.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/** 把启动时带来的extra作为JS字符串交给页面回调 */
	final Runnable extraToPage(final String callback, final String extra) {
		// The extra is read when the runnable runs, not when it is built. JSONObject.quote turns
		// it into a quoted, escaped string, so a"b reaches the page as "a\"b" and a missing extra
		// as "".
		return new Runnable() {
			@Override
			public void run() {
				String value = getIntent().getStringExtra(extra);
				webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(value == null ? "" : value) + ")");
			}
		};
	}

	/** 所有省份 */
	public List<ProvinceCityBean> selectAllProvince() {
		// Rows whose flag is 1, read through the database of a new MobileCarInsureAppcation.
		return new MobileCarInsureAppcation(this).getDbInstance().findAllByWhere(ProvinceCityBean.class,
				"flag = \"1\"");
	}

	/** 与keyword前两位(省份代码)相同的城市 */
	public List<ProvinceCityBean> findByWhereCity(String keyword) {
		// Keyword 440300 gives prefix 44 and every city whose code starts with 44; a one-character
		// keyword is used whole. All cities are read and then filtered here, and rows without a
		// code are skipped.
		String prefix = keyword.length() >= 2 ? keyword.substring(0, 2) : keyword;
		List<ProvinceCityBean> cities = new ArrayList<ProvinceCityBean>();
		for (ProvinceCityBean bean : new MobileCarInsureAppcation(this).getDbInstance().findAllByWhere(
				ProvinceCityBean.class, "flag = \"2\"")) {
			if (bean.getCode() != null && bean.getCode().startsWith(prefix)) {
				cities.add(bean);
			}
		}
		return cities;
	}

	static class MyJavaScriptInterface {
	    final InsuranceQuotesActivity activity;

	    MyJavaScriptInterface(InsuranceQuotesActivity insurancequotesactivity) {
	        activity = insurancequotesactivity;
	    }

	    /**
	     * cbMethod is replaced on every call, but the picker opens only while isCanBack is false,
	     * and the flag stays set until onActivityResult gets request 203.
	     */
	    @JavascriptInterface
	    public void CalendarPart(String minDate, String maxDate, String fixedNumberSub, String fixedNumberAdd,
	            String defaultDate, String cbMethod) {
	        activity.cbMethod = cbMethod;
	        Intent intent = new Intent();
	        Bundle bundle = new Bundle();
	        bundle.putString("minYear", minDate);
	        bundle.putString("maxYear", maxDate);
	        bundle.putString("fixedNumberSub", fixedNumberSub);
	        bundle.putString("fixedNumberAdd", fixedNumberAdd);
	        bundle.putString("defaultCalendar", defaultDate);
	        intent.putExtras(bundle);
	        intent.setClass(activity, CalendarCustomActivity.class);
	        if (!InsuranceQuotesActivity.isCanBack) {
	            activity.startActivityForResult(intent,203);
	            InsuranceQuotesActivity.isCanBack=true;
	        }
	    }

	    @JavascriptInterface
	    public void RenewalInfo(String AndroidCallback) {
	        Message msg = new Message();
	        // With callback cb and extra {"a":1} this builds javascript:cb({"a":1}); a missing
	        // extra gives cb(null).
	        msg.obj = "javascript:" + AndroidCallback + "(" + activity.newReneralString + ")";
	        activity.webViewHandler.sendMessage(msg);
	    }

	    @JavascriptInterface
	    public void SearchCarType(String cbUrl) {
	        // The brand page answers request 202 with the chosen vehicle JSON, and
	        // onActivityResult hands that JSON to this callback.
	        activity.cbUrl = cbUrl;
	        Intent intent = new Intent();
	        intent.setClass(activity, CarBrandChooseActivity.class);
	        activity.startActivityForResult(intent,202);
	    }

	    @JavascriptInterface
	    public void backToZZTMain() {
	        Intent intent = new Intent();
	        intent.setClass(activity, CoreInsuredActivity.class);
	        // SINGLE_TOP reuses CoreInsuredActivity when it is already on top of the stack instead
	        // of creating a second one; this page then closes.
	        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        activity.startActivity(intent);
	        activity.finish();
	    }

	    /**
	     * Answers with a JSON array of {value: code, text: name}: all provinces for an empty
	     * keyword, otherwise the cities that share the keyword's two-character prefix. Provinces
	     * 11/A and 12/B give [{"value":"11","text":"A"},{"value":"12","text":"B"}] and no match
	     * gives [] .
	     */
	    @JavascriptInterface
	    public void citySearch(String keyword, String AndroidCallback) {
	        List<ProvinceCityBean> list;
	        StringBuffer results = new StringBuffer();
	        results.append("[");
	        if (keyword.equals("")) {
	            list = activity.selectAllProvince();
	            for (int i = 0; i < list.size(); i++) {
	                // Only the last item goes without a trailing comma, which keeps the array
	                // valid.
	                if (i == list.size() - 1) {
	                    results.append("{");
	                    results.append("\"value\"");
	                    results.append(":");
	                    results.append("\"");
	                    results.append(list.get(i).getCode());
	                    results.append("\"");
	                    results.append(",");
	                    results.append("\"text\"");
	                    results.append(":");
	                    results.append("\"");
	                    results.append(list.get(i).getName());
	                    results.append("\"");
	                    results.append("}");
	                } else {
	                    results.append("{");
	                    results.append("\"value\"");
	                    results.append(":");
	                    results.append("\"");
	                    results.append(list.get(i).getCode());
	                    results.append("\"");
	                    results.append(",");
	                    results.append("\"text\"");
	                    results.append(":");
	                    results.append("\"");
	                    results.append(list.get(i).getName());
	                    results.append("\"");
	                    results.append("}");
	                    results.append(",");
	                }
	            }
	        } else {
	            list = activity.findByWhereCity(keyword);
	            for (int i = 0; i < list.size(); i++) {
	                if (i == list.size() - 1) {
	                    results.append("{");
	                    results.append("\"value\"");
	                    results.append(":");
	                    results.append("\"");
	                    results.append(list.get(i).getCode());
	                    results.append("\"");
	                    results.append(",");
	                    results.append("\"text\"");
	                    results.append(":");
	                    results.append("\"");
	                    results.append(list.get(i).getName());
	                    results.append("\"");
	                    results.append("}");
	                } else {
	                    results.append("{");
	                    results.append("\"value\"");
	                    results.append(":");
	                    results.append("\"");
	                    results.append(list.get(i).getCode());
	                    results.append("\"");
	                    results.append(",");
	                    results.append("\"text\"");
	                    results.append(":");
	                    results.append("\"");
	                    results.append(list.get(i).getName());
	                    results.append("\"");
	                    results.append("}");
	                    results.append(",");
	                }
	            }
	        }
	        results.append("] ");
	        // loadUrl has to run on the main thread, so the finished text is posted to
	        // webViewHandler.
	        activity.webViewHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                activity.webView.loadUrl("javascript:" + AndroidCallback + "(" + results + ")");
	            }
	        });
	    }

	    /**
	     * The dialog is shown on the main thread; the first listener runs successCallback() and
	     * the second runs errorCallback(), both with no arguments.
	     */
	    @JavascriptInterface
	    public void confirm(final String msg, final String successCallback, final String errorCallback) {
	        activity.webViewHandler.post(new Runnable() {
	        @Override
	        public void run() {
	        UIHelper.showCustomDialog(activity.c, msg, new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                activity.webView.loadUrl("javascript:" + successCallback + "()");
	            }
	        }, new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                activity.webView.loadUrl("javascript:" + errorCallback + "()");
	            }
	        });
	        }
	        });
	    }

	    @JavascriptInterface
	    public void dismissDialog() {
	        // Dismisses only a dialog that exists and is showing, and only while the activity is
	        // not finishing, so a call before showDialog does nothing.
	        if (!activity.isFinishing() && activity.pDialog != null && activity.pDialog.isShowing()) {
	            activity.pDialog.dismiss();
	        }
	    }

	    @JavascriptInterface
	    public void getInsuredInfo(String method,String AndroidCallback) {
	        // Each of the four names is also the key of the extra that is read, so toQueryInfo
	        // sends the toQueryInfo extra as a quoted string; any other name gets no answer.
	        if (method.equals("toQueryInfo")) {
	            activity.webViewHandler.post(activity.extraToPage(AndroidCallback, "toQueryInfo"));
	        } else if (method.equals("BASEURL")) {
	            activity.webViewHandler.post(activity.extraToPage(AndroidCallback, "BASEURL"));
	        }else if (method.equals("InsureBaseInfo")) {
	            activity.webViewHandler.post(activity.extraToPage(AndroidCallback, "InsureBaseInfo"));
	        }else if (method.equals("SaveQuoteInfo")) {
	            activity.webViewHandler.post(activity.extraToPage(AndroidCallback, "SaveQuoteInfo"));
	        }
	    }

	    @JavascriptInterface
	    public void sendEvent(String eventType, String number) {
	    }

	    @JavascriptInterface
	    public void showDialog() {
	        // A single dialog is made cancelable with a loading text and kept in pDialog; it is
	        // shown only when it is hidden and the activity is still alive.
	        if (activity.pDialog == null) {
	            activity.pDialog = new LoadingDialog(activity);
	            activity.pDialog.setCancelable(true);
	            activity.pDialog.setDialogText("数据正在加载...");
	        }
	        if (activity.pDialog != null && !activity.pDialog.isShowing() && !activity.isFinishing()) {
	            activity.pDialog.show();
	        }
	    }
	}

	static final class MyWebChromeClient extends WebChromeClient {
	    final InsuranceQuotesActivity activity;

	    MyWebChromeClient(InsuranceQuotesActivity insurancequotesactivity) {
	        activity = insurancequotesactivity;
	    }

	    @Override
	    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
	        // Returning true tells the WebView the app handles the alert. The page's alert() waits
	        // until OK calls result.confirm(), and since the dialog is not cancelable, back does
	        // not close it; OK also clears the WebView cache, disk files included.
	        activity.bulider.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                activity.webView.requestFocus();
	                activity.webView.clearCache(true);
	                result.confirm();
	            }
	        }).setCancelable(false).create().show();
	        return true;
	    }

	    @Override
	    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	        // confirm() in the page returns true when result.confirm() is called and false on
	        // result.cancel(); one of the two has to be called, or the page keeps waiting.
	        UIHelper.showCustomDialog(activity,message,new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                result.confirm();
	            }
	        },new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                result.cancel();
	            }
	        });
	        return true;
	    }

	    @Override
	    public final void onProgressChanged(WebView view, int newProgress) {
	        super.onProgressChanged(view, newProgress);
	        if (activity.pd != null) {
	            // Below 100 the bar shows the progress; at 100 it is hidden.
	            if (newProgress >= 100) {
	                activity.pb.setVisibility(View.GONE);
	            } else {
	                activity.pb.setVisibility(View.VISIBLE);
	                activity.pb.setProgress(newProgress);
	            }
	        }
	    }

	    @Override
	    public final void onReceivedTitle(WebView view, String title) {
	        super.onReceivedTitle(view, title);
	        // The page's title replaces the title bar text as soon as it is known, and
	        // onPageFinished sets it again.
	        activity.getTitleBar().initTitleText(title);
	    }
	}

	static final class MyWebViewClient extends WebViewClient {
	    final InsuranceQuotesActivity activity;

	    MyWebViewClient(InsuranceQuotesActivity insurancequotesactivity) {
	        activity = insurancequotesactivity;
	    }


	    @Override
	    public final void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	        // Each icon is clickable and fully opaque (alpha 255 of 255) when the history allows
	        // that step, and otherwise dimmed to 50 and not clickable; onPageStarted repeats this
	        // so the icons change as soon as a load begins.
	        if (view.canGoBack()) {
	            activity.imgBack.setClickable(true);
	            activity.imgBack.setAlpha(255);
	        } else {
	            activity.imgBack.setClickable(false);
	            activity.imgBack.setAlpha(50);
	        }
	        if (view.canGoForward()) {
	            activity.imgForward.setClickable(true);
	            activity.imgForward.setAlpha(255);
	        } else {
	            activity.imgForward.setClickable(false);
	            activity.imgForward.setAlpha(50);
	        }
	        activity.webViewTitle = view.getTitle();

	        activity.getTitleBar().initTitleText(activity.webViewTitle);
	    }

	    @Override
	    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
	        if (view.canGoBack()) {
	            activity.imgBack.setClickable(true);
	            activity.imgBack.setAlpha(255);
	        } else {
	            activity.imgBack.setClickable(false);
	            activity.imgBack.setAlpha(50);
	        }
	        if (view.canGoForward()) {
	            activity.imgForward.setClickable(true);
	            activity.imgForward.setAlpha(255);
	        } else {
	            activity.imgForward.setClickable(false);
	            activity.imgForward.setAlpha(50);
	        }
	        activity.startTime = System.currentTimeMillis();
	    }

	    @Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
	        //拦截
	        if (!url.matches("^geo.*")) {
	            view.loadUrl(url);
	        }
	        return true;
	    }
	    @Override
	    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	// This older form of the callback reports errors of the main page load; the cache is
	    	// cleared and the bundled 404 page from assets is shown in place of the page.
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    	view.clearCache(true);
	    	view.loadUrl("file:///android_asset/networkException/404.html");
	    }
	}
}
