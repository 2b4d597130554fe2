/*
 * When a touch is released while the sliding menu is open, closes the menu, shows the title bar
 * again and consumes that event. Every other event is left unconsumed.
 */
package com.pingan.carinsure;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 主页滑动
 * 
 */
final class MainTouchListener implements View.OnTouchListener
{
    final MainActivity activity;

    MainTouchListener(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        boolean bool = false;
        // Runs for every event, not only releases; the post-increment logs lastTitleHeight's value
        // before this event and then adds one.
        Log.d("MainActivity", "click= " + paramMotionEvent.getAction() + "count= " + activity.lastTitleHeight++);
        // Masking with 0xFF strips the pointer index and keeps the action code; case 1 is
        // MotionEvent.ACTION_UP.
        switch (paramMotionEvent.getAction() & 0xFF)
        {
        default:
            break;
        case 1:
            if (activity.slidingMenu.isMenuShowing())
            {
                activity.slidingMenu.showContent();
                // 显示titlebar
                activity.showTitleBar();
                bool = true;
            }
            break;
        }
        return bool;
    }
}
