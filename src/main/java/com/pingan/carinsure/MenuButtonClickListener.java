/*
 * Opens the sliding menu from the top-left menu button, hiding the title bar and the guide overlay
 * first; a click while the menu is already open does nothing. Hiding the overlay here does not
 * clear the stored flag, so a later code-1 message in MainActivityHandler can show the guide
 * again.
 */
package com.pingan.carinsure;

import android.view.View;

/**
 * 左上角menu按钮的点击事件
 * 
 */
final class MenuButtonClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MenuButtonClickListener(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (!activity.slidingMenu.isMenuShowing())
        {
            // 隐藏标题栏+标题栏的动画
            activity.hideTitleBar();
            // 显示mainactivty的侧滑
            activity.slidingMenu.showMenu();
            // 隐藏浮层引导 -- 随车险专属
            activity.floatLayout.setVisibility(View.GONE);
        }
    }
}
