package com.pingan.order;

/**
 * Base class with a no-op onTabSelected, so subclasses override it only when needed.
 */
class TabChangeListener {

    /**
     * 選中Tab
     * @param tab the selected tab index position
     */
    public void onTabSelected(int tab) {

    }
}
