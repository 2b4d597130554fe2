/*
 * Hides or shows MainActivity's title bar according to scroll direction, adding scroll deltas up
 * in the activity's currentPage. Only movement in the direction that would flip the bar adds
 * paramInt1 - paramInt2. Once the sum passes 20 while the bar is shown, the bar hides; once it
 * passes -20 while the bar is hidden, the bar shows. In both cases menuEnabled flips and the sum
 * resets to 0. Nothing happens while the sliding menu is open.
 */
package com.pingan.carinsure;

import com.pingan.carinsure.view.OnScrollChangeListener;

/**
 * 根据滑动的方向，隐藏和显示我们的标题栏和状态栏
 * 
 */
final class ScrollDirectionListener implements OnScrollChangeListener
{

    final MainActivity activity;

    ScrollDirectionListener(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onScrollChanged(int paramInt1, int paramInt2)
    {
        // 没有显示menu
        if (!this.activity.slidingMenu.isMenuShowing())
        {
            if ((this.activity.currentPage > 20) && (this.activity.menuEnabled))
            {
                // enable == true ， 就是显示的
                // 隐藏标题栏+标题栏的动画
                this.activity.hideTitleBar();
                // 标记是处于不显示状态
                this.activity.menuEnabled = false;
                // 清空currentpage
                this.activity.currentPage = 0;
            }
            else if ((this.activity.currentPage < -20) && (!this.activity.menuEnabled))
            {
                // disable == false ， 就是隐藏的
                this.activity.showTitleBar();
                this.activity.menuEnabled = true;
                this.activity.currentPage = 0;
            }
            // Example with the bar shown: deltas of 8, 8 and 8 bring currentPage to 24. The
            // threshold check runs before the addition, so the bar hides on the next call and
            // currentPage resets to 0. Deltas in the other direction are ignored, not subtracted.
            if (((this.activity.menuEnabled) && (paramInt1 - paramInt2 > 0)) || ((!this.activity.menuEnabled) && (paramInt1 - paramInt2 < 0)))
            {
                // paramInt1,paramInt2 上一次与这一次的位置 currentPage 举个例子：
                // 假设上一次值与这次第一个屏幕的位置值相同：
                // 如果在滑动到第二个屏幕的时候，paraminit1会变成负值，结果就会从0慢慢变成负值，
                // 那么currentpage就会变成负值
                this.activity.currentPage += paramInt1 - paramInt2;
            }
        }
    }

}
