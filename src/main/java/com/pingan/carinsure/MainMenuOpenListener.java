/*
 * Calls MainActivity.showTitleBar() whenever the sliding menu reports that it has opened.
 */
package com.pingan.carinsure;

import com.pingan.carinsure.widget.slidingmenu.OnMenuOpenListener;

final class MainMenuOpenListener implements OnMenuOpenListener
{

    final MainActivity activity;

    MainMenuOpenListener(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onMenuOpen()
    {
        // 显示标题栏
        activity.showTitleBar();
    }

}
