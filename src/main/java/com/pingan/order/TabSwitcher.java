/*
 * Switches among fragments inside R.id.tab_content using a RadioGroup, where the i-th radio child
 * selects the i-th fragment. The constructor adds the first fragment and starts listening. Each
 * check change pauses the current tab, adds or resumes the target, shows it, hides the rest,
 * records the index and then notifies the optional TabChangeListener.
 */
package com.pingan.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.pingan.carinsure.R;

import java.util.List;

/**
 * 多Tab切換
 */
public final class TabSwitcher implements RadioGroup.OnCheckedChangeListener {
    /**
     * Index of the fragment now shown; it starts at 0, matching the fragment the constructor adds.
     */
    private int currentIndex;
    private RadioGroup radioGroup;
    private FragmentActivity activity;
    private List<Fragment> fragments;
    private int containerId;

    private TabChangeListener listener;

    /**
     * @param activity 管理Fragment的activity
     * @param fragments 所要管理的fragment
     * @param radioGroup RadioGroup
     */
    public TabSwitcher(FragmentActivity activity, List<Fragment> fragments,
                       RadioGroup radioGroup) {
        this.fragments = fragments;
        this.radioGroup = radioGroup;
        this.activity = activity;
        this.containerId = R.id.tab_content;

        FragmentTransaction ft = beginTransaction();
        // Only the first fragment is added up front; each of the others is added on its first
        // selection.
        ft.add(R.id.tab_content, fragments.get(0));
        ft.commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    private FragmentTransaction beginTransaction() {
        return activity.getSupportFragmentManager().beginTransaction();
    }

    /**
     * 設置tab更換监听
     */
    public void setTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Matching is by child position, so radio buttons and fragments must be in the same order.
        // Example: checking the third child selects fragments.get(2).
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = beginTransaction();

                // onPause and onResume are called on the fragments directly, outside a lifecycle
                // transition.
                fragments.get(currentIndex).onPause(); // 暂停当前tab

                if (fragment.isAdded()) {
                    fragment.onResume(); // 启动目标tab的onResume()
                } else {
                    ft.add(containerId, fragment);
                }

                // Each show or hide is committed as its own transaction, before ft is committed.
                for (int j = 0; j < fragments.size(); j++) {
                    Fragment otherfragment = fragments.get(j);
                    FragmentTransaction bt = beginTransaction();
                    if (i == j) {
                        bt.show(otherfragment);
                    } else {
                        bt.hide(otherfragment);
                    }
                    bt.commit();
                }
                // Recorded before the listener runs, so the next switch pauses this tab.
                this.currentIndex = i;
                ft.commit();

                if (listener != null) {
                    listener.onTabSelected(i);
                }
            }
        }
    }
}
