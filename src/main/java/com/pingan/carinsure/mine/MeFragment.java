package com.pingan.carinsure.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mrocker.push.PushManager;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.MessageTipsAdapter;
import com.pingan.carinsure.bean.MappMessageTips;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.ui.LoginActivity;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.widget.slidingmenu.MenuToggle;
import com.pingan.carinsure.widget.slidingmenu.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * Holds the account header and the six-item list. It also starts the session check and the
 * periodic push id upload.
 */
public final class MeFragment extends Fragment {
	
    Activity activity;
    private RelativeLayout rootView;
    ListView listView;
    static final String titles[] = {
            "\u6211\u7684\u4FDD\u5355", "\u6211\u7684\u8BA2\u5355", "\u6211\u7684\u4FDD\u9669\u5238", "\u5E38\u7528\u88AB\u4FDD\u4EBA", "\u8BBE\u7F6E", "\u6D88\u606F\u4E2D\u5FC3"
        };
    final static int iconResIds[] = {
            R.drawable.sliding_item1_l1, R.drawable.sliding_item4_l4, R.drawable.sliding_item3_l3, R.drawable.sliding_item2_l2, R.drawable.sliding_item6_l6, R.drawable.sliding_item8_l8
        };
    /**
     * Sized from iconResIds and static, so all instances share them. Each onCreateView refills the
     * buttons.
     */
    final static Button buttons[] = new Button[MeFragment.iconResIds.length];
    final static TextView counts[] = new TextView[MeFragment.iconResIds.length];
    /**
     * Static so MessageTipsCallBack and MeItemClickListener reach the current list and adapter.
     * Each onCreateView replaces both.
     */
    static ArrayList<MappMessageTips> tipList;
    static MessageTipsAdapter tipAdapter;
    long lastItemClickTime = 0L;
    SharedPreferences prefs;
    Button loginButton;
    TextView phoneText;
    protected long lastMenuClickTime;
    private Button backButton;
    private android.widget.AdapterView.OnItemClickListener itemClickListener = new MeItemClickListener(this);
    SlidingFragmentActivity slidingActivity;
    private ScheduledExecutorService pushIdScheduler;

    /**
     * 已登录时向服务器校验会话，并更新保存的票据和令牌
     */
    static void checkSession(MeFragment fragment)
    {
        // Called from the thread started in onCreateView. The post is asynchronous and
        // SessionCallBack handles the reply. Missing stored values are sent as empty strings.
        if(AppHelper.isLoggedIn(fragment.activity))
        {
            Activity activity = fragment.activity;
            RequestParams params = new RequestParams();
            params.put("userName", CryptoPrefs.getDecrypted(fragment.activity, "userName", ""));
            params.put("deviceId", AppHelper.getDeviceId(fragment.activity));
            params.put("accessToken", CryptoPrefs.getDecrypted(fragment.activity, "accessToken", ""));
            FinalHttp finalhttp = new FinalHttp();
            try
            {
                finalhttp.post(ApiUrls.checkStatusUrl, params, new SessionCallBack(fragment));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    public final void toggleMenu()
    {
        // onAttach leaves activity unset for a SlidingFragmentActivity host, so fall back to
        // getActivity.
        if(activity == null)
            activity = getActivity();
        // Exceptions from toggle are swallowed. Other hosts get the toggle request as a broadcast
        // instead.
        if(activity instanceof MenuToggle)
        {
            try
            {
                ((MenuToggle)activity).toggle();
            }
            catch(Exception exception) { }
        } else
        {
            Intent intent = new Intent("com.pingan.carinsure.menuToggleReceiver.action.menuToggle");
            activity.sendBroadcast(intent);
            return;
        }
    }

    public final void uploadPushId()
    {
        try
        {
            // Uses the application instance, so this does not depend on the fragment still being
            // attached when called from the scheduler thread.
            String s = CryptoPrefs.getDecrypted(InsuranceAppcation.getInstance(), "userName", "");
            // Uploads only with network and a non-empty stored user name, which is sent as the
            // mobile value.
            if(AppHelper.isNetworkAvailable(InsuranceAppcation.getInstance()) && s != null && !s.equals(""))
            {
                FinalHttp finalhttp = new FinalHttp();
                AjaxParams ajaxparams = new AjaxParams();
                ajaxparams.put("pushDeviceId", PushManager.getPushId(InsuranceAppcation.getInstance()));
                ajaxparams.put("mobile", s);
                finalhttp.post(ApiUrls.messageTipsCountUrl, ajaxparams, new MessageTipsCallBack(this));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    /**
     * 打开登陆窗口
     */
    protected final void openLogin()
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP. The result comes back to onActivityResult
        // as request 100.
        intent.setFlags(0x20000000);
        startActivityForResult(intent, 100);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Each run starts 60000 ms after the previous one ends. With the runnable's 500 ms sleep,
        // the first upload comes about 0.5 s after creation and later ones roughly every 60.5 s.
        if(pushIdScheduler != null)
            pushIdScheduler.shutdown();
        pushIdScheduler = Executors.newScheduledThreadPool(1);
        pushIdScheduler.scheduleWithFixedDelay(new PushIdUploadRunnable(this), 0L, 60000L, TimeUnit.MILLISECONDS);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
        default:
            return;

        // Login request from openLogin. On success (LoginActivity's 201) the masked user name
        // replaces the login button.
        case 100:
            if(resultCode == 201)
            {
                loginButton.setVisibility(View.GONE);
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText(AppHelper.maskMiddle(CryptoPrefs.getDecrypted(getActivity(), "userName", ""), 7));
                return;
            }
            break;

        // Settings request from SettingClickListener. On success the header goes back to the
        // signed-out state.
        case 200:
            if(resultCode == Activity.RESULT_OK)
            {
                loginButton.setVisibility(View.VISIBLE);
                phoneText.setText("");
                phoneText.setVisibility(View.GONE);
                return;
            }
            break;
        }
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Only a SlidingFragmentActivity host is kept in slidingActivity, which
        // SettingClickListener needs. Any other host goes to activity.
        if(activity instanceof SlidingFragmentActivity)
            slidingActivity = (SlidingFragmentActivity)activity;
        else
            this.activity = activity;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (RelativeLayout)inflater.inflate(R.layout.me, null);
        activity = getActivity();
        listView = (ListView)rootView.findViewById(R.id.meListView);
        // These item names must match the strings compared in MeItemClickListener exactly. Entry 2
        // is where MessageTipsCallBack writes its count.
        tipList = new ArrayList<MappMessageTips>();
        MappMessageTips mappmessagetips = new MappMessageTips();
        mappmessagetips.setItemName("\u6211\u7684\u4FDD\u5355");
        mappmessagetips.setResId(R.drawable.sliding_item1_l1);
        tipList.add(mappmessagetips);
        MappMessageTips mappmessagetips1 = new MappMessageTips();
        mappmessagetips1.setItemName("\u6211\u7684\u8BA2\u5355");
        mappmessagetips1.setResId(R.drawable.sliding_item2_l2);
        tipList.add(mappmessagetips1);
        MappMessageTips mappmessagetips2 = new MappMessageTips();
        mappmessagetips2.setItemName("\u6211\u7684\u7EA2\u5305");
        mappmessagetips2.setResId(R.drawable.sliding_item3_l3);
        tipList.add(mappmessagetips2);
        MappMessageTips mappmessagetips3 = new MappMessageTips();
        mappmessagetips3.setItemName("\u5E38\u7528\u88AB\u4FDD\u4EBA");
        mappmessagetips3.setResId(R.drawable.sliding_item4_l4);
        tipList.add(mappmessagetips3);
        MappMessageTips mappmessagetips4 = new MappMessageTips();
        mappmessagetips4.setItemName("\u4E2A\u4EBA\u4FE1\u606F");
        mappmessagetips4.setResId(R.drawable.sliding_item5_l5);
        tipList.add(mappmessagetips4);
        MappMessageTips mappmessagetips5 = new MappMessageTips();
        mappmessagetips5.setItemName("\u6D88\u606F\u4E2D\u5FC3");
        mappmessagetips5.setResId(R.drawable.sliding_item6_l6);
        tipList.add(mappmessagetips5);
        prefs = activity.getSharedPreferences("setting", 0);
        tipAdapter = new MessageTipsAdapter(activity, tipList);
        listView.setAdapter(tipAdapter);
        listView.setOnItemClickListener(itemClickListener);
        uploadPushId();
        // All six slots must be filled before the loop below pairs buttons[i] with iconResIds[i],
        // or it throws.
        buttons[0] = (Button)rootView.findViewById(R.id.item_myorders).findViewById(R.id.item_btn);
        buttons[3] = (Button)rootView.findViewById(R.id.item_contacts).findViewById(R.id.item_btn);
        buttons[2] = (Button)rootView.findViewById(R.id.item_feedback).findViewById(R.id.item_btn);
        buttons[1] = (Button)rootView.findViewById(R.id.item_help).findViewById(R.id.item_btn);
        buttons[4] = (Button)rootView.findViewById(R.id.item_about).findViewById(R.id.item_btn);
        buttons[5] = (Button)rootView.findViewById(R.id.item_setting).findViewById(R.id.item_btn);
        for(int i = 0; i < iconResIds.length; i++)
            buttons[i].setBackgroundResource(iconResIds[i]);

        // Only the sixth button gets a click handler.
        buttons[5].setOnClickListener(new SettingClickListener(this));
        backButton = (Button)rootView.findViewById(R.id.back_to_main);
        backButton.setOnClickListener(new MenuToggleClickListener(this));
        loginButton = (Button)rootView.findViewById(R.id.login);
        loginButton.setOnClickListener(new LoginClickListener(this));
        phoneText = (TextView)rootView.findViewById(R.id.userPhone);
        String s = CryptoPrefs.getDecrypted(activity, "userName", "");
        // An empty stored user name means signed out.
        if(!s.equals(""))
        {
            loginButton.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(AppHelper.maskMiddle(s, 7));
        } else
        {
            loginButton.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.GONE);
        }
        (new Thread(new SessionCheckRunnable(this))).start();
        return rootView;
    }

    public final void onDetach()
    {
        if(pushIdScheduler != null)
        {
            pushIdScheduler.shutdown();
            pushIdScheduler = null;
        }
        super.onDetach();
    }
}
