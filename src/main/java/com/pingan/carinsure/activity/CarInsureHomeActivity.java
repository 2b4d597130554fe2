/*
 * Builds and animates the app's home screen: it derives one zoom factor from the display width,
 * resizes and repositions every tile, icon and logo with it, and prepares three view-to-animation
 * maps for the launch, leave-home and return-home moves. A home tile either starts another
 * activity or sets currentModule and calls updateModuleVisibility, which plays exitAnimations and
 * shows one of four sub-menu layouts under the head view. The head's left button, Back, or a
 * result code of 5 replay enterAnimations through showHomeAnimation. currentModule and
 * loginReturned are shared by onClick, onActivityResult, onResume and onKeyDown to restore
 * head-button labels and choose what Back does.
 */
package com.pingan.carinsure.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.assistant.HelperAlcoholTestActivity;
import com.pingan.carinsure.activity.favorable.DiscountActivity;
import com.pingan.carinsure.activity.member.MemberHasFinishOrder;
import com.pingan.carinsure.activity.member.MemberLoginActivity;
import com.pingan.carinsure.activity.member.MemberPicUploadActivity;
import com.pingan.carinsure.activity.member.MemberQueryActivity;
import com.pingan.carinsure.activity.member.MemberWaitOrderActivity;
import com.pingan.carinsure.activity.more.AboutActivity;
import com.pingan.carinsure.activity.more.AppsActivity;
import com.pingan.carinsure.activity.more.HelperActivity;
import com.pingan.carinsure.activity.more.ShareActivity;
import com.pingan.carinsure.activity.price.CarinsurePriceActivity;
import com.pingan.carinsure.activity.service.ServiceBranchActivity;
import com.pingan.carinsure.activity.service.ServiceDeliverInputActivity;
import com.pingan.carinsure.activity.service.ServiceGuideActivity;
import com.pingan.carinsure.activity.service.ServiceLicenseActivity;
import com.pingan.carinsure.app.AppInitializer;
import com.pingan.carinsure.check.CheckCallback;
import com.pingan.carinsure.check.CheckTask;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.data.DataController;
import com.pingan.carinsure.data.DownloadCallback;
import com.pingan.carinsure.data.DownloadHelper;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.BitmapUtil;
import com.pingan.carinsure.util.DialogCallback;
import com.pingan.carinsure.util.DialogListener;
import com.pingan.carinsure.util.HelperConfig;
import com.pingan.carinsure.util.Logger;
import com.pingan.carinsure.view.DiamondButton;
import com.pingan.carinsure.view.HomeBgImageView;
import com.pingan.carinsure.widget.PAHeadView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * 车险主页面。
 */
public class CarInsureHomeActivity extends Activity implements View.OnClickListener {
    /**
     * Home background view. It receives setScale(zoomScale) in onCreate and its image from
     * ThemeManager in applyThemeResources. It is faded out by the exit map and faded back in by
     * the enter map.
     */
    private HomeBgImageView homeBg;
    /**
     * Package-private, like several layout and view fields below, so classes in the same package
     * that are handed this activity can reach it directly.
     */
    RelativeLayout homeLayout;

    /**
     * The twelve home tiles. Only tiles 3, 6, 8, 9, 11 and 12 get this activity as click listener
     * and themed normal/pressed images. Every tile except 10 has an entry in both exitAnimations
     * and enterAnimations, and tiles 4, 7 and 10 get hand-set margins after scaling.
     */
    private DiamondButton homeButton1;
    private DiamondButton homeButton2;
    private DiamondButton homeButton3;
    private DiamondButton homeButton4;
    private DiamondButton homeButton5;
    private DiamondButton homeButton6;
    private DiamondButton homeButton7;
    private DiamondButton homeButton8;
    private DiamondButton homeButton9;
    private DiamondButton homeButton10;
    private DiamondButton homeButton11;
    private DiamondButton homeButton12;

    /**
     * Container for the six small home icons. It fades with the same alpha animation objects as
     * homeBg and brandLogo when leaving and returning home.
     */
    private RelativeLayout homeIconContainer;
    /**
     * Opens the settings activity with request code 0 after setting currentModule to 7. It is
     * sized like the home icons and gets its images from the theme.
     */
    private DiamondButton settingButton;

    /**
     * Small home icons. They are sized to LayoutScaler's icon size and given the theme's icon
     * background; no click listener is attached to them here.
     */
    private ImageButton homeIcon1;
    private ImageButton homeIcon2;
    private ImageButton homeIcon3;
    private ImageButton homeIcon4;
    private ImageButton homeIcon5;
    private ImageButton homeIcon6;

    /**
     * Slides down from above at launch through hideAnimations; it is not animated when leaving
     * home, where topBg and the logos move instead.
     */
    private RelativeLayout topLayout;
    /**
     * Holds the home tiles and slides in from the right edge at launch. It is looked up only just
     * before its animation is built.
     */
    private RelativeLayout buttonListLayout;
    /**
     * Holds the bee image. Its left margin puts the bee's centre at a third of the top
     * background's width, and the same margin sets how far it slides off to the left on exit.
     */
    private RelativeLayout beeLayout;

    private ImageView topBg;
    private ImageView beeImage;
    /**
     * Clickable flag that opens BiaoyuActivity. It uses a ScaleAnimation at launch and animations
     * loaded from XML resources when leaving and returning home.
     */
    ImageView flagImage;
    private ImageView homeLogo;
    private ImageView homeLogo2;
    private ImageView brandLogo;

    /**
     * Title bar shown above the sub-menus. onClick treats its left button as return-home, and its
     * right button as login or logout while the member sub-menu is open.
     */
    PAHeadView headView;

    /**
     * Backdrop images of the four sub-menus. The service and member ones have their own
     * LayoutScaler sizes; the assistant and more ones share getMenuWidth and getMenuHeight.
     */
    private ImageView serviceBgMenu;
    private ImageView memberBgMenu;
    private ImageView assistantBgMenu;
    private ImageView moreBgMenu;

    /**
     * Parent of the four sub-menu layouts. The exit map fades it in and the enter map fades it
     * out, each fade with its own listener.
     */
    RelativeLayout moduleLayout;
    /**
     * Background of the module screen, scaled by the same zoomScale as homeBg and themed
     * separately.
     */
    private HomeBgImageView moduleBg;

    /**
     * Service sub-menu, made visible by updateModuleVisibility when currentModule is 1. Its top
     * margin is 95% of the head view's height.
     */
    RelativeLayout serviceLayout;
    private DiamondButton serviceButton00;
    private DiamondButton serviceButton01;
    private DiamondButton serviceButton10;
    private DiamondButton serviceButton11;
    private DiamondButton serviceButton20;
    private DiamondButton serviceButton21;

    private ImageButton serviceIcon1;
    private ImageButton serviceIcon2;
    private ImageButton serviceIcon3;
    private ImageButton serviceIcon4;
    private ImageButton serviceIcon5;

    private DiamondButton serviceModuleLogo;

    /**
     * Member sub-menu, shown when currentModule is 3. It is the only sub-menu that shows the
     * head's right button.
     */
    RelativeLayout memberLayout;
    private DiamondButton memberButton00;
    private DiamondButton memberButton10;
    private DiamondButton memberButton20;
    private DiamondButton memberButton21;

    private ImageButton memberIcon1;
    private ImageButton memberIcon2;
    private ImageButton memberIcon3;
    private ImageButton memberIcon4;
    private ImageButton memberIcon5;
    private ImageButton memberIcon6;

    private DiamondButton memberModuleLogo;

    /**
     * Assistant sub-menu, shown when currentModule is 4.
     */
    RelativeLayout assistantLayout;
    private DiamondButton assistantButton00;
    private DiamondButton assistantButton10;
    private DiamondButton assistantButton20;
    private DiamondButton assistantButton21;
    private DiamondButton assistantButton30;
    private DiamondButton assistantButton32;

    private ImageButton assistantIcon1;
    private ImageButton assistantIcon2;
    private ImageButton assistantIcon3;
    private ImageButton assistantIcon4;

    private DiamondButton assistantModuleLogo;

    /**
     * More sub-menu, shown when currentModule is 5. moreButton30 and moreButton32 have click
     * listeners but no case in onClick, so a tap only toggles clickability.
     */
    RelativeLayout moreLayout;
    private DiamondButton moreButton00;
    private DiamondButton moreButton10;
    private DiamondButton moreButton20;
    private DiamondButton moreButton21;
    private DiamondButton moreButton30;
    private DiamondButton moreButton31;
    private DiamondButton moreButton32;

    private ImageButton moreIcon1;
    private ImageButton moreIcon2;
    private ImageButton moreIcon3;
    private ImageButton moreIcon4;

    private DiamondButton moreModuleLogo;

    /**
     * Display width in pixels. It feeds the zoom calculation and is the starting x offset of the
     * button list's launch slide.
     */
    private int windowWidth = 0;

    /**
     * Animations played once at the end of onCreate, keyed by view. The maps are raw HashMaps, so
     * each get is cast to Animation, and a view never put gives null.
     */
    private HashMap hideAnimations = new HashMap();
    /**
     * Animations played by updateModuleVisibility when a home tile opens a sub-menu. All are
     * fill-after, so moved or faded views stay where the animation ends until the enter map runs.
     */
    private HashMap exitAnimations = new HashMap();
    /**
     * Animations played by showHomeAnimation. Each slide starts at an offset and ends at offset
     * zero, putting the view back at its laid-out place; the fades run the other way from the exit
     * map.
     */
    private HashMap enterAnimations = new HashMap();

    /**
     * Scaled size of the top background, taken from LayoutScaler.scaleTopParams. It places the bee
     * and logos and is the distance the top pieces slide.
     */
    private float topWidth;
    private float topHeight;
    /**
     * Tile size from LayoutScaler, read only after setScale and init have run. All sub-menu button
     * sizes, margins and slide distances are fractions or multiples of these two values.
     */
    private float buttonWidth;
    private float buttonHeight;
    /**
     * Bee size from LayoutScaler; beeWidth also sets how far the bee moves off screen.
     */
    private float beeWidth;
    private float beeHeight;
    /**
     * Logo sizes from LayoutScaler; both logos get top margins of 4% of topHeight.
     */
    private float homeLogoWidth;
    private float homeLogoHeight;
    private float homeLogo2Width;
    private float homeLogo2Height;
    /**
     * Which screen is current. onClick sets 1, 3, 4 and 5 for the four sub-menus, 2 and 6 before
     * opening the price and discount activities, 7 before settings, and 0 when returning home.
     * onKeyDown and onResume branch on it.
     */
    private int currentModule = 0;

    /**
     * Ratio between the scaled and native width of the home_module_n drawable. It is pushed into
     * DiamondButton, LayoutScaler and both background views, and multiplies two fixed pixel
     * offsets of serviceButton21.
     */
    private float zoomScale;
    /**
     * Negative top margin shared by several tiles so rows overlap vertically; see the worked
     * number where it is computed.
     */
    private int buttonTopOffset;
        
    /**
     * Set when the login activity returns so that the following onResume skips its
     * loadUrlAction(1) call once; onResume clears it.
     */
    private boolean loginReturned = false;

    /**
     * Measures the screen, lays out every view, builds the animation maps, applies the theme,
     * starts the launch animations and then the data, login-page and check helpers. On a first
     * launch with a helper config it leaves for the help screen instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Begin.Calculate screen zoom ratio
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay().getWidth() gives the width in pixels for the current orientation.
        windowWidth = wm.getDefaultDisplay().getWidth();        
        int thumbWidth = windowWidth;

        // Decoded only to learn the drawable's native width; the image itself is not kept.
        Bitmap srcBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.home_module_n); 
        float originalWidth = srcBitmap.getWidth();
        
        // Target width is a third of the screen, with integer division. For a 720-pixel screen
        // thumbWidth becomes 240.
        thumbWidth = thumbWidth/3;
        // If scaleToWidth returns a bitmap of the requested width, scaleWidth equals thumbWidth;
        // the ratio below is taken from whatever width it returns.
        srcBitmap = BitmapUtil.scaleToWidth(thumbWidth, srcBitmap);
        float scaleWidth = srcBitmap.getWidth();

        // Only the width was needed, so the scaled bitmap is recycled as soon as it has been read.
        srcBitmap.recycle();

        // Worked example: screen width 720 gives thumbWidth 240; with a native drawable width of
        // 160, scaleWidth 240 gives zoomScale 1.5.
        zoomScale = scaleWidth / originalWidth;
        
        // The ratio is set on DiamondButton and LayoutScaler, and LayoutScaler.init runs, before
        // any LayoutScaler size is read below.
        DiamondButton.setScaleRatio(zoomScale);
        LayoutScaler.setScale(zoomScale);
        LayoutScaler.init(this);
        buttonWidth = LayoutScaler.getButtonWidth();
        buttonHeight = LayoutScaler.getButtonHeight();
        Logger.debug("CarInsureHomeActivity","mZoomScale="+zoomScale+" mWindowWidth="+windowWidth);
        // End.Calculate screen zoom ratio
        
        // 满足条件时跳转到帮助页面并结束当前页面
        if (AppUtil.isFirstLaunch(this))
        {
            // The help screen is shown only when this is a first launch and
            // HelperConfig.getInstance returns non-null. With a null config the normal home screen
            // is built even on a first launch.
            HelperConfig helperConfig = HelperConfig.getInstance();
            if (helperConfig != null)
            {
                // The launch record is saved before the help screen opens, so the isFirstLaunch
                // check above reads the newly saved record on the next launch.
                AppUtil.saveLaunchRecord(AppUtil.getLaunchRecord(this), this);
 
                Intent intent = new Intent(this, HelperActivity.class);
                // The config is handed over through a static setter rather than the Intent;
                // launcher_type 1 marks this start, while the more menu uses 2.
                HelperActivity.setHelperConfig(helperConfig);
                intent.putExtra("launcher_type", 1);
                startActivity(intent);
                // finish then return skips setContentView and every assignment below, so no view
                // field is set. The platform then calls onDestroy without onStart, onResume or
                // onPause, which read those fields.
                finish();
                return;
            }
        }         
        
        // Must precede every findViewById below, which would otherwise return null.
        this.setContentView(R.layout.layout_home_animation);
        
        moduleBg = (HomeBgImageView) findViewById(R.id.imageview_home_module_bg);
        homeBg = (HomeBgImageView) findViewById(R.id.imageview_home1_bg);

        homeLayout = (RelativeLayout) findViewById(R.id.relativelayout_home);

        homeButton1 = (DiamondButton) findViewById(R.id.btn_home_1);
        homeButton2 = (DiamondButton) findViewById(R.id.btn_home_2);
        homeButton3 = (DiamondButton) findViewById(R.id.btn_home_3);
        homeButton4 = (DiamondButton) findViewById(R.id.btn_home_4);
        homeButton5 = (DiamondButton) findViewById(R.id.btn_home_5);
        homeButton6 = (DiamondButton) findViewById(R.id.btn_home_6);
        homeButton7 = (DiamondButton) findViewById(R.id.btn_home_7);
        homeButton8 = (DiamondButton) findViewById(R.id.btn_home_8);
        homeButton9 = (DiamondButton) findViewById(R.id.btn_home_9);
        homeButton10 = (DiamondButton) findViewById(R.id.btn_home_10);
        homeButton11 = (DiamondButton) findViewById(R.id.btn_home_11);
        homeButton12 = (DiamondButton) findViewById(R.id.btn_home_12);

        homeIconContainer = (RelativeLayout) findViewById(R.id.relativelayout_home_icon_container);

        settingButton = (DiamondButton) findViewById(R.id.home_setting_icon);

        homeIcon1 = (ImageButton) findViewById(R.id.home_icon_1);
        homeIcon2 = (ImageButton) findViewById(R.id.home_icon_2);
        homeIcon3 = (ImageButton) findViewById(R.id.home_icon_3);
        homeIcon4 = (ImageButton) findViewById(R.id.home_icon_4);
        homeIcon5 = (ImageButton) findViewById(R.id.home_icon_5);
        homeIcon6 = (ImageButton) findViewById(R.id.home_icon_6);

        // Only these seven home views are click-wired here; the head buttons and sub-menu buttons
        // are wired further down.
        settingButton.setOnClickListener(this);
        homeButton3.setOnClickListener(this);
        homeButton6.setOnClickListener(this);
        homeButton8.setOnClickListener(this);
        homeButton9.setOnClickListener(this);
        homeButton11.setOnClickListener(this);
        homeButton12.setOnClickListener(this);

        // Both backgrounds get the same zoom factor as the buttons.
        moduleBg.setScale(zoomScale);
        homeBg.setScale(zoomScale);
        
        // Worked example: buttonHeight 100 gives -(100/4) + 100*0.05 = -25 + 5 = -20, so rows
        // using it are pulled up by 20 pixels to overlap the row above.
        buttonTopOffset = (int)(-(float)(buttonHeight/4) + (float)(buttonHeight * 0.05f));

        // 对间距很小或者特别的按钮重新设置放置的位置
        RelativeLayout.LayoutParams newParams;
        
        // Each tile's XML params go through LayoutScaler.scaleParams; tiles 4, 7 and 10 then get
        // extra margins on the returned params before they are set.
        homeButton1.setLayoutParams(LayoutScaler.scaleParams(homeButton1.getLayoutParams()));

        homeButton2.setLayoutParams(LayoutScaler.scaleParams(homeButton2.getLayoutParams()));
        
        homeButton3.setLayoutParams(LayoutScaler.scaleParams(homeButton3.getLayoutParams()));
        
        // The cast assumes scaleParams returns RelativeLayout params. With buttonWidth 120,
        // leftMargin becomes -60, so tile 4 hangs half its width past its anchor, and
        // buttonTopOffset lifts it.
        newParams =(RelativeLayout.LayoutParams)LayoutScaler.scaleParams(homeButton4.getLayoutParams());
        newParams.leftMargin = -(int)(buttonWidth/2);
        newParams.topMargin = buttonTopOffset;
        homeButton4.setLayoutParams(newParams);

        homeButton5.setLayoutParams(LayoutScaler.scaleParams(homeButton5.getLayoutParams()));

        homeButton6.setLayoutParams(LayoutScaler.scaleParams(homeButton6.getLayoutParams()));

        // Tile 7 gets only the row overlap, keeping its scaled horizontal margins.
        newParams =(RelativeLayout.LayoutParams)LayoutScaler.scaleParams(homeButton7.getLayoutParams());
        newParams.topMargin = buttonTopOffset;
        homeButton7.setLayoutParams(newParams);
        
        homeButton8.setLayoutParams(LayoutScaler.scaleParams(homeButton8.getLayoutParams()));
        
        homeButton9.setLayoutParams(LayoutScaler.scaleParams(homeButton9.getLayoutParams()));
        
        // Same half-width left shift and row overlap as tile 4.
        newParams =(RelativeLayout.LayoutParams)LayoutScaler.scaleParams(homeButton10.getLayoutParams());
        newParams.leftMargin = -(int)(buttonWidth/2);
        newParams.topMargin = buttonTopOffset;
        homeButton10.setLayoutParams(newParams);
        
        homeButton11.setLayoutParams(LayoutScaler.scaleParams(homeButton11.getLayoutParams()));
        
        homeButton12.setLayoutParams(LayoutScaler.scaleParams(homeButton12.getLayoutParams()));
        
        topLayout = (RelativeLayout) findViewById(R.id.relativelayout_top);
        topBg = (ImageView) findViewById(R.id.imageview_top_bg);
        
        // 设置主页的背景图尺寸
        newParams =(RelativeLayout.LayoutParams)LayoutScaler.scaleTopParams(topLayout.getLayoutParams());
        // The top size is taken from the scaled params before topBg is given them; these two
        // values drive the bee, logo and slide calculations below.
        topWidth = (float)newParams.width;
        topHeight = (float)newParams.height;
        topBg.setLayoutParams(newParams);

        // 设置蜜蜂飞舞的位置，使其在背景图的1/3的位置
        float thirdWidth = topWidth * 0.33f;
        // Worked example: topWidth 720 gives thirdWidth 237.6; with beeWidth 60 the left margin is
        // (int)(237.6 - 30) = 207, centring the bee at a third of the width. topHeight 400 gives a
        // top margin of 68.
        beeWidth = LayoutScaler.getBeeWidth();
        beeHeight = LayoutScaler.getBeeHeight();
        beeLayout = (RelativeLayout) findViewById(R.id.ralativelayout_bee);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)beeLayout.getLayoutParams();
        params.topMargin = (int)(topHeight * 0.17f);
        params.leftMargin = (int)(thirdWidth - beeWidth/2);
        beeLayout.setLayoutParams(params);

        beeImage = (ImageView) findViewById(R.id.imageview_bee);
        params = (RelativeLayout.LayoutParams)beeImage.getLayoutParams();
        params.height = (int)beeHeight;
        params.width = (int)beeWidth;
        beeImage.setLayoutParams(params);
        
        // 设置小旗的大小和位置
        float flagWidth = LayoutScaler.getFlagWidth();
        // The flag's top margin is 82% of the bee height; with beeHeight 80 it is 65 pixels.
        float flagHeight = LayoutScaler.getFlagHeight();
        flagImage = (ImageView) findViewById(R.id.imageview_flag);
        params = (RelativeLayout.LayoutParams)flagImage.getLayoutParams();
        params.height = (int)(flagHeight);
        params.width = (int)(flagWidth);
        params.topMargin = (int)(beeHeight * 0.82f);
        flagImage.setLayoutParams(params);
        flagImage.setOnClickListener(this);

        // 设置文字图片的大小和位置
        homeLogoWidth = LayoutScaler.getLogoWidth();
        // The first logo starts at 36% of the top width and the second at 4%; with topWidth 720
        // these left margins are 259 and 28.
        homeLogoHeight = LayoutScaler.getLogoHeight();
        homeLogo = (ImageView) findViewById(R.id.imageview_home1_logo);
        params = (RelativeLayout.LayoutParams)homeLogo.getLayoutParams();
        params.height = (int)homeLogoHeight;
        params.width = (int)homeLogoWidth;
        params.topMargin = (int)(topHeight * 0.04f);
        params.leftMargin = (int)(topWidth * 0.36f);
        homeLogo.setLayoutParams(params);
        
        // 设置文字图片2的大小和位置
        homeLogo2Width = LayoutScaler.getLogo2Width();
        homeLogo2Height = LayoutScaler.getLogo2Height();
        homeLogo2 = (ImageView) findViewById(R.id.imageview_home1_logo_2);
        params = (RelativeLayout.LayoutParams)homeLogo2.getLayoutParams();
        params.height = (int)homeLogo2Height;
        params.width = (int)homeLogo2Width;
        params.topMargin = (int)(topHeight * 0.04f);
        params.leftMargin = (int)(topWidth * 0.04f);
        homeLogo2.setLayoutParams(params);
        
        brandLogo = (ImageView) findViewById(R.id.imageview_pingan_logo);
        params = (RelativeLayout.LayoutParams)brandLogo.getLayoutParams();
        // The brand logo is resized only; its margins stay as in the layout XML.
        params.height = (int)LayoutScaler.getBrandLogoHeight();
        params.width = (int)LayoutScaler.getBrandLogoWidth();
        brandLogo.setLayoutParams(params);
        
        // 设置设置按钮和首页图标的大小
        int homeButtonWidth = (int)LayoutScaler.getIconWidth();
        // One icon size from LayoutScaler is shared by the setting button and all six home icons.
        int homeButtonHeight = (int)LayoutScaler.getIconHeight();
        params = (RelativeLayout.LayoutParams)settingButton.getLayoutParams();
        params.width = homeButtonWidth;
        params.height = homeButtonHeight;
        settingButton.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)homeIcon1.getLayoutParams();
        params.width = homeButtonWidth;
        params.height = homeButtonHeight;
        homeIcon1.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)homeIcon2.getLayoutParams();
        params.width = homeButtonWidth;
        params.height = homeButtonHeight;
        homeIcon2.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)homeIcon3.getLayoutParams();
        params.width = homeButtonWidth;
        params.height = homeButtonHeight;
        homeIcon3.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)homeIcon4.getLayoutParams();
        params.width = homeButtonWidth;
        params.height = homeButtonHeight;
        homeIcon4.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)homeIcon5.getLayoutParams();
        params.width = homeButtonWidth;
        params.height = homeButtonHeight;
        homeIcon5.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)homeIcon6.getLayoutParams();
        params.width = homeButtonWidth;
        params.height = homeButtonHeight;
        homeIcon6.setLayoutParams(params);

        moduleLayout = (RelativeLayout) findViewById(R.id.ralativelayout_module);
        serviceLayout = (RelativeLayout) findViewById(R.id.ralativelayout_service);
        memberLayout = (RelativeLayout) findViewById(R.id.ralativelayout_member);
        assistantLayout = (RelativeLayout) findViewById(R.id.ralativelayout_assistant);
        moreLayout = (RelativeLayout) findViewById(R.id.ralativelayout_more);
        
        // 设置HeadView显示
        int layoutWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Reads the display width again, which gives the same value as windowWidth.
        headView = (PAHeadView) findViewById(R.id.headview);
        headView.initView(this, layoutWidth);
        // 初始时隐藏右侧按钮
        headView.setRightButtonVisibility(View.INVISIBLE);
        // One click handler for the whole screen; onClick tells the head buttons apart by
        // R.id.btn_left and R.id.btn_right.
        headView.setLeftButtonListener(this);
        headView.setRightButtonListener(this);
        
        serviceButton00 = (DiamondButton) findViewById(R.id.btn_service_00);
        serviceButton01 = (DiamondButton) findViewById(R.id.btn_service_01);
        serviceButton10 = (DiamondButton) findViewById(R.id.btn_service_10);
        serviceButton11 = (DiamondButton) findViewById(R.id.btn_service_11);
        serviceButton20 = (DiamondButton) findViewById(R.id.btn_service_20);
        serviceButton21 = (DiamondButton) findViewById(R.id.btn_service_21);

        serviceIcon1 = (ImageButton) findViewById(R.id.service_icon_1);
        serviceIcon2 = (ImageButton) findViewById(R.id.service_icon_2);
        serviceIcon3 = (ImageButton) findViewById(R.id.service_icon_3);
        serviceIcon4 = (ImageButton) findViewById(R.id.service_icon_4);
        serviceIcon5 = (ImageButton) findViewById(R.id.service_icon_5);
        
        serviceButton00.setOnClickListener(this);
        serviceButton01.setOnClickListener(this);
        serviceButton10.setOnClickListener(this);
        serviceButton11.setOnClickListener(this);
        serviceButton20.setOnClickListener(this);
        serviceButton21.setOnClickListener(this);

        params = (RelativeLayout.LayoutParams)serviceLayout.getLayoutParams();
        // Each sub-menu starts at 95% of the head view's height. A head 100 pixels tall gives a
        // 95-pixel top margin, so the menu tucks 5 pixels under the head.
        params.topMargin = (int)(headView.getLayoutParams().height * 0.95f);
        serviceLayout.setLayoutParams(params);        
        
        // 设置服务菜单按钮大小和偏移位置
        params = (RelativeLayout.LayoutParams)serviceButton00.getLayoutParams();
        // The sub-menu buttons share the tile size and are staggered by fractions of it. With
        // buttonWidth 120, serviceButton00's right margin is 7 and serviceButton01's is -8.
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.rightMargin = (int)(buttonWidth * 0.06f);
        serviceButton00.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)serviceButton01.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = (int)(buttonHeight * 0.65f);
        params.rightMargin = (int)(-buttonWidth * 0.07f);
        serviceButton01.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)serviceButton10.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = buttonTopOffset;
        serviceButton10.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)serviceButton11.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.rightMargin = (int)(buttonWidth * 0.52f);
        // Adds 5% of the button height to the shared row overlap; with buttonHeight 100 the margin
        // is -20 + 5 = -15.
        params.topMargin =  (int)(buttonTopOffset + buttonHeight * 0.05);
        serviceButton11.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)serviceButton20.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        serviceButton20.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)serviceButton21.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        // Fixed pixel offsets scaled by zoomScale: with zoomScale 1.5 the top margin becomes
        // buttonTopOffset + 12 and the right margin -9.
        params.topMargin = (int)(buttonTopOffset + 8.0f * zoomScale);
        params.rightMargin = (int)(-6.0f * zoomScale);
        serviceButton21.setLayoutParams(params);
        
        // 设置模块logo的大小
        serviceModuleLogo = (DiamondButton) findViewById(R.id.btn_service_module_logo);
        // The module logo is resized first, then resetImageOffset is called so the DiamondButton
        // recomputes its image placement for the new size.
        params = (RelativeLayout.LayoutParams)serviceModuleLogo.getLayoutParams();
        params.width = (int)LayoutScaler.getModuleLogoWidth();
        params.height = (int)LayoutScaler.getModuleLogoHeight();
        serviceModuleLogo.setLayoutParams(params);
        serviceModuleLogo.resetImageOffset();
        
        serviceBgMenu = (ImageView) findViewById(R.id.imageview_service_bg_menu);
        params = (RelativeLayout.LayoutParams)serviceBgMenu.getLayoutParams();
        // The service backdrop uses its own LayoutScaler size, not the shared menu size used for
        // the assistant and more menus.
        params.width = (int)(LayoutScaler.getServiceMenuWidth());
        params.height = (int)(LayoutScaler.getServiceMenuHeight());
        serviceBgMenu.setLayoutParams(params);
         
        // The sub-menu icons reuse the home icon size and differ only in their theme background.
        int serviceButtonWidth = (int)LayoutScaler.getIconWidth();
        int serviceButtonHeight = (int)LayoutScaler.getIconHeight();
        params = (RelativeLayout.LayoutParams)serviceIcon1.getLayoutParams();
        params.width = serviceButtonWidth;
        params.height = serviceButtonHeight;
        serviceIcon1.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)serviceIcon2.getLayoutParams();
        params.width = serviceButtonWidth;
        params.height = serviceButtonHeight;
        serviceIcon2.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)serviceIcon3.getLayoutParams();
        params.width = serviceButtonWidth;
        params.height = serviceButtonHeight;
        serviceIcon3.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)serviceIcon4.getLayoutParams();
        params.width = serviceButtonWidth;
        params.height = serviceButtonHeight;
        serviceIcon4.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)serviceIcon5.getLayoutParams();
        params.width = serviceButtonWidth;
        params.height = serviceButtonHeight;
        serviceIcon5.setLayoutParams(params);
           
        memberButton00 = (DiamondButton) findViewById(R.id.btn_member_00);
        memberButton10 = (DiamondButton) findViewById(R.id.btn_member_10);
        memberButton20 = (DiamondButton) findViewById(R.id.btn_member_20);
        memberButton21 = (DiamondButton) findViewById(R.id.btn_member_21);

        memberIcon1 = (ImageButton) findViewById(R.id.member_icon_1);
        memberIcon2 = (ImageButton) findViewById(R.id.member_icon_2);
        memberIcon3 = (ImageButton) findViewById(R.id.member_icon_3);
        memberIcon4 = (ImageButton) findViewById(R.id.member_icon_4);
        memberIcon5 = (ImageButton) findViewById(R.id.member_icon_5);
        memberIcon6 = (ImageButton) findViewById(R.id.member_icon_6);
        
        memberButton00.setOnClickListener(this);
        memberButton10.setOnClickListener(this);
        memberButton20.setOnClickListener(this);
        memberButton21.setOnClickListener(this);

        params = (RelativeLayout.LayoutParams)memberLayout.getLayoutParams();
        params.topMargin = (int)(headView.getLayoutParams().height * 0.95f);
        memberLayout.setLayoutParams(params);        
        
        // 设置会员中心菜单按钮大小和偏移位置
        params = (RelativeLayout.LayoutParams)memberButton00.getLayoutParams();
        // Member buttons use their own offsets. With buttonHeight 100, memberButton10 sits 48
        // pixels up (margin -48), overlapping the button above.
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.rightMargin = (int)(buttonWidth * 0.1f);
        params.topMargin = (int)(buttonHeight * 0.18f);
        memberButton00.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)memberButton10.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = (int)(-buttonHeight * 0.48f);
        params.rightMargin = 0;
        memberButton10.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)memberButton20.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = (int)(buttonTopOffset + buttonHeight * 0.02);
        // A right margin of minus half a button width pushes memberButton20 half past its anchor,
        // while memberButton21 below is shifted right by half a width, giving the diamond stagger.
        params.rightMargin = (int)(-buttonWidth * 0.5f);
        memberButton20.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)memberButton21.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.leftMargin = (int)(buttonWidth * 0.5f);
        params.topMargin = (int)(buttonHeight * 0.05);
        memberButton21.setLayoutParams(params);
        
        // 设置模块logo的大小
        memberModuleLogo = (DiamondButton) findViewById(R.id.btn_member_module_logo);
        params = (RelativeLayout.LayoutParams)memberModuleLogo.getLayoutParams();
        params.width = (int)LayoutScaler.getModuleLogoWidth();
        params.height = (int)LayoutScaler.getModuleLogoHeight();
        memberModuleLogo.setLayoutParams(params);
        memberModuleLogo.resetImageOffset();

        memberBgMenu = (ImageView) findViewById(R.id.imageview_member_bg_menu);
        params = (RelativeLayout.LayoutParams)memberBgMenu.getLayoutParams();
        params.width = (int)(LayoutScaler.getMemberMenuWidth());
        params.height = (int)(LayoutScaler.getMemberMenuHeight());
        memberBgMenu.setLayoutParams(params);

        int memberButtonWidth = (int)LayoutScaler.getIconWidth();
        int memberButtonHeight = (int)LayoutScaler.getIconHeight();
        params = (RelativeLayout.LayoutParams)memberIcon1.getLayoutParams();
        params.width = memberButtonWidth;
        params.height = memberButtonHeight;
        memberIcon1.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)memberIcon2.getLayoutParams();
        params.width = memberButtonWidth;
        params.height = memberButtonHeight;
        memberIcon2.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)memberIcon3.getLayoutParams();
        params.width = memberButtonWidth;
        params.height = memberButtonHeight;
        memberIcon3.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)memberIcon4.getLayoutParams();
        params.width = memberButtonWidth;
        params.height = memberButtonHeight;
        memberIcon4.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)memberIcon5.getLayoutParams();
        params.width = memberButtonWidth;
        params.height = memberButtonHeight;
        memberIcon5.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)memberIcon6.getLayoutParams();
        params.width = memberButtonWidth;
        params.height = memberButtonHeight;
        memberIcon6.setLayoutParams(params);
        
        assistantButton00 = (DiamondButton) findViewById(R.id.btn_assistant_00);
        assistantButton10 = (DiamondButton) findViewById(R.id.btn_assistant_10);
        assistantButton20 = (DiamondButton) findViewById(R.id.btn_assistant_20);
        assistantButton21 = (DiamondButton) findViewById(R.id.btn_assistant_21);
        assistantButton30 = (DiamondButton) findViewById(R.id.btn_assistant_30);
        assistantButton32 = (DiamondButton) findViewById(R.id.btn_assistant_32);

        assistantIcon1 = (ImageButton) findViewById(R.id.assistant_icon_1);
        assistantIcon2 = (ImageButton) findViewById(R.id.assistant_icon_2);
        assistantIcon3 = (ImageButton) findViewById(R.id.assistant_icon_3);
        assistantIcon4 = (ImageButton) findViewById(R.id.assistant_icon_4);
        
        assistantButton00.setOnClickListener(this);
        assistantButton10.setOnClickListener(this);
        assistantButton20.setOnClickListener(this);
        assistantButton21.setOnClickListener(this);
        assistantButton30.setOnClickListener(this);
        assistantButton32.setOnClickListener(this);

        params = (RelativeLayout.LayoutParams)assistantLayout.getLayoutParams();
        params.topMargin = (int)(headView.getLayoutParams().height * 0.95f);
        assistantLayout.setLayoutParams(params);        
        
        // 设置行车助手菜单按钮大小和偏移位置
        params = (RelativeLayout.LayoutParams)assistantButton00.getLayoutParams();
        // Assistant layout mirrors the member layout, with two extra buttons in the last row.
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = (int)(buttonHeight * 0.14f);
        assistantButton00.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)assistantButton10.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = (int)(-buttonHeight * 0.48);
        params.rightMargin = (int)(buttonWidth * 0.05f);
        assistantButton10.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)assistantButton20.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = (int)(buttonTopOffset + buttonHeight * 0.03);
        params.rightMargin = (int)(-buttonWidth * 0.5f);
        assistantButton20.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)assistantButton21.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.leftMargin = (int)(buttonWidth * 0.5f);
        params.topMargin = (int)(buttonHeight * 0.03);
        assistantButton21.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)assistantButton30.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        // With buttonWidth 120 and buttonHeight 100, assistantButton30 gets a left margin of -7
        // and a top margin of -20.
        params.leftMargin = (int)(-buttonWidth * 0.06f);
        params.topMargin = (int)(-buttonHeight * 0.20);
        assistantButton30.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)assistantButton32.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        // assistantButton32 keeps its XML margins and is only resized.
        assistantButton32.setLayoutParams(params);

        // 设置模块logo的大小
        assistantModuleLogo = (DiamondButton) findViewById(R.id.btn_assistant_module_logo);
        // Same resize-then-resetImageOffset order as the service logo.
        params = (RelativeLayout.LayoutParams)assistantModuleLogo.getLayoutParams();
        params.width = (int)LayoutScaler.getModuleLogoWidth();
        params.height = (int)LayoutScaler.getModuleLogoHeight();
        assistantModuleLogo.setLayoutParams(params);
        assistantModuleLogo.resetImageOffset();
        
        // 设置背景菜单区域的大小
        assistantBgMenu = (ImageView) findViewById(R.id.imageview_assistant_bg_menu);
        // Assistant and more backdrops share LayoutScaler's generic menu size.
        params = (RelativeLayout.LayoutParams)assistantBgMenu.getLayoutParams();
        params.width = (int)(LayoutScaler.getMenuWidth());
        params.height = (int)(LayoutScaler.getMenuHeight());
        assistantBgMenu.setLayoutParams(params);

        int assistantButtonWidth = (int)LayoutScaler.getIconWidth();
        int assistantButtonHeight = (int)LayoutScaler.getIconHeight();
        params = (RelativeLayout.LayoutParams)assistantIcon1.getLayoutParams();
        params.width = assistantButtonWidth;
        params.height = assistantButtonHeight;
        assistantIcon1.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)assistantIcon2.getLayoutParams();
        params.width = assistantButtonWidth;
        params.height = assistantButtonHeight;
        assistantIcon2.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)assistantIcon3.getLayoutParams();
        params.width = assistantButtonWidth;
        params.height = assistantButtonHeight;
        assistantIcon3.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)assistantIcon4.getLayoutParams();
        params.width = assistantButtonWidth;
        params.height = assistantButtonHeight;
        assistantIcon4.setLayoutParams(params);

        moreButton00 = (DiamondButton) findViewById(R.id.btn_more_00);
        moreButton10 = (DiamondButton) findViewById(R.id.btn_more_10);
        moreButton20 = (DiamondButton) findViewById(R.id.btn_more_20);
        moreButton21 = (DiamondButton) findViewById(R.id.btn_more_21);
        moreButton30 = (DiamondButton) findViewById(R.id.btn_more_30);
        moreButton31 = (DiamondButton) findViewById(R.id.btn_more_31);
        moreButton32 = (DiamondButton) findViewById(R.id.btn_more_32);

        moreIcon1 = (ImageButton) findViewById(R.id.more_icon_1);
        moreIcon2 = (ImageButton) findViewById(R.id.more_icon_2);
        moreIcon3 = (ImageButton) findViewById(R.id.more_icon_3);
        moreIcon4 = (ImageButton) findViewById(R.id.more_icon_4);
        
        moreButton00.setOnClickListener(this);
        moreButton10.setOnClickListener(this);
        moreButton20.setOnClickListener(this);
        moreButton21.setOnClickListener(this);
        moreButton30.setOnClickListener(this);
        moreButton31.setOnClickListener(this);
        moreButton32.setOnClickListener(this);

        params = (RelativeLayout.LayoutParams)moreLayout.getLayoutParams();
        params.topMargin = (int)(headView.getLayoutParams().height * 0.95f);
        moreLayout.setLayoutParams(params);        
        
        // 设置更多菜单按钮大小和偏移位置
        params = (RelativeLayout.LayoutParams)moreButton00.getLayoutParams();
        // More buttons follow the assistant pattern; moreButton31 below keeps its XML margins and
        // moreButton32 only gets a small negative right margin.
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.rightMargin = (int)(buttonWidth * 0.12f);
        params.topMargin = (int)(buttonHeight * 0.23f);
        moreButton00.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)moreButton10.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = (int)(-buttonHeight * 0.48);
        params.rightMargin = (int)(buttonWidth * 0.05f);
        moreButton10.setLayoutParams(params);
         
        params = (RelativeLayout.LayoutParams)moreButton20.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.topMargin = (int)(buttonTopOffset + buttonHeight * 0.05);
        params.rightMargin = (int)(-buttonWidth * 0.5f);
        moreButton20.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)moreButton21.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.leftMargin = (int)(buttonWidth * 0.5f);
        params.topMargin = (int)(buttonHeight * 0.05);
        moreButton21.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)moreButton30.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        // With buttonWidth 120 and buttonHeight 100, moreButton30 gets a left margin of -19 and a
        // top margin of -17.
        params.leftMargin = (int)(-buttonWidth * 0.16f);
        params.topMargin = (int)(-buttonHeight * 0.17);
        moreButton30.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)moreButton31.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        moreButton31.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)moreButton32.getLayoutParams();
        params.width = (int)buttonWidth;
        params.height = (int)buttonHeight;
        params.rightMargin = (int)(-buttonWidth * 0.03f);
        moreButton32.setLayoutParams(params);

        moreModuleLogo = (DiamondButton) findViewById(R.id.btn_more_module_logo);
        params = (RelativeLayout.LayoutParams)moreModuleLogo.getLayoutParams();
        params.width = (int)LayoutScaler.getModuleLogoWidth();
        params.height = (int)LayoutScaler.getModuleLogoHeight();
        moreModuleLogo.setLayoutParams(params);
        moreModuleLogo.resetImageOffset();

        // 设置背景菜单区域的大小
        moreBgMenu = (ImageView) findViewById(R.id.imageview_more_bg_menu);
        // Sized like the assistant backdrop.
        params = (RelativeLayout.LayoutParams)moreBgMenu.getLayoutParams();
        params.width = (int)(LayoutScaler.getMenuWidth());
        params.height = (int)(LayoutScaler.getMenuHeight());
        moreBgMenu.setLayoutParams(params);

        int moreButtonWidth = (int)LayoutScaler.getIconWidth();
        int moreButtonHeight = (int)LayoutScaler.getIconHeight();
        params = (RelativeLayout.LayoutParams)moreIcon1.getLayoutParams();
        params.width = moreButtonWidth;
        params.height = moreButtonHeight;
        moreIcon1.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)moreIcon2.getLayoutParams();
        params.width = moreButtonWidth;
        params.height = moreButtonHeight;
        moreIcon2.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)moreIcon3.getLayoutParams();
        params.width = moreButtonWidth;
        params.height = moreButtonHeight;
        moreIcon3.setLayoutParams(params);
        
        params = (RelativeLayout.LayoutParams)moreIcon4.getLayoutParams();
        params.width = moreButtonWidth;
        params.height = moreButtonHeight;
        moreIcon4.setLayoutParams(params);

        // The top area drops from one topHeight above into place over 800 ms. Fill-after is not
        // set because it already ends at its laid-out position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                                        0, 0,
                                        -topHeight, 0);
        translateAnimation.setDuration(800);
        hideAnimations.put(this.topLayout, translateAnimation);

        // 初始隐藏屏幕右边边缘，动画显示
        buttonListLayout = (RelativeLayout) findViewById(R.id.relativelayout_btn_list);
        // Starts a full screen width to the right, so the tiles slide in from off screen.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(
                                        windowWidth, 0, 
                                        0, 0);
        translateAnimation1.setDuration(800);
        hideAnimations.put(this.buttonListLayout, translateAnimation1);
        
        // 小旗的缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0.2f, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.0f);
        // Width stays at scale 1 while height goes from 0.2 to 0.1 of the flag, pivoting on the
        // horizontal centre of its top edge. FlagAnimationListener receives its events.
        scaleAnimation.setDuration(800);
        scaleAnimation.setAnimationListener(new FlagAnimationListener(this));
        hideAnimations.put(this.flagImage, scaleAnimation);
        
        // Read after the scaled params were applied, so these margins are in scaled pixels. They
        // lengthen the slides of tiles 2, 5, 6, 11 and 12 so those tiles travel clear of their
        // neighbours.
        float homeButton3Y = ((RelativeLayout.LayoutParams)(homeButton3.getLayoutParams())).topMargin;
        float homeButton6X = ((RelativeLayout.LayoutParams)(homeButton6.getLayoutParams())).rightMargin;

        // Init exit animation
        TranslateAnimation exitAnimation = new TranslateAnimation(
                        0, 0, 
                        0, -topHeight);
        // Every exit animation lasts 800 ms and is fill-after, so homeLogo, homeLogo2 and topBg
        // stay one topHeight above their place after rising.
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeLogo, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0, 0, 
                0, -topHeight);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeLogo2, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0, 0, 
                0, -topHeight);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(topBg, exitAnimation);

        // Worked example: with beeX 207 and beeWidth 60 the bee moves -267 pixels, ending with its
        // left edge at -60, fully off the left side.
        float beeX = ((RelativeLayout.LayoutParams)beeLayout.getLayoutParams()).leftMargin;
        exitAnimation = new TranslateAnimation(
                        0, -beeWidth - beeX, 
                        0, 0);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(beeLayout, exitAnimation);

        // Tile 1 leaves up and to the left by one tile size, tile 3 below up and to the right.
        exitAnimation = new TranslateAnimation(
                       0, -buttonWidth, 
                       0, -buttonHeight);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton1, exitAnimation);

        // Tile 2 rises by its own height plus tile 3's top margin.
        exitAnimation = new TranslateAnimation(
                0, 0, 
                0, -buttonHeight-homeButton3Y);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton2, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0, buttonWidth, 
                0, -buttonHeight);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton3, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0,-buttonWidth, 
                0, 0);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton4, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0, -buttonWidth-homeButton6X, 
                0, 0);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton5, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0, buttonWidth+homeButton6X, 
                0, 0);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton6, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0, -buttonWidth, 
                0, 0);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton7, exitAnimation);

        // Tile 8 leaves two widths right and half a height down.
        exitAnimation = new TranslateAnimation(
                0, buttonWidth*2f, 
                0, buttonHeight/2f);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton8, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0, buttonWidth, 
                0, 0);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton9, exitAnimation);

        exitAnimation = new TranslateAnimation(
                0, -buttonWidth-homeButton6X, 
                0, buttonHeight/2f);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton11, exitAnimation);

        exitAnimation = new TranslateAnimation(
                 0, buttonWidth+homeButton6X, 
                 0, buttonHeight/2f);
        exitAnimation.setDuration(800);
        exitAnimation.setFillAfter(true);
        exitAnimations.put(homeButton12, exitAnimation);
        
        // 隐藏背景
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // This one AlphaAnimation object is stored under three keys, homeBg, homeIconContainer and
        // brandLogo, all fading from opaque to transparent.
        alphaAnimation.setDuration(800);
        alphaAnimation.setFillAfter(true);
        exitAnimations.put(homeBg, alphaAnimation);
        
        // 隐藏左上区域界面
        exitAnimations.put(homeIconContainer, alphaAnimation);
        // logo
        exitAnimations.put(brandLogo, alphaAnimation);
        
        // 显示模块界面
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Fading the module layout in carries ModuleShowAnimationListener, which receives the
        // animation's events.
        alphaAnimation.setDuration(800);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new ModuleShowAnimationListener(this));
        
        // moduleLayout is a key of both maps: the exit map fades it in and the enter map fades it
        // out.
        exitAnimations.put(moduleLayout, alphaAnimation);
        
        // Init enter animation
        float homeButton1Y = ((RelativeLayout.LayoutParams)(homeButton1.getLayoutParams())).topMargin;
        // homeButton1's top margin and homeButton4's right margin, both scaled, lengthen the enter
        // slides of tiles 2, 4, 5, 6, 11 and 12 the way the homeButton3 and homeButton6 margins
        // lengthened their exit slides.
        float homeButton4X = ((RelativeLayout.LayoutParams)(homeButton4.getLayoutParams())).rightMargin;

        // 背景图从上方落下
        TranslateAnimation enterAnimation = new TranslateAnimation(
                        0, 0, 
                        -topHeight, 0);
        // Enter slides start where the view is pushed off screen and end at offset zero. topBg
        // falls from one topHeight above.
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(topBg, enterAnimation);
        
        // 使最左边的蜜蜂显示在画面之外
        enterAnimation = new TranslateAnimation(
                        -beeWidth - beeX, 0, 
                        0, 0);
        // The bee starts at the same -beeWidth - beeX offset where its exit slide ended.
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(beeLayout, enterAnimation);
        
        // 上方的LOGO
        enterAnimation = new TranslateAnimation(
                        0, 0, 
                        -topHeight, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeLogo, enterAnimation);
        
        // 上方的LOGO
        enterAnimation = new TranslateAnimation(
                0, 0, 
                -topHeight, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeLogo2, enterAnimation);
        
        // Tiles 1 to 12 (except 10) each start from an offset and slide back to their places.
        enterAnimation = new TranslateAnimation(
                        -buttonWidth, 0, 
                        -buttonHeight, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton1, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                0, 0, 
                -buttonHeight-homeButton1Y, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton2, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                buttonWidth, 0, 
                -buttonHeight, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton3, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                -buttonWidth-homeButton4X, 0, 
                0, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton4, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                -buttonWidth-homeButton4X, 0, 
                0, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton5, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                buttonWidth+homeButton4X, 0, 
                0, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton6, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                -buttonWidth, 0, 
                0, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton7, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                buttonWidth*2f, 0,
                buttonHeight/2f, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton8, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                buttonWidth, 0, 
                0, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton9, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                -buttonWidth-homeButton4X, 0, 
                buttonHeight/2f, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton11, enterAnimation);
        
        enterAnimation = new TranslateAnimation(
                buttonWidth+homeButton4X, 0, 
                buttonHeight/2f, 0);
        enterAnimation.setDuration(800);
        enterAnimation.setFillAfter(true);
        enterAnimations.put(homeButton12, enterAnimation);
        
        // 背景渐渐的显示
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // A fresh alpha object for the return fade, again stored under homeBg, homeIconContainer
        // and brandLogo.
        alphaAnimation.setDuration(800);
        alphaAnimation.setFillAfter(true);
        enterAnimations.put(homeBg, alphaAnimation);
        
        // 左上区域界面
        enterAnimations.put(homeIconContainer, alphaAnimation);
        enterAnimations.put(brandLogo, alphaAnimation);
        
        // 隐藏模块界面
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Fading moduleLayout out carries ModuleHideAnimationListener.
        alphaAnimation.setDuration(800);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new ModuleHideAnimationListener(this));
        
        // Replaces nothing in the exit map: the two maps hold separate animation objects for
        // moduleLayout.
        enterAnimations.put(moduleLayout, alphaAnimation);
        
        // 更新资源
        applyThemeResources();
        
        // Runs after applyThemeResources, which needs every view field assigned above. Only these
        // three views animate at launch.
        topLayout.startAnimation((Animation) hideAnimations.get(topLayout));
        buttonListLayout.startAnimation((Animation) hideAnimations.get(buttonListLayout));
        flagImage.startAnimation((Animation) hideAnimations.get(flagImage));
        
        // AppInitializer receives the application context rather than the activity.
        AppInitializer.init(getApplicationContext());     
        DataController dataController = new DataController();
        dataController.init(this);
        // The download callback is registered before start, so it is in place for anything start
        // reports. The field was set when the activity object was constructed.
        dataController.setDownloadCallback(downloadCallback);
        dataController.start(this);
        
        // Created in onCreate on the main thread, so it is bound to the main thread's Looper.
        handler = new Handler();
        // Login page helper driven by loadUrlAction from onClick, onActivityResult and onResume;
        // its callback field was set at construction.
        judgeLoginWebView = new JudgeLoginWebView(this);
         
        judgeLoginWebView.setReturnValueToNativeInterface(returnValueCallback);
        // Must be assigned before onResume runs, because onResume calls getThemeId on it without a
        // null check.
        commonUtilsF = AppConfig.getInstance(this
                .getApplicationContext());

        downloadHelper = new DownloadHelper(this);
        
        // The check task runs only when AppConstants.CHECK_ENABLED is true, and gets its own
        // Handler created on the main thread.
        if (AppConstants.CHECK_ENABLED) {
            checkTask = new CheckTask(checkCallback, new Handler());
            this.checkTask.start();
        } 
        // Records an analytics event through TCAgent each time onCreate reaches this point; a
        // first launch that goes to the help screen returns before it.
        TCAgent.onEvent(this, "首页");
    }

    /**
     * Set only when CHECK_ENABLED is true; otherwise it stays null.
     */
    private CheckTask checkTask;
    /**
     * Package-private helper created in onCreate with this activity.
     */
    DownloadHelper downloadHelper;
    private JudgeLoginWebView judgeLoginWebView;
    
    /**
     * Package-private so other classes in the package can reach it; nothing in the code shown here
     * posts to it.
     */
    Handler handler;
    /**
     * Source of the stored theme id that onResume compares against 4 and 0.
     */
    private AppConfig commonUtilsF;

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this and the
     * other callback and listener fields exist by the time onCreate and onClick use them.
     */
    private DownloadCallback downloadCallback = new HomeDownloadCallback(this);

    /**
     * Turns clicking on or off for every tile and sub-menu button, the setting button and the
     * flag, and enables or disables the head view. The module logos and small icons are not
     * included.
     */
    final void setButtonsClickable(boolean enable)
    {
        homeButton1.setClickable(enable);
        homeButton2.setClickable(enable);
        homeButton3.setClickable(enable);
        homeButton4.setClickable(enable);
        homeButton5.setClickable(enable);
        homeButton6.setClickable(enable);
        homeButton7.setClickable(enable);
        homeButton8.setClickable(enable);
        homeButton9.setClickable(enable);
        homeButton10.setClickable(enable);
        homeButton11.setClickable(enable);
        homeButton12.setClickable(enable);
        
        serviceButton01.setClickable(enable);
        serviceButton00.setClickable(enable);
        serviceButton11.setClickable(enable);
        serviceButton10.setClickable(enable);
        serviceButton21.setClickable(enable);
        serviceButton20.setClickable(enable);
        
        memberButton00.setClickable(enable);
        memberButton10.setClickable(enable);
        memberButton20.setClickable(enable);
        memberButton21.setClickable(enable);
        
        assistantButton00.setClickable(enable);
        assistantButton10.setClickable(enable);
        assistantButton20.setClickable(enable);
        assistantButton21.setClickable(enable);
        assistantButton30.setClickable(enable);
        assistantButton32.setClickable(enable); 

        moreButton00.setClickable(enable);
        moreButton10.setClickable(enable);
        moreButton20.setClickable(enable);
        moreButton21.setClickable(enable);
        moreButton30.setClickable(enable);
        moreButton31.setClickable(enable);
        moreButton32.setClickable(enable);
        
        settingButton.setClickable(enable);
        // setEnabled is applied to the head view itself; whether its buttons follow depends on
        // PAHeadView.
        headView.setEnabled(enable);
        flagImage.setClickable(enable);
    }
    
    /**
     * Plays the exit animations, then shows the sub-menu chosen by currentModule. It is called
     * only after onClick has already set currentModule.
     */
    private void updateModuleVisibility()
    {
        // Every view started here has an entry in exitAnimations; homeButton10 has none and is not
        // started.
        homeLogo.startAnimation((Animation) exitAnimations.get(homeLogo));
        homeLogo2.startAnimation((Animation) exitAnimations.get(homeLogo2));
        brandLogo.startAnimation((Animation) exitAnimations.get(brandLogo));

        topBg.startAnimation((Animation) exitAnimations.get(topBg));
        beeLayout.startAnimation((Animation) exitAnimations.get(beeLayout));

        // The flag's exit comes from the home_flag_hide resource, loaded on each call instead of
        // being stored in the map.
        flagImage.startAnimation(AnimationUtils.loadAnimation(
                CarInsureHomeActivity.this,
                R.anim.home_flag_hide));

        homeButton1.startAnimation((Animation) exitAnimations.get(homeButton1));
        homeButton2.startAnimation((Animation) exitAnimations.get(homeButton2));
        homeButton3.startAnimation((Animation) exitAnimations.get(homeButton3));
        
        homeButton4.startAnimation((Animation) exitAnimations.get(homeButton4));
        homeButton5.startAnimation((Animation) exitAnimations.get(homeButton5));
        homeButton6.startAnimation((Animation) exitAnimations.get(homeButton6));
        
        homeButton7.startAnimation((Animation) exitAnimations.get(homeButton7));
        homeButton8.startAnimation((Animation) exitAnimations.get(homeButton8));
        homeButton9.startAnimation((Animation) exitAnimations.get(homeButton9));

        homeButton11.startAnimation((Animation) exitAnimations.get(homeButton11));
        homeButton12.startAnimation((Animation) exitAnimations.get(homeButton12));

        homeBg.startAnimation((Animation) exitAnimations.get(homeBg));
        homeIconContainer.startAnimation((Animation) exitAnimations.get(homeIconContainer));
        // This starts the fade-in of the module layout; its visibility is set in the branch below.
        moduleLayout.startAnimation((Animation) exitAnimations.get(moduleLayout));

        // The right button is hidden first; only the member branch shows it again.
        headView.setRightButtonVisibility(View.INVISIBLE);

        // Values 1, 3, 4 and 5 each show the head, the module layout and one sub-menu. Values 2, 6
        // and 7 change nothing here, and any other value hides all four sub-menus.
        if (currentModule == 1) {

            headView.setVisibility(View.VISIBLE);
            moduleLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
            assistantLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            
            headView.setTitle(R.string.home_title_service);            
        }  else if (currentModule == 3) {

            headView.setVisibility(View.VISIBLE);
            moduleLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
            assistantLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            
            headView.setTitle(R.string.home_title_member); 
            headView.setRightButtonVisibility(View.VISIBLE);   

        } else if (currentModule == 4) {

            headView.setVisibility(View.VISIBLE);
            moduleLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.GONE);
            assistantLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
            
            headView.setTitle(R.string.home_title_assistant);            
        } else if (currentModule == 5) {

            headView.setVisibility(View.VISIBLE);
            moduleLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.GONE);
            assistantLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            
            headView.setTitle(R.string.home_title_more);            
        } else if (currentModule == 2) {

        } else if (currentModule == 6) {

        } else if (currentModule == 7) {

        } else {

            // Reached for 0 or any value outside 1 to 7; headView and moduleLayout are left
            // unchanged.
            serviceLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.GONE);
            assistantLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }            
    }

    /**
     * The three dialog listeners are built at construction. Each dialog call registers one with
     * AppUtil.setDialogListener just before showDialog, so the one set last answers the next
     * dialog.
     */
    private DialogListener serviceDialogListener = new ServiceDialogListener(this);

    private DialogListener assistantDialogListener = new AssistantDialogListener(this);
        
    private DialogListener exitDialogListener = new ExitDialogListener(this);
    
    /**
     * Starts the given activity of another package when that package is installed, otherwise opens
     * AppConstants.DAI_TAI_DOWNLOAD_URL with the package name appended.
     */
    public final void launchOrDownloadApp(String packageName, String className)
    {
        PackageInfo info = null;
        PackageManager manager = getPackageManager();  
        
        try {  
            // getPackageInfo throws when the package is missing; the catch leaves info null, which
            // selects the download branch.
            info = manager.getPackageInfo(packageName, 0);  
        } catch(Exception e) {  
            e.printStackTrace();  
        }
        
        if(info != null)   
        {  
            Intent intent = new Intent();   
            // FLAG_ACTIVITY_NEW_TASK starts the other app's activity in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            startActivity(intent);
        }  
        else     
        {  
            // ACTION_VIEW lets the system pick a handler for the URI; if none exists,
            // startActivity throws, and nothing here catches it.
            Uri uri = Uri.parse(AppConstants.DAI_TAI_DOWNLOAD_URL+packageName); 
            Intent intent =new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }          
        
    }
    
    /**
     * Re-enables input, then updates the screen by request code. 1001 is used by most sub-menu
     * activities, 102 by the login screen, and 101 only branches here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Runs for every request code, including 0 from settings, the flag, help, share and
        // service branch.
        setButtonsClickable(true);
        
        // 模块界面返回
        if (1001 == requestCode)
        {

            // With request code 1001, a result code of 5 returns to the home tiles. Otherwise only
            // the member sub-menu refreshes its head-button label from the current login state.
            if (resultCode == 5) 
            {
                currentModule = 0;
                showHomeAnimation();
            }

            else if (currentModule == 3)
            {          
                if (AppUtil.isLogin(CarInsureHomeActivity.this)) 
                {
                    headView.setRightButtonVisibility(View.VISIBLE);
                    headView.setRightButtonText(R.string.button_logout);
                } 
                else
                {
                    headView.setRightButtonVisibility(View.VISIBLE);
                    headView.setRightButtonText(R.string.button_login);
                }
            }
        }
        
        else if (101 == requestCode)
        {             
           
            // Request code 101 always shows the right button, labelled logout when logged in and
            // login otherwise, whatever the module.
            if (AppUtil.isLogin(CarInsureHomeActivity.this)) 
            {
                headView.setRightButtonVisibility(View.VISIBLE);
                headView.setRightButtonText(R.string.button_logout);
            } 
            else 
            {
                headView.setRightButtonVisibility(View.VISIBLE);
                headView.setRightButtonText(R.string.button_login);
            }
        }
        
        // 登陆界面返回
        else if (102 == requestCode)
        {
            // onActivityResult runs before onResume when this activity comes back, so the flag set
            // here tells the next onResume to skip loadUrlAction(1).
            loginReturned = true;
            // Result code 101 from the login screen switches the label to logout and calls
            // loadUrlAction(2); any other result leaves the login label.
            if (101 == resultCode)
            {
                Logger.debug("CarInsureHomeActivity","MEMBERLOGIN_REQUEST_CODE登陆成功");
                headView.setRightButtonVisibility(View.VISIBLE);
                headView.setRightButtonText(R.string.button_logout);    
                judgeLoginWebView.loadUrlAction(2);
            } 
            else 
            {
                headView.setRightButtonVisibility(View.VISIBLE);
                headView.setRightButtonText(R.string.button_login);
            }
        }

    }

    /**
     * Built at construction and handed to judgeLoginWebView in onCreate.
     */
    private ReturnValueCallback returnValueCallback = new HomeReturnValueCallback(this);
    
    /**
     * Built at construction and handed to CheckTask only when checks are enabled.
     */
    private CheckCallback checkCallback = new HomeCheckCallback(this);
    
    /**
     * Makes homeLayout visible and replays the enter animations; it is called with currentModule
     * already reset to 0.
     */
    private void showHomeAnimation()
    {
        homeLayout.setVisibility(View.VISIBLE);
        topBg.startAnimation((Animation) enterAnimations.get(topBg));
        beeLayout.startAnimation((Animation) enterAnimations.get(beeLayout));
            
        // The flag's return comes from the home_flag resource rather than the map.
        flagImage.startAnimation(AnimationUtils.loadAnimation(
                CarInsureHomeActivity.this,
                R.anim.home_flag));
            
        homeLogo.startAnimation((Animation) enterAnimations.get(homeLogo));
        homeLogo2.startAnimation((Animation) enterAnimations.get(homeLogo2));
        brandLogo.startAnimation((Animation) enterAnimations.get(brandLogo));
        
        homeButton1.startAnimation((Animation) enterAnimations.get(homeButton1));
        homeButton2.startAnimation((Animation) enterAnimations.get(homeButton2));
        homeButton3.startAnimation((Animation) enterAnimations.get(homeButton3));
        homeButton4.startAnimation((Animation) enterAnimations.get(homeButton4));
        homeButton5.startAnimation((Animation) enterAnimations.get(homeButton5));
        homeButton6.startAnimation((Animation) enterAnimations.get(homeButton6));
        homeButton7.startAnimation((Animation) enterAnimations.get(homeButton7));
        homeButton8.startAnimation((Animation) enterAnimations.get(homeButton8));
        homeButton9.startAnimation((Animation) enterAnimations.get(homeButton9));
        homeButton11.startAnimation((Animation) enterAnimations.get(homeButton11));
        homeButton12.startAnimation((Animation) enterAnimations.get(homeButton12));

        homeBg.startAnimation((Animation) enterAnimations.get(homeBg));
        
        homeIconContainer.startAnimation((Animation) enterAnimations.get(homeIconContainer));
        
        // Sub-menu visibilities are not changed here; moduleLayout is faded out by its enter-map
        // animation.
        moduleLayout.startAnimation((Animation) enterAnimations.get(moduleLayout));
    }
     
    /**
     * Dispatches every click on this screen by view id. Input is disabled at the start and
     * re-enabled by the last line of the method, so tiles are unclickable only while the method
     * runs.
     */
    @Override
    public void onClick(View v) {
        
        setButtonsClickable(false);
        
        Logger.debug("CarInsureHomeActivity","onClick v="+v.getId());

        Intent intent;
        
        // Each branch either starts another activity, opens a confirmation dialog, switches
        // module, or only logs.
        switch (v.getId()) {
            
            // Left head button: return to the home tiles.
            case R.id.btn_left:
            {
                currentModule = 0;
                showHomeAnimation(); 
            }
                break;
            // Right head button. When logged in it logs out, calls loadUrlAction(3), shows a toast
            // and relabels to login; otherwise it opens the login screen with request code 102,
            // handled in onActivityResult.
            case R.id.btn_right:
            {
                Logger.debug("CarInsureHomeActivity","会员中心：isLogin="+ AppUtil
                      .isLogin(CarInsureHomeActivity.this));
                if (AppUtil
                      .isLogin(CarInsureHomeActivity.this))
                {
                  AppUtil
                          .logout(CarInsureHomeActivity.this);

                  judgeLoginWebView.loadUrlAction(3);
                  AppUtil
                          .showToast(CarInsureHomeActivity.this,
                                  getString(R.string.msg_login_exit));                            
                    headView.setRightButtonVisibility(View.VISIBLE);
                    headView.setRightButtonText(R.string.button_login);
                }
                else
                {
                    intent = new Intent(
                            CarInsureHomeActivity.this,
                            MemberLoginActivity.class);

                    startActivityForResult(intent, 102);
                }
            }
                break;
            // currentModule 7 makes Back show the exit dialog when the user returns from settings;
            // the request code 0 result only re-enables buttons.
            case R.id.home_setting_icon: 
            {
                currentModule = 7;
                intent = new Intent(CarInsureHomeActivity.this,
                        CarInsureSettingActivity.class);
                startActivityForResult(intent, 0);
                                
                Logger.debug("CarInsureHomeActivity","设置");

            }
                break;

            // Tile 3 opens the service sub-menu without starting an activity.
            case R.id.btn_home_3:
            {
                currentModule = 1;
                updateModuleVisibility();
            }
                break;
            // Price screen, opened with 1001 so a result code of 5 brings back the home animation.
            case R.id.btn_home_6:
            {
                currentModule = 2;

                Logger.debug("CarInsureHomeActivity","车险报价");

                intent = new Intent(CarInsureHomeActivity.this,
                        CarinsurePriceActivity.class);
                startActivityForResult(intent, 1001);              
            }
                break;
            // Tile 8 calls loadUrlAction(1) and sets the head label from the login state before
            // the member sub-menu is shown.
            case R.id.btn_home_8:
            {
                currentModule = 3;
                judgeLoginWebView.loadUrlAction(1);
                headView.setRightButtonVisibility(View.VISIBLE);
                if (AppUtil
                      .isLogin(CarInsureHomeActivity.this))
                {
                    headView.setRightButtonText(R.string.button_logout);
                }
                else
                {
                    headView.setRightButtonText(R.string.button_login);
                }
                updateModuleVisibility();
            }
                break; 
            // Tile 9 opens the assistant sub-menu, tile 11 below opens the more sub-menu.
            case R.id.btn_home_9:
            {
                currentModule = 4;
                updateModuleVisibility();
            }
                break;
            case R.id.btn_home_11:
            {
                currentModule = 5;
                updateModuleVisibility();
                
                Logger.debug("CarInsureHomeActivity","更多");

            }
                break;
            // Discount screen, also opened with 1001.
            case R.id.btn_home_12:
            {
                currentModule = 6;

                Logger.debug("CarInsureHomeActivity","优惠");

                intent = new Intent(CarInsureHomeActivity.this,
                        DiscountActivity.class);
                startActivityForResult(intent, 1001);              
            }
                break;

            // flag
            case R.id.imageview_flag: 
            {
                // Request code 0: onActivityResult only re-enables buttons for it.
                intent = new Intent(CarInsureHomeActivity.this, BiaoyuActivity.class);
                startActivityForResult(intent, 0);
            }
                break;

            // 行车助手
            case R.id.btn_assistant_00:
                
                // This assistant button only logs.
                Logger.debug("CarInsureHomeActivity","行车助手-示例代驾");
                
                break;
            case R.id.btn_assistant_10:
                
                Logger.debug("CarInsureHomeActivity","行车助手-酒精测试");
                
                intent = new Intent(CarInsureHomeActivity.this,
                        HelperAlcoholTestActivity.class);

                startActivityForResult(intent, 1001);
                break;
                
            // 违章查询
            case R.id.btn_assistant_20:
                
                // The violation query and navigation buttons record a TCAgent event and ask for
                // confirmation with assistantDialogListener; what happens on confirm is up to that
                // listener.
                Logger.debug("CarInsureHomeActivity","行车助手-违章查询");
                TCAgent.onEvent(this,"违章查询点击");	
                
                AppUtil.setDialogListener(assistantDialogListener);
                AppUtil.showDialog(CarInsureHomeActivity.this, getString(R.string.button_ok),
                        getString(R.string.button_cancel),
                        getString(R.string.msg_go_to_other_app_1));
                // Re-enables input at once, since the dialog does not return a result to
                // onActivityResult.
                setButtonsClickable(true);
                
                break;
                
            // 免费导航
            case R.id.btn_assistant_21:
                
                Logger.debug("CarInsureHomeActivity","行车助手-免费导航");
                
                TCAgent.onEvent(this,"免费导航点击");	
                
                AppUtil.setDialogListener(assistantDialogListener);
                AppUtil.showDialog(CarInsureHomeActivity.this, getString(R.string.button_ok),
                        getString(R.string.button_cancel),
                        getString(R.string.msg_go_to_other_app_1));
                setButtonsClickable(true);
                
                break;   

            // assistantButton30 and assistantButton32 start nothing; they only re-enable input.
            case R.id.btn_assistant_30:
                
                setButtonsClickable(true);
                
                break;
            case R.id.btn_assistant_32:
                
                Logger.debug("CarInsureHomeActivity","行车助手-增加");               
                setButtonsClickable(true);
               
                break;
                
            // 会员中心
            case R.id.btn_member_00:
            {
                // Member sub-menu entries all use request code 1001, so their result code 5
                // returns to the home tiles.
                Logger.debug("CarInsureHomeActivity","会员中心-配送查询");
                
                intent = new Intent(
                        CarInsureHomeActivity.this,
                        MemberQueryActivity.class);
                startActivityForResult(intent, 1001);
            }
                break;
            case R.id.btn_member_10:
            {
                Logger.debug("CarInsureHomeActivity","会员中心-图片上传");
                
                intent = new Intent(
                        CarInsureHomeActivity.this,
                        MemberPicUploadActivity.class);

                startActivityForResult(intent, 1001);
            }
                break;
            case R.id.btn_member_20:
            {
                Logger.debug("CarInsureHomeActivity","会员中心-保单处理");
                
                intent = new Intent(
                        CarInsureHomeActivity.this,
                        MemberWaitOrderActivity.class);
                startActivityForResult(intent, 1001);
            }
                break;
            case R.id.btn_member_21:
            {
                Logger.debug("CarInsureHomeActivity","会员中心-已完成保单");
                intent = new Intent(
                        CarInsureHomeActivity.this,
                        MemberHasFinishOrder.class);
                startActivityForResult(intent, 1001);
            }
                break;

            // 更多
            case R.id.btn_more_00:
            {
                
                // Opens the app's store page. startActivityForResult throws when no activity
                // handles a market: URI, and the catch shows a not-found toast instead.
                Logger.debug("CarInsureHomeActivity","更多-APP评分");
                
                TCAgent.onEvent(this,"APP评分");	                
                
                Uri uri = Uri.parse("market://details?id=com.pingan.carinsure");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivityForResult(intent, 0);                
                }
                catch(Exception e)
                {
                    AppUtil.showToast(this, getString(R.string.not_found_market));
                    setButtonsClickable(true);
                }
            }
                break;
            case R.id.btn_more_10:
            {
                
                Logger.debug("CarInsureHomeActivity","更多-应用推荐");

                intent = new Intent(CarInsureHomeActivity.this,
                        AppsActivity.class);

                startActivityForResult(intent, 1001);
            }
                break;
            case R.id.btn_more_20:
            {
                
                Logger.debug("CarInsureHomeActivity","更多-帮助说明");
                
                TCAgent.onEvent(this,"帮助说明");	   
                                
                // The help screen is given the current HelperConfig and launcher_type 2, against 1
                // on a first launch.
                HelperActivity.setHelperConfig(HelperConfig.getInstance());
                
                intent = new Intent(CarInsureHomeActivity.this, HelperActivity.class);
                intent.putExtra("launcher_type", 2);
                startActivityForResult(intent, 0);
            }
                break;
            case R.id.btn_more_21:
            {
                
                Logger.debug("CarInsureHomeActivity","更多-关于我们");
                
                intent = new Intent(CarInsureHomeActivity.this,
                        AboutActivity.class);

                startActivityForResult(intent, 1001);
                
            }
                
                break;
            // No case exists for moreButton30 or moreButton32, so their clicks reach default.
            case R.id.btn_more_31:

                Logger.debug("CarInsureHomeActivity","更多-分享");
                
                intent = new Intent(CarInsureHomeActivity.this, ShareActivity.class);
                startActivityForResult(intent, 0);
                
                break;
                
            // 车险服务
            case R.id.btn_service_01:
            {
                
                // Service entries that open activities use 1001, except the branch finder below,
                // which uses 0.
                Logger.debug("CarInsureHomeActivity","车险服务-车牌批改");
                
                intent = new Intent(CarInsureHomeActivity.this,
                        ServiceLicenseActivity.class);
                startActivityForResult(intent, 1001);              
            }
                break;
            case R.id.btn_service_00:
               
                Logger.debug("CarInsureHomeActivity","车险服务-配送进度查询");
                
                intent = new Intent(CarInsureHomeActivity.this,
                        ServiceDeliverInputActivity.class);
                startActivityForResult(intent, 1001);             
                break;
            case R.id.btn_service_11:
            {
                Logger.debug("CarInsureHomeActivity","车险服务-出险报案");
                
                TCAgent.onEvent(this,"出险报案点击");
                
                // Claim report and claim query share serviceDialogListener and the same
                // confirmation text.
                AppUtil.setDialogListener(serviceDialogListener);
                AppUtil.showDialog(CarInsureHomeActivity.this, getString(R.string.button_ok),
                        getString(R.string.button_cancel),
                        getString(R.string.msg_go_to_other_app));
                setButtonsClickable(true);
            }
                break; 
            case R.id.btn_service_10:
                
                Logger.debug("CarInsureHomeActivity","车险服务-理赔查询");               
                
                TCAgent.onEvent(this,"理赔查询点击");
                
                AppUtil.setDialogListener(serviceDialogListener);
                AppUtil.showDialog(CarInsureHomeActivity.this, getString(R.string.button_ok),
                        getString(R.string.button_cancel),
                        getString(R.string.msg_go_to_other_app));
                setButtonsClickable(true);
            
            break;
            case R.id.btn_service_21:
            {
                
                Logger.debug("CarInsureHomeActivity","车险服务-服务网点");
                
                intent = new Intent(CarInsureHomeActivity.this,
                        ServiceBranchActivity.class);
                startActivityForResult(intent, 0);
            }
                break;
            case R.id.btn_service_20:
                
                Logger.debug("CarInsureHomeActivity","车险服务-理赔指南");
                
                intent = new Intent(CarInsureHomeActivity.this,
                        ServiceGuideActivity.class);
                startActivityForResult(intent, 1001);
                break;
              
            // Unlisted ids, including moreButton30 and moreButton32, do nothing here.
            default:
                ;
        }
        
        // Re-enables input on every path that returns normally, including branches that already
        // re-enabled it.
        setButtonsClickable(true);

    }

    /**
     * TCAgent.onPause pairs with TCAgent.onResume in onResume.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        TCAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Only theme modes 4 and 0 switch the theme and reapply the images. Any other value leaves
        // ThemeManager and the views as they were. getThemeId may be called twice.
        if (commonUtilsF
                .getThemeId() == 4) {

            ThemeManager.setTheme(4);
            applyThemeResources();
        } else if (commonUtilsF
                .getThemeId() == 0) {

            ThemeManager.setTheme(0);
            applyThemeResources();
        }

        // Logs the current module and login state on every resume.
        Logger.debug("CarInsureHomeActivity","onResume mCurrentModule="+currentModule+" CommonUtils.isLogin()="+AppUtil
                .isLogin(CarInsureHomeActivity.this));
        
        // Only the member sub-menu refreshes on resume: it reloads the login page unless a login
        // result has just been handled, then sets the right button label.
        if (currentModule == 3)
        {     
            // Worked trace: login succeeds, onActivityResult sets loginReturned and calls
            // loadUrlAction(2); this resume then clears the flag and skips loadUrlAction(1).
            if (loginReturned)
                loginReturned = false;
            else
                judgeLoginWebView.loadUrlAction(1);
            
            headView.setRightButtonVisibility(View.VISIBLE);
            
            if (AppUtil
                  .isLogin(CarInsureHomeActivity.this))
              headView.setRightButtonText(R.string.button_logout);
            else
              headView.setRightButtonText(R.string.button_login);
        }

        // Must stay paired with TCAgent.onPause above.
        TCAgent.onResume(this);
    }
    
    /**
     * Copies the current ThemeManager images and colours onto the head view, backgrounds, logos,
     * every themed tile and sub-menu button, and all small icons. It reads
     * ThemeManager.getInstance() on each line, so it picks up a theme set just before the call.
     */
    private void applyThemeResources()
    {   
        headView.setHeadBackground(ThemeManager.getInstance().getHeadBackground());
        headView.setButtonBackground(ThemeManager.getInstance().getHeadButtonBackground());
        // ThemeManager returns colour resource ids, which getColor turns into colour values.
        headView.getLeftButton().setTextColor(getResources().getColor(ThemeManager.getInstance().getLeftButtonTextColor()));
        headView.getRightButton().setTextColor(getResources().getColor(ThemeManager.getInstance().getRightButtonTextColor()));

        // 首页背景
        homeBg.setBgImage(ThemeManager.getInstance().getHomeBgImage());
        // setBgImage and setBackgroundResource are both applied, for the image drawn by
        // HomeBgImageView and the view's own background.
        homeBg.setBackgroundResource(ThemeManager.getInstance().getHomeBgBackground());

        // 设置小旗
        flagImage.setBackgroundResource(ThemeManager.getInstance().getFlagBackground());

        // topBg, the flag and both logos take their artwork as view backgrounds rather than image
        // content.
        topBg.setBackgroundResource(ThemeManager.getInstance().getTopBackground());

        homeLogo.setBackgroundResource(ThemeManager.getInstance().getLogoBackground());
        homeLogo2.setBackgroundResource(ThemeManager.getInstance().getLogo2Background());
        
        moduleBg.setBgImage(ThemeManager.getInstance().getModuleBgImage());
        moduleBg.setBackgroundResource(ThemeManager.getInstance().getModuleBgBackground()); 

        settingButton.setBackgroundResource(ThemeManager.getInstance().getIconBackground());
        settingButton.setNormalImage(ThemeManager.getInstance().getSettingImage());
        settingButton.setPressedImage(ThemeManager.getInstance().getSettingPressedImage());
        
        // Every tile except homeButton10 gets the shared button background; only the six
        // click-wired tiles also get normal and pressed images.
        homeButton1.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton2.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton3.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton4.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton5.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton6.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton7.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton8.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton9.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton11.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        homeButton12.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        
        // 车险服务
        homeButton3.setNormalImage(ThemeManager.getInstance().getHomeServiceImage());
        homeButton3.setPressedImage(ThemeManager.getInstance().getHomeServicePressedImage());
                
        // 车险报价
        homeButton6.setNormalImage(ThemeManager.getInstance().getHomePriceImage());
        homeButton6.setPressedImage(ThemeManager.getInstance().getHomePricePressedImage());

        // 会员中心
        homeButton8.setNormalImage(ThemeManager.getInstance().getHomeMemberImage());
        homeButton8.setPressedImage(ThemeManager.getInstance().getHomeMemberPressedImage());       
        
        // 行车助手
        homeButton9.setNormalImage(ThemeManager.getInstance().getHomeAssistantImage());
        homeButton9.setPressedImage(ThemeManager.getInstance().getHomeAssistantPressedImage());
        
        // 更多
        homeButton11.setNormalImage(ThemeManager.getInstance().getHomeMoreImage());
        homeButton11.setPressedImage(ThemeManager.getInstance().getHomeMorePressedImage());
                
        // 优惠
        homeButton12.setNormalImage(ThemeManager.getInstance().getHomeDiscountImage());
        homeButton12.setPressedImage(ThemeManager.getInstance().getHomeDiscountPressedImage()); 
        
        // 下级菜单
        serviceBgMenu.setBackgroundResource(ThemeManager.getInstance().getServiceMenuBackground());
        // Each sub-menu gets its backdrop, the shared module logo background, the shared button
        // background and per-button normal and pressed images.
        serviceModuleLogo.setBackgroundResource(ThemeManager.getInstance().getModuleLogoBackground());
        
        serviceButton01.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        serviceButton00.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        serviceButton11.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        serviceButton10.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        serviceButton21.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        serviceButton20.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        
        serviceModuleLogo.setNormalImage(ThemeManager.getInstance().getServiceLogoImage());
        serviceModuleLogo.setPressedImage(ThemeManager.getInstance().getServiceLogoPressedImage());
        
        serviceButton01.setNormalImage(ThemeManager.getInstance().getServiceLicenseImage());
        serviceButton01.setPressedImage(ThemeManager.getInstance().getServiceLicensePressedImage());
        serviceButton00.setNormalImage(ThemeManager.getInstance().getServiceDeliverImage());
        serviceButton00.setPressedImage(ThemeManager.getInstance().getServiceDeliverPressedImage());        
        serviceButton11.setNormalImage(ThemeManager.getInstance().getServiceReportImage());
        serviceButton11.setPressedImage(ThemeManager.getInstance().getServiceReportPressedImage());
        serviceButton10.setNormalImage(ThemeManager.getInstance().getServiceClaimQueryImage());
        serviceButton10.setPressedImage(ThemeManager.getInstance().getServiceClaimQueryPressedImage());
        serviceButton21.setNormalImage(ThemeManager.getInstance().getServiceBranchImage());
        serviceButton21.setPressedImage(ThemeManager.getInstance().getServiceBranchPressedImage());
        serviceButton20.setNormalImage(ThemeManager.getInstance().getServiceGuideImage());
        serviceButton20.setPressedImage(ThemeManager.getInstance().getServiceGuidePressedImage());
        
        memberBgMenu.setBackgroundResource(ThemeManager.getInstance().getMemberMenuBackground());
        memberModuleLogo.setBackgroundResource(ThemeManager.getInstance().getModuleLogoBackground());  
        
        memberButton00.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        memberButton10.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        memberButton20.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        memberButton21.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
          
        memberModuleLogo.setNormalImage(ThemeManager.getInstance().getMemberLogoImage());
        memberModuleLogo.setPressedImage(ThemeManager.getInstance().getMemberLogoPressedImage());        
        memberButton00.setNormalImage(ThemeManager.getInstance().getMemberQueryImage());
        memberButton00.setPressedImage(ThemeManager.getInstance().getMemberQueryPressedImage());
        memberButton10.setNormalImage(ThemeManager.getInstance().getMemberUploadImage());
        memberButton10.setPressedImage(ThemeManager.getInstance().getMemberUploadPressedImage());
        memberButton20.setNormalImage(ThemeManager.getInstance().getMemberWaitOrderImage());
        memberButton20.setPressedImage(ThemeManager.getInstance().getMemberWaitOrderPressedImage());
        memberButton21.setNormalImage(ThemeManager.getInstance().getMemberFinishedOrderImage());
        memberButton21.setPressedImage(ThemeManager.getInstance().getMemberFinishedOrderPressedImage());
        
        assistantBgMenu.setBackgroundResource(ThemeManager.getInstance().getAssistantMenuBackground());
        assistantModuleLogo.setBackgroundResource(ThemeManager.getInstance().getModuleLogoBackground());  
        
        assistantButton00.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        assistantButton10.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        assistantButton20.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        assistantButton21.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        assistantButton30.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        assistantButton32.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
          
        // Assistant and more module logos receive the same image for the normal and pressed
        // states.
        assistantModuleLogo.setNormalImage(ThemeManager.getInstance().getAssistantLogoImage());
        assistantModuleLogo.setPressedImage(ThemeManager.getInstance().getAssistantLogoImage());        
        assistantButton00.setNormalImage(ThemeManager.getInstance().getAssistantDriverImage());
        assistantButton00.setPressedImage(ThemeManager.getInstance().getAssistantDriverPressedImage());
        assistantButton10.setNormalImage(ThemeManager.getInstance().getAssistantAlcoholImage());
        assistantButton10.setPressedImage(ThemeManager.getInstance().getAssistantAlcoholPressedImage());
        assistantButton20.setNormalImage(ThemeManager.getInstance().getAssistantViolationImage());
        assistantButton20.setPressedImage(ThemeManager.getInstance().getAssistantViolationPressedImage());
        assistantButton21.setNormalImage(ThemeManager.getInstance().getAssistantNavigationImage());
        assistantButton21.setPressedImage(ThemeManager.getInstance().getAssistantNavigationPressedImage());
        assistantButton30.setNormalImage(ThemeManager.getInstance().getAssistantExtraImage());
        assistantButton30.setPressedImage(ThemeManager.getInstance().getAssistantExtraPressedImage());
        assistantButton32.setNormalImage(ThemeManager.getInstance().getAssistantAddImage());
        assistantButton32.setPressedImage(ThemeManager.getInstance().getAssistantAddPressedImage());
        
        moreBgMenu.setBackgroundResource(ThemeManager.getInstance().getMoreMenuBackground());
        moreModuleLogo.setBackgroundResource(ThemeManager.getInstance().getModuleLogoBackground());  
        
        moreButton00.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        moreButton10.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        moreButton20.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        moreButton21.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
        // moreButton30 and moreButton32 receive no theme resources here.
        moreButton31.setBackgroundResource(ThemeManager.getInstance().getButtonBackground());
          
        moreModuleLogo.setNormalImage(ThemeManager.getInstance().getMoreLogoImage());
        moreModuleLogo.setPressedImage(ThemeManager.getInstance().getMoreLogoImage());        
        moreButton00.setNormalImage(ThemeManager.getInstance().getMoreRateImage());
        moreButton00.setPressedImage(ThemeManager.getInstance().getMoreRatePressedImage());
        moreButton10.setNormalImage(ThemeManager.getInstance().getMoreAppsImage());
        moreButton10.setPressedImage(ThemeManager.getInstance().getMoreAppsPressedImage());
        moreButton20.setNormalImage(ThemeManager.getInstance().getMoreHelpImage());
        moreButton20.setPressedImage(ThemeManager.getInstance().getMoreHelpPressedImage());
        moreButton21.setNormalImage(ThemeManager.getInstance().getMoreAboutImage());
        moreButton21.setPressedImage(ThemeManager.getInstance().getMoreAboutPressedImage());
        moreButton31.setNormalImage(ThemeManager.getInstance().getMoreShareImage());
        moreButton31.setPressedImage(ThemeManager.getInstance().getMoreSharePressedImage());
        
        // Home icons use the icon background, sub-menu icons the sub-icon background.
        homeIcon1.setBackgroundResource(ThemeManager.getInstance().getIconBackground());
        homeIcon2.setBackgroundResource(ThemeManager.getInstance().getIconBackground());
        homeIcon3.setBackgroundResource(ThemeManager.getInstance().getIconBackground());
        homeIcon4.setBackgroundResource(ThemeManager.getInstance().getIconBackground());
        homeIcon5.setBackgroundResource(ThemeManager.getInstance().getIconBackground());
        homeIcon6.setBackgroundResource(ThemeManager.getInstance().getIconBackground());
        
        serviceIcon1.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        serviceIcon2.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        serviceIcon3.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        serviceIcon4.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        serviceIcon5.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        
        memberIcon1.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        memberIcon2.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        memberIcon3.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        memberIcon4.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        memberIcon5.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        memberIcon6.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        
        assistantIcon1.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        assistantIcon2.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        assistantIcon3.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        assistantIcon4.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        
        moreIcon1.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        moreIcon2.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        moreIcon3.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
        moreIcon4.setBackgroundResource(ThemeManager.getInstance().getSubIconBackground());
    }


    /**
     * Back inside a sub-menu returns to the home tiles; anywhere else it asks for confirmation
     * with exitDialogListener. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Values 2, 6 and 7 mean another activity was last opened from home, so Back here
        	// counts as being on the home tiles and shows the exit dialog.
        	if(currentModule == 1 || currentModule == 3 || currentModule == 4 || currentModule == 5)
        	{
        		currentModule = 0;
        		showHomeAnimation();
        	} 
        	else
        	{
        		AppUtil.setDialogListener(exitDialogListener);
        		// The DialogCallback is cleared before the exit dialog is shown; the other dialogs
        		// in onClick do not touch it.
        		AppUtil.setDialogCallback((DialogCallback)null);
        		AppUtil.showDialog(this, getString(R.string.button_ok),
                        getString(R.string.button_cancel),
                        getString(R.string.msg_exit));
        	}
        	// Returning true consumes Back, so the default handling does not finish the activity.
        	return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
