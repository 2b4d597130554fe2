/*
 * Opens the screen for a tapped home-page insurance item. A tap is ignored unless more than two
 * seconds have passed since the last accepted one, tracked in the activity's lastTime. The item is
 * looked up in the activity's insuranceTypes after subtracting the list's header count, and its
 * jump type picks the route. Type "1" opens a native screen chosen by insurance type; type "2"
 * opens a web page from its jump URL or, for the 自助卡 item, starts InsuranceOfPhoneSDK
 * verification. Exceptions thrown along the way are caught and printed.
 */
package com.pingan.carinsure;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carinsure.bean.InsuranceType;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.ui.MappProductListActivity;
import com.pingan.carinsure.ui.WeLikeActivity;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.insuranceofphone.bussiness.InsuranceOfPhoneSDK;
import com.pingan.mobilecarinsure.main.CoreInsuredActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 首页险种的item监听
 * 
 */
final class InsuranceItemClickListener implements AdapterView.OnItemClickListener
{
    final MainActivity activity;

    InsuranceItemClickListener(MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Debounce example: with lastTime at 10000, a tap at 11500 is dropped, while one at 12001
        // is accepted and becomes the new lastTime.
        long l = System.currentTimeMillis();
        if (l - activity.lastTime > 2000L)
        {
            activity.lastTime = l;
            try
            {
                // Only taps on insuranceList are handled; the same listener attached to another
                // AdapterView does nothing.
                if (parent.getId() == activity.insuranceList.getId())
                {
                    int headerViewsCount = activity.insuranceList.getHeaderViewsCount();
                    InsuranceType insuranceType = null;
                    if (headerViewsCount > 0)
                    {
                        // Header rows shift positions: with one header, tapped position 3 maps to
                        // insuranceTypes index 2.
                        position -= headerViewsCount;
                    }
                    insuranceType = (InsuranceType) activity.insuranceTypes.get(position);
                    // A null jump type throws here and is caught below, ending the tap. Jump types
                    // other than "1" and "2" open nothing.
                    if (insuranceType.getJumpType().equals("1"))
                    {
                        String type = insuranceType.getInsuranceType();
                        Log.d("insuranceType", type + ".................................");
                        // A null insurance type opens nothing.
                        if (type != null)
                        {
                            if (type.equals("HOT_SALE_INSURE"))// 推荐
                            {
                                // Records an analytics event through TCAgent before opening the
                                // recommendation screen.
                                TCAgent.onEvent(activity, activity.getString(R.string.eventID_weLike), activity.getString(R.string.eventID_weLike));

                                Activity mContext = activity;
                                Intent intent = new Intent();
                                intent.setClass(mContext, WeLikeActivity.class);
                                // FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already on
                                // top rather than stacking a copy; every Intent in this method
                                // sets it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mContext.startActivity(intent);

                                // The slide animation is applied right after startActivity so that
                                // it affects this transition.
                                mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                            }
                            else if (type.equals("CAR_SALE_INSURE"))// 车销
                            {
                                Intent intent = new Intent();
                                intent.setClass(activity, CoreInsuredActivity.class);
                                // The channel id from AppHelper goes along as mediaSource.
                                intent.putExtra("mediaSource", AppHelper.getChannelId(activity));
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                            }
                            else
                            {
                                // Any other insurance type opens the product list, with the type
                                // string passed as an extra.
                                Intent intent = new Intent(activity, MappProductListActivity.class);
                                intent.putExtra("insuranceType", insuranceType.getInsuranceType());
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                            }
                        }
                    }
                    else if (insuranceType.getJumpType().equals("2"))
                    {
                        // An empty jump URL opens nothing. lastTime was already updated, so the
                        // next tap still has to wait two seconds.
                        if (insuranceType.getJumpUrl().equals(""))
                        {
                            return;
                        }
                        // Null-safe match on the image name; this one item goes to the SDK instead
                        // of a web page.
                        if (insuranceType.getImageName() != null && insuranceType.getImageName().equals("自助卡"))
                        {
                            TCAgent.onEvent(activity, activity.getString(R.string.eventID_brokenscreen), activity.getString(R.string.td_brokenscreen));
                            // The SDK is initialised immediately before startVerify on each such
                            // tap.
                            InsuranceOfPhoneSDK.initSDK("BXSCZZK", null);
                            InsuranceOfPhoneSDK.startVerify(activity);
                        }
                        else
                        {
                            Intent intent = new Intent();
                            intent.setClass(activity, InsuranceActivity.class);
                            // Builds jumpUrl + "?mediasource=" (or "&mediasource=" after a query) +
                            // channel id. For example, "/p" becomes "/p?mediasource=" followed by
                            // the channel id.
                            String url = new StringBuffer().append(insuranceType.getJumpUrl()).append(insuranceType.getJumpUrl().contains("?") ? "&" : "?").append("mediasource").append("=")
                                    .append(AppHelper.getChannelId(activity)).toString();
                            intent.putExtra("url", url);
                            // The screen title comes from getImageMainDoc().
                            intent.putExtra("title", insuranceType.getImageMainDoc());
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Any exception ends the tap here without reaching the user.
                ex.printStackTrace();
            }
        }
    }
}
