/*
 * Runs two UI jobs on MainActivity, chosen by message code. Code 0 loads the activity's ads into
 * the banner gallery and records in MainActivity.isInitialized whether banners arrived. Code 1
 * reads the "flag" preference and shows or hides the first-run guide overlay. Other codes do
 * nothing, and GuideButtonClickListener reaches the activity through this handler's activity
 * field.
 */
package com.pingan.carinsure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carinsure.bean.Advertising;

/**
 * 更新广告，和随车引导
 * 
 */
final class MainActivityHandler extends Handler
{
    final MainActivity activity;

    MainActivityHandler(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        switch (paramMessage.what)
        {
        case 0:
            // The array is sized to the list, so an empty ads list gives the gallery an empty
            // array.
            Advertising[] ditchList = new Advertising[activity.ads.size()];
            activity.ads.toArray(ditchList);
            activity.adGallery.setAdvertisings(ditchList);
            // Auto-scroll starts only with two or more ads; a single banner stays still.
            if (activity.ads.size() > 1) {
                activity.adGallery.startAutoScroll();
            }
            // Banners have arrived once arg1 (their count) is positive.
            if (paramMessage.arg1 > 0) {
                MainActivity.isInitialized = true;
            } else {
                MainActivity.isInitialized = false;
            }
            break;
        // 引导
        case 1:
            activity.settings = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
            // flag defaults to true, so the guide shows until GuideButtonClickListener writes
            // false.
            activity.isOnline = activity.settings.getBoolean("flag", true);

            if (activity.isOnline) {
                // 显示浮层
                activity.floatLayout.setVisibility(View.VISIBLE);
                // The guide views are looked up only when the overlay is shown, so tipText,
                // leftImage and rightImage are set before the button listener can use them.
                activity.tipText = (TextView) activity.findViewById(R.id.guideTxt);
                activity.leftImage = (ImageView) activity.findViewById(R.id.floatImage1);
                activity.rightImage = (ImageView) activity.findViewById(R.id.floatImage2);
                activity.floatText = (TextView) activity.findViewById(R.id.knowButton);
                // 为浮动的textview设置监听
                activity.floatText.setOnClickListener(new GuideButtonClickListener(this));
            } else if (!activity.isOnline) {
                // 设置浮层不可见
                activity.floatLayout.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }
}
