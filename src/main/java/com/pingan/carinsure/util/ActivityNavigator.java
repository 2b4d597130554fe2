/*
 * Static helpers that each open one screen of the app. Every method builds an explicit Intent for
 * its target Activity and sets FLAG_ACTIVITY_SINGLE_TOP. Most methods then call
 * overridePendingTransition so the new screen slides in from the right while the current one stays
 * still. The methods share no state, and each one can be called on its own.
 */
package com.pingan.carinsure.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.InsuredInfo;
import com.pingan.carinsure.ui.AboutInsureShopActivity;
import com.pingan.carinsure.ui.AddUpdateContactActivity;
import com.pingan.carinsure.ui.CheckPersonActivity;
import com.pingan.carinsure.ui.CommonInsuredActivity;
import com.pingan.carinsure.ui.FeedbackActivity;
import com.pingan.carinsure.ui.MessageCenterActivity;
import com.pingan.carinsure.ui.MyOrderActivity;
import com.pingan.carinsure.ui.OrderDetailActivity;
import com.pingan.carinsure.wxapi.GiftListActivity;
import com.pingan.order.AllPolicyNew2Activity;
import com.pingan.order.MyNewOrder1Activity;

/**
 * 用于Activity跳转的工具类
 * 
 */
public final class ActivityNavigator {

    /**
     * 启动全部保单的Activity
     * 
     * @param from
     */
    public static void startAllPolicy(Activity from) {
        Intent it = new Intent();
        it.setClass(from, AllPolicyNew2Activity.class);
        // SINGLE_TOP makes Android reuse the target when it is already at the top of the back
        // stack: it gets onNewIntent instead of a second copy being stacked.
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(it);
        // overridePendingTransition only takes effect when called right after startActivity, so
        // this order must be kept.
        from.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }

    /**
     * 添加更新联系人的Activity
     * 
     * @param activity
     * @param requestCode
     * @param contactInfo
     *            isCommonInsured为false时传入
     * @param isCommonInsured
     * @param flag 
     */
    public static void startAddUpdateContact(Activity activity, int requestCode, InsuredInfo contactInfo,
            boolean isCommonInsured, String flag) {
        Intent it = new Intent();
        Bundle extras = new Bundle();
        // The caller's requestCode travels only as the "recommon_flag" extra. The real request
        // code is fixed at 100 below, so the caller's onActivityResult must match on 100.
        extras.putInt("recommon_flag", requestCode);
        extras.putString("flag", flag);
        // contactInfo is only stored when isCommonInsured is false, so callers may pass null for
        // it in the common-insured case.
        if (!isCommonInsured) {
            extras.putSerializable("insured_id", contactInfo);
        }
        it.putExtras(extras);

        it.setClass(activity, AddUpdateContactActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(it, 100);
        activity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }

    /**
     * 订单详情界面
     * 
     * @param from
     * @param bundle
     */
    public static void startOrderDetail(Activity from, Bundle bundle) {
        Intent it = new Intent();
        // The caller's Bundle becomes the intent's extras as is. The keys OrderDetailActivity
        // reads must already be in it.
        it.putExtras(bundle);
        it.setClass(from, OrderDetailActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(it);
        from.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }

    /**
     * 跳转意见反馈
     * 
     * @param act
     */
    public static void startFeedback(Context act) {
        Intent intent = new Intent();
        intent.setClass(act, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The transition call that follows casts act to Activity. A non-Activity Context would
        // throw ClassCastException after the feedback screen had already been started.
        act.startActivity(intent);
        ((Activity)act).overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);

    }

    /**
     * 车辆验真
     * 
     * @param act
     */
    public static void startCheckPerson(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, CheckPersonActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }

    /**
     * 启动礼品列表
     * 
     * @param act
     */
    public static void startGiftList(Context act) {
        Intent intent = new Intent();
        // The gift list is always opened with the extra type = "dynamic".
        intent.putExtra("type", "dynamic");
        intent.setClass(act, GiftListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // As in startFeedback, the following cast needs act to be an Activity.
        act.startActivity(intent);
        ((Activity)act).overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }

    /**
     * 跳转到我的订单Activity
     * 
     * @param activity
     */
    public static void startMyOrder(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyOrderActivity.class);
        // The second setClass replaces the component set on the line above, so MyNewOrder1Activity
        // is the screen that opens.
        intent.setClass(activity, MyNewOrder1Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }

    /**
     * 常用被保人Activity
     * 
     * @param context
     */
    public static void startCommonInsured(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommonInsuredActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // No transition is applied here, and NEW_TASK is not set. The context must therefore be an
        // Activity, because starting an Activity from another kind of Context without NEW_TASK
        // throws.
        context.startActivity(intent);
    }

    /**
     * 了解车险管家
     * 
     * @param activity
     */
    public static void startAboutInsureShop(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AboutInsureShopActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }

    /**
     * 启动首页
     * 
     * @param context
     */
    public static void startMain(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setFlags replaces all flags while addFlags ORs onto them, so both SINGLE_TOP and
        // NEW_TASK end up set. NEW_TASK lets this be called from a non-Activity Context such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 启动消息中心
     * @param activity
     */
    public static void startMessageCenter(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The message center opens with the same slide-in transition as the other screens.
        activity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);

    }

}
