package com.pingan.carinsure.view;

/**
 * ScrollListView 的滚动回调 (ScrollListView 只保存它).
 */
public interface ScrollChangedListener {
}
