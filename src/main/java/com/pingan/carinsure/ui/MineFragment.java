/*
 * Drives the "mine" tab: it shows the avatar, nickname and a profile-completeness percentage, and
 * routes taps on its rows and title icons to other screens, sending logged-out users to
 * LoginActivity first. onCreateView wires the views, starts UserTicketTask on a new thread and,
 * when logged in, calls loadUserInfo, which requests the nickname and avatar for UserInfoCallBack
 * and the applicant list that ApplicantInfoHandler stores in policy.txt. onStart reads policy.txt
 * back to compute the percentage. The helper classes reach straight into this fragment's
 * package-private views and fields.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.ApplicatInfo;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.ListLoader;
import com.pingan.carinsure.util.RequestParams;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so one switch on view id handles all seven tappable
 * views.
 */
public final class MineFragment extends Fragment implements View.OnClickListener{
	Activity activity;
	Context context;
	private LinearLayout rootView;
	/**
	 * Share of the five profile parts that are filled, from 0.2 to 1.0, computed in onStart.
	 */
	private double completeness;
	private File policyFile;
	FinalBitmap bitmapLoader;
	/**
	 * Created in the constructor, so it is bound to the looper of the thread that constructs the
	 * fragment; UserInfoCallBack posts avatar paths to it.
	 */
	Handler imageHandler;
	/**
	 * Percent text from onStart; UserInfoCallBack reuses it when it rewrites loginView.
	 */
	String completenessText;
	ImageView avatar;
	TextView nameView;
	TextView loginView;
	private RelativeLayout titleBar;
	private RelativeLayout ziliaoRow;
	private RelativeLayout policyRow;
	private RelativeLayout orderRow;
	private RelativeLayout discountRow;
	private RelativeLayout assureRow;
	private ImageView messageIcon;
	private ImageView settingIcon;
	
	public MineFragment() {
		imageHandler = new MineAvatarHandler(this);
	}
	
	/**
	 * Profile values parsed from policy.txt in onStart; they persist across calls, so an empty
	 * file keeps the previous values and a parse error stops at the failing key with earlier keys
	 * already updated.
	 */
	private String liveProvinceCode;
	private String liveCityCode;
	private String userName;
	private String idNo;
	private String mailNo;
	private String mobilePhone;
	private String address;
	/**
	 * Passed as the target list of the ListLoader request in loadUserInfo and read by
	 * ApplicantInfoHandler.
	 */
	ArrayList<ApplicatInfo> applicants = new ArrayList<ApplicatInfo>();
	/**
	 * The "setting" preferences, assigned in onCreateView and used by onClick.
	 */
	SharedPreferences prefs;

	private Handler infoHandler = new ApplicantInfoHandler(this);
	 @Override
	 public void onClick(View v) {
		Intent intent = new Intent();
	    switch (v.getId()) {
		    case R.id.ziliao:
		    	if(AppHelper.isLoggedIn(activity)) {
		        intent.setClass(getActivity(), PersonActivity.class);
		        // Started through the host activity, so the result with code 200 reaches the
		        // activity's onActivityResult rather than this fragment's, unlike goToLogin.
		        getActivity().startActivityForResult(intent, 200);
		    	} else {
		    		goToLogin();
		    	}
		    break;
		    case R.id.insurancepolicy:
		    	if(AppHelper.isLoggedIn(activity)) {
		        // The policy and order rows differ only in the policyOrOrder value stored before
		        // the same startCheckPerson call; commit writes it synchronously before
		        // navigating.
		        SharedPreferences.Editor editor = prefs.edit();
		        editor.putString("policyOrOrder", "policy");
		        editor.commit();
		        ActivityNavigator.startCheckPerson(activity);
		    	} else {
		    		goToLogin();
		    	}
		    break;
		    case R.id.insuranceorder:
		    	if(AppHelper.isLoggedIn(activity)) {
		        SharedPreferences.Editor editor1 = prefs.edit();
		        editor1.putString("policyOrOrder", "order");
		        editor1.commit();
		        ActivityNavigator.startCheckPerson(activity);
		    	} else {
		    		goToLogin();
		    	}
		    break;
		    case R.id.discountpaper:
		    	if(AppHelper.isLoggedIn(activity)) {
		        ActivityNavigator.startGiftList((Context) activity);
		    	} else {
		    		goToLogin();
		    	}
		    break;
		    case R.id.commonassureder:
		    	if(AppHelper.isLoggedIn(activity)) {
		        ActivityNavigator.startCommonInsured((Context) activity);
		    	} else {
		    		goToLogin();
		    	}
		    break;
		    case R.id.message:
		    	if(AppHelper.isLoggedIn(activity)) {
		        ActivityNavigator.startMessageCenter(activity);
		    	} else {
		    		goToLogin();
		    	}
		    break;
		    case R.id.setting:
                intent.setClass(activity, CommonSettingActivity.class); 
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		    break;
	    }
	 }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState); 
    } 
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    }    
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the returned view to the
    	// container.
    	rootView = (LinearLayout)inflater.inflate(R.layout.fragment_mine, container, false);
    	titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
    	// activity and context are assigned here, so onClick, onStart, loadUserInfo and the helper
    	// callbacks all depend on this method having run.
    	activity = getActivity();
    	context = getActivity().getApplicationContext();
    	avatar = (ImageView) rootView.findViewById(R.id.iv);
    	nameView = (TextView) rootView.findViewById(R.id.name);
    	loginView = (TextView) rootView.findViewById(R.id.login);
    	ziliaoRow = (RelativeLayout) rootView.findViewById(R.id.ziliao);
    	policyRow = (RelativeLayout) rootView.findViewById(R.id.insurancepolicy);
    	orderRow = (RelativeLayout) rootView.findViewById(R.id.insuranceorder);
    	discountRow = (RelativeLayout)rootView.findViewById(R.id.discountpaper);
    	assureRow = (RelativeLayout)rootView.findViewById(R.id.commonassureder);
    	messageIcon = (ImageView) titleBar.findViewById(R.id.message);
    	settingIcon = (ImageView) titleBar.findViewById(R.id.setting);
        ziliaoRow.setOnClickListener(this);
        policyRow.setOnClickListener(this);
        orderRow.setOnClickListener(this);
        discountRow.setOnClickListener(this);
        assureRow.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
	    prefs = activity.getSharedPreferences("setting", Activity.MODE_PRIVATE);
	    // The ticket check starts on every view creation; UserTicketTask itself checks network and
	    // login before sending anything.
	    new Thread(new UserTicketTask(this)).start();
        // The fragment keeps bitmapLoader across view recreations, so it is created once and
        // configured with a maximum height and width of 150.
        if(bitmapLoader == null){
        	bitmapLoader = FinalBitmap.create(context);
        	bitmapLoader.configBitmapMaxHeight(150);
        	bitmapLoader.configBitmapMaxWidth(150);
        }
	    if(AppHelper.isLoggedIn(activity)) {
	    	loadUserInfo();
	    }
    	return rootView;
    }
    
    @Override
    public final void onStart() {
    	super.onStart();
    	
	    if(AppHelper.isLoggedIn(activity)) {
		    // The File object is built once and reused by later onStart calls.
		    if(policyFile == null){
	    		policyFile = new File(FileUtils.rootDir + File.separator + "policy.txt");
	    	}
	    	String policyContext = FileUtils.readFile(policyFile.getPath());
	    	// A missing or empty file skips parsing and keeps the values already held.
	    	if(policyContext != null && !"".equals(policyContext)){
	        	try {
					JSONObject jsonObject = new JSONObject(policyContext);
					liveProvinceCode = jsonObject.getString("liveProvinceCode");
					liveCityCode = jsonObject.getString("liveCityCode");
					userName = jsonObject.getString("name");
					idNo = jsonObject.getString("idNo");
					mobilePhone = jsonObject.getString("mobilePhone");
					address = jsonObject.getString("address");
					mailNo = jsonObject.getString("mailNo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	    	// the profile always counts one of five parts as filled
	    	double progress = 1.0;
	    	int count = 5;
	    	// Each of name, id number, phone and email adds one part only when it is non-null and
	    	// non-empty.
	    	if(!"".equals(userName)&&userName != null){
	    		progress++;
	    	}
	    	if(!"".equals(idNo)&&idNo != null) {
		        progress++;
	    	}
	    	if(!"".equals(mobilePhone)&&mobilePhone != null){
	    		progress++;
	    	}

	    	if(!"".equals(mailNo)&&mailNo != null){
	    		progress++;
	    	}
	    	// Example: with name and phone set, progress is 3.0 and completeness 3.0 / 5 = 0.6;
	    	// with all four set it is 5.0 / 5 = 1.0.
	    	completeness = (progress/(double) count);
            NumberFormat fmt = NumberFormat.getPercentInstance();
            // Up to three integer digits and no fraction digits, so 0.6 shows as 60 percent and
            // 1.0 as 100 percent.
            fmt.setMaximumIntegerDigits(3);
            fmt.setMaximumFractionDigits(0);
            completenessText = fmt.format(completeness);
            loginView.setText("资料完整度" + completenessText);
	    }

	    // A separate check rather than an else: logged-out users get the default avatar, a
	    // placeholder name and a login prompt.
	    if(!AppHelper.isLoggedIn(activity)) {
	    	avatar.setImageResource(R.drawable.touxiang);
	    	nameView.setText("示例应用");
	    	loginView.setText("请先登录");
	    }
    }
    
    /**
     * Does nothing without a network; otherwise it starts two asynchronous requests and catches
     * any exception from starting them.
     */
    public final void loadUserInfo() {
    	try{
    		if(AppHelper.isNetworkAvailable(context)){
	    		FinalHttp fh = new FinalHttp();
	    		RequestParams params = new RequestParams();
	    		// The decrypted ticket goes in the query string, with an empty string when none is
	    		// stored; the response goes to UserInfoCallBack.
	    		fh.post(ApiUrls.getUserInfoUrl + "?pa18_user_ticket=" + CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""), params, new UserInfoCallBack(this));
	    		// the applicant, cached in policy.txt by infoHandler
	    		RequestParams applicantParams = new RequestParams();
	    		applicantParams.put("pa18_user_ticket", CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""));
	    		new ListLoader<ApplicatInfo>(infoHandler, null, activity).requestList(ApiUrls.queryApplicationUrl, applicantParams, applicants, ApplicatInfo.class);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * Opens LoginActivity from the fragment with request code 200, so the result comes back to
     * this fragment's onActivityResult; SINGLE_TOP reuses a LoginActivity already on top.
     */
    private void goToLogin() {
		Intent intent = new Intent();
	    intent.setClass(getActivity(), LoginActivity.class);
	    //跳转到LoginActivity
	    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    startActivityForResult(intent, 200);
	    getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
