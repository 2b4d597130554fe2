package com.pingan.carinsure.view;

/**
 * MyMessagePullToListview: pulled down (first page again) and scrolled to the end (next page).
 */
public interface OnRefreshListener2 extends OnRefreshListener {
}
