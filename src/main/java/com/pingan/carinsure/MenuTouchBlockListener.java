/*
 * Returns true while the sliding menu is showing, so touches on the attached view are consumed
 * during that time and passed on normally once the menu is closed.
 */
package com.pingan.carinsure;

import android.view.MotionEvent;
import android.view.View;

/**
 * 首页screen的点击事件，侧滑显示时消耗掉
 * 
 */
final class MenuTouchBlockListener implements View.OnTouchListener
{

    final MainActivity activity;

    MenuTouchBlockListener(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        return activity.slidingMenu.isMenuShowing();
    }
}
