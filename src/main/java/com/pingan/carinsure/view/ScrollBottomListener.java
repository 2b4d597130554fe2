package com.pingan.carinsure.view;

/**
 * 滚动到底部的回调 (ObservableScrollView 只保存它).
 */
public interface ScrollBottomListener {
}
