package com.pingan.carinsure.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.MappMessageTips;
import com.pingan.carinsure.ui.PersonImformationActivity;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.CustomDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * Dispatches by item name, not position, so names must match those built in
 * MeFragment.onCreateView. An unmatched name does nothing.
 */
final class MeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MeFragment fragment;

	MeItemClickListener(MeFragment mefragment)
    {
        fragment = mefragment;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Ignores taps from any other AdapterView using this listener.
        if(adapterview.getId() == fragment.listView.getId())
        {
            String s = ((MappMessageTips)MeFragment.tipList.get(position)).getItemName();
            if(s.equals("\u6211\u7684\u4FDD\u5355"))
            {
                // Only this item is debounced: a tap within 2000 ms of the last is dropped. The
                // time is recorded before the login check, so a declined prompt also blocks for 2
                // s.
                long l = System.currentTimeMillis();
                if(l - fragment.lastItemClickTime > 2000L)
                {
                    fragment.lastItemClickTime = l;
                    TCAgent.onEvent(fragment.activity, fragment.getString(R.string.eventID_policy), fragment.getString(R.string.td_policy_query));
                    if(AppHelper.isLoggedIn(fragment.activity))
                    {
                        // This item and the next start the same screen, and the "policyOrOrder"
                        // value is the only difference. commit writes it synchronously before the
                        // start.
                        android.content.SharedPreferences.Editor editor = fragment.prefs.edit();
                        editor.putString("policyOrOrder", "policy");
                        editor.commit();
                        ActivityNavigator.startCheckPerson(fragment.activity);
                    } else
                    {
                        // Confirming the prompt opens login, and the result returns to MeFragment
                        // as request 100.
                        CustomDialog.showDoubleButtonDialog(fragment.activity, fragment.getString(R.string.is_your_login), new LoginPromptClickListener(this), null);
                    }
                }
            }
            if(s.equals("\u6211\u7684\u8BA2\u5355"))
            {
                TCAgent.onEvent(fragment.activity, fragment.getString(R.string.eventID_order), fragment.getString(R.string.td_order_query));
                if(AppHelper.isLoggedIn(fragment.activity))
                {
                    android.content.SharedPreferences.Editor editor1 = fragment.prefs.edit();
                    editor1.putString("policyOrOrder", "order");
                    editor1.commit();
                    ActivityNavigator.startCheckPerson(fragment.activity);
                } else
                {
                	CustomDialog.showDoubleButtonDialog(fragment.activity, fragment.getString(R.string.is_your_login), new OrderLoginClickListener(this), null);
                }
            }
            if(s.equals("\u6211\u7684\u7EA2\u5305"))
            {
                TCAgent.onEvent(fragment.activity, fragment.getString(R.string.eventID_gift), fragment.getString(R.string.td_gift));
                if(AppHelper.isLoggedIn(fragment.activity))
                    ActivityNavigator.startGiftList(fragment.activity);
                else
                	CustomDialog.showDoubleButtonDialog(fragment.activity, fragment.getString(R.string.is_your_login), new GiftLoginClickListener(this), null);
            }
            if(s.equals("\u5E38\u7528\u88AB\u4FDD\u4EBA"))
            {
                TCAgent.onEvent(fragment.activity, fragment.getString(R.string.eventID_commonInsure), fragment.getString(R.string.td_commonInsure_query));
                if(AppHelper.isLoggedIn(fragment.activity))
                    ActivityNavigator.startCommonInsured(fragment.activity);
                else
                	CustomDialog.showDoubleButtonDialog(fragment.activity, fragment.getString(R.string.is_your_login), new CommonInsureLoginClickListener(this), null);
            }
            // This item opens PersonImformationActivity with no login check. 0x20000000 is
            // FLAG_ACTIVITY_SINGLE_TOP.
            if(s.equals("\u4E2A\u4EBA\u4FE1\u606F"))
            {
                TCAgent.onEvent(fragment.activity, fragment.getString(R.string.eventID_personImformation), fragment.getString(R.string.td_personImformation));
                Activity activity = fragment.activity;
                Intent intent = new Intent();
                intent.setClass(activity, PersonImformationActivity.class);
                intent.setFlags(0x20000000);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
            if(s.equals("\u6D88\u606F\u4E2D\u5FC3"))
            {
                TCAgent.onEvent(fragment.activity, fragment.getString(R.string.eventID_messageCenter), fragment.getString(R.string.td_messageCenter));
                if(AppHelper.isLoggedIn(fragment.activity))
                    ActivityNavigator.startMessageCenter(fragment.activity);
                else
                	CustomDialog.showDoubleButtonDialog(fragment.activity, fragment.getString(R.string.is_your_login), new MessageLoginClickListener(this), null);
            }
        }
    }
}
