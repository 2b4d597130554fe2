/*
 * Drives the guide overlay's button as a two-step flow. The first tap replaces the tip text with
 * an inline image plus text and shows the right image in place of the left. A tap while the right
 * image is visible hides the overlay and stores flag=false, so MainActivityHandler's guide message
 * will not show it again.
 */
package com.pingan.carinsure;

import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 点击“我知道了”按钮， 引导之后的效果
 * 
 */
final class GuideButtonClickListener implements View.OnClickListener
{

    GuideButtonClickListener(MainActivityHandler paramMainActivityHandlerx)
    {
        this.handler = paramMainActivityHandlerx;
    }

    final MainActivityHandler handler;

    @Override
    public final void onClick(View paramView)
    {
        // The right image's visibility marks which step the user is on; the else branch makes it
        // VISIBLE, so the next tap lands here.
        if (handler.activity.rightImage.getVisibility() == View.VISIBLE)
        {
            // 隐藏引导浮层
            handler.activity.floatLayout.setVisibility(View.GONE);
            // 设置状态，下次不进入
            SharedPreferences.Editor localEditor = handler.activity.settings.edit();
            // Writing false to flag is what keeps the guide hidden on later runs, because
            // MainActivityHandler reads flag with a default of true.
            localEditor.putBoolean("flag", false);
            // 提交请求
            localEditor.commit();
        }
        else
        {
            // 引导用户点击登录按钮
            ImageSpan localImageSpan = new ImageSpan(handler.activity, R.drawable.float_guide_two, 1);
            SpannableString localSpannableString = new SpannableString(" ");
            // The span covers the single space (0 to 1), so the drawable is drawn in its place.
            localSpannableString.setSpan(localImageSpan, 0, 1, 33);
            // Cleared first so the appended pieces replace the old tip instead of adding to it.
            handler.activity.tipText.setText("");
            handler.activity.tipText.append("点击 ");
            handler.activity.tipText.append(localSpannableString);
            handler.activity.tipText.append(" 即可进入会员中心");
            handler.activity.leftImage.setVisibility(View.GONE);
            handler.activity.rightImage.setVisibility(View.VISIBLE);
        }
    }
}
