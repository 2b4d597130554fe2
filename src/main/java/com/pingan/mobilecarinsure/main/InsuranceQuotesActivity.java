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

	String cbMethod;
	String cbUrl;
	String newReneralString;
	String webViewTitle;
	long startTime;
	Context c;
	LoadingDialog pDialog;
	AlertDialog.Builder bulider;
	WebView webView;
	ProgressBar pb;
	ImageView imgBack;
	ImageView imgForward;

	/** 在主线程中执行页面脚本：msg.obj为"javascript:..."地址 */
	Handler webViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
		if (requestCode == 203) {
			// 日期选择页返回300与所选日期yyyy-MM-dd
			isCanBack = false;
			if (resultCode == 300 && data != null) {
				String date = data.getExtras().getString("selectedDate");
				webView.loadUrl("javascript:" + cbMethod + "('" + date + "')");
			}
		} else if (requestCode == 202 && resultCode == RESULT_OK && data != null) {
			// 车型选择返回所选车型的JSON
			webView.loadUrl("javascript:" + cbUrl + "(" + data.getStringExtra("vehicle") + ")");
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/** 把启动时带来的extra作为JS字符串交给页面回调 */
	final Runnable extraToPage(final String callback, final String extra) {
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
		return new MobileCarInsureAppcation(this).getDbInstance().findAllByWhere(ProvinceCityBean.class,
				"flag = \"1\"");
	}

	/** 与keyword前两位(省份代码)相同的城市 */
	public List<ProvinceCityBean> findByWhereCity(String keyword) {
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
	    final InsuranceQuotesActivity this$0;

	    MyJavaScriptInterface(InsuranceQuotesActivity insurancequotesactivity) {
	        this$0 = insurancequotesactivity;
	    }

	    @JavascriptInterface
	    public void CalendarPart(String minDate, String maxDate, String fixedNumberSub, String fixedNumberAdd,
	            String defaultDate, String cbMethod) {
	        this$0.cbMethod = cbMethod;
	        Intent intent = new Intent();
	        Bundle bundle = new Bundle();
	        bundle.putString("minYear", minDate);
	        bundle.putString("maxYear", maxDate);
	        bundle.putString("fixedNumberSub", fixedNumberSub);
	        bundle.putString("fixedNumberAdd", fixedNumberAdd);
	        bundle.putString("defaultCalendar", defaultDate);
	        intent.putExtras(bundle);
	        intent.setClass(this$0, CalendarCustomActivity.class);
	        if (!InsuranceQuotesActivity.isCanBack) {
	            this$0.startActivityForResult(intent,203);
	            InsuranceQuotesActivity.isCanBack=true;
	        }
	    }

	    @JavascriptInterface
	    public void RenewalInfo(String AndroidCallback) {
	        Message msg = new Message();
	        msg.obj = "javascript:" + AndroidCallback + "(" + this$0.newReneralString + ")";
	        this$0.webViewHandler.sendMessage(msg);
	    }

	    @JavascriptInterface
	    public void SearchCarType(String cbUrl) {
	        this$0.cbUrl = cbUrl;
	        Intent intent = new Intent();
	        intent.setClass(this$0, CarBrandChooseActivity.class);
	        this$0.startActivityForResult(intent,202);
	    }

	    @JavascriptInterface
	    public void backToZZTMain() {
	        Intent intent = new Intent();
	        intent.setClass(this$0, CoreInsuredActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        this$0.startActivity(intent);
	        this$0.finish();
	    }

	    @JavascriptInterface
	    public void citySearch(String keyword, String AndroidCallback) {
	        List<ProvinceCityBean> list;
	        StringBuffer results = new StringBuffer();
	        results.append("[");
	        if (keyword.equals("")) {
	            list = this$0.selectAllProvince();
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
	        } else {
	            list = this$0.findByWhereCity(keyword);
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
	        this$0.webViewHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                this$0.webView.loadUrl("javascript:" + AndroidCallback + "(" + results + ")");
	            }
	        });
	    }

	    @JavascriptInterface
	    public void confirm(final String msg, final String successCallback, final String errorCallback) {
	        this$0.webViewHandler.post(new Runnable() {
	        @Override
	        public void run() {
	        UIHelper.showCustomDialog(this$0.c, msg, new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                this$0.webView.loadUrl("javascript:" + successCallback + "()");
	            }
	        }, new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                this$0.webView.loadUrl("javascript:" + errorCallback + "()");
	            }
	        });
	        }
	        });
	    }

	    @JavascriptInterface
	    public void dismissDialog() {
	        if (!this$0.isFinishing() && this$0.pDialog != null && this$0.pDialog.isShowing()) {
	            this$0.pDialog.dismiss();
	        }
	    }

	    @JavascriptInterface
	    public void getInsuredInfo(String method,String AndroidCallback) {
	        if (method.equals("toQueryInfo")) {
	            this$0.webViewHandler.post(this$0.extraToPage(AndroidCallback, "toQueryInfo"));
	        } else if (method.equals("BASEURL")) {
	            this$0.webViewHandler.post(this$0.extraToPage(AndroidCallback, "BASEURL"));
	        }else if (method.equals("InsureBaseInfo")) {
	            this$0.webViewHandler.post(this$0.extraToPage(AndroidCallback, "InsureBaseInfo"));
	        }else if (method.equals("SaveQuoteInfo")) {
	            this$0.webViewHandler.post(this$0.extraToPage(AndroidCallback, "SaveQuoteInfo"));
	        }
	    }

	    @JavascriptInterface
	    public void sendEvent(String eventType, String number) {
	    }

	    @JavascriptInterface
	    public void showDialog() {
	        if (this$0.pDialog == null) {
	            this$0.pDialog = new LoadingDialog(this$0);
	            this$0.pDialog.setCancelable(true);
	            this$0.pDialog.setDialogText("数据正在加载...");
	        }
	        if (this$0.pDialog != null && !this$0.pDialog.isShowing() && !this$0.isFinishing()) {
	            this$0.pDialog.show();
	        }
	    }
	}

	static final class MyWebChromeClient extends WebChromeClient {
	    final InsuranceQuotesActivity this$0;

	    MyWebChromeClient(InsuranceQuotesActivity insurancequotesactivity) {
	        this$0 = insurancequotesactivity;
	    }

	    @Override
	    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
	        this$0.bulider.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                this$0.webView.requestFocus();
	                this$0.webView.clearCache(true);
	                result.confirm();
	            }
	        }).setCancelable(false).create().show();
	        return true;
	    }

	    @Override
	    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	        UIHelper.showCustomDialog(this$0,message,new View.OnClickListener() {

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
	        if (this$0.pd != null) {
	            if (newProgress >= 100) {
	                this$0.pb.setVisibility(View.GONE);
	            } else {
	                this$0.pb.setVisibility(View.VISIBLE);
	                this$0.pb.setProgress(newProgress);
	            }
	        }
	    }

	    @Override
	    public final void onReceivedTitle(WebView view, String title) {
	        super.onReceivedTitle(view, title);
	        this$0.getTitleBar().initTitleText(title);
	    }
	}

	static final class MyWebViewClient extends WebViewClient {
	    final InsuranceQuotesActivity this$0;

	    MyWebViewClient(InsuranceQuotesActivity insurancequotesactivity) {
	        this$0 = insurancequotesactivity;
	    }


	    @Override
	    public final void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	        if (view.canGoBack()) {
	            this$0.imgBack.setClickable(true);
	            this$0.imgBack.setAlpha(255);
	        } else {
	            this$0.imgBack.setClickable(false);
	            this$0.imgBack.setAlpha(50);
	        }
	        if (view.canGoForward()) {
	            this$0.imgForward.setClickable(true);
	            this$0.imgForward.setAlpha(255);
	        } else {
	            this$0.imgForward.setClickable(false);
	            this$0.imgForward.setAlpha(50);
	        }
	        this$0.webViewTitle = view.getTitle();

	        this$0.getTitleBar().initTitleText(this$0.webViewTitle);
	    }

	    @Override
	    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
	        if (view.canGoBack()) {
	            this$0.imgBack.setClickable(true);
	            this$0.imgBack.setAlpha(255);
	        } else {
	            this$0.imgBack.setClickable(false);
	            this$0.imgBack.setAlpha(50);
	        }
	        if (view.canGoForward()) {
	            this$0.imgForward.setClickable(true);
	            this$0.imgForward.setAlpha(255);
	        } else {
	            this$0.imgForward.setClickable(false);
	            this$0.imgForward.setAlpha(50);
	        }
	        this$0.startTime = System.currentTimeMillis();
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
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    	view.clearCache(true);
	    	view.loadUrl("file:///android_asset/networkException/404.html");
	    }
	}
}
