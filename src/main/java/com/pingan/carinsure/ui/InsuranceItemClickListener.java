/*
 * Opens the product behind a tapped row of the insurance list. Taps within two seconds of the last
 * accepted tap are dropped. Then the network is checked and the row, adjusted for header rows, is
 * looked up in the fragment's insuranceTypes. jumpType chooses the target: 1 opens a native screen
 * picked by insuranceType, and 2 either starts the phone SDK verify flow or opens jumpUrl in
 * InsuranceActivity. Any exception is printed and the tap is dropped.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.InsuranceType;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.insuranceofphone.bussiness.InsuranceOfPhoneSDK;
import com.pingan.mobilecarinsure.main.CoreInsuredActivity;
import com.tendcloud.tenddata.TCAgent;

final class InsuranceItemClickListener implements AdapterView.OnItemClickListener {
	final InsuranceListFragment fragment;

	InsuranceItemClickListener(InsuranceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long clickTime = System.currentTimeMillis();
		// lastClickTime lives on the fragment, so the window covers all rows: after an accepted
		// tap at 8 500 ms, a tap at 10 000 ms (1 500 later) is dropped and one at 10 600 ms (2 100
		// later) goes through.
		if (clickTime - fragment.lastClickTime <= 2000)// 避免连续打开多个列表
		{
			return;
		}
		// Set before the network check, so a tap refused for lack of network still starts a new
		// two-second window.
		fragment.lastClickTime = clickTime;
		try {
			// 判断网络是否连接
			if (!AppHelper.isNetworkAvailable(fragment.activity)) {
				// 不存在网络连接
				Toast.makeText(fragment.activity,
						"网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();

				return;
			} else {
				// Only clicks from the fragment's own list are handled; clicks from any other
				// adapter view do nothing.
				if (parent.getId() == fragment.listView.getId()) {
					
					int headViewCount = fragment.listView.getHeaderViewsCount();
					int index = position;
					if(headViewCount>0)
					{
						// position counts header rows, so with one header, position 3 maps to
						// insuranceTypes index 2. A header tap gives a negative index and ends in
						// the catch below.
						index = position-headViewCount;
					}
					InsuranceType type = fragment.insuranceTypes.get(index);
					// jumpType values other than 1 and 2 do nothing, as does a null insuranceType
					// under jumpType 1.
					if (type.getJumpType().equals("1")) {
						String typeStr = type.getInsuranceType();
						Log.d("insuranceType", typeStr
								+ ".................................");
						if (typeStr != null) {
							if (typeStr.equals("HOT_SALE_INSURE")) {
								// 微我保险
								TCAgent.onEvent(
										fragment.activity,
										fragment.getString(R.string.eventID_weLike),
										fragment.getString(R.string.eventID_weLike));
								Intent intent = new Intent();
								intent.setClass(fragment.activity,
										WeLikeActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								fragment.activity.startActivity(intent);
							} else if (typeStr.equals("CAR_SALE_INSURE"))// 车险
							{
								Intent intent = new Intent();
								intent.setClass(fragment.activity,
										CoreInsuredActivity.class); // 车险首页
								// Passes the app's channel id to the car insurance home screen as
								// the mediaSource extra.
								String mediaSourceId = AppHelper.getChannelId(fragment.activity);
								intent.putExtra("mediaSource",mediaSourceId);
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								fragment.startActivity(intent);
							} else {
								// Any other insuranceType is passed to MappProductListActivity as
								// the insuranceType extra.
								Intent intent = new Intent(fragment.activity,
										MappProductListActivity.class);
								intent.putExtra("insuranceType",
										type.getInsuranceType());
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								fragment.startActivity(intent);
							}
						}
					} else if (type.getJumpType().equals("2")) {
						// An empty jumpUrl leaves the tap unhandled.
						if(type.getJumpUrl().equals("")){
							return;
						}
						if(type.getImageName()!=null && type.getImageName().equals("自助卡")){
							if (AppHelper.isNetworkAvailable(fragment.activity)) {
								TCAgent.onEvent(fragment.activity, fragment.getString(R.string.eventID_brokenscreen), fragment.getString(R.string.td_brokenscreen));
								// initSDK is called before startVerify on each such tap.
								InsuranceOfPhoneSDK.initSDK("BXSCZZK", null);
								InsuranceOfPhoneSDK.startVerify(fragment.activity);
							}else{
								Toast.makeText(fragment.activity, "网络异常，请检查网络后重试",
										Toast.LENGTH_SHORT).show();
							}
						}else{
							Intent intent = new Intent();
							intent.setClass(fragment.activity,
									InsuranceActivity.class);
							StringBuffer stbUrl = new StringBuffer();
							// Adds the channel id as mediasource, joining with & when the URL
							// already has a query: page?x=1 becomes page?x=1&mediasource=ID, and
							// page becomes page?mediasource=ID.
							stbUrl.append(type.getJumpUrl()).append(type.getJumpUrl().contains("?") ? "&" : "?").append("mediasource").append("=").append(AppHelper.getChannelId(fragment.activity));
							intent.putExtra("url", stbUrl.toString());
							// The row's main caption becomes the title of the web screen.
							intent.putExtra("title", type.getImageMainDoc());
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							fragment.startActivity(intent);
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
