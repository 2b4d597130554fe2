/*
 * Routes the page's JavaScript alerts and prompts, its load progress and its title changes from
 * the WebView to the owning CustomerWebview and its hosting activity. An alert message goes to
 * CustomDialog.showSingleButtonDialog with a JsResultConfirmListener, which confirms the JsResult
 * on click. A prompt goes first to webview.handleJsInterface, and the default handling runs only
 * when that returns false. The progress and title callbacks each call injectJavascriptInterfaces
 * before they update InsuranceActivity's static progress bar or the BaseActivity title bar.
 */
package com.pingan.carinsure.view;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.util.CustomDialog;

final class CustomerWebChromeClient extends WebChromeClient{

  final CustomerWebview webview;

  private CustomerWebChromeClient(CustomerWebview webview) {
    this.webview = webview;
  }

  CustomerWebChromeClient(CustomerWebview webview, byte b) {
    this(webview);
  }

  @Override
  public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    CustomDialog.showSingleButtonDialog(webview.ctx, message, new JsResultConfirmListener(this,
        result));
    // Returning true tells WebView the alert is handled here, so the page's alert call waits until
    // the listener confirms the result.
    return true;
  }

  @Override
  public final boolean onJsPrompt(final WebView view, String url, final String message,
      final String defaultValue, final JsPromptResult result) {
    // 检测JS注入接口
    if (view instanceof CustomerWebview) {
      if (webview.handleJsInterface(view, url, message, defaultValue, result))
        return true;
    }
    return super.onJsPrompt(view, url, message, defaultValue, result);
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    webview.injectJavascriptInterfaces(view);
    // Any value of 100 or more hides the bar; a lower value such as 40 shows it and sets its
    // progress to 40.
    if (newProgress >= 100) {
      InsuranceActivity.progressBar.setVisibility(View.GONE); // 加载完网页进度条消失
    } else {
      // 开始加载网页时显示进度条
      InsuranceActivity.progressBar.setVisibility(View.VISIBLE);
      // 设置进度值
      InsuranceActivity.progressBar.setProgress(newProgress);
    }
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public final void onReceivedTitle(WebView view, String title) {
    webview.injectJavascriptInterfaces(view);
    // The cast requires the view's context to be a BaseActivity; any other context throws
    // ClassCastException.
    BaseActivity activity = (BaseActivity) webview.ctx;
    activity.getTitleBar().setTitle(title);
  }
}
