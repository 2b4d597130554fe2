/*
 * Second step of fetching an e-policy. It parses the PDF-path response and, when the result code
 * is "0", strips the path up to its first slash. It appends the rest to ServerConfig.baseUrl
 * together with the user ticket, derives a file name from the policyNo parameter, and hands both
 * to the adapter to open or download. An empty stripped path shows a toast instead; failures are
 * only logged.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.CryptoPrefs;

final class PolicyPdfCallBack extends AjaxCallBack<Object> {
	final PolicyQueryCallBack queryCallBack;
	private final Context context;
	private final boolean openPdf;

	PolicyPdfCallBack(PolicyQueryCallBack queryCallBack,
			Context context, boolean openPdf) {
		this.queryCallBack = queryCallBack;
		this.context = context;
		this.openPdf = openPdf;
	}

	@Override // net.tsz.afinal.http.AjaxCallBack
	public final void onFailure(Throwable t,
			String strMsg) {
		super.onFailure(t, strMsg);
		Log.e("PolicyNewAdpater", "onFailure t = "
				+ strMsg);
	}

	@Override // net.tsz.afinal.http.AjaxCallBack
	public final void onStart() {
	}

	@Override // net.tsz.afinal.http.AjaxCallBack
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		Log.e("PolicyNewAdpater", "success t = "
				+ result.toString());
		try {
			if (result != null) {
				JSONObject object = new JSONObject(result.toString());
				if (object.optString("resultCode").equals("0")) {
					String path = object.optString("pdfPath");
					// If the path has no slash, indexOf returns -1 and the whole path is kept. For
					// example, "x/q?policyNo=77" becomes "q?policyNo=77".
					String entirePath = path.substring(path.indexOf("/") + 1,
							path.length());
					if ((entirePath == null) || (entirePath.equals(""))) {
						Toast.makeText(this.context, "电子保单下载地址无效，请重新获取", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					if (this.openPdf) {
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append(ServerConfig.baseUrl).append(
								entirePath);
						stringBuffer
								.append("&pa18_user_ticket=")
								.append(CryptoPrefs.getDecrypted(this.context,
										"pa18_user_ticket", ""));
						Log.e("PolicyNewAdpater",
								"sb path = " + ServerConfig.baseUrl + entirePath);
						String pdfName = "pdf.pdf";
						try {
							int index = entirePath.indexOf("policyNo=");
							// 9 is the length of "policyNo=", so the name starts right after it;
							// "q?policyNo=77" yields "77.pdf". If the substring call throws, the
							// default "pdf.pdf" is kept.
							index += 9;
							pdfName = entirePath.substring(index);
							pdfName += ".pdf";
							Log.e("PolicyNewAdpater",
									"fileName = " + pdfName);
						} catch (Exception e) {
							e.printStackTrace();
						}
						TabbedPolicyAdapter.openOrDownloadPolicy(
								this.queryCallBack.adapter,
								this.context, stringBuffer.toString(),
								pdfName);
					}
				}
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
